/*
 * Holds shared constants; sdkTag prefixes log tags in the device classes.
 */
package com.taldaza.sdkData;

public class SdkManager {
	public static String sdkTag = "sdk";
	public static final String Svr="192.168.188.188";
	public static final String password="PASSWORD_PLACEHOLDER";
}
