/*
 * Groups string keys in one place. Each constant's value equals its own name except Mirror, whose
 * value is the lowercase word.
 */
package com.taldaza.sdkData;

public class EnvContinueString {
	public static final String Mirror="mirror";
	public static final String UpdateSmartDevice="UpdateSmartDevice";
	public static final String DelSmartDevice = "DelSmartDevice";
	public static final String addSmartDevice = "addSmartDevice";
	public static final String setX03Wifi = "setX03Wifi";
	public static final String DeviceName="DeviceName";
	public static final String UpdateRecordPan ="UpdateRecordPan";
	public static final String UpdateAlarmPan="UpdateAlarmPan";
}
