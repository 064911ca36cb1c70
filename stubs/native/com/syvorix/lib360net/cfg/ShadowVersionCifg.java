// Stand-in for the native library's version init behind VersionCifg: it accepts the version and dealer name it is given.
package com.syvorix.lib360net.cfg;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(VersionCifg.class)
public class ShadowVersionCifg {

	@Implementation
	protected int InitLibVersion(int version, String name) {
		return 0;
	}
}
