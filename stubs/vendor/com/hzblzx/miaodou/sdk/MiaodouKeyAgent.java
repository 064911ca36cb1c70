// Stand-in for the Miaodou Bluetooth door-lock SDK: there is no lock here; issueKey(keyId, lockPid) stands in for the key service issuing a key for a lock, shake(lockPid) for shaking the phone by a lock, and the agent reports the opening to its listener.
package com.hzblzx.miaodou.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hzblzx.miaodou.sdk.core.bluetooth.MDActionListener;
import com.hzblzx.miaodou.sdk.core.model.MDVirtualKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MiaodouKeyAgent {
	/** How long a scan for the lock takes. */
	private static final long SCAN_MS = 1000;
	/** The keys the agent may open doors with. */
	public static List<MDVirtualKey> keyList = new ArrayList<MDVirtualKey>();
	/** The keys the key service issued: key id -> the lock (pid) the key opens. */
	private static final Map<String, String> ISSUED = new HashMap<String, String>();
	private static MDActionListener listener;
	private static boolean needSensor;

	public static void init(Context context) {
	}

	public static void registerBluetooth(Context context) {
	}

	public static void enableToast() {
	}

	public static void setMDActionListener(MDActionListener actionListener) {
		listener = actionListener;
	}

	/** Whether shaking the phone opens a door. */
	public static void setNeedSensor(boolean need) {
		needSensor = need;
	}

	/** The key service issues the key keyId for the lock lockPid. */
	public static void issueKey(String keyId, String lockPid) {
		ISSUED.put(keyId, lockPid);
	}

	/** The key keyId; its pid is the lock it was issued for (null, no lock, when none was issued). */
	public static MDVirtualKey makeVirtualKey(Context context, String userId, String keyName, String community,
			String keyId) {
		MDVirtualKey key = new MDVirtualKey();
		key.pid = ISSUED.get(keyId);
		return key;
	}

	/**
	 * The phone is shaken by the lock lockPid (call on the main thread). When shaking opens doors,
	 * the listener hears the scan start, and once the scan is over, the lock opened with the key
	 * for it (onComplete) or, when no key in keyList fits, the error (onError).
	 */
	public static void shake(final String lockPid) {
		if (!needSensor || listener == null) {
			return;
		}
		final MDActionListener scanning = listener;
		scanning.scaningDevices();
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				for (MDVirtualKey key : keyList) {
					if (lockPid.equals(key.pid)) {
						scanning.onComplete(0, key);
						return;
					}
				}
				scanning.onError(1, 0); // 1: no key for this lock
			}
		}, SCAN_MS);
	}
}
