package com.syvorix.lib360net.Data;

/**
 * A 360 camera found on the LAN: the common device info plus its lock state, as STCommonDevInfo.
 */
public class D360 extends BaseDevInfo {
	private int bLock;

	public void setbLock(int bLock) {
		this.bLock = bLock;
	}
}
