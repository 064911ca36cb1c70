package com.mellanex.yc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mellanex.yc.server.AppServer;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/** What the app's tests share: a signed-in user and a bounded wait for server replies. */
class TestApp {
	static final String PHONE = "13800000000";
	static final String PASSWORD = "pw123456";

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
}
