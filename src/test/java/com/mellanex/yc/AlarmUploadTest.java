package com.mellanex.yc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSONObject;
import com.mellanex.yc.server.AppServer;
import com.mellanex.yc.service.UploadService;
import com.mellanex.yc.utils.Init;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlarmUploadTest {
	private static final byte[] CAPTURED = { 1, 2, 3, 4, 5 };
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
		Init.setHintPhone("120", app);
		TakePicActivity.from = "120";
	}

	@Test
	public void takePicCapturesAPhotoUploadsItAndDials() throws Exception {
		captureUploadAndDial(TakePicActivity.class, MediaStore.ACTION_IMAGE_CAPTURE);
		JSONObject alarm = lastAlarm();
		assertEquals("2", alarm.getString("rt"));
		assertEquals(TestApp.PHONE, alarm.getString("ts"));
		assertTrue(alarm.getString("afn").endsWith(".jpg"));
		assertArrayEquals(CAPTURED, Base64.getDecoder().decode(alarm.getString("af")));
	}

	@Test
	public void gatherRecordsAVideoUploadsItAndDials() throws Exception {
		GatherActivity.from = "emergency";
		UploadService.mUploadData.setAtp("2");
		captureUploadAndDial(GatherActivity.class, MediaStore.ACTION_VIDEO_CAPTURE);
		JSONObject alarm = lastAlarm();
		assertEquals("2", alarm.getString("atp"));
		assertTrue(alarm.getString("afn").endsWith(".mp4"));
	}

	@Test
	public void anUploadTheServerRefusesIsShownAndStillDials() throws Exception {
		Init.setPhoneNumber("13900000009", app);
		int before = AppServer.alarms().size();
		captureUploadAndDial(TakePicActivity.class, MediaStore.ACTION_IMAGE_CAPTURE);
		assertEquals("报警上传失败：用户未注册", ShadowToast.getTextOfLatestToast());
		assertEquals(before, AppServer.alarms().size());
	}

	/** Opens the capture screen, answers the camera with a file, runs the upload and waits for the call. */
	private void captureUploadAndDial(Class<? extends TakePicActivity> screen, String action) throws Exception {
		Activity capture = Robolectric.buildActivity(screen).setup().get();
		IntentForResult camera = shadowOf(capture).getNextStartedActivityForResult();
		assertEquals(action, camera.intent.getAction());
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
			out.write(CAPTURED);
		}
		shadowOf(capture).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertTrue(capture.isFinishing());

		Intent upload = shadowOf(app).getNextStartedService();
		assertEquals(UploadService.class.getName(), upload.getComponent().getClassName());
		shadowOf(app).clearNextStartedActivities();
		Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
		TestApp.await(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:120", call.getDataString());
	}

	private static JSONObject lastAlarm() {
		List<JSONObject> alarms = AppServer.alarms();
		return alarms.get(alarms.size() - 1);
	}
}
