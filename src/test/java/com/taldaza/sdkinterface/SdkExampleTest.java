/*
 * Starts the SDK signed in and feeds one answering camera. It waits for the config worker to cache
 * that camera's basic info, then renames the camera through DeviceSysteam.setDeviceName. It checks
 * that the cached name follows, and the println lines show each step's result.
 */
package com.taldaza.sdkinterface;

import static com.taldaza.sdkinterface.SdkTestEnv.PASSWORD;
import static com.taldaza.sdkinterface.SdkTestEnv.USER;
import static org.junit.Assert.assertEquals;

import com.sellavio.SDKInterface.DeviceBasicInfo;
import com.sellavio.common.BroadcastType;
import com.syvorix.lib360net.Data.EnvBuffer;
import com.syvorix.lib360net.net.StandInCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's SDK example: start the SDK on the stand-ins, feed one device, rename it, read its cached config. */
@RunWith(RobolectricTestRunner.class)
public class SdkExampleTest {

	@Test
	public void example() throws Exception {
		SdkTestEnv sdk = SdkTestEnv.start();
		// The work server and port were filled in from the server-info reply during sign-in.
		System.out.println("InitSystemSDK -> " + sdk.started + ", work server " + EnvBuffer.workSvr + ":" + EnvBuffer.workPort);
		String devID = "VS-360-2015102800002";
		sdk.feed(devID, SdkTestEnv.CAMERA, true);
		// Skips B_CFGUpdate_RESP answers for other devices until one names devID.
		sdk.awaitConfig(devID);
		DeviceBasicInfo cached = sdk.device.GetDeviceBasicInfo(StandInCloud.HOST, USER, devID);
		System.out.println("config of " + devID + " cached: name \"" + cached.getDevName() + "\", app version " + cached.getDevAppVersion());
		System.out.println("setDeviceName -> " + sdk.device.setDeviceName(USER, PASSWORD, devID, "front door"));
		System.out.println("B_SetDeviceName_RESP: " + sdk.await(BroadcastType.B_SetDeviceName_RESP));
		// Read again after the rename's answer, the cache now holds the new name.
		cached = sdk.device.GetDeviceBasicInfo(StandInCloud.HOST, USER, devID);
		System.out.println("cached name now \"" + cached.getDevName() + "\"");
		assertEquals("front door", cached.getDevName());
		sdk.stop();
	}
}
