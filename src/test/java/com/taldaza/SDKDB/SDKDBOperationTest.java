/*
 * Exercises the device settings store on the Robolectric application context. Device basics,
 * record and alarm plans, smart detectors and image values are written, read back, then removed
 * along with the device. Download progress records are updated, read by their full key and
 * deleted.
 */
package com.taldaza.SDKDB;

import static org.junit.Assert.*;

import com.sellavio.SDKInterface.AlarmPlan;
import com.sellavio.SDKInterface.AlarmZones;
import com.sellavio.SDKInterface.DeviceBasicInfo;
import com.sellavio.SDKInterface.RecordPlan;
import com.taldaza.sdkData.SDKAlarmZones;
import com.taldaza.sdkData.SDKDeviceBasicInfo;
import com.taldaza.sdkData.SDKDowloadPlan;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SDKDBOperationTest {
	/**
	 * A new store object per test instance, built on the Robolectric application context.
	 */
	private final SDKDBOperation db = new SDKDBOperation(RuntimeEnvironment.getApplication());

	@Test
	public void deviceConfigRoundTripsAndIsDeleted() {
		SDKDeviceBasicInfo basic = new SDKDeviceBasicInfo();
		basic.setSvrIP("192.168.188.188");
		basic.setUser("u1");
		basic.setDevID("VS-1");
		basic.setUpdateTicker("2016-10-10 10:00:00");
		basic.setDevName("door");
		basic.setDevType("23");
		basic.setAlarmEnable(1);
		basic.setRecTime(20);
		// Both AddDeviceBasic here and AddSmartDetector below are expected to return 0.
		assertEquals(0, db.AddDeviceBasic(basic));

		RecordPlan rec = new RecordPlan();
		rec.setStartAlarmTime("08:00");
		rec.setEndAlarmTime("18:00");
		rec.setRecycle(127);
		db.AddRecPlan("VS-1", rec);
		AlarmPlan alarm = new AlarmPlan();
		alarm.setStartAlarmTime("20:00");
		alarm.setEndAlarmTime("06:00");
		alarm.setRecycle(31);
		alarm.setAlarmState(2);
		db.AddAlarmPlan("VS-1", alarm);
		SDKAlarmZones zone = new SDKAlarmZones();
		zone.setDevID("VS-1");
		zone.setZoneID("50FFAB12");
		zone.setZoneName("smoke");
		zone.setZoneAction("42006");
		zone.setZoneDelay(5);
		zone.setZoneType(4);
		zone.setSmX(3);
		assertEquals(0, db.AddSmartDetector(zone));
		// Image values for the device: the second argument, 1, reads back as the mirror, the
		// fourth, 60, as saturation and the last, 80, as contrast.
		db.AddDeviceMediaInfo("VS-1", 1, 50, 60, 70, 80);

		// Basic info is looked up by server, user and device ID together, while plans, zones and
		// image values use the device ID alone.
		assertEquals("2016-10-10 10:00:00", db.queryDevCfgUpdteTime("192.168.188.188", "u1", "VS-1"));
		DeviceBasicInfo read = db.queryDeviceBasicInfo("192.168.188.188", "u1", "VS-1");
		assertEquals("door", read.getDevName());
		assertEquals("23", read.getDevType());
		assertEquals(1, read.getAlarmEnable());
		assertEquals(20, read.getRecTime());
		List<RecordPlan> recs = db.queryDeviceRecordPlan("VS-1");
		assertEquals(1, recs.size());
		assertEquals("18:00", recs.get(0).getEndAlarmTime());
		assertEquals(127, recs.get(0).getRecycle());
		List<AlarmPlan> alarms = db.queryDeviceAlarmPlan("VS-1");
		assertEquals(2, alarms.get(0).getAlarmState());
		assertEquals("20:00", alarms.get(0).getStartAlarmTime());
		List<AlarmZones> zones = db.querySmartDeviceInfo("VS-1");
		assertEquals("smoke", zones.get(0).getZoneName());
		assertEquals("42006", zones.get(0).getZoneAction());
		// The two-argument form finds one zone by device and zone ID and returns it with its type
		// and X value.
		SDKAlarmZones one = db.querySmartDeviceInfo("VS-1", "50FFAB12");
		assertEquals(4, one.getZoneType());
		assertEquals(3, one.getSmX());
		assertEquals(1, db.getDeviceMirror("VS-1"));
		assertEquals(80, db.getDeviceMirrorInfo("VS-1").getContrast());
		assertEquals(60, db.getDeviceMirrorInfo("VS-1").getSaturation());

		// Deleting the device by server, user and ID also clears its plans and zones, which then
		// read back as empty lists and null.
		assertEquals(0, db.deleteDevInfo("192.168.188.188", "u1", "VS-1"));
		assertNull(db.queryDeviceBasicInfo("192.168.188.188", "u1", "VS-1"));
		assertTrue(db.queryDeviceRecordPlan("VS-1").isEmpty());
		assertTrue(db.queryDeviceAlarmPlan("VS-1").isEmpty());
		assertNull(db.querySmartDeviceInfo("VS-1", "50FFAB12"));
	}

	@Test
	public void downloadPlanKeepsProgressUntilDeleted() {
		SDKDowloadPlan plan = new SDKDowloadPlan();
		plan.setUser("u1");
		plan.setDevid("VS-4");
		plan.setAlarmTime("2016-11-01 10:00:04");
		plan.setFileName("2016-11-01_10-00-04.3gp.tmp");
		plan.setFileType(34);
		plan.setLength(4000);
		db.AddDowloadPlanRec(plan);
		// The update finds the record by device, user, alarm time and file type and sets its
		// position to 1000 and its percent to 25.
		db.UpdateDowloadPlan("VS-4", "u1", "2016-11-01 10:00:04", 34, 1000, 25);

		assertEquals(25, db.queryDowloadPlanPer("VS-4", "2016-11-01 10:00:04", "u1", 34));
		SDKDowloadPlan read = db.GetFileDowloadInfo("VS-4", "2016-11-01 10:00:04", "u1", 34);
		assertEquals(1000, read.getPos());
		assertEquals(4000, read.getLength());
		assertEquals("2016-11-01_10-00-04.3gp.tmp", read.getFileName());
		// another file type is another record
		assertEquals(0, db.queryDowloadPlanPer("VS-4", "2016-11-01 10:00:04", "u1", 16));

		// After deletion the percent reads 0 and the info lookup still returns an object, but with
		// no file name.
		db.DelDownloadPlan("VS-4", "u1", "2016-11-01 10:00:04", 34);
		assertEquals(0, db.queryDowloadPlanPer("VS-4", "2016-11-01 10:00:04", "u1", 34));
		assertNull(db.GetFileDowloadInfo("VS-4", "2016-11-01 10:00:04", "u1", 34).getFileName());
	}
}
