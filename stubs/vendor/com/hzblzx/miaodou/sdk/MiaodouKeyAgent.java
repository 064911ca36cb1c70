// Stand-in for the Miaodou Bluetooth door-lock SDK: there is no lock here, so it never scans, finds
// a key or calls its listener back.
package com.hzblzx.miaodou.sdk;

import android.content.Context;

import com.hzblzx.miaodou.sdk.core.bluetooth.MDActionListener;
import com.hzblzx.miaodou.sdk.core.model.MDVirtualKey;

import java.util.ArrayList;
import java.util.List;

public class MiaodouKeyAgent {
	/** The keys the agent may open doors with. */
	public static List<MDVirtualKey> keyList = new ArrayList<MDVirtualKey>();

	public static void init(Context context) {
	}

	public static void registerBluetooth(Context context) {
	}

	public static void enableToast() {
	}

	public static void setMDActionListener(MDActionListener listener) {
	}

	/** Whether shaking the phone opens a door. */
	public static void setNeedSensor(boolean needSensor) {
	}

	/** A key for the given lock; its pid is the key id. */
	public static MDVirtualKey makeVirtualKey(Context context, String userId, String keyName, String community,
			String keyId) {
		MDVirtualKey key = new MDVirtualKey();
		key.pid = keyId;
		return key;
	}
}
