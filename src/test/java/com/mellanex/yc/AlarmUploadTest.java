/*
 * Checks the alarm flow from the capture screen to the server: each run captures media, uploads it
 * as an alarm and dials the tile's number. The before-method fills the shared upload data as the
 * 120 tile would, so each test starts from the same alarm. The tests read back the last alarm the
 * in-process server stored, or check that a refused upload stored none and still showed a toast.
 */
package com.mellanex.yc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSONObject;
import com.mellanex.yc.server.AppServer;
import com.mellanex.yc.service.UploadService;
import com.mellanex.yc.utils.Init;

import java.util.Base64;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlarmUploadTest {
	/**
	 * One application instance is shared by the before-method and the refusal test, so both write
	 * the same stored settings.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** What an alarm tile does before it opens the capture screen (here the 120 tile). */
	@Before
	public void fillAlarmAsATile() throws Exception {
		TestApp.signIn("0", "", "");
		UploadService.mUploadData.setDp("");
		UploadService.mUploadData.setAt("1");
		UploadService.mUploadData.setPce("");
		UploadService.mUploadData.setPct("");
		UploadService.mUploadData.setRt("2");
		// Stores "120" as the number to dial, which each capture below must dial after uploading.
		Init.setHintPhone("120", app);
		TakePicActivity.from = "120";
	}

	@Test
	public void takePicCapturesAPhotoUploadsItAndDials() throws Exception {
		// A null second argument makes the helper start the screen itself; the photo intent action
		// selects a still capture.
		TestApp.captureUploadAndDial(TakePicActivity.class, null, MediaStore.ACTION_IMAGE_CAPTURE, "120");
		JSONObject alarm = lastAlarm();
		assertEquals("2", alarm.getString("rt"));
		assertEquals(TestApp.PHONE, alarm.getString("ts"));
		assertTrue(alarm.getString("afn").endsWith(".jpg"));
		// The uploaded af field is Base64 text, so it is decoded before being compared with the
		// captured bytes.
		assertArrayEquals(TestApp.CAPTURED, Base64.getDecoder().decode(alarm.getString("af")));
	}

	@Test
	public void gatherRecordsAVideoUploadsItAndDials() throws Exception {
		GatherActivity.from = "emergency";
		// Sets atp before the capture, so the stored alarm must echo "2".
		UploadService.mUploadData.setAtp("2");
		TestApp.captureUploadAndDial(GatherActivity.class, null, MediaStore.ACTION_VIDEO_CAPTURE, "120");
		JSONObject alarm = lastAlarm();
		assertEquals("2", alarm.getString("atp"));
		assertTrue(alarm.getString("afn").endsWith(".mp4"));
	}

	@Test
	public void anUploadTheServerRefusesIsShownAndStillDials() throws Exception {
		// Switches the stored phone to a number the server refuses, so the upload fails with the
		// not-registered message.
		Init.setPhoneNumber("13900000009", app);
		// Counted before the capture, so an equal count afterwards shows that no alarm was stored.
		int before = AppServer.alarms().size();
		TestApp.captureUploadAndDial(TakePicActivity.class, null, MediaStore.ACTION_IMAGE_CAPTURE, "120");
		assertEquals("报警上传失败：用户未注册", ShadowToast.getTextOfLatestToast());
		assertEquals(before, AppServer.alarms().size());
	}

	static JSONObject lastAlarm() {
		List<JSONObject> alarms = AppServer.alarms();
		// Takes the newest alarm; it throws if the server has stored none.
		return alarms.get(alarms.size() - 1);
	}
}
