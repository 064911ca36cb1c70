package com.taldaza.sdkinterface;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.libSingleDev.LibSingleDev;
import com.peldevel.LibSecurity.ShadowElectricDevice;
import com.sellavio.common.BroadcastType;
import com.syvorix.lib360net.Data.HHEnum;
import com.syvorix.lib360net.Data.PUANetInfo;
import com.syvorix.lib360net.Util.HHDeviceType;
import com.syvorix.lib360net.net.PUANetInfoList;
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
		assertEquals(-1, LibAnxinVideo.InitSystemSDK(null));
		SdkTestEnv sdk = SdkTestEnv.start();
		assertEquals(NetService.class.getName(), shadowOf(sdk.app).getNextStartedService().getComponent().getClassName());
		// EnvNet took B_CFGUpdate_REQ: its workers run and the electric handler is started.
		assertEquals("YES", sdk.await(BroadcastType.B_ElectricDevSendMsg_REQ));
		assertEquals(StandInCloud.HOST + "/" + SdkTestEnv.USER, ShadowElectricDevice.session()[0] + "/" + ShadowElectricDevice.session()[2]);

		sdk.stop();
		assertEquals("YES", sdk.await(BroadcastType.B_StopCFGUpdate_REQ));
		assertEquals(NetService.class.getName(), shadowOf(sdk.app).getNextStoppedService().getComponent().getClassName());
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			assertFalse(thread.getClass().getName().startsWith("com.syvorix.lib360net.net.EnvNet$"));
		}
	}

	@Test
	public void aFedDeviceGetsItsNetInfo() throws Exception {
		SdkTestEnv sdk = SdkTestEnv.start();
		assertEquals(-1, LibAnxinVideo.setInternetDeviceList(null));
		sdk.feed("VS-360-2015102800005", SdkTestEnv.CAMERA, true);
		sdk.feed("VS-360-2015102800006", SdkTestEnv.CAMERA, false);
		assertEquals(SdkTestEnv.CAMERA, SDKInternetDeviceList.getDevType("VS-360-2015102800005"));

		sdk.until(() -> netInfo("VS-360-2015102800005") != null);
		PUANetInfo info = netInfo("VS-360-2015102800005");
		assertEquals(StandInCloud.HOST, info.getWanIp());
		assertEquals(0, info.getPlayModeInt());
		assertNull(netInfo("VS-360-2015102800006"));
		sdk.stop();
	}

	private static PUANetInfo netInfo(String devID) {
		for (int i = 0; i < PUANetInfoList.getPUANetInfoListLength(); i++) {
			if (devID.equals(PUANetInfoList.getPUANetInfoListNode(i).getDevID())) {
				return PUANetInfoList.getPUANetInfoListNode(i);
			}
		}
		return null;
	}

	@Test
	public void mulv3PtzTurnsAChannelOfAMultiChannelDevice() throws Exception {
		SdkTestEnv sdk = SdkTestEnv.start();
		sdk.feed("XS-DSW-2015072400005", SdkTestEnv.NVR, true);
		sdk.feed("VS-360-2015102800002", SdkTestEnv.CAMERA, true);
		assertEquals(-1, LibAnxinVideo.MULV3PTZControl("XS-DSW-2015072400006", 1, false, HHEnum.PTZMULV3DIR.UP, 3));

		assertEquals(0, LibAnxinVideo.MULV3PTZControl("XS-DSW-2015072400005", 1, false, HHEnum.PTZMULV3DIR.UP, 3));
		assertEquals("Asdk%YES%0", sdk.await(BroadcastType.B_PTZControl_RESP));
		LibAnxinVideo.MULV3PTZControl("VS-360-2015102800002", 1, false, HHEnum.PTZMULV3DIR.LEFT, 3);
		assertEquals("Asdk%NO%-1", sdk.await(BroadcastType.B_PTZControl_RESP));
		sdk.stop();
	}

	@Test
	public void ptzTurnsASingleCameraOfEitherGeneration() throws Exception {
		SdkTestEnv sdk = SdkTestEnv.start();
		StandInCloud.Device cam = sdk.feed("VS-360-2015102800002", SdkTestEnv.CAMERA, true);
		sdk.feed("AX-2015072400003", HHDeviceType.HHDeviceTypeCommon, false);
		assertEquals(0, LibAnxinVideo.PTZControl("VS-360-2015102800002", SdkTestEnv.USER, SdkTestEnv.PASSWORD, LibAnxinVideo.LEFT,
				LibAnxinVideo.SPEED_MID, "cam"));
		assertEquals("cam%YES%0", sdk.await(BroadcastType.B_PTZControl_RESP));
		assertEquals(Arrays.asList("3/1/160/0"), cam.turns());
		LibAnxinVideo.PTZControl("VS-360-2015102800002", SdkTestEnv.USER, "wrong", LibAnxinVideo.UP, LibAnxinVideo.SPEED_MID, "");
		assertEquals("PTZ%NO%-1", sdk.await(BroadcastType.B_PTZControl_RESP));

		assertEquals(0, LibAnxinVideo.PTZControl("AX-2015072400003", SdkTestEnv.USER, SdkTestEnv.PASSWORD, LibAnxinVideo.DOWN, 0, "ax"));
		assertEquals("ax%YES%0", sdk.await(BroadcastType.B_PTZControl_RESP));
		assertEquals(Arrays.asList("down"), LibSingleDev.getInstance().turns("AX-2015072400003"));
		sdk.stop();
	}
}
