/*
 * Extends AlarmZones with a device ID and two integers, smX and smY, reachable only through plain
 * getters and setters.
 */
package com.taldaza.sdkData;

import com.sellavio.SDKInterface.AlarmZones;

public class SDKAlarmZones extends AlarmZones {

	String devID;
	int smX;
	int smY;

	public String getDevID() {
		return devID;
	}

	public void setDevID(String devID) {
		this.devID = devID;
	}

	public int getSmX() {
		return smX;
	}

	public void setSmX(int smX) {
		this.smX = smX;
	}

	public int getSmY() {
		return smY;
	}

	public void setSmY(int smY) {
		this.smY = smY;
	}
}
