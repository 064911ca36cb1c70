package com.syvorix.lib360net.Data;

/**
 * One device found on the LAN: its ID, kind (DevUtil.DevType ordinal) and discovered info.
 */
public class DiscoverDeviceNode {
	private String devID;
	private int devType;
	private STCommonDevInfo commonNode;
	private D360 d360;

	public String getDevID() {
		return devID;
	}

	public void setDevID(String devID) {
		this.devID = devID;
	}

	public void setDevType(int devType) {
		this.devType = devType;
	}

	public void setCommonNode(STCommonDevInfo commonNode) {
		this.commonNode = commonNode;
	}

	public D360 getD360() {
		return d360;
	}

	public void setD360(D360 d360) {
		this.d360 = d360;
	}
}
