/*
 * Groups everything one PTZ request carries: the control to send, the device's ID and type, a LAN
 * address and port, a relay address and port, the login, a mode int and the extra value. Every
 * field is a plain accessor pair with no checks, so the object holds whatever the caller last set.
 */
package com.sellavio.common;

/**
 * PTZ control request of a generation-1 device, left in GlobalArea for the B_AXV2PtzControl_REQ handler.
 */
public class AX2MULSetInfo {
	private String control;
	private String devID;
	private int devType;
	private String transIP;
	private int transport;
	private String user;
	private String password;
	/**
	 * Stored as given; nothing in this class checks the mode or chooses a route by it.
	 */
	private int mode;
	private String localIp;
	private int msgPort;
	/** The caller's retCode, handed back in B_PTZControl_RESP. */
	private String extra;

	public String getControl() {
		return control;
	}

	public void setControl(String control) {
		this.control = control;
	}

	public String getDevID() {
		return devID;
	}

	public void setDevID(String devID) {
		this.devID = devID;
	}

	public int getDevType() {
		return devType;
	}

	public void setDevType(int devType) {
		this.devType = devType;
	}

	public String getTransIP() {
		return transIP;
	}

	public void setTransIP(String transIP) {
		this.transIP = transIP;
	}

	public int getTransport() {
		return transport;
	}

	public void setTransport(int transport) {
		this.transport = transport;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public String getLocalIp() {
		return localIp;
	}

	public void setLocalIp(String localIp) {
		this.localIp = localIp;
	}

	public int getMsgPort() {
		return msgPort;
	}

	public void setMsgPort(int msgPort) {
		this.msgPort = msgPort;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
}
