// Stand-in for the native client-support library behind ClientSupportSvr (sharing, invite codes, alarm log): so far it keeps the session it is given.
package com.syvorix.lib360net.ClientApiEX;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The session from InitJniSysteamGlaobParm: server, port, user, password and phone ID, or null
 * before it.
 */
@Implements(ClientSupportSvr.class)
public class ShadowClientSupportSvr {
	private static String[] session;

	@Implementation
	protected int InitJniSysteamGlaobParm(String svr, int port, String user, String password, String phoneID) {
		synchronized (ShadowClientSupportSvr.class) {
			session = new String[] { svr, String.valueOf(port), user, password, phoneID };
		}
		return 0;
	}

	public static synchronized String[] session() {
		return session;
	}

	public static synchronized void reset() {
		session = null;
	}
}
