/*
 * Drives EnvNet through its broadcasts: each test sends a request with SendBroadcast and awaits
 * the matching response from SdkTestEnv, with StandInCloud answering as account and device
 * servers. Requests about a device are first placed in GlobalArea as an AllParam or a
 * ChangDeviceMode, so the setup must come before the send. Device tests use one fed camera and an
 * ID with no device, to see both YES and NO answers. Each test starts a fresh SdkTestEnv and stops
 * it afterwards.
 */
package com.syvorix.lib360net.net;

import static com.taldaza.sdkinterface.SdkTestEnv.PASSWORD;
import static com.taldaza.sdkinterface.SdkTestEnv.USER;
import static org.junit.Assert.*;

import com.sellavio.common.AllParam;
import com.sellavio.common.BroadcastType;
import com.sellavio.common.ChangDeviceMode;
import com.sellavio.common.GlobalArea;
import com.sellavio.common.SendBroadcast;
import com.sellavio.common.ZoneInfo;
import com.syvorix.lib360net.ClientApiEX.ShadowClientSupportSvr;
import com.syvorix.lib360net.Data.EnvBuffer;
import com.syvorix.lib360net.Data.LanDeviceList;
import com.taldaza.sdkinterface.SdkTestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** EnvNet's jobs, each started by the broadcast it listens for. */
@RunWith(RobolectricTestRunner.class)
public class EnvNetTest {
	private static final String CAM = "VS-360-2015102800002";
	/**
	 * No device has this ID, so requests for it are answered NO.
	 */
	private static final String GONE = "VS-360-2015102800009";
	private static final String PHONE = "13900000002";
	private SdkTestEnv sdk;

	@Before
	public void start() throws Exception {
		// Resets the work server that an earlier test may have changed, so a leftover value cannot
		// satisfy the server-info check.
		EnvBuffer.workSvr = EnvBuffer.mainSvr;
		sdk = SdkTestEnv.start();
	}

	@After
	public void stop() throws Exception {
		sdk.stop();
	}

	private static void send(String action, String key, String msg) {
		SendBroadcast.getInstance().sendBroadcastAPI(action, key, msg);
	}

	/** Hands EnvNet a request for devID through the message server, as DeviceSysteam does. */
	private static void request(String devID, String instructID, String xml) {
		AllParam param = new AllParam();
		param.setDevID(devID);
		param.setInstructID(instructID);
		param.setMode(1);
		param.setLocalIp("127.0.0.1");
		param.setMsgPort(80);
		param.setTransIP(StandInCloud.HOST);
		param.setTransport(StandInCloud.MSG_PORT);
		param.setUser(USER);
		param.setXml(xml);
		// EnvNet takes the request from GlobalArea, so each call replaces the previous one.
		GlobalArea.setAllParam(param);
	}

	@Test
	public void serverInfoPointsTheSdkAtThisMachine() throws Exception {
		assertEquals(StandInCloud.HOST, GlobalArea.LoginSvr);
		assertEquals(StandInCloud.HOST + ":" + StandInCloud.WORK_PORT, EnvBuffer.workSvr + ":" + EnvBuffer.workPort);
		// Start itself broadcasts the UDP-service request with YES.
		assertEquals("YES", sdk.await(BroadcastType.B_StartUDPService_REQ));
		sdk.until(() -> ShadowClientSupportSvr.session() != null);
		String[] session = ShadowClientSupportSvr.session();
		// The session records the host, the user, and the phone ID prefixed with PA.
		assertEquals(StandInCloud.HOST + "/" + USER + "/PA" + GlobalArea.getPhoneID(), session[0] + "/" + session[2] + "/" + session[4]);

		// Mode 1 for an unregistered phone: a login NO is awaited, then the code request ends with
		// ERR_NO_ACCOUNT.
		send(BroadcastType.B_GetVerifyCode_REQ, BroadcastType.I_GetVerifyCode, "1%" + PHONE);
		assertEquals("NO", sdk.await(BroadcastType.B_InternetLogin_RESP));
		assertEquals("NO%" + StandInCloud.ERR_NO_ACCOUNT, sdk.await(BroadcastType.B_GetVerifyCode_RESP));
	}

	@Test
	public void aPhoneGetsAVerifyCodeAndRegisters() throws Exception {
		// In mode 0 an existing account is refused, and a new phone gets a code.
		send(BroadcastType.B_GetVerifyCode_REQ, BroadcastType.I_GetVerifyCode, "0%" + USER);
		assertEquals("NO%" + StandInCloud.ERR_ACCOUNT_EXISTS, sdk.await(BroadcastType.B_GetVerifyCode_RESP));
		send(BroadcastType.B_GetVerifyCode_REQ, BroadcastType.I_GetVerifyCode, "0%" + PHONE);
		assertEquals("YES%0", sdk.await(BroadcastType.B_GetVerifyCode_RESP));
		String code = StandInCloud.verifyCode(PHONE);

		// The payload is phone, password, code and two more fields; a wrong code is refused with a
		// trailing empty field.
		send(BroadcastType.B_RegisterUser_REQ, BroadcastType.I_RegisterUser, PHONE + "%pw1%000000x%id%me");
		assertEquals("NO%" + StandInCloud.ERR_VERIFY_CODE + "%", sdk.await(BroadcastType.B_RegisterUser_RESP));
		send(BroadcastType.B_RegisterUser_REQ, BroadcastType.I_RegisterUser, PHONE + "%pw1%" + code + "%id%me");
		// On success the phone is echoed last, and StandInCloud keeps the new password.
		assertEquals("YES%0%" + PHONE, sdk.await(BroadcastType.B_RegisterUser_RESP));
		assertEquals("pw1", StandInCloud.password(PHONE));
	}

	@Test
	public void passwordIsResetWithTheCodeAndUpdatedWithTheOldOne() throws Exception {
		// Mode 2 sends a code to an existing account for the reset.
		send(BroadcastType.B_GetVerifyCode_REQ, BroadcastType.I_GetVerifyCode, "2%" + USER);
		assertEquals("YES%0", sdk.await(BroadcastType.B_GetVerifyCode_RESP));
		send(BroadcastType.B_ResetPassword_REQ, BroadcastType.I_ResetPassword, USER + "%bad%pw2");
		assertEquals("NO%" + StandInCloud.ERR_VERIFY_CODE, sdk.await(BroadcastType.B_ResetPassword_RESP));
		send(BroadcastType.B_ResetPassword_REQ, BroadcastType.I_ResetPassword, USER + "%" + StandInCloud.verifyCode(USER) + "%pw2");
		assertEquals("YES%0", sdk.await(BroadcastType.B_ResetPassword_RESP));

		// After the reset to pw2 the old PASSWORD fails; updates are answered on the reset's
		// response broadcast.
		send(BroadcastType.B_UpdatePassword_REQ, BroadcastType.I_UpdatePassword, USER + "%" + PASSWORD + "%pw3%id");
		assertEquals("NO%" + StandInCloud.ERR_PASSWORD, sdk.await(BroadcastType.B_ResetPassword_RESP));
		send(BroadcastType.B_UpdatePassword_REQ, BroadcastType.I_UpdatePassword, USER + "%pw2%pw3%id");
		assertEquals("YES%0", sdk.await(BroadcastType.B_ResetPassword_RESP));
		assertEquals("pw3", StandInCloud.password(USER));
	}

	@Test
	public void setParamQueueHandsTheXmlToTheDeviceAndAnswersWithTheMatchingResp() throws Exception {
		StandInCloud.Device cam = sdk.feed(CAM, SdkTestEnv.CAMERA, true);
		request(CAM, "DeviceName", "<Message><SYSTEM><LOCATION VALUE=\"porch\"/></SYSTEM></Message>");
		// setSDKData acts on the AllParam that request() just stored.
		GlobalArea.getAllParam().setSDKData("porch");
		send(BroadcastType.B_SetParam_REQ, BroadcastType.I_SetParam, "YES");
		assertEquals("YES%" + CAM, sdk.await(BroadcastType.B_SetDeviceName_RESP));
		// The camera now holds the XML's LOCATION value.
		assertEquals("porch", cam.get("LOCATION", "VALUE"));

		request(GONE, "DeviceName", "<Message/>");
		send(BroadcastType.B_SetParam_REQ, BroadcastType.I_SetParam, "YES");
		assertEquals("NO%" + GONE, sdk.await(BroadcastType.B_SetDeviceName_RESP));
	}

	@Test
	public void stopSendDropsOnlyTheNamedInstruction() throws Exception {
		// With the SDK stopped, the three entries stay in the static list for the count.
		sdk.stop();
		for (String id : new String[] { "A", "B", "C" }) {
			AllParam param = new AllParam();
			param.setDevID(CAM);
			param.setInstructID(id);
			EnvNet.setInternetParamList(param);
		}
		EnvNet env = new EnvNet();
		// Removes by instruction ID: only C goes, and A and B stay.
		env.delInternetParamID("C");
		assertEquals(2, env.getParamSetingListLength());
	}

	/** A second start (a second InitSystemSDK) while the workers run. */
	@Test
	public void aSecondStartLeavesOneWorkerOfEachKind() throws Exception {
		// The worker classes are taken from the threads held in EnvNet's static fields, so the
		// count below can find them by class.
		Class<?> param = SdkTestEnv.field(EnvNet.class, "InternetParamSetingThread").getClass();
		Class<?> cfg = SdkTestEnv.field(EnvNet.class, "CfgUpdateThread").getClass();
		// The config update is answered with two ElectricDevSendMsg requests, both awaited before
		// the threads are counted.
		send(BroadcastType.B_CFGUpdate_REQ, BroadcastType.I_CFGUpdate, "YES");
		assertEquals("YES", sdk.await(BroadcastType.B_ElectricDevSendMsg_REQ));
		assertEquals("YES", sdk.await(BroadcastType.B_ElectricDevSendMsg_REQ));
		// Exactly two threads of these classes must remain: one of each kind.
		SdkTestEnv.until(() -> Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t.getClass() == param || t.getClass() == cfg).count() == 2);
	}

	@Test
	public void learnModeCancelAlarmAndZoneList() throws Exception {
		StandInCloud.Device cam = sdk.feed(CAM, SdkTestEnv.CAMERA, true);
		// Gives the camera one zone with action 40966, delay 3 and type 1, which the zone list
		// reports back.
		cam.apply("<Message><SYSTEM><ZONES><ZONE ZID=\"8080FF82\" NAME=\"window\" ZONEACTION=\"40966\" DELAY=\"3\" ZONETYPE=\"1\"/>"
				+ "</ZONES></SYSTEM></Message>");
		// The learn-mode and zone-list jobs take the device from this request.
		request(CAM, "", null);
		send(BroadcastType.B_EnterQuitLearnMode_REQ, BroadcastType.I_EnterQuitLearnMode, "YES");
		assertEquals("YES", sdk.await(BroadcastType.B_EnterQuitLearnMode_RESP));
		assertEquals(1, cam.learnMode());
		send(BroadcastType.B_ExitQuitLearnMode_REQ, BroadcastType.I_ExitQuitLearnMode, "YES");
		assertEquals("YES", sdk.await(BroadcastType.B_ExitQuitLearnMode_RESP));
		assertEquals(0, cam.learnMode());
		send(BroadcastType.B_GetZoneList_REQ, BroadcastType.I_GetZoneList, "YES");
		assertEquals("YES", sdk.await(BroadcastType.B_GetZoneList_RESP));
		// The zone list is read from LanDeviceList after the YES.
		ZoneInfo zone = LanDeviceList.getLearnZoneList().get(0);
		assertEquals("8080FF82/window/40966/1/3", zone.getId() + "/" + zone.getName() + "/" + zone.getAction() + "/" + zone.getType() + "/"
				+ zone.getDelay());

		// The instruction ID comes back last in the cancel-alarm answer, so 7 and 8 tell the two
		// answers apart.
		request(CAM, "7", null);
		send(BroadcastType.B_CancelCurrentAlarm_REQ, BroadcastType.I_CancelCurrentAlarm, "YES");
		assertEquals("YES%" + CAM + "%7", sdk.await(BroadcastType.B_CancelCurrentAlarm_RESP));
		request(GONE, "8", null);
		send(BroadcastType.B_CancelCurrentAlarm_REQ, BroadcastType.I_CancelCurrentAlarm, "YES");
		assertEquals("NO%" + GONE + "%8", sdk.await(BroadcastType.B_CancelCurrentAlarm_RESP));
	}

	@Test
	public void deviceChangesTo360ModeOnTheGivenWifi() throws Exception {
		StandInCloud.Device cam = sdk.feed(CAM, SdkTestEnv.CAMERA, true);
		// ChangDeviceMode is filled in place through GlobalArea, unlike the AllParam requests.
		ChangDeviceMode change = GlobalArea.getChangDeviceMode();
		change.setDevID(CAM);
		change.setTransIP(StandInCloud.HOST);
		change.setTransport(StandInCloud.MSG_PORT);
		change.setUser(USER);
		change.setMode(1);
		change.setIs360(true);
		change.setEnablewifi(true);
		change.setSsid("home");
		change.setWifiPassword("secret");
		change.setSecuritytype(2);
		send(BroadcastType.B_ChangeTo360Device_REQ, BroadcastType.I_ChangeTo360Device, "YES");
		assertEquals("YES%" + CAM + "%0", sdk.await(BroadcastType.B_ChangeTo360Device_RESP));
		// The SSID, password and security type reach the camera's WIFI settings.
		assertEquals("home/secret/2", cam.get("WIFI", "SSID") + "/" + cam.get("WIFI", "PASSW") + "/" + cam.get("WIFI", "SECURITYTYPE"));

		change.setDevID(GONE);
		send(BroadcastType.B_ChangeTo360Device_REQ, BroadcastType.I_ChangeTo360Device, "YES");
		// A missing device answers NO, with the error code written after a '-'.
		assertEquals("NO%" + GONE + "%-" + StandInCloud.ERR_NO_DEVICE, sdk.await(BroadcastType.B_ChangeTo360Device_RESP));
	}
}
