package com.sellavio.bean;

import com.syvorix.lib360net.Data.BaseDevInfo;
import com.syvorix.lib360net.Data.InternetDevice;

/**
 * One entry of the device lists: a device's ID, type, serial, online state ("1" online) and, for a
 * device of the account, its P2P and relay servers.
 */
public class DevListInfo {
	private String devID;
	private int type;
	private String devsn;
	private String onlinestate;
	private String p2pIp;
	private int p2pPort;
	private String transIP;
	private int transPort;

	public DevListInfo() {
	}

	/** A device found on the LAN. */
	public DevListInfo(BaseDevInfo device) {
		devID = device.getDevid();
		type = device.getType();
		devsn = device.getDevsn();
		onlinestate = "" + device.getOnline();
	}

	/** A device of the account; its ports arrive as shorts and are read unsigned, so 40000 stays 40000. */
	public DevListInfo(InternetDevice device) {
		this((BaseDevInfo) device);
		p2pIp = device.getP2pIp();
		p2pPort = device.getP2pPort() & 0xFFFF;
		transIP = device.getTransIp();
		transPort = device.getTransPort() & 0xFFFF;
	}

	/**
	 * Copies every field of src; a null src leaves this unchanged.
	 */
	public void UpdateDevListInfo(DevListInfo src) {
		if (src == null) {
			return;
		}
		devID = src.devID;
		type = src.type;
		devsn = src.devsn;
		onlinestate = src.onlinestate;
		p2pIp = src.p2pIp;
		p2pPort = src.p2pPort;
		transIP = src.transIP;
		transPort = src.transPort;
	}

	public String getDevID() {
		return devID;
	}

	public int getType() {
		return type;
	}

	public String getDevsn() {
		return devsn;
	}

	public String getonlinestate() {
		return onlinestate;
	}

	public void setonlinestate(String onlinestate) {
		this.onlinestate = onlinestate;
	}

	public String getP2pIp() {
		return p2pIp;
	}

	public int getP2pPort() {
		return p2pPort;
	}

	public String getTransIP() {
		return transIP;
	}

	public int getTransPort() {
		return transPort;
	}
}
