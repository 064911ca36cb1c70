/*
 * Runs SDKTest's scripted calls against SdkTestEnv and checks the broadcast each one answers with,
 * then checks what VersionCifg.InitVersion hands to the library. The first test binds one NVR,
 * adds a camera and waits for the client session before calling. Responses are awaited by type in
 * the order the calls were made. SDKTest's later calls pause between themselves, so all of them
 * are issued before any of their replies is awaited.
 */
package com.syvorix.lib360net.SDKTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sellavio.common.BroadcastType;
import com.syvorix.lib360net.ClientApiEX.ShadowClientSupportSvr;
import com.syvorix.lib360net.cfg.ShadowVersionCifg;
import com.syvorix.lib360net.cfg.SvrConfig;
import com.syvorix.lib360net.cfg.VersionCifg;
import com.syvorix.lib360net.net.StandInCloud;
import com.taldaza.sdkinterface.SdkTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** SDKTest's calls on the stand-ins, and the library's version init. */
@RunWith(RobolectricTestRunner.class)
public class SDKTestRunTest {
	private static final String PTZ_DEVICE = "XS-DSW-2015072400006";

	@Test
	public void sdkTestCallsAnswerFromTheStandIns() throws Exception {
		SdkTestEnv sdk = SdkTestEnv.start();
		StandInCloud.Device nvr = sdk.bind(PTZ_DEVICE, SdkTestEnv.NVR);
		StandInCloud.addDevice("VS-360-2015102800002", SdkTestEnv.CAMERA);
		// The calls need the support-server session that the shadow records, so the test waits for
		// it first.
		sdk.until(() -> ShadowClientSupportSvr.session() != null);
		SDKTest.SDKAssistantTest();
		assertEquals("NO", sdk.await(BroadcastType.B_CancelPoliceService_RESP));
		SDKTest.AddSmartTest();
		// The detector ID and tag come from SDKTest itself; the answer is YES because the device
		// is bound.
		assertEquals("YES%" + PTZ_DEVICE + "%8080FF81%XXX", sdk.await(BroadcastType.B_AddSmartDevice_RESP));
		// Update and delete name a detector that was never added.
		SDKTest.UpdateSmartDeviceTest();
		assertEquals("NO%" + PTZ_DEVICE + "%808AFFFF%XXX", sdk.await(BroadcastType.B_UpdateSmartDevice_RESP));
		SDKTest.DelSmartTest();
		assertEquals("NO%" + PTZ_DEVICE + "%808AFFFF%XXX", sdk.await(BroadcastType.B_DelSmartDevice_RESP));

		// These wait 5 s (the commit 10 s, the PTZ turns 3 s apart) before and between their calls.
		SDKTest.GetAlarmLog();
		SDKTest.GetInviteCode();
		SDKTest.CommitInviteCode();
		SDKTest.QuerDeviceShareInfo();
		SDKTest.DelDeviceShare();
		SDKTest.UpdatePermission();
		SDKTest.TestMULPTZControl();
		assertEquals("YES%0%0", sdk.await(BroadcastType.B_GetAlarmLog_RESP));
		assertTrue(sdk.await(BroadcastType.B_GetInviteCode_RESP).startsWith("YES%VS-360-2015102800002%"));
		assertEquals("NO%-1", sdk.await(BroadcastType.B_CommitInviteCode_RESP));
		assertEquals("YES%0", sdk.await(BroadcastType.B_QueryShareInfo_RESP));
		assertEquals("NO%-1", sdk.await(BroadcastType.B_DelShareInfo_RESP));
		assertEquals("NO%-1", sdk.await(BroadcastType.B_UpdatePermission_RESP));
		// Four PTZ turns each answer with an empty tag, YES and 0, and the device records the same
		// four.
		for (int turn = 0; turn < 4; turn++) {
			assertEquals("%YES%0", sdk.await(BroadcastType.B_PTZControl_RESP));
		}
		assertEquals(4, nvr.turns().size());
		sdk.stop();
	}

	@Test
	public void versionInitHandsTheLibraryItsVersionAndDealer() {
		assertEquals(0, VersionCifg.getInstance().InitVersion());
		// The shadow returns the version and dealer the library was given, joined by '/'.
		assertEquals(VersionCifg.LibCppVersion + "/" + SvrConfig.dealerNameDebug, ShadowVersionCifg.told());
	}
}
