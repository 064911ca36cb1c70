/*
 * Drives ClientApiExAssaint against an SdkTestEnv with one NVR bound to the test account, and
 * checks both the return codes and the response broadcasts. A call with a missing required
 * argument returns -1 at once. An accepted call is answered later through a broadcast. For smart
 * detectors the payload is YES or NO, then the device, the detector ID and the caller's tag,
 * joined by %. The detector records that ShadowJniClientApiExDevice keeps per device are read back
 * to confirm what reached the native layer.
 */
package com.syvorix.lib360net.ClientApiEX;

import static com.taldaza.sdkinterface.SdkTestEnv.PASSWORD;
import static com.taldaza.sdkinterface.SdkTestEnv.USER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sellavio.common.BroadcastType;
import com.syvorix.lib360net.ClientApiEX.ShadowJniClientApiExDevice.Detector;
import com.syvorix.lib360net.Data.HHDeviceTools;
import com.syvorix.lib360net.Data.HHEnum.PTZMULV3DIR;
import com.syvorix.lib360net.Data.HHEnum;
import com.syvorix.lib360net.net.StandInCloud;
import com.taldaza.sdkinterface.SdkTestEnv;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Smart accessories and multi-channel PTZ through ClientApiExAssaint, on a device of the account's list. */
@RunWith(RobolectricTestRunner.class)
public class ClientApiExAssaintTest {
	/**
	 * Bound to the account in each test, so it counts as one of the account's devices, unlike
	 * NOBODY, which gets NO.
	 */
	private static final String NVR = "XS-DSW-2015072400005";

	@Test
	public void smartDetectorsAreAddedChangedAndDeleted() throws Exception {
		SdkTestEnv sdk = SdkTestEnv.start();
		sdk.bind(NVR, SdkTestEnv.NVR);
		// A null detector ID is refused synchronously with -1, so no response broadcast is awaited
		// for it.
		assertEquals(-1, ClientApiExAssaint.addSmartDevice(USER, PASSWORD, NVR, null, "door", 5, "X", 0, 1));
		ClientApiExAssaint.addSmartDevice(USER, PASSWORD, "NOBODY", "41000001", "door", 5, "X", 0, 1);
		// The device is not in the account's list, so the reply is NO, still echoing the device,
		// detector ID and the tag X.
		assertEquals("NO%NOBODY%41000001%X", sdk.await(BroadcastType.B_AddSmartDevice_RESP));
		ClientApiExAssaint.addSmartDevice(USER, PASSWORD, NVR, "41000001", "door", 5, "X", 0, 1);
		assertEquals("YES%" + NVR + "%41000001%X", sdk.await(BroadcastType.B_AddSmartDevice_RESP));
		ClientApiExAssaint.addSmartDeviceEx(USER, PASSWORD, NVR, "30000002", "button", 0, "Y", 2, 1, 0, true, 1, 3);
		assertEquals("YES%" + NVR + "%30000002%Y", sdk.await(BroadcastType.B_AddSmartDevice_RESP));
		Map<Long, Detector> detectors = ShadowJniClientApiExDevice.detectors(NVR);
		Detector door = detectors.get(0x41000001L);
		// The name and delay pass through unchanged, and the channel argument 1 arrives with bit
		// 0x80 set, so the expected value is 1 | 0x80 = 129.
		assertEquals("door/5/" + (1 | 0x80), door.name + "/" + door.delay + "/" + door.bindVideoChn);
		Detector button = detectors.get(0x30000002L);
		// Masking with 0x40 limits the check to that one bit of zoneAction; the other three fields
		// are compared whole.
		assertEquals("0x40/3/1/3", "0x" + Long.toHexString(button.zoneAction & 0x40) + "/" + button.zoneType + "/" + button.live + "/"
				+ button.chn);

		// Updating an existing detector both answers YES and renames it in the shadow's record.
		ClientApiExAssaint.UpdateSmartDevice(USER, PASSWORD, NVR, "41000001", "front door", 10, true, "X", 0, 1);
		assertEquals("YES%" + NVR + "%41000001%X", sdk.await(BroadcastType.B_UpdateSmartDevice_RESP));
		assertEquals("front door", ShadowJniClientApiExDevice.detectors(NVR).get(0x41000001L).name);
		// Identical to the next call but for the empty name, which alone makes it return -1.
		assertEquals(-1, ClientApiExAssaint.UpdateSmartDeviceEx(USER, PASSWORD, NVR, "50000003", "", 0, true, "Z", 0, 1, 0, 0, false, 0));
		ClientApiExAssaint.UpdateSmartDeviceEx(USER, PASSWORD, NVR, "50000003", "smoke", 0, true, "Z", 0, 1, 0, 0, false, 0);
		// Detector 50000003 was never added, so the update is accepted for sending but answered
		// NO.
		assertEquals("NO%" + NVR + "%50000003%Z", sdk.await(BroadcastType.B_UpdateSmartDevice_RESP));

		assertEquals(-1, ClientApiExAssaint.Delete(USER, PASSWORD, NVR, null, "X"));
		ClientApiExAssaint.Delete(USER, PASSWORD, NVR, "41000001", "X");
		assertEquals("YES%" + NVR + "%41000001%X", sdk.await(BroadcastType.B_DelSmartDevice_RESP));
		assertFalse(ShadowJniClientApiExDevice.detectors(NVR).containsKey(0x41000001L));
		// Deleting the same detector a second time finds nothing and is answered NO.
		ClientApiExAssaint.Delete(USER, PASSWORD, NVR, "41000001", "X");
		assertEquals("NO%" + NVR + "%41000001%X", sdk.await(BroadcastType.B_DelSmartDevice_RESP));
		sdk.stop();
	}

	@Test
	public void mulv3PtzTurnsAChannelForTheAccount() throws Exception {
		SdkTestEnv sdk = SdkTestEnv.start();
		StandInCloud.Device nvr = sdk.bind(NVR, SdkTestEnv.NVR);
		// A null device ID returns -1, leaving no response to wait for.
		assertEquals(-1, ClientApiExAssaint.MULV3PTZControl(USER, PASSWORD, null, 1, PTZMULV3DIR.UP, 3, "E"));
		ClientApiExAssaint.MULV3PTZControl(USER, PASSWORD, NVR, 1, PTZMULV3DIR.UP, 3, "E");
		// The PTZ reply puts the tag first, then YES or NO and a code, unlike the detector replies
		// where the tag comes last.
		assertEquals("E%YES%0", sdk.await(BroadcastType.B_PTZControl_RESP));
		// The device receives the channel that HHDeviceTools maps logical channel 1 to for this
		// device type, the direction converted by HHEnum.JavaMulPtzToCPtz, and the argument 3 as
		// 300.
		assertEquals(HHDeviceTools.GetISExternChnInfo(1, SdkTestEnv.NVR).chn + "/" + HHEnum.JavaMulPtzToCPtz(PTZMULV3DIR.UP) + "/300",
				nvr.turns().get(0));
		// A wrong password is not refused up front; the server answers NO with -1.
		ClientApiExAssaint.MULV3PTZControl(USER, "wrong", NVR, 1, PTZMULV3DIR.DOWN, 3, "E");
		assertEquals("E%NO%-1", sdk.await(BroadcastType.B_PTZControl_RESP));
		sdk.stop();
	}
}
