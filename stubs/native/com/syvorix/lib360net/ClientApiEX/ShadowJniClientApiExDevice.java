// Stand-in for the native library behind JniClientApiExDevice, which adds, changes and removes a device's smart detectors on its message server: each device that answers (StandInCloud) keeps its detectors.
package com.syvorix.lib360net.ClientApiEX;

import com.syvorix.lib360net.net.StandInCloud;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/**
 * The callers pass (server, port, 1, devID, smartID, name, zone action, delay, zone type, user,
 * preset, bound channel, live, channel): detectors are kept per device by smart ID.
 */
@Implements(JniClientApiExDevice.class)
public class ShadowJniClientApiExDevice {
	private static final Map<String, Map<Long, Detector>> detectors = new HashMap<String, Map<Long, Detector>>();

	@Implementation
	protected int addSmartDevice(String svr, int port, int count, String devID, long smartID, String name, long zoneAction,
			long delay, long zoneType, String user, int ptzSet, int bindVideoChn, int live, int chn) {
		if (StandInCloud.device(devID) == null) {
			return -1;
		}
		synchronized (detectors) {
			if (!detectors.containsKey(devID)) {
				detectors.put(devID, new HashMap<Long, Detector>());
			}
			detectors.get(devID).put(smartID, new Detector(name, zoneAction, delay, zoneType, ptzSet, bindVideoChn, live, chn));
		}
		return 0;
	}

	@Implementation
	protected int updateSmartDevice(String svr, int port, int count, String devID, long smartID, String name, long zoneAction,
			long delay, long zoneType, String user, int ptzSet, int bindVideoChn, int live, int chn) {
		synchronized (detectors) {
			Map<Long, Detector> device = detectors.get(devID);
			if (StandInCloud.device(devID) == null || device == null || !device.containsKey(smartID)) {
				return -1;
			}
			device.put(smartID, new Detector(name, zoneAction, delay, zoneType, ptzSet, bindVideoChn, live, chn));
		}
		return 0;
	}

	@Implementation
	protected int delSmartDevice(String svr, int port, String devID, long smartID, String user) {
		synchronized (detectors) {
			Map<Long, Detector> device = detectors.get(devID);
			return StandInCloud.device(devID) != null && device != null && device.remove(smartID) != null ? 0 : -1;
		}
	}

	/**
	 * The device's detectors by smart ID.
	 */
	public static Map<Long, Detector> detectors(String devID) {
		synchronized (detectors) {
			Map<Long, Detector> device = detectors.get(devID);
			return device == null ? new HashMap<Long, Detector>() : new HashMap<Long, Detector>(device);
		}
	}

	public static void reset() {
		synchronized (detectors) {
			detectors.clear();
		}
	}

	/**
	 * One detector as the device was told it.
	 */
	public static class Detector {
		public final String name;
		public final long zoneAction, delay, zoneType;
		public final int ptzSet, bindVideoChn, live, chn;

		Detector(String name, long zoneAction, long delay, long zoneType, int ptzSet, int bindVideoChn, int live, int chn) {
			this.name = name;
			this.zoneAction = zoneAction;
			this.delay = delay;
			this.zoneType = zoneType;
			this.ptzSet = ptzSet;
			this.bindVideoChn = bindVideoChn;
			this.live = live;
			this.chn = chn;
		}
	}
}
