package com.syvorix.lib360net.Data;

/**
 * An address a device was reached at.
 */
public class ConnectMode {
	private String devID;
	private String ip;
	private int port;

	public String getDevID() {
		return devID;
	}

	public String getIp() {
		return ip;
	}

	public int getPort() {
		return port;
	}
}
