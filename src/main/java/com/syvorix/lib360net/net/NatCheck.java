package com.syvorix.lib360net.net;

/**
 * Java face of the NAT check library: asks a STUN server how this phone is seen from outside.
 */
public class NatCheck {

	private static NatCheck mNatCheck = null;

	public static synchronized NatCheck getInstance() {
		if (mNatCheck == null) {
			mNatCheck = new NatCheck();
		}
		return mNatCheck;
	}

	/**
	 * True when stunSvr:port answered and the NAT of localIP is known.
	 */
	public native boolean getNatInfoEx(String stunSvr, int port, String localIP);
}
