/*
 * Drives each DeviceSysteam request end to end. The call returns a local result, the reply arrives
 * as a broadcast read with sdk.await, and the test checks the values the device holds through
 * cam.get and cam.list as well as the SDK's cached copy. CAM is fed with true and answers YES;
 * GONE is fed with false, so its requests still return 0 but end in NO. LAN is reported only
 * through LAN discovery.
 */
package com.taldaza.sdkinterface;

import static com.taldaza.sdkinterface.SdkTestEnv.PASSWORD;
import static com.taldaza.sdkinterface.SdkTestEnv.USER;
import static org.junit.Assert.*;

import com.api.Voice.IVoiceSeting;
import com.sellavio.SDKInterface.AlarmPlan;
import com.sellavio.SDKInterface.AlarmZones;
import com.sellavio.SDKInterface.RecordPlan;
import com.sellavio.common.BroadcastType;
import com.sellavio.common.ExternDeviceInfo;
import com.sellavio.common.GlobalArea;
import com.syvorix.lib360net.Data.EnvBuffer;
import com.syvorix.lib360net.Data.LanDeviceList;
import com.syvorix.lib360net.lib.LibJson;
import com.syvorix.lib360net.net.StandInCloud;
import com.taldaza.sdkData.SdkInternetDevice;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** DeviceSysteam's jobs, each from its public call to the stand-in device and back. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSysteamTest {
	private static final String CAM = "VS-360-2015102800002";
	private static final String GONE = "VS-360-2015102800009";
	private static final String LAN = "VS-360-2015102800031";
	private SdkTestEnv sdk;

	@Before
	public void start() throws Exception {
		// A new environment is started for each test and stopped in stop, so every test begins
		// from its own setup.
		sdk = SdkTestEnv.start();
	}

	@After
	public void stop() throws Exception {
		sdk.stop();
	}

	@Test
	public void configSyncCachesWhatTheDeviceHolds() throws Exception {
		// GONE is fed with false and, after the sync, has no cached basic info.
		sdk.feed(GONE, SdkTestEnv.CAMERA, false);
		StandInCloud.Device cam = sdk.feed(CAM, SdkTestEnv.CAMERA, true);
		// Values set on the device before the sync: a name with an ampersand, the mirror and,
		// through apply, one record plan, one alarm plan and one zone.
		cam.put("LOCATION", "VALUE", "garage & yard");
		cam.put("IMAGE", "MIRROR", "1");
		cam.apply("<Message><SYSTEM><RECPLANS><RECPLAN START=\"08:00\" END=\"18:00\" RECYCLE=\"127\"/></RECPLANS>"
				+ "<PLANS><PLAN ACTION=\"1\" START=\"22:00\" END=\"06:00\" RECYCLE=\"31\"/></PLANS>"
				+ "<ZONES><ZONE ZID=\"8080FF81\" NAME=\"door\" ZONEACTION=\"40966\" DELAY=\"5\" ZONETYPE=\"0\" X=\"-1\" Y=\"-1\"/></ZONES>"
				+ "</SYSTEM></Message>");

		// Waits until CAM's configuration has been pulled into the cache, so the reads below come
		// from it.
		sdk.awaitConfig(CAM);
		assertEquals("garage & yard", sdk.device.GetDeviceBasicInfo(StandInCloud.HOST, USER, CAM).getDevName());
		assertEquals(1, sdk.device.GetDeviceMirror(CAM));
		RecordPlan rec = sdk.device.GetDeviceRecordPlan(CAM).get(0);
		assertEquals("08:00-18:00/127", rec.getStartAlarmTime() + "-" + rec.getEndAlarmTime() + "/" + rec.getRecycle());
		assertEquals(1, sdk.device.GetDeviceAlarmPlan(CAM).get(0).getAlarmState());
		assertEquals("door", sdk.device.GetSmartDeviceInfo(CAM).get(0).getZoneName());
		assertNull(sdk.device.GetDeviceBasicInfo(StandInCloud.HOST, USER, GONE));
	}

	@Test
	public void nameAndMirrorReachTheDeviceAndTheCache() throws Exception {
		StandInCloud.Device cam = sdk.feed(CAM, SdkTestEnv.CAMERA, true);
		sdk.feed(GONE, SdkTestEnv.CAMERA, false);
		sdk.awaitConfig(CAM);

		// An empty name returns -1.
		assertEquals(-1, sdk.device.setDeviceName(USER, PASSWORD, CAM, ""));
		assertEquals(0, sdk.device.setDeviceName(USER, PASSWORD, CAM, "hall"));
		// The reply is YES or NO, then % and the device ID; a successful rename updates both the
		// device and the cached basic info.
		assertEquals("YES%" + CAM, sdk.await(BroadcastType.B_SetDeviceName_RESP));
		assertEquals("hall", cam.get("LOCATION", "VALUE"));
		assertEquals("hall", sdk.device.GetDeviceBasicInfo(StandInCloud.HOST, USER, CAM).getDevName());

		assertEquals(0, sdk.device.setDeviceImagMirror(USER, PASSWORD, CAM, 1, 3));
		// The mirror reply also carries the mirror value set, here 1.
		assertEquals("YES%" + CAM + "%1", sdk.await(BroadcastType.B_MirrorControl_RESP));
		assertEquals(1, sdk.device.GetDeviceMirror(CAM));
		// a device in no list: nothing is sent, not even the request before
		assertEquals(-1, sdk.device.setDeviceName(USER, PASSWORD, "VS-360-2015102800099", "ghost"));

		// For GONE the call itself returns 0; the failure shows only in the NO reply.
		assertEquals(0, sdk.device.setDeviceName(USER, PASSWORD, GONE, "attic"));
		assertEquals("NO%" + GONE, sdk.await(BroadcastType.B_SetDeviceName_RESP));
	}

	@Test
	public void aDeviceFoundOnlyOnTheLanIsReachedWithNoInternetDevices() throws Exception {
		StandInCloud.Device cam = StandInCloud.addDevice(LAN, SdkTestEnv.CAMERA);
		// Emptying the internet device list leaves the discovery report below as the only entry
		// for the device.
		LibAnxinVideo.setInternetDeviceList(new ArrayList<SdkInternetDevice>());
		// what LAN discovery reports
		LibJson.getInstance().jsonPare360DeviceInfo("{devid:'" + LAN + "',Type:32,devsn:'',ip:'192.168.1.40',port:8000,eth_mac:'',"
				+ "location:'',bLock:0,sosver:'',sappver:'',vport:554,nch:1,setid:''}");
		assertEquals(0, sdk.device.setDeviceName(USER, PASSWORD, LAN, "shed"));
		assertEquals("YES%" + LAN, sdk.await(BroadcastType.B_SetDeviceName_RESP));
		assertEquals("shed", cam.get("LOCATION", "VALUE"));
	}

	@Test
	public void smartDetectorsAreAddedChangedAndDeleted() throws Exception {
		StandInCloud.Device cam = sdk.feed(CAM, SdkTestEnv.CAMERA, true);
		// An empty zone ID returns -1.
		assertEquals(-1, sdk.device.Add(USER, PASSWORD, CAM, "", "door", 5));

		assertEquals(0, sdk.device.Add(USER, PASSWORD, CAM, "8080FF81", "door", 5));
		// Smart device replies add the zone ID after the device ID.
		assertEquals("YES%" + CAM + "%8080FF81", sdk.await(BroadcastType.B_AddSmartDevice_RESP));
		assertEquals("door", cam.list("ZONES").get(0).get("NAME"));
		assertEquals("door", sdk.device.GetSmartDeviceInfo(CAM).get(0).getZoneName());

		// Update changes both name and delay, on the device and in the cache.
		assertEquals(0, sdk.device.Update(USER, PASSWORD, CAM, "8080FF81", "back door", false, 9));
		assertEquals("YES%" + CAM + "%8080FF81", sdk.await(BroadcastType.B_UpdateSmartDevice_RESP));
		AlarmZones zone = sdk.device.GetSmartDeviceInfo(CAM).get(0);
		assertEquals("back door/9", zone.getZoneName() + "/" + zone.getZoneDelay());
		assertEquals("9", cam.list("ZONES").get(0).get("DELAY"));
		// Updating a zone ID the device does not hold returns -1.
		assertEquals(-1, sdk.device.Update(USER, PASSWORD, CAM, "80800000", "none", true, 1));

		// Delete removes the zone from the device and from the cache.
		assertEquals(0, sdk.device.Delete(USER, PASSWORD, CAM, "8080FF81"));
		assertEquals("YES%" + CAM + "%8080FF81", sdk.await(BroadcastType.B_DelSmartDevice_RESP));
		assertTrue(cam.list("ZONES").isEmpty());
		assertTrue(sdk.device.GetSmartDeviceInfo(CAM).isEmpty());
	}

	@Test
	public void plansWifiAndRebootReachTheDevice() throws Exception {
		StandInCloud.Device cam = sdk.feed(CAM, SdkTestEnv.CAMERA, true);
		AlarmPlan alarm = new AlarmPlan();
		alarm.setStartAlarmTime("22:00");
		alarm.setEndAlarmTime("06:00");
		alarm.setRecycle(31);
		alarm.setAlarmState(1);
		assertEquals(0, sdk.device.SetDeviceAlarmPlan(USER, PASSWORD, CAM, Arrays.asList(alarm)));
		assertEquals("YES%" + CAM, sdk.await(BroadcastType.B_UpdateAlarmPlan_RESP));
		assertEquals("22:00", cam.list("PLANS").get(0).get("START"));

		RecordPlan rec = new RecordPlan();
		rec.setStartAlarmTime("08:00");
		rec.setEndAlarmTime("18:00");
		rec.setRecycle(127);
		assertEquals(0, sdk.device.SetDeviceRecordPlan(USER, PASSWORD, CAM, Arrays.asList(rec)));
		assertEquals("YES%" + CAM, sdk.await(BroadcastType.B_UpdateRecordPlan_RESP));
		assertEquals("127", cam.list("RECPLANS").get(0).get("RECYCLE"));

		// An empty Wi-Fi password returns -1; the angle brackets in the SSID below reach the
		// device unchanged.
		assertEquals(-1, sdk.device.SetAnxinX03Wifi(USER, PASSWORD, CAM, "home", ""));
		assertEquals(0, sdk.device.SetAnxinX03Wifi(USER, PASSWORD, CAM, "home<5G>", "secret"));
		assertEquals("YES%" + CAM, sdk.await(BroadcastType.B_SetX03Wifi_RESP));
		assertEquals("home<5G>/secret", cam.get("WIFI", "SSID") + "/" + cam.get("WIFI", "PASSW"));

		assertEquals(0, sdk.device.RebootDevice(USER, PASSWORD, CAM));
		// The reboot reply is a bare YES with no device ID, and the device counts one reboot.
		assertEquals("YES", sdk.await(BroadcastType.B_Reboot_RESP));
		assertEquals(1, cam.reboots());
	}

	@Test
	public void armAndDisarmReachTheDeviceAndTheCache() throws Exception {
		StandInCloud.Device cam = sdk.feed(CAM, SdkTestEnv.CAMERA, true);
		sdk.feed(GONE, SdkTestEnv.CAMERA, false);
		sdk.awaitConfig(CAM);

		// In these calls 8 leaves the alarm enabled (EN 1, cached alarmEnable 1) and 4 leaves it
		// disabled; both numbers come back in the reply after the device ID.
		assertEquals(0, sdk.device.PhoneVirtualityRemote(USER, PASSWORD, CAM, 8, 7));
		assertEquals("YES%" + CAM + "%8%7", sdk.await(BroadcastType.B_PhoneVirtualityRemote_RESP));
		assertEquals("1", cam.get("ALARM", "EN"));
		assertEquals(1, sdk.device.GetDeviceBasicInfo(StandInCloud.HOST, USER, CAM).getAlarmEnable());

		sdk.device.PhoneVirtualityRemote(USER, PASSWORD, CAM, 4, 8);
		assertEquals("YES%" + CAM + "%4%8", sdk.await(BroadcastType.B_PhoneVirtualityRemote_RESP));
		assertEquals(0, sdk.device.GetDeviceBasicInfo(StandInCloud.HOST, USER, CAM).getAlarmEnable());

		// GONE still gets a reply, NO, carrying the same two numbers.
		sdk.device.PhoneVirtualityRemote(USER, PASSWORD, GONE, 8, 9);
		assertEquals("NO%" + GONE + "%8%9", sdk.await(BroadcastType.B_PhoneVirtualityRemote_RESP));
	}

	@Test
	public void devicesAreBoundToTheUserAndRemoved() throws Exception {
		sdk.feed(CAM, SdkTestEnv.CAMERA, true);
		String phoneID = GlobalArea.getPhoneID();
		// An empty device ID returns -1; binding replies are YES%0 on success and NO with the
		// server's error code otherwise.
		assertEquals(-1, sdk.device.AddDevToUser(EnvBuffer.workSvr, EnvBuffer.workPort, USER, PASSWORD, "", phoneID));
		assertEquals(0, sdk.device.AddDevToUser(EnvBuffer.workSvr, EnvBuffer.workPort, USER, PASSWORD, CAM, phoneID));
		assertEquals("YES%0", sdk.await(BroadcastType.B_AddDevToUser_RESP));
		assertTrue(StandInCloud.boundDevices(USER).contains(CAM));
		assertNotNull("reported in the account's list", LanDeviceList.getInternetDeviceNetInfo(CAM));

		sdk.device.AddDevToUser(EnvBuffer.workSvr, EnvBuffer.workPort, USER, "wrong", CAM, phoneID);
		assertEquals("NO%" + StandInCloud.ERR_PASSWORD, sdk.await(BroadcastType.B_AddDevToUser_RESP));

		// Removing the binding leaves the user with no bound devices.
		assertEquals(0, sdk.device.DelDevFromUser(EnvBuffer.workSvr, EnvBuffer.workPort, USER, PASSWORD, CAM, phoneID));
		assertEquals("YES%0", sdk.await(BroadcastType.B_FromUserDelDev_RESP));
		assertTrue(StandInCloud.boundDevices(USER).isEmpty());
	}

	/**
	 * The device hears the code and, once on the Wi-Fi, is found on the LAN with it. Nothing in the
	 * SDK fills SDKLanDeviceList from LAN discovery, so the test adds what discovery would.
	 */
	@Test
	public void soundWaveWifiEndsWhenTheDeviceShowsUpWithTheCode() throws Exception {
		// An empty password returns -1, a complete request 0.
		assertEquals(-1, DeviceSysteam.StartVoiceSetWifi(CAM, "home", ""));
		assertEquals(0, DeviceSysteam.StartVoiceSetWifi(CAM, "home", "secret"));
		ExternDeviceInfo found = new ExternDeviceInfo();
		found.setDevid(CAM);
		// The found device carries the code now being played, which is what lets the SDK match it
		// to this setup.
		found.setSetid(IVoiceSeting.getInstance().playingVerifyCode());
		SDKLanDeviceList.setExternDeviceInfoList(found);
		// The match is announced as a YES broadcast of the voice-set request type.
		assertEquals("YES", sdk.await(BroadcastType.B_VoiceSetWifi_REQ));
		// Stopping returns 0 and clears the playing code.
		assertEquals(0, DeviceSysteam.StopVoiceSetWifi());
		assertNull(IVoiceSeting.getInstance().playingVerifyCode());
	}
}
