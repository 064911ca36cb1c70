/*
 * Holds one download's owner, device, alarm time, file and progress counters as plain fields. The
 * percent in per is set separately from pos and length and is never computed from them, so the
 * three can disagree.
 */
package com.taldaza.sdkData;

import com.syvorix.lib360net.Util.UtilYF;

/**
 * Progress of one alarm file download (a DowloadPlan row): bytes received (pos) of length, and the percent.
 */
public class SDKDowloadPlan {
	private String user;
	private String devid;
	private String alarmTime;
	private String fileName;
	private int fileType;
	private int per;
	private int pos;
	private int length;

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getDevid() {
		return devid;
	}

	public void setDevid(String devid) {
		this.devid = devid;
	}

	public String getAlarmTime() {
		return alarmTime;
	}

	public void setAlarmTime(String alarmTime) {
		this.alarmTime = alarmTime;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getFileType() {
		return fileType;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public int getPer() {
		return per;
	}

	public void setPer(int per) {
		this.per = per;
	}

	public int getPos() {
		return pos;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	/**
	 * Writes every field on one log line at the given level. Null strings appear as "null" through
	 * string concatenation, so this never fails on unset fields.
	 */
	public void print(int level, String tag) {
		UtilYF.Log(level, tag, UtilYF.getLineInfo() + " user " + user + " devid " + devid + " alarmTime " + alarmTime + " fileName "
				+ fileName + " fileType " + fileType + " per " + per + " pos " + pos + " length " + length);
	}
}
