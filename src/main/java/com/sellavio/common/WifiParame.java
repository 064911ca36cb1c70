/*
 * Setter-only Wi-Fi settings, from addressing (ip, mask, mac, gate) to ssid, security and key,
 * stored whole by GlobalArea.setWifiParame; the object kept there is the one passed, not a copy.
 */
package com.sellavio.common;

public class WifiParame {
	private char type;
	private String ip;
	private String mask;
	private String mac;
	private String gate;
	private String ssid;
	private int security;
	private String key;

	public void setType(char type) {
		this.type = type;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setMask(String mask) {
		this.mask = mask;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setGate(String gate) {
		this.gate = gate;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public void setSecurity(int security) {
		this.security = security;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
