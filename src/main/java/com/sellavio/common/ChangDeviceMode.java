/*
 * Collects what a switch-to-360 request needs: the device ID, a LAN address and port, a relay
 * address and port, the user, the mode, the 360 flag, ofUser and the Wi-Fi settings. Every field
 * has a getter and a setter with no checks. setChangDeviceMode copies a whole request into this
 * one field by field.
 */
package com.sellavio.common;

/**
 * A request to switch a device to 360 mode, with the Wi-Fi it is to join. The caller fills the one
 * in GlobalArea.getChangDeviceMode() and then sends B_ChangeTo360Device_REQ.
 */
public class ChangDeviceMode {
	private String devID;
	private String localIp;
	private int msgPort;
	private String transIP;
	private int transport;
	private String user;
	private int mode;
	private boolean is360;
	private String ofUser;
	/**
	 * When enablewifi is false, the ssid, password and security type are still stored and copied;
	 * this class never clears them.
	 */
	private boolean enablewifi;
	private String ssid;
	private String wifiPassword;
	private int securitytype;

	public String getDevID() {
		return devID;
	}

	public String getLocalIp() {
		return localIp;
	}

	public int getMsgPort() {
		return msgPort;
	}

	public String getTransIP() {
		return transIP;
	}

	public int getTransport() {
		return transport;
	}

	public String getUser() {
		return user;
	}

	public int getMode() {
		return mode;
	}

	public boolean isIs360() {
		return is360;
	}

	public String getOfUser() {
		return ofUser;
	}

	public boolean isEnablewifi() {
		return enablewifi;
	}

	public String getSsid() {
		return ssid;
	}

	public String getWifiPassword() {
		return wifiPassword;
	}

	public int getSecuritytype() {
		return securitytype;
	}

	public void setDevID(String devID) {
		this.devID = devID;
	}

	public void setLocalIp(String localIp) {
		this.localIp = localIp;
	}

	public void setMsgPort(int msgPort) {
		this.msgPort = msgPort;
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

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setIs360(boolean is360) {
		this.is360 = is360;
	}

	public void setOfUser(String ofUser) {
		this.ofUser = ofUser;
	}

	public void setEnablewifi(boolean enablewifi) {
		this.enablewifi = enablewifi;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public void setWifiPassword(String wifiPassword) {
		this.wifiPassword = wifiPassword;
	}

	public void setSecuritytype(int securitytype) {
		this.securitytype = securitytype;
	}

	/**
	 * Copies every field of src; a null src leaves this unchanged.
	 */
	public void setChangDeviceMode(ChangDeviceMode src) {
		// A null src returns before any assignment, so the existing request is left as it was.
		if (src == null) {
			return;
		}
		// Direct assignment copies the values. Because the strings are immutable, changing src
		// afterwards through its setters leaves this request unchanged.
		devID = src.devID;
		localIp = src.localIp;
		msgPort = src.msgPort;
		transIP = src.transIP;
		transport = src.transport;
		user = src.user;
		mode = src.mode;
		is360 = src.is360;
		ofUser = src.ofUser;
		enablewifi = src.enablewifi;
		ssid = src.ssid;
		wifiPassword = src.wifiPassword;
		securitytype = src.securitytype;
	}
}
