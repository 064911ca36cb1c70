/*
 * One span of a plan: start and end times as text and a recycle int. AlarmPlan extends this class,
 * so any field added here also reaches alarm plans.
 */
package com.sellavio.SDKInterface;

public class RecordPlan {
	private String startAlarmTime;
	private String endAlarmTime;
	private int recycle;

	public String getStartAlarmTime() {
		return startAlarmTime;
	}

	public void setStartAlarmTime(String startAlarmTime) {
		this.startAlarmTime = startAlarmTime;
	}

	public String getEndAlarmTime() {
		return endAlarmTime;
	}

	public void setEndAlarmTime(String endAlarmTime) {
		this.endAlarmTime = endAlarmTime;
	}

	public int getRecycle() {
		return recycle;
	}

	public void setRecycle(int recycle) {
		this.recycle = recycle;
	}
}
