/*
 * Tests SDKLanDeviceList, the list of devices found on the LAN. Adding a device broadcasts
 * B_LanDevListState_REQ, which is delivered once the main looper runs. An entry is read back by
 * index into an SDKDeviceInfo. An entry whose update time is more than 20 s old is gone the next
 * time the length is read. Entries are deleted by index. Each test first gives SendBroadcast the
 * application.
 */
package com.taldaza.sdkinterface;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.sellavio.SDKInterface.SDKDeviceInfo;
import com.sellavio.common.BroadcastType;
import com.sellavio.common.ExternDeviceInfo;
import com.sellavio.common.SendBroadcast;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SDKLanDeviceListTest {
	@Test
	public void lanDeviceIsListedReportedAndAgedOut() {
		Application app = RuntimeEnvironment.getApplication();
		// The context is set before any list change so that reports reach the receiver registered
		// on this same application.
		SendBroadcast.setContext(app);
		final List<String> reports = new ArrayList<String>();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Each report's I_LanDevListState extra is kept in arrival order.
				reports.add(intent.getStringExtra(BroadcastType.I_LanDevListState));
			}
		}, new IntentFilter(BroadcastType.B_LanDevListState_REQ));

		ExternDeviceInfo found = new ExternDeviceInfo();
		found.setDevid("VS-360-1");
		found.setLocation("porch");
		found.setType(23);
		found.setSetid("7");
		SDKLanDeviceList.setExternDeviceInfoList(found);
		// Delivery is queued on the main looper; idling it runs it, so exactly one YES report is
		// seen.
		ShadowLooper.idleMainLooper();
		assertEquals(1, reports.size());
		assertEquals("YES", reports.get(0));

		assertEquals(1, SDKLanDeviceList.getExternDeviceInfoListLength());
		SDKDeviceInfo view = new SDKDeviceInfo();
		// Index 0 maps devid to DevID, location to DevName, type and setid, and reads online as 1,
		// though online was never set.
		assertTrue(SDKLanDeviceList.getSDKLanDevice(0, view));
		assertEquals("VS-360-1", view.getDevID());
		assertEquals("porch", view.getDevName());
		assertEquals(23, view.getDevType());
		assertEquals("7", view.getSetid());
		assertEquals(1, view.getOnline());

		// not seen for more than 20 s: dropped, and the change reported
		found.setUpdateTime("2000-01-01 00:00:00");
		// Only reading the length drops the aged entry: 1 becomes 0 with no other call in between.
		assertEquals(0, SDKLanDeviceList.getExternDeviceInfoListLength());
		ShadowLooper.idleMainLooper();
		// The drop sends a second report; its value is not checked.
		assertEquals(2, reports.size());
	}

	@Test
	public void theDeviceAtTheIndexGivenIsDeleted() {
		SendBroadcast.setContext(RuntimeEnvironment.getApplication());
		// The list is reached through static calls, so entries left by another test would shift
		// the indices used below.
		SDKLanDeviceList.cleanExternDeviceInfoList();
		for (String id : new String[] { "VS-360-2", "VS-360-3" }) {
			ExternDeviceInfo found = new ExternDeviceInfo();
			found.setDevid(id);
			SDKLanDeviceList.setExternDeviceInfoList(found);
		}
		// Index 1 is the second device added, VS-360-3, so VS-360-2 stays at index 0.
		SDKLanDeviceList.delExternDeviceInfoList(1);
		ExternDeviceInfo left = new ExternDeviceInfo();
		assertTrue(SDKLanDeviceList.getSDKLanDevice(0, left));
		assertEquals("VS-360-2", left.getDevid());
		SDKLanDeviceList.delExternDeviceInfoList(0);
		assertEquals(0, SDKLanDeviceList.getExternDeviceInfoListLength());
	}
}
