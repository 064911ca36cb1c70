/*
 * Plain bean of a device's ID, name, creation date, type and user, whose getters and setters pass
 * values through unchecked.
 */
package com.sellavio.common;

import com.syvorix.lib360net.Util.UtilYF;

/**
 * A device shared with this account.
 */
public class DeviceInfoResp {
	private String devID;
	private String devName;
	private String creationDate;
	private int type;
	private String usr;

	public String getDevID() {
		return devID;
	}

	public void setDevID(String devID) {
		this.devID = devID;
	}

	public String getDevName() {
		return devName;
	}

	public void setDevName(String devName) {
		this.devName = devName;
	}

	public String getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(String creationDate) {
		this.creationDate = creationDate;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUsr() {
		return usr;
	}

	public void setUsr(String usr) {
		this.usr = usr;
	}

	/**
	 * Logs at KeyProcess level under the caller's tag; usr is printed with the label owner, and a
	 * null field appears as the text null.
	 */
	public void print(String tag) {
		UtilYF.Log(UtilYF.KeyProcess, tag, UtilYF.getLineInfo() + " devID " + devID + " devName " + devName
				+ " creationDate " + creationDate + " type " + type + " owner " + usr);
	}
}
