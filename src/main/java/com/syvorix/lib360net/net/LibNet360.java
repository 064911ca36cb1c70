/*
 * Declares the Java side of the native lib360 calls. Apart from the lazily created shared
 * instance, every member is a native method. Each one but MULV3PTZControl must be called on the
 * instance from getInstance. Most device calls carry both a LAN address (localIp, msgPort) and a
 * message-server address (transIP, transport), with mode choosing which one is used. Stop calls
 * such as StopUserRegister, stopUpdatePaasword, StopGetParam and New360LANStopStream end work
 * begun by the matching start call.
 */
package com.syvorix.lib360net.net;

/**
 * Java face of the device and cloud library (lib360): accounts and server info, binding devices to
 * users, device parameters, configuration, alarms and PTZ, and the generation-2 stream. Results of
 * the account and binding calls come back through EnvNet's report callbacks; device replies are
 * returned, and some come back through LibJson's parsers.
 */
public class LibNet360 {

	/**
	 * Stays null until the first getInstance call, and is only read and written inside that
	 * class-locked method.
	 */
	private static LibNet360 mLibNet360 = null;

	/**
	 * Created on the first call; every later call returns the same instance.
	 */
	public static synchronized LibNet360 getInstance() {
		// The check and the creation run under the class lock, so two threads cannot both see null
		// and build two instances.
		if (mLibNet360 == null) {
			mLibNet360 = new LibNet360();
		}
		return mLibNet360;
	}

	public native int lib360Init(int mode);

	/**
	 * Takes no arguments; the int it returns is the library's status.
	 */
	public native int lib360StartDevDiscover();

	/*
	 * 账号：结果经 EnvNet.reprotGetVerifyCode / reprotSvrInfo / reprotRegsiterUser / reprotResetPassword 返回
	 */
	public native int getVerifyCode(String svr, int port, String phone, int type);

	public native int getSvrInfo(String svr, int port, String user, String password, String phoneID);

	public native int registerUser(String svr, int port, String user, String password, String verifyCode, String phoneID, String desc);

	/**
	 * Unlike registerUser, it names the request by a commandID rather than by the account's
	 * details.
	 */
	public native int StopUserRegister(int commandID);

	public native int resetPassword(String svr, int port, String user, String verifyCode, String newPassword);

	public native int updatePaasword(String svr, int port, String user, String oldPassword, String newPassword, String phoneID);

	/**
	 * Takes no arguments, so it is not tied to any one account in its signature.
	 */
	public native int stopUpdatePaasword();

	/*
	 * 设备与账号绑定：结果经 EnvNet.addAndDelDevStatus 返回
	 */
	public native int New360AddSubUserDevice(String svr, int port, String user, String password, String devID, String phoneID);

	/**
	 * Takes the same arguments as New360AddSubUserDevice, and reports through the same EnvNet
	 * callback.
	 */
	public native int New360DelSubUserDevice(String svr, int port, String user, String password, String devID, String phoneID);

	/**
	 * Carries both device addresses with mode, as the parameter calls do, plus Wi-Fi fields: ssid,
	 * wifiPassword and securityType, gated by enableWifi.
	 */
	public native int ChangeTo360Device(String devID, String localIp, int msgPort, String transIP, int transport, String user, int mode,
			boolean is360, String ofUser, boolean enableWifi, String ssid, String wifiPassword, int securityType);

	/*
	 * 设备参数与配置：mode 0 经局域网 localIp:msgPort，1 经消息服务器 transIP:transport
	 */
	public native String D360GetPUANetInfoEx(String devID, String transIP, int transport, String user, int recTimeout, int sendTimeout);

	/**
	 * The new settings go in as the xml string, and only a success flag comes back.
	 */
	public native boolean lib360SetParamInfo(String devID, String localIp, int msgPort, String transIP, int transport, String user, int mode,
			int recTimeout, int sendTimeout, String xml);

	/**
	 * Returns the device's reply as a String, rather than a flag.
	 */
	public native String lib360GetConfigLastModified(String devID, String localIp, int msgPort, String transIP, int transport, String user,
			int mode, int recTimeout, int sendTimeout);

	/**
	 * Uses the same addressing and timeouts as lib360GetConfigLastModified, and returns the full
	 * reply as a String.
	 */
	public native String lib360GetAllParamInfo(String devID, String localIp, int msgPort, String transIP, int transport, String user,
			int mode, int recTimeout, int sendTimeout);

	public native boolean lib360Reboot(String devID, String localIp, int msgPort, String transIP, int transport, String user, int mode,
			int recTimeout, int sendTimeout);

	/**
	 * remoteState is the only argument beyond the common addressing and timeouts.
	 */
	public native boolean lib360CancelCurrentAlarm(String devID, String localIp, int msgPort, String transIP, int transport, String user,
			int mode, int recTimeout, int sendTimeout, int remoteState);

	/**
	 * learnMode passes the enter-or-quit choice to the library.
	 */
	public native boolean lib360EnterQuitLearnMode(String devID, String localIp, int msgPort, String transIP, int transport, String user,
			int mode, int recTimeout, int sendTimeout, int learnMode);

	/**
	 * Returns only a boolean; the zone list itself is not part of the return value.
	 */
	public native boolean lib360GetZoneList(String devID, String localIp, int msgPort, String transIP, int transport, String user, int mode,
			int recTimeout, int sendTimeout);

	/**
	 * Takes no device, so its signature does not name which pending request it ends.
	 */
	public native int StopGetParam();

	/**
	 * The only static native here, so it can be called without getInstance; it addresses the
	 * camera by chn, duration, devType and local.
	 */
	public static native int MULV3PTZControl(String svr, int port, String localIp, int localPort, int mode, String user, String password,
			String phoneID, int direction, int chn, int duration, String devID, int devType, int local);

	/**
	 * Instance form of PTZ control that takes speed and x and y steps, instead of a channel and a
	 * duration.
	 */
	public native int PTZControl(String svr, int port, String localIp, int localPort, int mode, String user, String password, String client,
			int direction, int speed, int xStep, int yStep, String devID);

	/*
	 * 码流
	 */
	public native int New360InternetGetStream(String devID, String localIP, int localPort, String user, String p2pIp, int p2pPort,
			String fwdHost, int fwdPort, int chn, int streamType, int playMode, boolean record, String time, int timeType,
			String filePath, String ip, int port);

	/**
	 * The stream is named by devID, chn and streamType, the same values passed to
	 * New360InternetGetStream, plus a mode.
	 */
	public native int New360LANStopStream(String devID, int chn, int streamType, int mode);

	/**
	 * Takes the byte count separately from the array that holds the audio.
	 */
	public native int sendSpeak(byte[] data, int length);
}
