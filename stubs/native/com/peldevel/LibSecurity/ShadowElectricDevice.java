// Stand-in for the native electric-device and police-service library behind ElectricDevice: so far it keeps the session it is given.
package com.peldevel.LibSecurity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The session from libElectricInit: server, port, user, password and phone ID, or null before it.
 */
@Implements(ElectricDevice.class)
public class ShadowElectricDevice {
	private static String[] session;

	@Implementation
	protected int libElectricInit(String svrip, int port, String user, String pass, String devId) {
		synchronized (ShadowElectricDevice.class) {
			session = new String[] { svrip, String.valueOf(port), user, pass, devId };
		}
		return 0;
	}

	/**
	 * An empty camera ID, as at start, asks the library to refresh its buffers.
	 */
	@Implementation
	protected int libBindElectricDeviceCamera(String cameraid, String cameraName) {
		return 0;
	}

	public static synchronized String[] session() {
		return session;
	}

	public static synchronized void reset() {
		session = null;
	}
}
