package com.sellavio.common;

import com.syvorix.lib360net.Data.BaseDevInfo;

/**
 * A device found on the LAN, as the SDK's LAN list keeps it: the discovered device info, its name
 * being the location, and the time it was last seen.
 */
public class ExternDeviceInfo extends BaseDevInfo {
	private String updateTime;

	public String getDevID() {
		return getDevid();
	}

	public String getDevName() {
		return getLocation();
	}

	public int getDevType() {
		return getType();
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * Copies src into this; false, with nothing copied, for a null src.
	 */
	public boolean setExternDeviceInfo(ExternDeviceInfo src) {
		if (src == null) {
			return false;
		}
		setDevid(src.getDevid());
		setType(src.getType());
		setDevsn(src.getDevsn());
		setIp(src.getIp());
		setPort(src.getPort());
		setEth_mac(src.getEth_mac());
		setLocation(src.getLocation());
		setSosver(src.getSosver());
		setSappver(src.getSappver());
		setVport(src.getVport());
		setOnline(src.getOnline());
		setSetid(src.getSetid());
		setNch(src.getNch());
		updateTime = src.updateTime;
		return true;
	}
}
