/*
 * Feeds a device configuration message through the pull parser and checks what lands in the
 * DeviceBasic row. The Ethernet MASK goes to ethMast, Wi-Fi SSID and PASSW go to wfSSID and
 * wfPassword, and the gateway column stays null since the message carries no gateway.
 */
package com.taldaza.SDKXML;

import static org.junit.Assert.*;

import android.database.Cursor;

import com.sellavio.common.BroadcastType;
import com.taldaza.SDKDB.DBManager;
import com.taldaza.sdkinterface.SdkTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DevCfgInfoPullParerTest {

	@Test
	public void ethernetMaskAndWifiPasswordAreStoredInTheirOwnFields() throws Exception {
		SdkTestEnv sdk = SdkTestEnv.start();
		String xml = "<Message MAKETIME=\"9\"><DSW_BODY><PUAID>VS-1</PUAID><PUATYPE>32</PUATYPE><NET>"
				+ "<ETH TYPE=\"0\" IP=\"192.168.1.9\" MASK=\"255.255.255.0\" MAC=\"00:11:22:33:44:55\"/>"
				+ "<WIFI EN=\"1\" SSID=\"home\" PASSW=\"secret\" SECURITYTYPE=\"1\" ISHEX=\"0\"/></NET></DSW_BODY></Message>";
		assertEquals(0, new DevCfgInfoPullParer().ParserDeviceCofigString(xml, "VS-1"));
		// Parsing also broadcasts a config-update response carrying the device ID.
		assertEquals("VS-1", sdk.await(BroadcastType.B_CFGUpdate_RESP));

		Cursor row = new DBManager(sdk.app).getReadableDatabase()
				.rawQuery("select ethMast, ethGW, wfSSID, wfPassword from DeviceBasic where devID=?", new String[] { "VS-1" });
		assertTrue(row.moveToFirst());
		assertEquals("255.255.255.0", row.getString(0));
		assertNull(row.getString(1));
		assertEquals("home", row.getString(2));
		assertEquals("secret", row.getString(3));
		row.close();
		sdk.stop();
	}
}
