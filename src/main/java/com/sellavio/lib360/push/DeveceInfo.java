/*
 * Write-only holder of one device alarm message: each setter stores its argument as given, without
 * checks, and no method in the class reads any field back.
 */
package com.sellavio.lib360.push;

/**
 * One alarm message of a device.
 */
public class DeveceInfo {
	private String devID;
	private String alarmTime;
	private String alarmType;
	private String alarmAreaName;
	private int msgType;
	private long tid;

	public void setDevID(String devID) {
		this.devID = devID;
	}

	public void setalarmTime(String alarmTime) {
		this.alarmTime = alarmTime;
	}

	public void setalarmType(String alarmType) {
		this.alarmType = alarmType;
	}

	public void setalarmAreaName(String alarmAreaName) {
		this.alarmAreaName = alarmAreaName;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public void setTid(long tid) {
		this.tid = tid;
	}
}
