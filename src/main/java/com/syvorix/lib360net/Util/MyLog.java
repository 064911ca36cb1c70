/*
 * Forwards error and warning lines to android.util.Log, writing a null message as the text "null".
 */
package com.syvorix.lib360net.Util;

import android.util.Log;

/**
 * 日志输出，UtilYF.Log 经由此处写入系统日志
 */
public class MyLog {
	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}
}
