package com.syvorix.lib360net.Data;

/**
 * The last update time the server reported for this account's data, and its ID.
 */
public class YFData {
	public static String backDataBackTime;
	public static long backUpdateTimeId;
}
