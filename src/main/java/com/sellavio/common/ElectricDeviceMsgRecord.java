package com.sellavio.common;

/**
 * One alarm record of an electric device: its readings at the time of the alarm.
 */
public class ElectricDeviceMsgRecord extends ElectricDeviceState implements Cloneable {
	private String Msgid;
	private String Time;
	private int AlarmType;

	public String getMsgid() {
		return Msgid;
	}

	public void setMsgid(String Msgid) {
		this.Msgid = Msgid;
	}

	public String getTime() {
		return Time;
	}

	public void setTime(String Time) {
		this.Time = Time;
	}

	public int getAlarmType() {
		return AlarmType;
	}

	public void setAlarmType(int AlarmType) {
		this.AlarmType = AlarmType;
	}

	/**
	 * A field-for-field copy; every field is a value or an immutable String.
	 */
	public ElectricDeviceMsgRecord copy() {
		try {
			return (ElectricDeviceMsgRecord) clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
