package com.sellavio.common;

import android.content.Context;
import android.content.Intent;

import com.syvorix.lib360net.Util.UtilYF;

/**
 * Sends the SDK's broadcasts through the Context given to setContext: each one is an Intent with
 * the action and one String extra under the key, limited to this app's package so that the
 * receivers declared in its manifest get it.
 */
public class SendBroadcast {
	private static final String TAG = "SendBroadcast";
	private static SendBroadcast instance = null;
	private static Context mContext = null;

	public static synchronized SendBroadcast getInstance() {
		if (instance == null) {
			instance = new SendBroadcast();
		}
		return instance;
	}

	public static void setContext(Context context) {
		mContext = context;
	}

	/**
	 * The Context stored by setContext, or null before the SDK is started.
	 */
	static Context getContext() {
		return mContext;
	}

	public void sendBroadcastAPI(String action, String key, String msg) {
		sendBroadcastAPIEx(action, key, msg, TAG);
	}

	/**
	 * tag only names the caller in the log. Without a Context nothing is sent.
	 */
	public void sendBroadcastAPIEx(String action, String key, String msg, String tag) {
		Context context = mContext;
		if (context == null) {
			UtilYF.Log(UtilYF.SeriousError, tag, UtilYF.getLineInfo() + " no context, not sent: " + action + " " + msg);
			return;
		}
		Intent intent = new Intent(action);
		intent.setPackage(context.getPackageName());
		intent.putExtra(key, msg);
		UtilYF.Log(UtilYF.KeyProcess, tag, UtilYF.getLineInfo() + " send " + action + " " + msg);
		context.sendBroadcast(intent);
	}

	public void sendVideoPlayState(String msg) {
		sendBroadcastAPI(BroadcastType.B_VideoPlayState_REQ, BroadcastType.I_VideoPlayState, msg);
	}

	public void reportLanDevListState(String msg) {
		sendBroadcastAPI(BroadcastType.B_LanDevListState_REQ, BroadcastType.I_LanDevListState, msg);
	}
}
