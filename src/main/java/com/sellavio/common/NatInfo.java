package com.sellavio.common;

/**
 * The NAT of this phone: its WAN and LAN addresses, NAT type, UPnP state and mapped TCP port.
 */
public class NatInfo {
	private String wanIp;
	private String lanIp;
	private int natType;
	private int upnp;
	private int vTcpPort;
	private int tcpPortMap;

	public String getWanIp() {
		return wanIp;
	}

	public String getLanIp() {
		return lanIp;
	}

	public int getNatType() {
		return natType;
	}

	public int getUpnp() {
		return upnp;
	}

	public int getvTcpPort() {
		return vTcpPort;
	}

	public int getTcpPortMap() {
		return tcpPortMap;
	}

	/**
	 * Copies every field of src; a null src leaves this unchanged.
	 */
	public void setNatInfo(NatInfo src) {
		if (src == null) {
			return;
		}
		wanIp = src.wanIp;
		lanIp = src.lanIp;
		natType = src.natType;
		upnp = src.upnp;
		vTcpPort = src.vTcpPort;
		tcpPortMap = src.tcpPortMap;
	}

	public void clearNatInfo() {
		wanIp = null;
		lanIp = null;
		natType = 0;
		upnp = 0;
		vTcpPort = 0;
		tcpPortMap = 0;
	}
}
