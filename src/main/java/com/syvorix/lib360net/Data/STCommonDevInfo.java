/*
 * Holds one device's details, as passed to BaseDevInfo, plus a lock value kept here. It also
 * offers a lazily created shared instance next to the full and empty constructors.
 */
package com.syvorix.lib360net.Data;

public class STCommonDevInfo extends BaseDevInfo {

	int bLock;

	private static STCommonDevInfo stinstance = null;

	/**
	 * Builds the shared instance on the first call and returns the same object afterwards; it
	 * starts empty, with bLock at 0.
	 */
	public static STCommonDevInfo getInstance() {
		if (stinstance == null) {
			stinstance = new STCommonDevInfo();
		}
		return stinstance;
	}

	public STCommonDevInfo(String devid, int brandid, String devsn,
			String devIP, int nPort, String mac, String user, String osverion,
			String showVer, int vport, int block, int channelCnt,
			String pushToken, int push) {
		// channelCnt goes only to the base constructor; block is the one value stored in this
		// class.
		super(devid, brandid, devsn, devIP, nPort, mac, user, osverion,
				showVer, vport, channelCnt, pushToken, push);
		bLock = block;
	}

	public STCommonDevInfo() {

	}

	public int getbLock() {
		return bLock;
	}

	public void setbLock(int bLock) {
		this.bLock = bLock;
	}

}
