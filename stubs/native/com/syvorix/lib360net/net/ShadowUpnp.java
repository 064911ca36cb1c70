// Stand-in for the native UPnP library behind Upnp: there is no router here, so no port is ever mapped.
package com.syvorix.lib360net.net;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Upnp.class)
public class ShadowUpnp {

	@Implementation
	protected int stopMapPort() {
		return 0;
	}
}
