/*
 * Carries a device's basic information: identity and version texts, then alarm and recording
 * settings as ints. Each field is set through its own accessor with no checks, so values come back
 * exactly as stored; an unset text is null and an unset int is 0.
 */
package com.sellavio.SDKInterface;

public class DeviceBasicInfo {
	private String devID;
	private String devName;
	private String devType;
	private String devAppVersion;
	private String devROMVersion;
	/**
	 * A plain int; this class gives no meaning to any value, so callers decide what each number
	 * means.
	 */
	private int alarmEnable;
	private int preRecTime;
	/**
	 * preRecTime and recTime are separate fields. No unit is fixed here, and nothing ties one to
	 * the other.
	 */
	private int recTime;
	private int alarmTerval;
	private int alarmContinuedTime;
	private int ledState;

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

	public String getDevType() {
		return devType;
	}

	public void setDevType(String devType) {
		this.devType = devType;
	}

	public String getDevAppVersion() {
		return devAppVersion;
	}

	public void setDevAppVersion(String devAppVersion) {
		this.devAppVersion = devAppVersion;
	}

	public String getDevROMVersion() {
		return devROMVersion;
	}

	public void setDevROMVersion(String devROMVersion) {
		this.devROMVersion = devROMVersion;
	}

	public int getAlarmEnable() {
		return alarmEnable;
	}

	public void setAlarmEnable(int alarmEnable) {
		this.alarmEnable = alarmEnable;
	}

	public int getPreRecTime() {
		return preRecTime;
	}

	public void setPreRecTime(int preRecTime) {
		this.preRecTime = preRecTime;
	}

	public int getRecTime() {
		return recTime;
	}

	public void setRecTime(int recTime) {
		this.recTime = recTime;
	}

	public int getAlarmTerval() {
		return alarmTerval;
	}

	public void setAlarmTerval(int alarmTerval) {
		this.alarmTerval = alarmTerval;
	}

	public int getAlarmContinuedTime() {
		return alarmContinuedTime;
	}

	public void setAlarmContinuedTime(int alarmContinuedTime) {
		this.alarmContinuedTime = alarmContinuedTime;
	}

	public void setLedState(int ledState) {
		this.ledState = ledState;
	}
}
