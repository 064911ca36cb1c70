// Stand-in for the native library behind JniClientApiExDevice, which adds, changes and removes a device's smart detectors on its message server: it keeps each device's detectors.
package com.syvorix.lib360net.ClientApiEX;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/**
 * The callers pass (server, port, 1, devID, smartID, name, ...): detectors are kept per device by
 * smart ID, with their name.
 */
@Implements(JniClientApiExDevice.class)
public class ShadowJniClientApiExDevice {
	private static final Map<String, Map<Long, String>> detectors = new HashMap<String, Map<Long, String>>();

	@Implementation
	protected int addSmartDevice(String svr, int port, int count, String devID, long smartID, String name, long zoneAction,
			long delay, long zoneType, String user, int ptzSet, int bindVideoChn, int live, int chn) {
		synchronized (detectors) {
			if (!detectors.containsKey(devID)) {
				detectors.put(devID, new HashMap<Long, String>());
			}
			detectors.get(devID).put(smartID, name);
		}
		return 0;
	}

	@Implementation
	protected int updateSmartDevice(String svr, int port, int count, String devID, long smartID, String name, long zoneAction,
			long delay, long zoneType, String user, int ptzSet, int bindVideoChn, int live, int chn) {
		synchronized (detectors) {
			Map<Long, String> device = detectors.get(devID);
			if (device == null || !device.containsKey(smartID)) {
				return -1;
			}
			device.put(smartID, name);
		}
		return 0;
	}

	@Implementation
	protected int delSmartDevice(String svr, int port, String devID, long smartID, String user) {
		synchronized (detectors) {
			Map<Long, String> device = detectors.get(devID);
			return device != null && device.remove(smartID) != null ? 0 : -1;
		}
	}

	/**
	 * The device's detectors: smart ID to name.
	 */
	public static Map<Long, String> detectors(String devID) {
		synchronized (detectors) {
			Map<Long, String> device = detectors.get(devID);
			return device == null ? new HashMap<Long, String>() : new HashMap<Long, String>(device);
		}
	}

	public static void reset() {
		synchronized (detectors) {
			detectors.clear();
		}
	}
}
