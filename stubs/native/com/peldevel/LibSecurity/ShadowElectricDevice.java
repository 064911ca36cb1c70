// Stand-in for the native electric-device and police-service library behind ElectricDevice and the servers it reaches: it keeps the session, the account's electric devices, the cameras bound to them and each user's police service, and reports through ElectricDeviceComback as the library does.
package com.peldevel.LibSecurity;

import com.syvorix.lib360net.Util.UtilYF;
import com.syvorix.lib360net.net.StandInCloud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The servers answer on this machine (StandInCloud.HOST, WORK_PORT) to a known account. A test adds
 * the electric devices that exist (addDevice) and stands in for their side (Electric.put, alarm)
 * and for the police centre (dispatch).
 */
@Implements(ElectricDevice.class)
public class ShadowElectricDevice {
	/** The readings and thresholds an electric device reports, under the names it uses. */
	private static final String[] READINGS = { "ACurrent", "ATemperature", "BCurrent", "BTemperature", "CCurrent", "CTemperature",
			"leftCurrent", "temperature" };
	private static final String[] THRESHOLDS = { "preAlarmTempA", "preAlarmTempB", "preAlarmTempC", "preAlarmTemp", "preAlarmCurrentA",
			"preAlarmCurrentB", "preAlarmCurrentC", "preAlarmCurrentLeft", "alarmTempA", "alarmTempB", "alarmTempC", "alarmTemp",
			"alarmCurrentA", "alarmCurrentB", "alarmCurrentC", "alarmCurrentLeft" };
	private static String[] session;
	private static final Map<String, Electric> electrics = new HashMap<String, Electric>();
	private static final Map<String, String> cameras = new LinkedHashMap<String, String>();
	/** User to contact, address and phone of the police service. */
	private static final Map<String, String[]> services = new HashMap<String, String[]>();
	private static final Map<String, List<JSONObject>> dispatches = new HashMap<String, List<JSONObject>>();
	private static int lastID;

	@Implementation
	protected int libElectricInit(String svrip, int port, String user, String pass, String devId) {
		synchronized (ShadowElectricDevice.class) {
			session = new String[] { svrip, String.valueOf(port), user, pass, devId };
		}
		return 0;
	}

	@Implementation
	protected int libGetElectricDeviceState(String devId) {
		Electric electric = electric(devId);
		if (electric == null) {
			return -1;
		}
		JSONObject state = electric.json(READINGS);
		put(state, "signal", electric.value("signal"));
		ElectricDeviceComback.ElectricDeviceCombackState(StandInCloud.frame("electricDeviceState", state), "electricState");
		return 0;
	}

	/**
	 * The device keeps the message and answers with its thresholds.
	 */
	@Implementation
	protected int libElectricSendMessage(String devId, String msg) {
		Electric electric = electric(devId);
		if (electric == null) {
			return -1;
		}
		synchronized (electric) {
			electric.messages.add(msg);
		}
		ElectricDeviceComback.ElectricDeviceCombackState(StandInCloud.frame("SendMessage", electric.json(THRESHOLDS)), "sendMsg");
		return 0;
	}

	@Implementation
	protected int libSetElectricComputerName(String devId, String devName) {
		Electric electric = electric(devId);
		if (electric == null) {
			return -1;
		}
		synchronized (electric) {
			electric.name = devName;
		}
		return 0;
	}

	/**
	 * Binds a camera that answers; an empty camera ID, as at start, asks the library to refresh its
	 * buffers.
	 */
	@Implementation
	protected int libBindElectricDeviceCamera(String cameraid, String cameraName) {
		if (!signedIn()) {
			return -1;
		}
		if (cameraid.isEmpty() && cameraName.isEmpty()) {
			return 0;
		}
		if (StandInCloud.device(cameraid) == null) {
			return -1;
		}
		synchronized (cameras) {
			cameras.put(cameraid, cameraName);
		}
		return 0;
	}

	/**
	 * The device's records after begTime up to endTime, reported as one list. Returns their number.
	 */
	@Implementation
	protected int libGetElectricAlarmList(String devId, String begTime, String endTime) {
		Electric electric = electric(devId);
		if (electric == null) {
			return -1;
		}
		JSONArray list = new JSONArray();
		synchronized (electric) {
			for (JSONObject alarm : electric.alarms) {
				String time = alarm.optString("time");
				if (time.compareTo(begTime) > 0 && time.compareTo(endTime) <= 0) {
					list.put(alarm);
				}
			}
		}
		ElectricDeviceComback.ElectricDeviceCombackState(StandInCloud.frame("electric", list), "electricAlarm");
		return list.length();
	}

	@Implementation
	protected int lib360CommitPolice(String svrIP, int svrPort, String username, String password, String phoneID, String contactname,
			String contactmtel, String contactphone) {
		if (!answers(svrIP, svrPort, username, password)) {
			return -1;
		}
		synchronized (services) {
			services.put(username, new String[] { contactname, contactmtel, contactphone });
		}
		return 0;
	}

	/**
	 * Ends the user's service and withdraws its open dispatches; 1 when the user has none.
	 */
	@Implementation
	protected int libCancelPoliceService(String svrIP, int svrPort, String username, String password, String phoneID) {
		if (!answers(svrIP, svrPort, username, password)) {
			return -1;
		}
		synchronized (services) {
			if (services.remove(username) == null) {
				return 1;
			}
			for (JSONObject dispatch : dispatches(username)) {
				if (dispatch.optInt("status") <= 1) {
					put(dispatch, "status", 3);
				}
			}
		}
		return 0;
	}

	/**
	 * Reports the user's dispatches; 2 when there are none.
	 */
	@Implementation
	protected int libGetPoliceStateList(String svrIP, int svrPort, String username, String password, String phoneID) {
		if (!answers(svrIP, svrPort, username, password)) {
			return -1;
		}
		JSONArray list;
		synchronized (services) {
			list = new JSONArray(dispatches(username));
		}
		if (list.length() == 0) {
			return 2;
		}
		ElectricDeviceComback.ElectricDeviceCombackState(StandInCloud.frame("PoliceDevlist", list), "polictDevlist");
		return 0;
	}

	/**
	 * The police centre's dispatch for a camera of a user with the service, in state 0 (not yet
	 * handled), 1 (agreed) or 2 (refused): its ID, or null when the user has no service.
	 */
	public static String dispatch(String user, String cameraID, int status) {
		synchronized (services) {
			if (!services.containsKey(user)) {
				return null;
			}
			JSONObject dispatch = new JSONObject();
			put(dispatch, "ID", String.valueOf(++lastID));
			put(dispatch, "cameraID", cameraID);
			put(dispatch, "status", status);
			put(dispatch, "time", UtilYF.getCurrentDateTime());
			dispatches(user).add(dispatch);
			return dispatch.optString("ID");
		}
	}

	private static List<JSONObject> dispatches(String user) {
		if (!dispatches.containsKey(user)) {
			dispatches.put(user, new ArrayList<JSONObject>());
		}
		return dispatches.get(user);
	}

	/**
	 * An electric device of the account that answers, with its ID as its name and all readings 0.
	 */
	public static Electric addDevice(String devID) {
		synchronized (electrics) {
			Electric electric = new Electric(devID);
			electrics.put(devID, electric);
			return electric;
		}
	}

	private static Electric electric(String devID) {
		synchronized (electrics) {
			return signedIn() ? electrics.get(devID) : null;
		}
	}

	private static boolean signedIn() {
		String[] now = session();
		return now != null && answers(now[0], Integer.parseInt(now[1]), now[2], now[3]);
	}

	private static boolean answers(String svr, int port, String user, String password) {
		return StandInCloud.HOST.equals(svr) && port == StandInCloud.WORK_PORT && password != null
				&& password.equals(StandInCloud.password(user));
	}

	private static void put(JSONObject json, String key, Object value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The cameras bound: ID to name. */
	public static Map<String, String> cameras() {
		synchronized (cameras) {
			return new LinkedHashMap<String, String>(cameras);
		}
	}

	public static synchronized String[] session() {
		return session;
	}

	public static void reset() {
		synchronized (ShadowElectricDevice.class) {
			session = null;
		}
		synchronized (electrics) {
			electrics.clear();
		}
		synchronized (cameras) {
			cameras.clear();
		}
		synchronized (services) {
			services.clear();
			dispatches.clear();
		}
	}

	/**
	 * One electric device: its name, readings, thresholds, alarm records and the messages it got.
	 */
	public static class Electric {
		private final String devID;
		private final Map<String, Integer> values = new HashMap<String, Integer>();
		private final List<JSONObject> alarms = new ArrayList<JSONObject>();
		private final List<String> messages = new ArrayList<String>();
		private String name;

		Electric(String devID) {
			this.devID = devID;
			this.name = devID;
		}

		/**
		 * The device measures or is set: reading or threshold name, value, name, value...
		 */
		public synchronized void put(Object... namesAndValues) {
			for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
				values.put((String) namesAndValues[i], (Integer) namesAndValues[i + 1]);
			}
		}

		/**
		 * The device raises an alarm at this time ("yyyy-MM-dd HH:mm:ss"): a record of its readings.
		 */
		public synchronized void alarm(String time, int alarmType) {
			JSONObject alarm = json(READINGS);
			ShadowElectricDevice.put(alarm, "id", devID);
			ShadowElectricDevice.put(alarm, "msgid", String.valueOf(alarms.size() + 1));
			ShadowElectricDevice.put(alarm, "time", time);
			ShadowElectricDevice.put(alarm, "alarmType", alarmType);
			alarms.add(alarm);
		}

		public synchronized String name() {
			return name;
		}

		public synchronized List<String> messages() {
			return new ArrayList<String>(messages);
		}

		synchronized int value(String key) {
			Integer value = values.get(key);
			return value == null ? 0 : value;
		}

		synchronized JSONObject json(String[] keys) {
			JSONObject json = new JSONObject();
			for (String key : keys) {
				ShadowElectricDevice.put(json, key, value(key));
			}
			ShadowElectricDevice.put(json, "smartID", devID);
			return json;
		}
	}
}
