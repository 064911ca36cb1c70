package com.syvorix.lib360net.Data;

/**
 * Network types of a device or of this phone (netType, NatInfo natType and upnp): a public address,
 * or a router with a UPnP port mapping.
 */
public class PUA_NET_TYPE {
	public static final int PNT_Global = 1;
	public static final int PNT_UPNP = 2;
}
