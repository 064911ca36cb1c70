/*
 * Carries one channel entry of a device: the device ID, the channel name, chn, and the enable,
 * nextern and online ints. Each value is stored as given, with no checks.
 */
package com.sellavio.SDKInterface;

public class ChannelInfo {
	private String devID;
	/**
	 * The name is spelt chnnel in the field and in its accessors, so callers must use that
	 * spelling.
	 */
	private String chnnelName;
	private int chn;
	private int enable;
	private int nextern;
	private int online;

	public void setDevID(String devID) {
		this.devID = devID;
	}

	public String getChnnelName() {
		return chnnelName;
	}

	public void setChnnelName(String chnnelName) {
		this.chnnelName = chnnelName;
	}

	public int getChn() {
		return chn;
	}

	public void setChn(int chn) {
		this.chn = chn;
	}

	public int getEnable() {
		return enable;
	}

	public void setEnable(int enable) {
		this.enable = enable;
	}

	public int getNextern() {
		return nextern;
	}

	public void setNextern(int nextern) {
		this.nextern = nextern;
	}

	public int getOnline() {
		return online;
	}

	public void setOnline(int online) {
		this.online = online;
	}
}
