package com.sellavio.common;

import com.taldaza.sdkData.SdkInternetDevice;

/**
 * Parameters of one stream request: device, user, channel, stream type, play mode, local
 * address, and the P2P and relay servers.
 */
public class InternetSetInfo {
	String devID;
	private String user;
	private int mode;
	private int chn;
	private int streamType;
	private int streamPlayMode;
	private String localIP;
	private int localPort;
	private String p2pIp;
	private int p2pPort;
	String fwdHost;
	int fwdPort;

	public String getDevID() {
		return devID;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getChn() {
		return chn;
	}

	public void setChn(int chn) {
		this.chn = chn;
	}

	public int getStreamType() {
		return streamType;
	}

	public void setStreamType(int streamType) {
		this.streamType = streamType;
	}

	public int getStreamPlayMode() {
		return streamPlayMode;
	}

	public void setStreamPlayMode(int streamPlayMode) {
		this.streamPlayMode = streamPlayMode;
	}

	public String getLocalIP() {
		return localIP;
	}

	public void setLocalIP(String localIP) {
		this.localIP = localIP;
	}

	public int getLocalPort() {
		return localPort;
	}

	public void setLocalPort(int localPort) {
		this.localPort = localPort;
	}

	public String getP2pIp() {
		return p2pIp;
	}

	public int getP2pPort() {
		return p2pPort;
	}

	public String getFwdHost() {
		return fwdHost;
	}

	public int getFwdPort() {
		return fwdPort;
	}

	/**
	 * Takes the device and its servers: the message server as the P2P server and the stream
	 * forwarding server as the relay.
	 */
	public void setInternetSetInfo(SdkInternetDevice device) {
		devID = device.getDevID();
		p2pIp = device.getMsgSvrIp();
		p2pPort = device.getMsgSvrPort();
		fwdHost = device.getStreamFwdIP();
		fwdPort = device.getStreamFwdPort();
	}
}
