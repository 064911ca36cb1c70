/*
 * Mutable record of how one device can be reached, filled through setters and read back through
 * getters. p2pSvr is stored but never read back here. playMode is read only through
 * getPlayModeInt, which turns the chosen DevUtil.ConnectMode into the number the stream calls
 * take.
 */
package com.syvorix.lib360net.Data;

/**
 * The network of one device (PUA) and how to reach it.
 */
public class PUANetInfo {
	private String devID;
	private int udpPort;
	private String wanIp;
	private String udpWanIp;
	private String lanIp;
	/**
	 * Takes PUA_NET_TYPE values such as PNT_Global or PNT_UPNP.
	 */
	private int netType;
	private int stunNatType;
	private int tcpPort;
	private String shortid;
	private String p2pSvr;
	/**
	 * Null until setPlayMode is called.
	 */
	private DevUtil.ConnectMode playMode;

	public String getDevID() {
		return devID;
	}

	public void setDevID(String devID) {
		this.devID = devID;
	}

	public int getUdpPort() {
		return udpPort;
	}

	public void setUdpPort(int udpPort) {
		this.udpPort = udpPort;
	}

	public String getWanIp() {
		return wanIp;
	}

	public void setWanIp(String wanIp) {
		this.wanIp = wanIp;
	}

	public String getUdpWanIp() {
		return udpWanIp;
	}

	public void setUdpWanIp(String udpWanIp) {
		this.udpWanIp = udpWanIp;
	}

	public String getLanIp() {
		return lanIp;
	}

	public void setLanIp(String lanIp) {
		this.lanIp = lanIp;
	}

	public int getNetType() {
		return netType;
	}

	public void setNetType(int netType) {
		this.netType = netType;
	}

	public int getStunNatType() {
		return stunNatType;
	}

	public void setStunNatType(int stunNatType) {
		this.stunNatType = stunNatType;
	}

	public int getTcpPort() {
		return tcpPort;
	}

	public void setTcpPort(int tcpPort) {
		this.tcpPort = tcpPort;
	}

	public String getShortid() {
		return shortid;
	}

	public void setShortid(String shortid) {
		this.shortid = shortid;
	}

	public void setP2pSvr(String p2pSvr) {
		this.p2pSvr = p2pSvr;
	}

	public void setPlayMode(DevUtil.ConnectMode playMode) {
		this.playMode = playMode;
	}

	/** The stream play mode of playMode: 4 LAN, 2 TCP to the device, 3 TCP from it, 0 relay. */
	public int getPlayModeInt() {
		// An unset mode gives 0, the same number as FWD, so a device with no mode chosen plays
		// through the relay.
		return playMode == null ? 0 : playMode.playMode;
	}
}
