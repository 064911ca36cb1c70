/*
 * Tests RedCrossActivity, reached from MainActivity's tab. Its call tiles prepare an alarm in
 * UploadService.mUploadData and open TakePicActivity, or dial when offline, and its material tile
 * opens TakeAndScanActivity. Its video tile scans a cid into Init's fourth slot, reports whether
 * that streamer is online, opens WatchActivity and can be cleared by a long press. The scan helper
 * drives the scanner round trip, and the fake Viewer decides which cids are online.
 */
package com.mellanex.yc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import com.ichano.rvs.viewer.Viewer;
import com.mellanex.yc.service.UploadService;
import com.mellanex.yc.utils.Init;
import com.zhongyun.zxing.journeyapps.barcodescanner.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Red Cross screen, opened from the more-services tab. */
@RunWith(RobolectricTestRunner.class)
public class RedCrossTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private RedCrossActivity redCross;
	private TextView video;

	@Before
	public void openFromTheTab() throws Exception {
		TestApp.signIn("0", "", "");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.iv_redcross).performClick();
		// Builds the activity from the intent the tab started, so it gets the same extras as in
		// the app.
		redCross = Robolectric.buildActivity(RedCrossActivity.class, TestApp.started(main, RedCrossActivity.class)).setup().get();
		video = (TextView) redCross.findViewById(R.id.tv_visual_verification);
	}

	@Test
	public void callTilesSetTheirAlarmAndMaterialOpensItsScreen() {
		redCross.findViewById(R.id.ln_120).performClick();
		TestApp.started(redCross, TakePicActivity.class);
		// ln_120 sets rt "2", the tag "120" and the hint phone "120"; the emergency tile sets rt
		// "23", atp "2" and its own hint phone.
		assertEquals("2", UploadService.mUploadData.getRt());
		assertEquals("120", TakePicActivity.from);
		assertEquals("120", Init.getHintPhone(app));
		redCross.findViewById(R.id.emergency_service).performClick();
		TestApp.started(redCross, TakePicActivity.class);
		assertEquals("23", UploadService.mUploadData.getRt());
		assertEquals("2", UploadService.mUploadData.getAtp());
		assertEquals("emergency", TakePicActivity.from);
		assertEquals("05550100000", Init.getHintPhone(app));
		redCross.findViewById(R.id.material_vertification).performClick();
		TestApp.started(redCross, TakeAndScanActivity.class);
	}

	@Test
	public void theAlarmAfterAnEmergencyServiceOneStartsFresh() throws Exception {
		redCross.findViewById(R.id.emergency_service).performClick();
		TestApp.captureUploadAndDial(TakePicActivity.class, TestApp.started(redCross, TakePicActivity.class),
				MediaStore.ACTION_IMAGE_CAPTURE, "05550100000");
		// After an emergency alarm carrying atp "2", the next 120 alarm must have no atp, so the
		// earlier value is not carried over.
		assertEquals("2", AlarmUploadTest.lastAlarm().getString("atp"));
		redCross.findViewById(R.id.ln_120).performClick();
		TestApp.captureUploadAndDial(TakePicActivity.class, TestApp.started(redCross, TakePicActivity.class),
				MediaStore.ACTION_IMAGE_CAPTURE, "120");
		assertNull(AlarmUploadTest.lastAlarm().getString("atp"));
	}

	@Test
	public void offlineTilesDial() {
		TestApp.offline();
		redCross.findViewById(R.id.ln_120).performClick();
		TestApp.dialled(redCross, "120");
		// Once a CityCode is stored, the offline 120 tile dials that code followed by "999",
		// giving "010999".
		app.getSharedPreferences("init", 0).edit().putString("CityCode", "010").commit();
		redCross.findViewById(R.id.ln_120).performClick();
		TestApp.dialled(redCross, "010999");
		redCross.findViewById(R.id.emergency_service).performClick();
		TestApp.dialled(redCross, "05550100000");
		redCross.findViewById(R.id.material_vertification).performClick();
		TestApp.started(redCross, TakeAndScanActivity.class);
	}

	@Test
	public void remoteVideoScansConnectsWatchesAndIsCleared() {
		// Only cid 7001 is added to the fake viewer, so it is the only one that reports online.
		Viewer.addStreamer(7001, "viewer", "pw1");
		scan("cid=7001&username=viewer&password=pw1");
		assertEquals("7001", Init.getCid4(app));
		assertEquals("viewer", Init.getUser4(app));
		assertEquals("pw1", Init.getPwd4(app));
		// Runs the queued main-looper work so that the online report reaches the label.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("7001已在线", video.getText().toString());

		redCross.findViewById(R.id.iv_visual_verification).performClick();
		Intent watch = TestApp.started(redCross, WatchActivity.class);
		assertEquals(7001L, watch.getLongExtra("cid", 0));

		// Clears the started list so that the null check below covers only the long press.
		shadowOf(redCross).clearNextStartedActivities();
		// A long press starts nothing and raises a confirm dialog. Confirming clears the fourth
		// cid and resets the label.
		TestApp.longPress(redCross.findViewById(R.id.iv_visual_verification));
		assertNull(shadowOf(redCross).getNextStartedActivity());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		assertEquals("", Init.getCid4(app));
		assertEquals("可视化关怀", video.getText().toString());
		// With the cid cleared, a tap opens the scanner again instead of WatchActivity.
		redCross.findViewById(R.id.iv_visual_verification).performClick();
		assertEquals(CaptureActivity.class.getName(), shadowOf(redCross).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void aScanWithoutAmpersandKeepsNoCidAndAnOfflineStreamerIsNotWatched() {
		// Text without an ampersand is rejected: no cid is kept and a hint toast is shown.
		scan("7002");
		assertEquals("", Init.getCid4(app));
		assertEquals("请扫描可视化关怀中的二维码", ShadowToast.getTextOfLatestToast());

		shadowOf(redCross).clearNextStartedActivities();
		// Cid 7003 is saved but has no streamer. A tap toasts, the label reads offline once queued
		// work runs, and nothing is started.
		Init.setCid4("7003", app);
		redCross.findViewById(R.id.iv_visual_verification).performClick();
		assertEquals("采集端未在线", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("7003已离线", video.getText().toString());
		assertNull(shadowOf(redCross).getNextStartedActivity());
	}

	/** Taps the video tile with no cid kept, which opens the scanner, and answers it with the text. */
	private void scan(String text) {
		redCross.findViewById(R.id.iv_visual_verification).performClick();
		// With no cid kept, the tap must start the scanner for a result with REQUEST_CODE. The
		// text is then returned as SCAN_RESULT.
		IntentForResult scanner = shadowOf(redCross).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), scanner.intent.getComponent().getClassName());
		assertEquals(RedCrossActivity.REQUEST_CODE, scanner.requestCode);
		shadowOf(redCross).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", text));
	}
}
