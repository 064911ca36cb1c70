package com.mellanex.yc.wxapi;

/**
 * WeChat pay's shared values: where the pay result is notified (unset in this build) and the
 * last prepay id and order number asked for.
 */
public class UtilData {
	public static String NOTIFY_URL;
	public static String LAST_PREPAYID;
	public static String LAST_ORDER;
}
