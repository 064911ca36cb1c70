package com.mellanex.yc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellanex.yc.server.AppServer;
import com.mellanex.yc.service.UploadService;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** What the app's tests share: a signed-in user and a bounded wait for server replies. */
class TestApp {
	static final String PHONE = "13800000000";
	static final String PASSWORD = "pw123456";
	static final byte[] CAPTURED = { 1, 2, 3, 4, 5 };

	/**
	 * Starts the stand-in server, registers PHONE there with real-name status cr, and stores on
	 * the device what registration leaves there (Init's file "init").
	 */
	static void signIn(String cr, String realName, String headUrl) throws Exception {
		AppServer.start();
		AppServer.addUser(PHONE, PASSWORD, cr);
		RuntimeEnvironment.getApplication().getSharedPreferences("init", 0).edit().putString("IsRegisted", "1")
				.putString("PhoneNumber", PHONE).putString("Tup", PASSWORD).putString("RealName", realName).putString("HeadURL", headUrl).commit();
	}

	/** Runs the main looper until done holds, for at most 10 s (replies come from background threads). */
	static void await(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	/** The device has no network. */
	static void offline() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** The activity the screen started last, checked to be of the given class. */
	static Intent started(Activity from, Class<?> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	/** The call the screen placed last, checked to dial the number. */
	static void dialled(Activity from, String number) {
		Intent call = shadowOf(from).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + number, call.getDataString());
	}

	/**
	 * Opens the capture screen as the tile's intent asks, answers the camera with a file, runs the
	 * upload and, once it is done, checks the call to the number (null: no call).
	 */
	static void captureUploadAndDial(Class<? extends TakePicActivity> screen, Intent open, String action, String number) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Activity capture = Robolectric.buildActivity(screen, open).setup().get();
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
		UploadService service = Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1).get();
		TestApp.await(() -> shadowOf(service).isStoppedBySelf());
		Intent call = shadowOf(app).getNextStartedActivity();
		if (number == null) {
			assertNull(call);
			return;
		}
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + number, call.getDataString());
	}

	/** Holds a finger on the view past the long-press timeout, then lifts it. */
	static void longPress(View view) {
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the dialog's view that shows the text. */
	static void clickText(Dialog dialog, String text) {
		assertTrue(text, clickText(dialog.getWindow().getDecorView(), text));
	}

	private static boolean clickText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view.performClick();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (clickText(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
