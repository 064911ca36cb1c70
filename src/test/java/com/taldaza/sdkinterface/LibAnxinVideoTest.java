package com.taldaza.sdkinterface;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.libSingleDev.LibSingleDev;
import com.peldevel.LibSecurity.ShadowElectricDevice;
import com.sellavio.bean.DevListInfo;
import com.sellavio.common.BroadcastType;
import com.syvorix.lib360net.Data.HHEnum;
import com.syvorix.lib360net.Data.LanDeviceList;
import com.syvorix.lib360net.Data.PUANetInfo;
import com.syvorix.lib360net.Util.HHDeviceType;
import com.syvorix.lib360net.net.StandInCloud;
import com.taldaza.controlManager.NetService;
import com.taldaza.sdkData.SDKInternetDeviceList;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** LibAnxinVideo's start, logout, device list and PTZ. */
@RunWith(RobolectricTestRunner.class)
public class LibAnxinVideoTest {

	@Test
	public void startsTheSdkAndLogsOut() throws Exception {
		// A null context is refused with -1, so this runs before SdkTestEnv.start hands the SDK
		// the application.
		assertEquals(-1, LibAnxinVideo.InitSystemSDK(null));
		SdkTestEnv sdk = SdkTestEnv.start();
		// The first service the application was asked to start is NetService.
		assertEquals(NetService.class.getName(), shadowOf(sdk.app).getNextStartedService().getComponent().getClassName());
		// EnvNet took B_CFGUpdate_REQ: its workers run and the electric handler is started, before
		// the sign-in; the electric library then works for the account signed in.
		assertEquals("YES", sdk.await(BroadcastType.B_ElectricDevSendMsg_REQ));
		sdk.until(() -> (StandInCloud.HOST + "/" + SdkTestEnv.USER).equals(ShadowElectricDevice.session()[0] + "/"
				+ ShadowElectricDevice.session()[2]));

		sdk.stop();
		// Logging out answers B_StopCFGUpdate_REQ with YES and stops NetService.
		assertEquals("YES", sdk.await(BroadcastType.B_StopCFGUpdate_REQ));
		assertEquals(NetService.class.getName(), shadowOf(sdk.app).getNextStoppedService().getComponent().getClassName());
		// stop() joins each EnvNet inner-class thread for up to 5 s, so none may be left alive
		// after it.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			assertFalse(thread.getClass().getName().startsWith("com.syvorix.lib360net.net.EnvNet$"));
		}
	}

	@Test
	public void aFedDeviceGetsItsNetInfo() throws Exception {
		SdkTestEnv sdk = SdkTestEnv.start();
		// A null device list is refused with -1.
		assertEquals(-1, LibAnxinVideo.setInternetDeviceList(null));
		sdk.feed("VS-360-2015102800005", SdkTestEnv.CAMERA, true);
		sdk.feed("VS-360-2015102800006", SdkTestEnv.CAMERA, false);
		assertEquals(SdkTestEnv.CAMERA, SDKInternetDeviceList.getDevType("VS-360-2015102800005"));

		// Net info is filled in off the test thread, so the test polls until the answering device
		// has an entry.
		sdk.until(() -> SdkTestEnv.netInfo("VS-360-2015102800005") != null);
		PUANetInfo info = SdkTestEnv.netInfo("VS-360-2015102800005");
		assertEquals(StandInCloud.HOST, info.getWanIp());
		assertEquals(0, info.getPlayModeInt());
		assertNull(SdkTestEnv.netInfo("VS-360-2015102800006"));
		sdk.stop();
	}

	@Test
	public void aWrongPasswordDoesNotSignIn() throws Exception {
		// Signed out, so the wrong-password sign-in below is the only one made.
		SdkTestEnv sdk = SdkTestEnv.startSignedOut();
		sdk.signIn("wrong");
		assertEquals("NO", sdk.await(BroadcastType.B_InternetLogin_RESP));
		assertEquals("NO%" + StandInCloud.ERR_PASSWORD, sdk.await(BroadcastType.B_GetVerifyCode_RESP));
		sdk.stop();
	}

	/** Signed in, the SDK holds the devices bound to the account (what ClientApiExAssaint and the electric poller look up). */
	@Test
	public void signingInListsTheAccountsDevices() throws Exception {
		SdkTestEnv sdk = SdkTestEnv.startSignedOut();
		StandInCloud.addDevice("XS-DSW-2015072400005", SdkTestEnv.NVR);
		StandInCloud.bind(SdkTestEnv.USER, "XS-DSW-2015072400005", true);
		sdk.signIn(SdkTestEnv.PASSWORD);
		assertEquals("YES", sdk.await(BroadcastType.B_InternetLoginSecond_REQ));
		DevListInfo nvr = LanDeviceList.getInternetDeviceNetInfo("XS-DSW-2015072400005");
		// Type and online state are joined so one assertion checks both, expecting "4163/1".
		assertEquals(SdkTestEnv.NVR + "/1", nvr.getType() + "/" + nvr.getonlinestate());
		sdk.stop();
	}

	@Test
	public void mulv3PtzTurnsAChannelOfAMultiChannelDevice() throws Exception {
		SdkTestEnv sdk = SdkTestEnv.start();
		sdk.feed("XS-DSW-2015072400005", SdkTestEnv.NVR, true);
		sdk.feed("VS-360-2015102800002", SdkTestEnv.CAMERA, true);
		// XS-DSW-2015072400006 was never fed, so the call returns -1 at once and no answer is
		// awaited.
		assertEquals(-1, LibAnxinVideo.MULV3PTZControl("XS-DSW-2015072400006", 1, false, HHEnum.PTZMULV3DIR.UP, 3));

		assertEquals(0, LibAnxinVideo.MULV3PTZControl("XS-DSW-2015072400005", 1, false, HHEnum.PTZMULV3DIR.UP, 3));
		// The fed NVR answers with a payload of Asdk, YES and 0.
		assertEquals("Asdk%YES%0", sdk.await(BroadcastType.B_PTZControl_RESP));
		// Only the broadcast is checked here: a single camera of CAMERA type answers Asdk, NO and
		// -1.
		LibAnxinVideo.MULV3PTZControl("VS-360-2015102800002", 1, false, HHEnum.PTZMULV3DIR.LEFT, 3);
		assertEquals("Asdk%NO%-1", sdk.await(BroadcastType.B_PTZControl_RESP));
		sdk.stop();
	}

	@Test
	public void ptzTurnsASingleCameraOfEitherGeneration() throws Exception {
		SdkTestEnv sdk = SdkTestEnv.start();
		StandInCloud.Device cam = sdk.feed("VS-360-2015102800002", SdkTestEnv.CAMERA, true);
		sdk.feed("AX-2015072400003", HHDeviceType.HHDeviceTypeCommon, false);
		// The last argument is a tag that leads the B_PTZControl_RESP payload, as in "cam%YES%0".
		assertEquals(0, LibAnxinVideo.PTZControl("VS-360-2015102800002", SdkTestEnv.USER, SdkTestEnv.PASSWORD, LibAnxinVideo.LEFT,
				LibAnxinVideo.SPEED_MID, "cam"));
		assertEquals("cam%YES%0", sdk.await(BroadcastType.B_PTZControl_RESP));
		assertEquals(Arrays.asList("3/1/160/0"), cam.turns());
		LibAnxinVideo.PTZControl("VS-360-2015102800002", SdkTestEnv.USER, "wrong", LibAnxinVideo.UP, LibAnxinVideo.SPEED_MID, "");
		// With the wrong password and an empty tag, the payload leads with PTZ and reports NO, -1.
		assertEquals("PTZ%NO%-1", sdk.await(BroadcastType.B_PTZControl_RESP));

		assertEquals(0, LibAnxinVideo.PTZControl("AX-2015072400003", SdkTestEnv.USER, SdkTestEnv.PASSWORD, LibAnxinVideo.DOWN, 0, "ax"));
		assertEquals("ax%YES%0", sdk.await(BroadcastType.B_PTZControl_RESP));
		assertEquals(Arrays.asList("down"), LibSingleDev.getInstance().turns("AX-2015072400003"));
		sdk.stop();
	}
}
