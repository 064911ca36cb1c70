package com.syvorix.lib360net.net;

/**
 * Java face of the UPnP library that maps this phone's ports on the home router.
 */
public class Upnp {

	private static Upnp mUpnp = null;

	public static synchronized Upnp getInstance() {
		if (mUpnp == null) {
			mUpnp = new Upnp();
		}
		return mUpnp;
	}

	/**
	 * Removes the port mappings made for this phone.
	 */
	public native int stopMapPort();
}
