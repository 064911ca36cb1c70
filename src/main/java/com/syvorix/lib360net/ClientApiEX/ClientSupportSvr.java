/*
 * Lazily created singleton that forwards client support calls to native code, covering sharing,
 * invite codes and alarm logs. InitJniSysteamParam is the Java entry point: it logs the server,
 * port and user, checks the four strings with UtilYF.StringValidity, and only then calls the
 * native global initializer. Lists are read through a count method and a node method that takes an
 * index. Per its doc comment, the alarm count refers to the last GetAlarmLog call.
 */
package com.syvorix.lib360net.ClientApiEX;

import com.syvorix.lib360net.Util.UtilYF;

public class ClientSupportSvr {

	private static String Tag = "CS";

	private static ClientSupportSvr cSupportSvr = null;

	/**
	 * The instance is created on the first call, and every later call returns that same object.
	 */
	public static ClientSupportSvr getInstance() {

		if (cSupportSvr == null) {
			cSupportSvr = new ClientSupportSvr();
		}
		return cSupportSvr;
	}

	public native int InitJniSysteamGlaobParm(String svr, int port, String user, String password, String phoneID);

	/*
	 * 分享
	 */
	public native int GetSharedDeviceCount();

	public native String GetSharedDeviceNode(int nindex);

	public native int GetShareInfoCount();

	public native String GetShareInfoNode(int nindex);

	public native int QueryShareInfo(int shareMode);

	public native int DelShareInfo(int id);

	public native int UpdateSharePermission(int id, int permission);

	public native String GetInviteCode(String devid, int authTime);

	public native int CommitInviteCode(String code);

	// 消息
	public native int GetAlarmLog(String LastTime, int TotalLog, int AlarmTypes);

	public native String GetAlarmLogNode(int nindex);

	/**
	 * @return 前端发送GetAlarmLog后，返回的报警列表条数
	 */
	public native int GetAlarmLogCount();

	/**
	 * 初始化JNI配置系统参数
	 * 
	 * @param svr
	 *            登录服务器IP
	 * @param port
	 *            登录服务器端口
	 * @param user
	 *            用户名
	 * @param password
	 *            密码
	 * @param phoneID
	 *            手机ID
	 * @return 参数不合法时返回 -1，否则返回 JNI 初始化结果
	 */
	public static int InitJniSysteamParam(String svr, int port, String user, String password, String phoneID) {
		// Stays -1 when validation fails, so callers cannot tell a rejected argument from a native
		// result of -1.
		int ret = -1;
		// The password and phone ID are left out of this log line. Only the server, port and user
		// are written.
		UtilYF.Log(UtilYF.SeriousError, Tag, UtilYF.getLineInfo() + "svr:" + svr + " port " + port + " user " + user);
		// 参数合法
		if (UtilYF.StringValidity(Tag, Tag, svr, user, password, phoneID)) {
			ClientSupportSvr mClientSupportSvr = ClientSupportSvr.getInstance();
			// The phone ID gets a "PA" prefix before it reaches native code. For example, "1234"
			// is passed as "PA1234".
			ret = mClientSupportSvr.InitJniSysteamGlaobParm(svr, port, user, password, "PA" + phoneID);
		}
		return ret;
	}

}
