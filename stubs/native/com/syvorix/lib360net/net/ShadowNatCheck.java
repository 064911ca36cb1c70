// Stand-in for the native NAT check library behind NatCheck: a STUN server on this machine answers, any other does not; each check is kept.
package com.syvorix.lib360net.net;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

@Implements(NatCheck.class)
public class ShadowNatCheck {
	/** The STUN servers asked, as "host:port from localIP". */
	private static final List<String> checks = new ArrayList<String>();

	@Implementation
	protected boolean getNatInfoEx(String stunSvr, int port, String localIP) {
		synchronized (checks) {
			checks.add(stunSvr + ":" + port + " from " + localIP);
		}
		try {
			return InetAddress.getByName(stunSvr).isLoopbackAddress();
		} catch (Exception e) {
			return false;
		}
	}

	public static List<String> checks() {
		synchronized (checks) {
			return new ArrayList<String>(checks);
		}
	}

	public static void reset() {
		synchronized (checks) {
			checks.clear();
		}
	}
}
