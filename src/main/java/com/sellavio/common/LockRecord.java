/*
 * One lock event, filled by setters; GlobalArea.SaveLockRecord keeps the object itself, not a
 * copy, among at most 500 records, so it must not be refilled after saving.
 */
package com.sellavio.common;

public class LockRecord {
	private String devID;
	private String time;
	private String areaName;
	private String smartID;
	private String idCard;
	private String action;

	public void setDevID(String devID) {
		this.devID = devID;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public void setSmartID(String smartID) {
		this.smartID = smartID;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}
}
