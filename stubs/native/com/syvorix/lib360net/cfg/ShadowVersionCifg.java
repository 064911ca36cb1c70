// Stand-in for the native library's version init behind VersionCifg: it keeps the version and dealer name it is given and accepts them.
package com.syvorix.lib360net.cfg;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(VersionCifg.class)
public class ShadowVersionCifg {
	private static String told;

	@Implementation
	protected int InitLibVersion(int version, String name) {
		synchronized (ShadowVersionCifg.class) {
			told = version + "/" + name;
		}
		return 0;
	}

	/**
	 * "version/name" of the last init, or null.
	 */
	public static synchronized String told() {
		return told;
	}
}
