package com.syvorix.lib360net.Data;

/**
 * The online state the server reports for one device.
 */
public class DevStatus {
	private String devId;
	private String devSn;
	private int onLine;

	public String getDevId() {
		return devId;
	}

	public void setDevId(String devId) {
		this.devId = devId;
	}

	public void setDevSn(String devSn) {
		this.devSn = devSn;
	}

	public int getOnLine() {
		return onLine;
	}

	public void setOnLine(int onLine) {
		this.onLine = onLine;
	}
}
