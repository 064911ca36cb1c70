package com.sellavio.SDKInterface;

/**
 * One alarm plan span of a device: a record plan span with its action (XML ACTION, DB column alarmAction).
 */
public class AlarmPlan extends RecordPlan {
	private int alarmState;

	public int getAlarmState() {
		return alarmState;
	}

	public void setAlarmState(int alarmState) {
		this.alarmState = alarmState;
	}
}
