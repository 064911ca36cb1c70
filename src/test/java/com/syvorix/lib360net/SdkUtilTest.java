/*
 * Checks small helpers: detector-ID decoding in SmartDeviceAssistant, device-type arithmetic in
 * HHDeviceType, a little-endian read in UtilYF, and the tables DBManager creates.
 */
package com.syvorix.lib360net;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syvorix.lib360net.Util.HHDeviceType;
import com.syvorix.lib360net.Util.UtilYF;
import com.syvorix.lib360net.net.SmartDeviceAssistant;
import com.taldaza.SDKDB.DBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkUtilTest {
	@Test
	public void smartIdMapsToZoneTypeAndAction() {
		SmartDeviceAssistant a = SmartDeviceAssistant.getInstance();
		// IDs starting 50 and 41 give different zone types and actions.
		assertEquals(4, a.GetZoneType("50FFAB12"));
		assertEquals(0xA406, a.GetZoneAction("50FFAB12"));
		assertEquals(0, a.GetZoneType("41000001"));
		assertEquals(0xA006, a.GetZoneAction("41000001"));
		// an ID of an unknown kind, and one of the wrong length
		assertEquals(0, a.GetZoneType("ZZ000001"));
		// An unknown prefix gets type 0 and action 0xA006, the same as prefix 41; only the wrong
		// length yields -1.
		assertEquals(0xA006, a.GetZoneAction("ZZ000001"));
		assertEquals(-1, a.GetZoneType("5000"));
		// Disabling clears bit 0x8000: 0xA406 becomes 0x2406.
		assertEquals(0x2406, a.GetZoneAble(0xA406, false));
		// The second argument is mapped before the shift, so 3 gives 3 << 3 = 24 but 1 gives 2 <<
		// 3 = 16.
		assertEquals(0x3 << 3, a.GetAddtionAction("21000001", 3));
		assertEquals(0x2 << 3, a.GetAddtionAction("21000001", 1));
	}

	@Test
	public void deviceTypeGenerationAndCategory() {
		assertEquals(2, HHDeviceType.productGeneration(HHDeviceType.HHDeviceType_AX_403));
		// A type with bit 0x08000000 set and low value 5 is generation 2, like AX_403.
		assertEquals(2, HHDeviceType.productGeneration(0x08000000 | 5));
		assertEquals(1, HHDeviceType.productGeneration(HHDeviceType.HHDeviceTypeMulChn));
		assertEquals(4, HHDeviceType.getProductChanel(HHDeviceType.HHDeviceTypeMulChn));
		assertEquals(2, HHDeviceType.DeviceCatroy(HHDeviceType.HHDeviceElectric));
		assertEquals(1, HHDeviceType.DeviceCatroy(HHDeviceType.HHDeviceTypeUnknown));
	}

	@Test
	public void fourLittleEndianBytesReadUnsigned() {
		// Reads four bytes from offset 1, lowest first: 01 00 00 80 gives 0x80000001, returned as
		// a long so the top bit stays positive.
		assertEquals(0x80000001L, UtilYF.bytesToIntL_H(new byte[] { 9, 1, 0, 0, (byte) 0x80 }, 1));
	}

	@Test
	public void dbManagerCreatesSdkTables() {
		SQLiteDatabase db = new DBManager(RuntimeEnvironment.getApplication()).getWritableDatabase();
		ContentValues v = new ContentValues();
		v.put("devID", "D1");
		v.put("smartID", "50FFAB12");
		v.put("smName", "smoke");
		db.insertOrThrow("smartDetector", null, v);
		try (Cursor c = db.rawQuery("select smName, smX from smartDetector where devID=?", new String[] { "D1" })) {
			assertTrue(c.moveToFirst());
			assertEquals("smoke", c.getString(0));
			// smX was not inserted, so its default reads back as -1.
			assertEquals(-1, c.getInt(1));
		}
		// Each other table only has to exist, since a query on a missing table throws.
		for (String t : new String[] { "DeviceBasic", "chnelInfo", "alarmPlan", "recPlan", "DevRunState", "DeviceMedia", "DowloadPlan" }) {
			try (Cursor c = db.rawQuery("select count(*) from " + t, null)) {
				assertTrue(c.moveToFirst());
			}
		}
	}
}
