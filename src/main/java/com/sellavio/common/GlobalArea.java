package com.sellavio.common;

import android.content.Context;
import android.provider.Settings;

import com.syvorix.lib360net.Data.EnvBuffer;
import com.syvorix.lib360net.Util.UtilYF;
import com.sellavio.lib360.push.DeveceInfo;
import com.libSmartHome.SmartDeviceSample;
import com.libSmartHome.SmartDeviceState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The SDK's shared state: login and server settings, the one-slot hand-over of a parameter request
 * to EnvNet, play-state times, and the device data the JSON parsers store.
 */
public class GlobalArea {
	private static final String TAG = "GlobalArea";
	/** Values of NetService.getCurrentNetType. */
	public static final String ACTWIFI = "wifi";
	public static final String ACTMOBILE = "mobile";
	/** Stores of device records keep at most this many, dropping the oldest. */
	private static final int RecordListLength = 500;

	public static String LoginUser;
	public static String LoginPassword;
	public static String LoginSvr;
	public static int LoginPort;
	public static String fromSvrGetID;
	public static String registerUser;
	/** The main server, EnvBuffer's until changed. */
	public static String topSvr = EnvBuffer.mainSvr;
	public static int topPort = EnvBuffer.port;

	/** -1 while the connect mode of the stream is not known. */
	public static volatile int internetVideoConnectMode = -1;
	public static volatile int CurrentConnectMode;
	public static volatile boolean RTVPlayState;
	public static volatile boolean enterPlay;
	public static volatile boolean enterSDPlay;
	public static volatile long nAudioGap;

	private static String phoneID;
	private static AllParam allParam;
	private static final ChangDeviceMode changDeviceMode = new ChangDeviceMode();
	private static final NatInfo natInfo = new NatInfo();
	private static AX2MULSetInfo ax2MULSetInfo;

	private static volatile long rtvCheckTime, rtvPlayTime, realTime, sdPlayerTime, axv2AudioPlayTime, audioStamp;
	private static String udpWanIP;
	private static int udpPort;

	private static AlarmParame alarmParame;
	private static AudioParame audioParame;
	private static OSD osd;
	private static StreamParame mainStreamParame, subStreamParame;
	private static WifiParame wifiParame;
	private static User360Info user360Info;
	private static D360VideoFileInfo d360VideoFileInfo;
	private static ElectricDeviceState electricDeviceState;
	private static PreAlarm_AlarmThreshold preAlarm_AlarmThreshold;
	private static SmartDeviceState smartDeviceState;

	private static final List<DeveceInfo> devAlarmInfoList = new ArrayList<DeveceInfo>();
	private static final List<SmartDeviceSample> smartHomeSampleList = new ArrayList<SmartDeviceSample>();
	private static final List<LockRecord> lockRecordList = new ArrayList<LockRecord>();
	private static final List<ElectricDeviceMsgRecord> electricRecordList = new ArrayList<ElectricDeviceMsgRecord>();
	/** Card ID to {area ID, name}; smart ID to its value. */
	private static final Map<String, String[]> cardPSMap = new HashMap<String, String[]>();
	private static final Map<String, String> smartIDPSMap = new HashMap<String, String>();

	/**
	 * The phone's Android ID, or, when the SDK has no Context or the ID is empty, one random ID kept
	 * for the life of the process.
	 */
	public static synchronized String getPhoneID() {
		if (phoneID == null) {
			Context context = SendBroadcast.getContext();
			if (context != null) {
				phoneID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			}
			if (!UtilYF.StringValidity(TAG, TAG, phoneID)) {
				phoneID = UUID.randomUUID().toString().replace("-", "");
			}
		}
		return phoneID;
	}

	public static synchronized void setAllParam(AllParam param) {
		allParam = param;
	}

	public static synchronized AllParam getAllParam() {
		return allParam;
	}

	public static ChangDeviceMode getChangDeviceMode() {
		return changDeviceMode;
	}

	public static NatInfo getNatInfo() {
		return natInfo;
	}

	public static synchronized void setAX2MULSetInfo(AX2MULSetInfo info) {
		ax2MULSetInfo = info;
	}

	public static synchronized AX2MULSetInfo getAX2MULSetInfo() {
		return ax2MULSetInfo;
	}

	public static void setRTVCheckTime(long time) {
		rtvCheckTime = time;
	}

	public static void setRTVPlayTime(long time) {
		rtvPlayTime = time;
	}

	public static void setRealTime(long time) {
		realTime = time;
	}

	public static void setSDPlayerTime(long time) {
		sdPlayerTime = time;
	}

	public static void setAxv2AudioPlayTime(long time) {
		axv2AudioPlayTime = time;
	}

	/** Play time of the audio, in ms of the stream, which the video decoder paces against. */
	public static void setAudioStamp(long stamp) {
		audioStamp = stamp;
	}

	public static long getAudioStamp() {
		return audioStamp;
	}

	public static synchronized void setUdpPUAInfo(String wanIP, int port) {
		udpWanIP = wanIP;
		udpPort = port;
	}

	public static synchronized void setAlarmParame(AlarmParame parame) {
		alarmParame = parame;
	}

	public static synchronized void setAudioParame(AudioParame parame) {
		audioParame = parame;
	}

	public static synchronized void setOSD(OSD parame) {
		osd = parame;
	}

	public static synchronized void setMainStreamParame(StreamParame parame) {
		mainStreamParame = parame;
	}

	public static synchronized void setSubStreamParame(StreamParame parame) {
		subStreamParame = parame;
	}

	public static synchronized void setWifiParame(WifiParame parame) {
		wifiParame = parame;
	}

	public static synchronized void setUser360Info(User360Info info) {
		user360Info = info;
	}

	public static synchronized void setD360VideoFileInfo(D360VideoFileInfo info) {
		d360VideoFileInfo = info;
	}

	public static synchronized void setElectricDeviceState(ElectricDeviceState state) {
		electricDeviceState = state;
	}

	/** The state of the electric device last asked for (B_GetElectricDevState_RESP). */
	public static synchronized ElectricDeviceState getElectricDeviceState() {
		return electricDeviceState;
	}

	public static synchronized void setPreAlarm_AlarmThreshold(PreAlarm_AlarmThreshold threshold) {
		preAlarm_AlarmThreshold = threshold;
	}

	/** The thresholds of the electric device last asked for (B_GetPreAlarmShould_RESP). */
	public static synchronized PreAlarm_AlarmThreshold getPreAlarm_AlarmThreshold() {
		return preAlarm_AlarmThreshold;
	}

	public static synchronized void setSmartDeviceState(SmartDeviceState state) {
		smartDeviceState = state;
	}

	public static void SaveSmartHomeSample(SmartDeviceSample sample) {
		saveRecord(smartHomeSampleList, sample);
	}

	public static void saveDevAlarmInfo(DeveceInfo info) {
		saveRecord(devAlarmInfoList, info);
	}

	public static void SaveLockRecord(LockRecord record) {
		saveRecord(lockRecordList, record);
	}

	public static void SaveCardPS(String areaID, String cardID, String name) {
		synchronized (cardPSMap) {
			cardPSMap.put(cardID, new String[] { areaID, name });
		}
	}

	public static void SaveSmartIDPS(String smartID, String value) {
		synchronized (smartIDPSMap) {
			smartIDPSMap.put(smartID, value);
		}
	}

	/**
	 * Keeps a copy, since the parser refills one record for every element it reads.
	 */
	public static void saveElctricDeviceRecord(ElectricDeviceMsgRecord record) {
		if (record != null) {
			saveRecord(electricRecordList, record.copy());
		}
	}

	/**
	 * The electric devices' alarm records kept (B_GetElectricDevAlarm_RESP), oldest first.
	 */
	public static List<ElectricDeviceMsgRecord> getElctricDeviceRecordList() {
		synchronized (electricRecordList) {
			return new ArrayList<ElectricDeviceMsgRecord>(electricRecordList);
		}
	}

	/**
	 * Start of the next alarm-list request for an electric device: the time of the newest record
	 * stored for it, or two days back when there is none. Times are "yyyy-MM-dd HH:mm:ss", so the
	 * newest is the greatest string.
	 */
	public static String GetElectricDeviceStartTime(String devID) {
		String start = null;
		synchronized (electricRecordList) {
			for (ElectricDeviceMsgRecord record : electricRecordList) {
				if (devID != null && devID.equals(record.getSmartID()) && record.getTime() != null
						&& (start == null || record.getTime().compareTo(start) > 0)) {
					start = record.getTime();
				}
			}
		}
		return start != null ? start : UtilYF.get2DayBCurrentDateTime();
	}

	private static <T> void saveRecord(List<T> list, T record) {
		synchronized (list) {
			if (record != null) {
				list.add(record);
				if (list.size() > RecordListLength) {
					list.remove(0);
				}
			}
		}
	}
}
