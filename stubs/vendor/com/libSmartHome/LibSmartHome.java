// Stand-in for the smart-home library, which VersionCifg loads before the version init.
package com.libSmartHome;

public class LibSmartHome {
	private static LibSmartHome instance = null;

	public static synchronized LibSmartHome getInstance() {
		if (instance == null) {
			instance = new LibSmartHome();
		}
		return instance;
	}
}
