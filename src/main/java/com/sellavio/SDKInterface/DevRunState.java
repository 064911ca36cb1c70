/*
 * Carries the run state of one device, keyed by devID: alarm, record, secret and signal as ints.
 * Each is stored and read back unchanged, with no checks or derived values.
 */
package com.sellavio.SDKInterface;

public class DevRunState {
	private String devID;
	private int alarm;
	private int record;
	private int secret;
	private int signal;

	public String getDevID() {
		return devID;
	}

	public void setDevID(String devID) {
		this.devID = devID;
	}

	public int getAlarm() {
		return alarm;
	}

	public void setAlarm(int alarm) {
		this.alarm = alarm;
	}

	public int getRecord() {
		return record;
	}

	public void setRecord(int record) {
		this.record = record;
	}

	public int getSecret() {
		return secret;
	}

	public void setSecret(int secret) {
		this.secret = secret;
	}

	public int getSignal() {
		return signal;
	}

	public void setSignal(int signal) {
		this.signal = signal;
	}
}
