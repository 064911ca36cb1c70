/*
 * Holds two tiers of limits for an electric device, pre-alarm and alarm, each with temperatures
 * and currents for phases A, B and C plus an overall temperature and a left current, tagged by
 * smartID. GlobalArea.setPreAlarm_AlarmThreshold stores the whole object and
 * getPreAlarm_AlarmThreshold returns that same object, so changing it through a setter changes
 * what every later reader sees.
 */
package com.sellavio.common;

public class PreAlarm_AlarmThreshold {
	/**
	 * The pre-alarm tier; its eight fields are named after the readings of ElectricDeviceState,
	 * from APhaseTemperature to LeftCurrent, and are plain ints with no range check.
	 */
	private int preAlarmTempA;
	private int preAlarmTempB;
	private int preAlarmTempC;
	private int preAlarmTemp;
	private int preAlarmCurrentA;
	private int preAlarmCurrentB;
	private int preAlarmCurrentC;
	private int preAlarmCurrentLeft;
	/**
	 * The alarm tier, laid out in the same order as the pre-alarm tier, so a field and its
	 * counterpart in the other tier differ only in the prefix.
	 */
	private int alarmTempA;
	private int alarmTempB;
	private int alarmTempC;
	private int alarmTemp;
	private int alarmCurrentA;
	private int alarmCurrentB;
	private int alarmCurrentC;
	private int alarmCurrentLeft;
	/**
	 * Identifies the device these limits belong to; nothing here checks it against
	 * ElectricDeviceState.SmartID.
	 */
	private String smartID;

	public int getPreAlarmTempA() {
		return preAlarmTempA;
	}

	public void setPreAlarmTempA(int preAlarmTempA) {
		this.preAlarmTempA = preAlarmTempA;
	}

	public int getPreAlarmTempB() {
		return preAlarmTempB;
	}

	public void setPreAlarmTempB(int preAlarmTempB) {
		this.preAlarmTempB = preAlarmTempB;
	}

	public int getPreAlarmTempC() {
		return preAlarmTempC;
	}

	public void setPreAlarmTempC(int preAlarmTempC) {
		this.preAlarmTempC = preAlarmTempC;
	}

	public int getPreAlarmTemp() {
		return preAlarmTemp;
	}

	public void setPreAlarmTemp(int preAlarmTemp) {
		this.preAlarmTemp = preAlarmTemp;
	}

	public int getPreAlarmCurrentA() {
		return preAlarmCurrentA;
	}

	public void setPreAlarmCurrentA(int preAlarmCurrentA) {
		this.preAlarmCurrentA = preAlarmCurrentA;
	}

	public int getPreAlarmCurrentB() {
		return preAlarmCurrentB;
	}

	public void setPreAlarmCurrentB(int preAlarmCurrentB) {
		this.preAlarmCurrentB = preAlarmCurrentB;
	}

	public int getPreAlarmCurrentC() {
		return preAlarmCurrentC;
	}

	public void setPreAlarmCurrentC(int preAlarmCurrentC) {
		this.preAlarmCurrentC = preAlarmCurrentC;
	}

	public int getPreAlarmCurrentLeft() {
		return preAlarmCurrentLeft;
	}

	public void setPreAlarmCurrentLeft(int preAlarmCurrentLeft) {
		this.preAlarmCurrentLeft = preAlarmCurrentLeft;
	}

	public int getAlarmTempA() {
		return alarmTempA;
	}

	public void setAlarmTempA(int alarmTempA) {
		this.alarmTempA = alarmTempA;
	}

	public int getAlarmTempB() {
		return alarmTempB;
	}

	public void setAlarmTempB(int alarmTempB) {
		this.alarmTempB = alarmTempB;
	}

	public int getAlarmTempC() {
		return alarmTempC;
	}

	public void setAlarmTempC(int alarmTempC) {
		this.alarmTempC = alarmTempC;
	}

	public int getAlarmTemp() {
		return alarmTemp;
	}

	public void setAlarmTemp(int alarmTemp) {
		this.alarmTemp = alarmTemp;
	}

	public int getAlarmCurrentA() {
		return alarmCurrentA;
	}

	public void setAlarmCurrentA(int alarmCurrentA) {
		this.alarmCurrentA = alarmCurrentA;
	}

	public int getAlarmCurrentB() {
		return alarmCurrentB;
	}

	public void setAlarmCurrentB(int alarmCurrentB) {
		this.alarmCurrentB = alarmCurrentB;
	}

	public int getAlarmCurrentC() {
		return alarmCurrentC;
	}

	public void setAlarmCurrentC(int alarmCurrentC) {
		this.alarmCurrentC = alarmCurrentC;
	}

	public int getAlarmCurrentLeft() {
		return alarmCurrentLeft;
	}

	public void setAlarmCurrentLeft(int alarmCurrentLeft) {
		this.alarmCurrentLeft = alarmCurrentLeft;
	}

	public String getSmartID() {
		return smartID;
	}

	public void setSmartID(String smartID) {
		this.smartID = smartID;
	}
}
