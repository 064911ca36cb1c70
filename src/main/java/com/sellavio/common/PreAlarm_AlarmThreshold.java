package com.sellavio.common;

public class PreAlarm_AlarmThreshold {
	private int preAlarmTempA;
	private int preAlarmTempB;
	private int preAlarmTempC;
	private int preAlarmTemp;
	private int preAlarmCurrentA;
	private int preAlarmCurrentB;
	private int preAlarmCurrentC;
	private int preAlarmCurrentLeft;
	private int alarmTempA;
	private int alarmTempB;
	private int alarmTempC;
	private int alarmTemp;
	private int alarmCurrentA;
	private int alarmCurrentB;
	private int alarmCurrentC;
	private int alarmCurrentLeft;
	private String smartID;

	public void setPreAlarmTempA(int preAlarmTempA) {
		this.preAlarmTempA = preAlarmTempA;
	}

	public void setPreAlarmTempB(int preAlarmTempB) {
		this.preAlarmTempB = preAlarmTempB;
	}

	public void setPreAlarmTempC(int preAlarmTempC) {
		this.preAlarmTempC = preAlarmTempC;
	}

	public void setPreAlarmTemp(int preAlarmTemp) {
		this.preAlarmTemp = preAlarmTemp;
	}

	public void setPreAlarmCurrentA(int preAlarmCurrentA) {
		this.preAlarmCurrentA = preAlarmCurrentA;
	}

	public void setPreAlarmCurrentB(int preAlarmCurrentB) {
		this.preAlarmCurrentB = preAlarmCurrentB;
	}

	public void setPreAlarmCurrentC(int preAlarmCurrentC) {
		this.preAlarmCurrentC = preAlarmCurrentC;
	}

	public void setPreAlarmCurrentLeft(int preAlarmCurrentLeft) {
		this.preAlarmCurrentLeft = preAlarmCurrentLeft;
	}

	public void setAlarmTempA(int alarmTempA) {
		this.alarmTempA = alarmTempA;
	}

	public void setAlarmTempB(int alarmTempB) {
		this.alarmTempB = alarmTempB;
	}

	public void setAlarmTempC(int alarmTempC) {
		this.alarmTempC = alarmTempC;
	}

	public void setAlarmTemp(int alarmTemp) {
		this.alarmTemp = alarmTemp;
	}

	public void setAlarmCurrentA(int alarmCurrentA) {
		this.alarmCurrentA = alarmCurrentA;
	}

	public void setAlarmCurrentB(int alarmCurrentB) {
		this.alarmCurrentB = alarmCurrentB;
	}

	public void setAlarmCurrentC(int alarmCurrentC) {
		this.alarmCurrentC = alarmCurrentC;
	}

	public void setAlarmCurrentLeft(int alarmCurrentLeft) {
		this.alarmCurrentLeft = alarmCurrentLeft;
	}

	public void setSmartID(String smartID) {
		this.smartID = smartID;
	}
}
