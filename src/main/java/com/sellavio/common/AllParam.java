/*
 * Carries one parameter request from caller to handler: both device routes, the login, the
 * instruction and its XML, plus state, a flag and two extra texts. setAllParam copies another
 * request into this one field by field. print logs every field except the password on one line
 * through UtilYF under the KeyProcess key.
 */
package com.sellavio.common;

import com.syvorix.lib360net.Util.UtilYF;

/**
 * One parameter request for a device: its route (mode 0 LAN at localIp:msgPort, 1 through transIP:transport), the instruction and its XML.
 */
public class AllParam {
	private String devID;
	private int devType;
	private String instructID;
	private String localIp;
	private int msgPort;
	private String transIP;
	private int transport;
	private String user;
	private String password;
	private int mode;
	private String xml;
	private boolean flage;
	/**
	 * state does double duty: getRemoteState returns this same field, so setting state also sets
	 * the remote alarm state, and the two can never differ.
	 */
	private int state;
	private String additionalDada;
	/**
	 * SDKData and additionalDada are free text carried along with the request; they are copied and
	 * logged unchanged.
	 */
	private String SDKData;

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

	public String getInstructID() {
		return instructID;
	}

	public void setInstructID(String instructID) {
		this.instructID = instructID;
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

	public void setPassword(String password) {
		this.password = password;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public String getXml() {
		return xml;
	}

	public void setXml(String xml) {
		this.xml = xml;
	}

	public boolean isFlage() {
		return flage;
	}

	public void setFlage(boolean flage) {
		this.flage = flage;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getAdditionalDada() {
		return additionalDada;
	}

	public void setAdditionalDada(String additionalDada) {
		this.additionalDada = additionalDada;
	}

	public String getSDKData() {
		return SDKData;
	}

	public void setSDKData(String SDKData) {
		this.SDKData = SDKData;
	}

	/**
	 * The alarm state a cancel-alarm request sets; it travels in state.
	 */
	public int getRemoteState() {
		return state;
	}

	/**
	 * Copies every field of src; a null src leaves this unchanged.
	 */
	public void setAllParam(AllParam src) {
		// With a null src the method returns before any field changes, so this object keeps all of
		// its earlier values.
		if (src == null) {
			return;
		}
		// Fields are assigned directly. Strings are immutable, so later setter calls on src do not
		// change this object.
		devID = src.devID;
		devType = src.devType;
		instructID = src.instructID;
		localIp = src.localIp;
		msgPort = src.msgPort;
		transIP = src.transIP;
		transport = src.transport;
		user = src.user;
		password = src.password;
		mode = src.mode;
		xml = src.xml;
		flage = src.flage;
		state = src.state;
		additionalDada = src.additionalDada;
		SDKData = src.SDKData;
	}

	public void print(String tag, String line) {
		// The line starts with the caller's text, then each field name and its value. The password
		// is left out, while user, the XML and SDKData are written in full.
		UtilYF.Log(UtilYF.KeyProcess, tag, line + " devID " + devID + " devType " + devType + " instructID " + instructID
				+ " localIp " + localIp + ":" + msgPort + " transIP " + transIP + ":" + transport + " user " + user + " mode " + mode
				+ " state " + state + " flage " + flage + " additionalDada " + additionalDada + " SDKData " + SDKData + " xml " + xml);
	}
}
