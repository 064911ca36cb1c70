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
	private int mode;
	private String localIp;
	private int msgPort;

	public void setControl(String control) {
		this.control = control;
	}

	public void setDevID(String devID) {
		this.devID = devID;
	}

	public void setDevType(int devType) {
		this.devType = devType;
	}

	public void setTransIP(String transIP) {
		this.transIP = transIP;
	}

	public void setTransport(int transport) {
		this.transport = transport;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setLocalIp(String localIp) {
		this.localIp = localIp;
	}

	public void setMsgPort(int msgPort) {
		this.msgPort = msgPort;
	}
}
