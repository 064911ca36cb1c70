package com.syvorix.lib360net.Util;

/**
 * IPv4 address helpers.
 */
public class NetTools {
	/**
	 * True when both addresses are valid and share their first three parts (the same /24 segment),
	 * e.g. 192.168.1.5 and 192.168.1.9.
	 */
	public static boolean YFSameNetworkSegment(String ipA, String ipB) {
		if (!UtilYF.EffectiveIP(ipA) || !UtilYF.EffectiveIP(ipB)) {
			return false;
		}
		return ipA.substring(0, ipA.lastIndexOf('.')).equals(ipB.substring(0, ipB.lastIndexOf('.')));
	}
}
