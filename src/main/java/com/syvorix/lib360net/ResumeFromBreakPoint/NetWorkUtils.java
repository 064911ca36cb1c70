/*
 * Tells whether the phone is online by asking Android's ConnectivityManager for the active
 * network.
 */
package com.syvorix.lib360net.ResumeFromBreakPoint;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtils {
	/**
	 * True when the phone has a connected network.
	 */
	public static boolean isConnectionAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and no active network both count as not connected.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
