/*
 * Setter-only description of one terminal: String id, imei, desc, ip, time and add, a boolean en
 * and an int type. No value is validated, so nulls pass through unchanged.
 */
package com.sellavio.common;

public class TerminalInfo {
	private String id;
	private String imei;
	private String desc;
	private boolean en;
	private String ip;
	private String time;
	private String add;
	private int type;

	public void setId(String id) {
		this.id = id;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setEn(boolean en) {
		this.en = en;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setAdd(String add) {
		this.add = add;
	}

	public void setType(int type) {
		this.type = type;
	}
}
