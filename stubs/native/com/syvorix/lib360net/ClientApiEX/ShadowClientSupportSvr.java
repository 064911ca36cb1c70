// Stand-in for the native client-support library behind ClientSupportSvr and its server (sharing, invite codes, alarm log): it keeps the session, invite codes, shares and the devices' alarm logs, and answers the signed-in user from them.
package com.syvorix.lib360net.ClientApiEX;

import com.syvorix.lib360net.net.StandInCloud;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The server answers on this machine (StandInCloud.HOST, WORK_PORT) to the account the session
 * names. It numbers devices and users as it first meets them (Did, Uid); times are seconds. A test
 * stands in for a device's side with alarmLog.
 */
@Implements(ClientSupportSvr.class)
public class ShadowClientSupportSvr {
	private static final String TIME = "yyyy-MM-dd HH:mm:ss";
	private static String[] session;
	/** Invite code to owner, device ID and permission. */
	private static final Map<String, Object[]> codes = new HashMap<String, Object[]>();
	private static final List<JSONObject> shares = new ArrayList<JSONObject>();
	private static final List<JSONObject> logs = new ArrayList<JSONObject>();
	private static final Map<String, Integer> numbers = new HashMap<String, Integer>();
	/** What the last GetAlarmLog and QueryShareInfo found, for the node getters. */
	private static List<JSONObject> foundLogs = new ArrayList<JSONObject>();
	private static List<JSONObject> foundShares = new ArrayList<JSONObject>();
	private static final Random random = new Random();
	private static int lastID;

	@Implementation
	protected int InitJniSysteamGlaobParm(String svr, int port, String user, String password, String phoneID) {
		synchronized (ShadowClientSupportSvr.class) {
			session = new String[] { svr, String.valueOf(port), user, password, phoneID };
		}
		return 0;
	}

	/**
	 * The arm/disarm log of the devices after LastTime; the caller passes the device's number (0:
	 * all) as the third argument. Returns how many were found.
	 */
	@Implementation
	protected int GetAlarmLog(String LastTime, int TotalLog, int Did) {
		synchronized (ShadowClientSupportSvr.class) {
			if (user() == null) {
				return -1;
			}
			long after;
			try {
				after = new SimpleDateFormat(TIME).parse(LastTime).getTime() / 1000;
			} catch (ParseException e) {
				return -1;
			}
			foundLogs = new ArrayList<JSONObject>();
			for (JSONObject log : logs) {
				if (log.optLong("time") > after && (Did == 0 || log.optInt("Did") == Did)) {
					foundLogs.add(log);
				}
			}
			return foundLogs.size();
		}
	}

	@Implementation
	protected int GetAlarmLogCount() {
		synchronized (ShadowClientSupportSvr.class) {
			return foundLogs.size();
		}
	}

	@Implementation
	protected String GetAlarmLogNode(int nindex) {
		synchronized (ShadowClientSupportSvr.class) {
			return nindex >= 0 && nindex < foundLogs.size() ? StandInCloud.frame("LogNode", foundLogs.get(nindex)) : "error";
		}
	}

	/**
	 * A code with which another user takes a share of the device; the caller passes the permission
	 * as the second argument. Null for a device that does not answer.
	 */
	@Implementation
	protected String GetInviteCode(String devid, int permission) {
		synchronized (ShadowClientSupportSvr.class) {
			String owner = user();
			if (owner == null || StandInCloud.device(devid) == null) {
				return null;
			}
			String code;
			do {
				code = String.format("%08d", random.nextInt(100000000));
			} while (codes.containsKey(code));
			codes.put(code, new Object[] { owner, devid, permission });
			return code;
		}
	}

	/**
	 * The signed-in user takes the share the code offers, once; not their own.
	 */
	@Implementation
	protected int CommitInviteCode(String code) {
		synchronized (ShadowClientSupportSvr.class) {
			String user = user();
			Object[] offer = codes.get(code);
			if (user == null || offer == null || user.equals(offer[0])) {
				return -1;
			}
			codes.remove(code);
			JSONObject share = new JSONObject();
			put(share, "id", ++lastID);
			put(share, "Did", number((String) offer[1]));
			put(share, "devID", offer[1]);
			put(share, "owner", offer[0]);
			put(share, "Uid", number(user));
			put(share, "user", user);
			put(share, "permission", offer[2]);
			put(share, "time", System.currentTimeMillis() / 1000);
			shares.add(share);
			return 0;
		}
	}

	/**
	 * The devices shared with the signed-in user.
	 */
	@Implementation
	protected int GetSharedDeviceCount() {
		synchronized (ShadowClientSupportSvr.class) {
			return sharedWithUser().size();
		}
	}

	@Implementation
	protected String GetSharedDeviceNode(int nindex) {
		synchronized (ShadowClientSupportSvr.class) {
			List<JSONObject> shared = sharedWithUser();
			if (nindex < 0 || nindex >= shared.size()) {
				return "error";
			}
			JSONObject share = shared.get(nindex);
			StandInCloud.Device device = StandInCloud.device(share.optString("devID"));
			JSONObject node = new JSONObject();
			put(node, "devID", share.optString("devID"));
			put(node, "devName", device == null ? share.optString("devID") : device.get("LOCATION", "VALUE"));
			put(node, "creationDate", new SimpleDateFormat(TIME).format(new Date(share.optLong("time") * 1000)));
			put(node, "Type", device == null ? 0 : device.type);
			put(node, "owner", share.optString("owner"));
			return StandInCloud.frame("SharedDeviceInfo", node);
		}
	}

	private List<JSONObject> sharedWithUser() {
		List<JSONObject> shared = new ArrayList<JSONObject>();
		for (JSONObject share : shares) {
			if (share.optString("user").equals(user())) {
				shared.add(share);
			}
		}
		return shared;
	}

	/**
	 * Finds the shares the signed-in user gave.
	 */
	@Implementation
	protected int QueryShareInfo(int shareMode) {
		synchronized (ShadowClientSupportSvr.class) {
			if (user() == null) {
				return -1;
			}
			foundShares = new ArrayList<JSONObject>();
			for (JSONObject share : shares) {
				if (share.optString("owner").equals(user())) {
					foundShares.add(share);
				}
			}
			return foundShares.size();
		}
	}

	@Implementation
	protected int GetShareInfoCount() {
		synchronized (ShadowClientSupportSvr.class) {
			return foundShares.size();
		}
	}

	@Implementation
	protected String GetShareInfoNode(int nindex) {
		synchronized (ShadowClientSupportSvr.class) {
			return nindex >= 0 && nindex < foundShares.size() ? StandInCloud.frame("DeviceShareNode", foundShares.get(nindex)) : "error";
		}
	}

	/**
	 * The caller passes the share's ID.
	 */
	@Implementation
	protected int DelShareInfo(int id) {
		synchronized (ShadowClientSupportSvr.class) {
			JSONObject share = ownShare(id);
			return share != null && shares.remove(share) ? 0 : -1;
		}
	}

	@Implementation
	protected int UpdateSharePermission(int id, int permission) {
		synchronized (ShadowClientSupportSvr.class) {
			JSONObject share = ownShare(id);
			if (share == null) {
				return -1;
			}
			put(share, "permission", permission);
			return 0;
		}
	}

	private JSONObject ownShare(int id) {
		for (JSONObject share : shares) {
			if (share.optInt("id") == id && share.optString("owner").equals(user())) {
				return share;
			}
		}
		return null;
	}

	/**
	 * The device's side: it was armed or disarmed at this time ("yyyy-MM-dd HH:mm:ss").
	 */
	public static synchronized void alarmLog(String devID, String time, String operate, int Ei, int Di) throws ParseException {
		JSONObject log = new JSONObject();
		put(log, "Did", number(devID));
		put(log, "id", ++lastID);
		put(log, "time", new SimpleDateFormat(TIME).parse(time).getTime() / 1000);
		put(log, "operate", operate);
		put(log, "Ei", Ei);
		put(log, "Di", Di);
		logs.add(log);
	}

	private static int number(String name) {
		if (!numbers.containsKey(name)) {
			numbers.put(name, numbers.size() + 1);
		}
		return numbers.get(name);
	}

	/**
	 * The account the session signs in, or null when the server would refuse it.
	 */
	private static String user() {
		String[] now = session();
		if (now == null || !StandInCloud.HOST.equals(now[0]) || !String.valueOf(StandInCloud.WORK_PORT).equals(now[1])
				|| now[3] == null || !now[3].equals(StandInCloud.password(now[2]))) {
			return null;
		}
		return now[2];
	}

	private static void put(JSONObject json, String key, Object value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public static synchronized String[] session() {
		return session;
	}

	public static synchronized void reset() {
		session = null;
		codes.clear();
		shares.clear();
		logs.clear();
		numbers.clear();
		foundLogs = new ArrayList<JSONObject>();
		foundShares = new ArrayList<JSONObject>();
	}
}
