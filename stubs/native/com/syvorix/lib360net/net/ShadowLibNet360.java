// Stand-in for the native lib360 library behind LibNet360: answers from StandInCloud and reports back through EnvNet's and LibJson's callbacks and HandlerVideo's stream up-calls, as the library does.
package com.syvorix.lib360net.net;

import com.sellavio.common.GlobalArea;
import com.syvorix.lib360net.ResumeFromBreakPoint.StandInWorkServer;
import com.syvorix.lib360net.Util.HHDeviceType;
import com.syvorix.lib360net.lib.LibJson;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(LibNet360.class)
public class ShadowLibNet360 {

	@Implementation
	protected int lib360Init(int mode) {
		return 0;
	}

	/**
	 * No device of the stand-in answers on the LAN, so discovery reports none.
	 */
	@Implementation
	protected int lib360StartDevDiscover() {
		return 0;
	}

	// ---- accounts (login server) ----

	/**
	 * Type 0 asks for a code to register a new account, the other types a code for an existing one.
	 */
	@Implementation
	protected int getVerifyCode(String svr, int port, String phone, int type) {
		boolean exists = StandInCloud.password(phone) != null;
		if (type == 0 && exists) {
			EnvNet.reprotGetVerifyCode(0, StandInCloud.ERR_ACCOUNT_EXISTS);
		} else if (type != 0 && !exists) {
			EnvNet.reprotGetVerifyCode(0, StandInCloud.ERR_NO_ACCOUNT);
		} else {
			StandInCloud.sendVerifyCode(phone);
			EnvNet.reprotGetVerifyCode(1, 0);
		}
		return 0;
	}

	/**
	 * Answers an account with its password with the server that holds it (this machine, the work
	 * server's port), then reports the account's devices.
	 */
	@Implementation
	protected int getSvrInfo(String svr, int port, String user, String password, String phoneID) {
		int error = checkAccount(user, password);
		if (error != 0) {
			EnvNet.reprotSvrInfo(0, error, "error");
		} else {
			EnvNet.reprotSvrInfo(1, 0, mainSvr(user));
			reportDevices(user);
		}
		return 0;
	}

	/**
	 * A new account: the given name with the code sent to it, or, without a name, one the server
	 * assigns. Like the library, it leaves the account's name in GlobalArea.registerUser.
	 */
	@Implementation
	protected int registerUser(String svr, int port, String user, String password, String verifyCode, String phoneID, String desc) {
		String account = user;
		if (account == null || account.isEmpty()) {
			synchronized (StandInCloud.class) {
				int n = 10000;
				while (StandInCloud.password("sdk" + n) != null) {
					n++;
				}
				account = "sdk" + n;
				StandInCloud.addAccount(account, password);
			}
		} else if (StandInCloud.password(account) != null) {
			EnvNet.reprotRegsiterUser(0, StandInCloud.ERR_ACCOUNT_EXISTS, "error");
			return 0;
		} else if (verifyCode == null || !verifyCode.equals(StandInCloud.verifyCode(account))) {
			EnvNet.reprotRegsiterUser(0, StandInCloud.ERR_VERIFY_CODE, "error");
			return 0;
		} else {
			StandInCloud.addAccount(account, password);
		}
		GlobalArea.registerUser = account;
		EnvNet.reprotRegsiterUser(1, 0, mainSvr(account));
		return 0;
	}

	@Implementation
	protected int StopUserRegister(int commandID) {
		return 0;
	}

	@Implementation
	protected int resetPassword(String svr, int port, String user, String verifyCode, String newPassword) {
		if (StandInCloud.password(user) == null) {
			EnvNet.reprotResetPassword(0, StandInCloud.ERR_NO_ACCOUNT);
		} else if (verifyCode == null || !verifyCode.equals(StandInCloud.verifyCode(user))) {
			EnvNet.reprotResetPassword(0, StandInCloud.ERR_VERIFY_CODE);
		} else {
			StandInCloud.addAccount(user, newPassword);
			EnvNet.reprotResetPassword(1, 0);
		}
		return 0;
	}

	/**
	 * The library reports a password change the way it reports a reset.
	 */
	@Implementation
	protected int updatePaasword(String svr, int port, String user, String oldPassword, String newPassword, String phoneID) {
		int error = checkAccount(user, oldPassword);
		if (error != 0) {
			EnvNet.reprotResetPassword(0, error);
		} else {
			StandInCloud.addAccount(user, newPassword);
			EnvNet.reprotResetPassword(1, 0);
		}
		return 0;
	}

	@Implementation
	protected int stopUpdatePaasword() {
		return 0;
	}

	// ---- devices of a user (work server) ----

	@Implementation
	protected int New360AddSubUserDevice(String svr, int port, String user, String password, String devID, String phoneID) {
		int error = checkAccount(user, password);
		if (error == 0 && StandInCloud.device(devID) == null) {
			error = StandInCloud.ERR_NO_DEVICE;
		}
		if (error == 0 && StandInCloud.bind(user, devID, true)) {
			reportDevices(user);
		}
		EnvNet.addAndDelDevStatus(error == 0 ? 1 : 0, 0, error);
		return 0;
	}

	@Implementation
	protected int New360DelSubUserDevice(String svr, int port, String user, String password, String devID, String phoneID) {
		int error = checkAccount(user, password);
		if (error == 0 && !StandInCloud.bind(user, devID, false)) {
			error = StandInCloud.ERR_NO_DEVICE;
		} else if (error == 0) {
			reportDevices(user);
		}
		EnvNet.addAndDelDevStatus(error == 0 ? 1 : 0, 1, error);
		return 0;
	}

	private static int checkAccount(String user, String password) {
		String known = StandInCloud.password(user);
		if (known == null) {
			return StandInCloud.ERR_NO_ACCOUNT;
		}
		return known.equals(password) ? 0 : StandInCloud.ERR_PASSWORD;
	}

	/**
	 * The devices bound to the account, as the library reports them to LibJson.jsonPareIntenetDevList:
	 * online, reached through the message server on this machine, kept by the work server of
	 * stubs/server (its version); the channels of a multi-channel device carry no names.
	 */
	private static void reportDevices(String user) {
		JSONArray list = new JSONArray();
		try {
			for (String devID : StandInCloud.boundDevices(user)) {
				StandInCloud.Device device = StandInCloud.device(devID);
				int channels = HHDeviceType.getProductChanel(device.type);
				JSONObject item = new JSONObject().put("devType", device.type).put("id", devID).put("tid", devID).put("chnCount", channels)
						.put("sn", devID).put("location", device.get("LOCATION", "VALUE")).put("ver", device.get("VERSION", "APP"))
						.put("transIp", StandInCloud.HOST).put("transPort", StandInCloud.MSG_PORT).put("p2pIp", StandInCloud.HOST)
						.put("p2pPort", StandInCloud.MSG_PORT).put("associatedAccout", user).put("R", 0)
						.put("SVRV", StandInWorkServer.VERSION).put("ExChnC", 0).put("status", 1);
				for (int i = 0; channels > 1 && i < channels; i++) {
					item.put("inner" + i, "");
				}
				list.put(item);
			}
			LibJson.getInstance().jsonPareIntenetDevList(list.toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String mainSvr(String user) {
		try {
			return StandInCloud.frame("mainSvr", new JSONObject().put("sub", StandInCloud.HOST).put("port", StandInCloud.WORK_PORT)
					.put("shortid", StandInCloud.shortID(user)));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- the device (over the LAN or its message server) ----

	@Implementation
	protected int ChangeTo360Device(String devID, String localIp, int msgPort, String transIP, int transport, String user, int mode,
			boolean is360, String ofUser, boolean enableWifi, String ssid, String wifiPassword, int securityType) {
		StandInCloud.Device device = StandInCloud.device(devID);
		if (device == null) {
			return -StandInCloud.ERR_NO_DEVICE;
		}
		if (enableWifi) {
			device.put("WIFI", "EN", "1", "SSID", ssid, "PASSW", wifiPassword, "SECURITYTYPE", String.valueOf(securityType));
		}
		return 0;
	}

	/**
	 * The device's network as the message server sees it: behind a NAT, reached through the relay,
	 * its LAN address the one it is set to.
	 */
	@Implementation
	protected String D360GetPUANetInfoEx(String devID, String transIP, int transport, String user, int recTimeout, int sendTimeout) {
		StandInCloud.Device device = StandInCloud.device(devID);
		if (device == null) {
			return "error";
		}
		try {
			return StandInCloud.frame("PUANETInfo", new JSONObject().put("udpPort", 0).put("wanIp", StandInCloud.HOST)
					.put("lanIp", device.get("ETH", "IP")).put("netType", 0).put("stunNatType", 0).put("tcpPort", 0)
					.put("shortid", "SN" + devID).put("count", 0));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	@Implementation
	protected boolean lib360SetParamInfo(String devID, String localIp, int msgPort, String transIP, int transport, String user, int mode,
			int recTimeout, int sendTimeout, String xml) {
		StandInCloud.Device device = StandInCloud.device(devID);
		return device != null && xml != null && device.apply(xml);
	}

	@Implementation
	protected String lib360GetConfigLastModified(String devID, String localIp, int msgPort, String transIP, int transport, String user,
			int mode, int recTimeout, int sendTimeout) {
		StandInCloud.Device device = StandInCloud.device(devID);
		if (device == null) {
			return "error";
		}
		try {
			return StandInCloud.frame("runstate", new JSONObject().put("lastModified", device.lastModified()));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The configuration document; empty when the device does not answer.
	 */
	@Implementation
	protected String lib360GetAllParamInfo(String devID, String localIp, int msgPort, String transIP, int transport, String user,
			int mode, int recTimeout, int sendTimeout) {
		StandInCloud.Device device = StandInCloud.device(devID);
		return device == null ? "" : device.configXml();
	}

	@Implementation
	protected boolean lib360Reboot(String devID, String localIp, int msgPort, String transIP, int transport, String user, int mode,
			int recTimeout, int sendTimeout) {
		StandInCloud.Device device = StandInCloud.device(devID);
		if (device == null) {
			return false;
		}
		synchronized (device) {
			device.reboots++;
		}
		return true;
	}

	/**
	 * Remote state 4 disarms and 8 arms the device; the call also ends the alarm in progress.
	 */
	@Implementation
	protected boolean lib360CancelCurrentAlarm(String devID, String localIp, int msgPort, String transIP, int transport, String user,
			int mode, int recTimeout, int sendTimeout, int remoteState) {
		StandInCloud.Device device = StandInCloud.device(devID);
		if (device == null) {
			return false;
		}
		if (remoteState == 4 || remoteState == 8) {
			device.put("ALARM", "EN", remoteState == 8 ? "1" : "0");
		}
		return true;
	}

	@Implementation
	protected boolean lib360EnterQuitLearnMode(String devID, String localIp, int msgPort, String transIP, int transport, String user,
			int mode, int recTimeout, int sendTimeout, int learnMode) {
		StandInCloud.Device device = StandInCloud.device(devID);
		if (device == null) {
			return false;
		}
		synchronized (device) {
			device.learnMode = learnMode;
		}
		return true;
	}

	/**
	 * The device reports its zones through LibJson.jsonPareZoneInfoList.
	 */
	@Implementation
	protected boolean lib360GetZoneList(String devID, String localIp, int msgPort, String transIP, int transport, String user, int mode,
			int recTimeout, int sendTimeout) {
		StandInCloud.Device device = StandInCloud.device(devID);
		if (device == null) {
			return false;
		}
		try {
			LibJson.getInstance().jsonPareZoneInfoList(device.zoneJson());
		} catch (JSONException e) {
			return false;
		}
		return true;
	}

	@Implementation
	protected int StopGetParam() {
		return 0;
	}

	/**
	 * Turns a channel of a multi-channel device for its account, which the device keeps
	 * (Device.turns()); -1 for a device that does not answer or has one channel, or a wrong password.
	 */
	@Implementation
	protected static int MULV3PTZControl(String svr, int port, String localIp, int localPort, int mode, String user, String password,
			String phoneID, int direction, int chn, int duration, String devID, int devType, int local) {
		StandInCloud.Device device = StandInCloud.device(devID);
		if (device == null || HHDeviceType.getProductChanel(device.type) <= 1 || checkAccount(user, password) != 0) {
			return -1;
		}
		synchronized (device) {
			device.turns.add(chn + "/" + direction + "/" + duration);
		}
		return 0;
	}

	/**
	 * Turns a single camera for its account, which the device keeps (Device.turns():
	 * "direction/speed/xStep/yStep"); -1 for a device that does not answer or a wrong password.
	 */
	@Implementation
	protected int PTZControl(String svr, int port, String localIp, int localPort, int mode, String user, String password, String client,
			int direction, int speed, int xStep, int yStep, String devID) {
		StandInCloud.Device device = StandInCloud.device(devID);
		if (device == null || checkAccount(user, password) != 0) {
			return -1;
		}
		synchronized (device) {
			device.turns.add(direction + "/" + speed + "/" + xStep + "/" + yStep);
		}
		return 0;
	}

	// ---- the stream ----

	private static Thread stream;
	private static StandInCloud.Device streamed;

	/**
	 * Opens the device's stream: a receive thread hands each packet the device sends to HandlerVideo,
	 * as the library's does, until New360LANStopStream. -1 for a device that does not answer.
	 */
	@Implementation
	protected int New360InternetGetStream(String devID, String localIP, int localPort, String user, String p2pIp, int p2pPort,
			String fwdHost, int fwdPort, int chn, int streamType, int playMode, boolean record, String time, int timeType,
			String filePath, String ip, int port) {
		final StandInCloud.Device device = StandInCloud.device(devID);
		if (device == null) {
			return -1;
		}
		New360LANStopStream(null, 0, 0, 0);
		Thread receiver = new Thread("lib360 stream " + devID) {
			public void run() {
				try {
					while (true) {
						StandInCloud.Packet packet = device.nextPacket();
						if (packet.codeType == 0) {
							HandlerVideo.setD360VideoBuffer(packet.data, packet.data.length, packet.streamType);
						} else {
							HandlerVideo.setD360AudioBuffer(packet.data, packet.data.length, packet.codeType, packet.sample);
						}
					}
				} catch (InterruptedException e) {
					// stopped
				}
			}
		};
		synchronized (ShadowLibNet360.class) {
			stream = receiver;
			streamed = device;
		}
		receiver.start();
		return 0;
	}

	/**
	 * Stops the stream and waits for its receive thread to end.
	 */
	@Implementation
	protected int New360LANStopStream(String devID, int chn, int streamType, int mode) {
		Thread receiver;
		synchronized (ShadowLibNet360.class) {
			receiver = stream;
			stream = null;
			streamed = null;
		}
		if (receiver != null) {
			receiver.interrupt();
			try {
				receiver.join(1000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return 0;
	}

	/**
	 * Talk-back: the device being streamed plays what it is sent; -1 without a stream.
	 */
	@Implementation
	protected int sendSpeak(byte[] data, int length) {
		StandInCloud.Device device;
		synchronized (ShadowLibNet360.class) {
			device = streamed;
		}
		if (device == null) {
			return -1;
		}
		device.hear(Arrays.copyOf(data, length));
		return length;
	}
}
