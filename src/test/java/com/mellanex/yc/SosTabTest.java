/*
 * Robolectric tests drive MainActivity's first tab through view clicks, broadcasts, injected
 * speech results and lock shakes, then check which activity or call intent each action leaves
 * behind. Each test signs in through TestApp.signIn first, writes settings into the "init"
 * preferences that the tab's code reads, and pauses the controller afterwards. The checks pop
 * started intents one at a time with getNextStartedActivity, so each action's check has to come
 * before the next action. Static fields such as UploadService.mUploadData and
 * TakePicActivity.from, and the records AppServer keeps, are read straight after the actions that
 * set them.
 */
package com.mellanex.yc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.hzblzx.miaodou.sdk.MiaodouKeyAgent;
import com.iflytek.cloud.SpeechRecognizer;
import com.mellanex.yc.dialog.FailOpenDoorDialog;
import com.mellanex.yc.dialog.OpenedDoorDialog;
import com.mellanex.yc.dialog.OpeningDoorDialog;
import com.mellanex.yc.server.AppServer;
import com.mellanex.yc.service.UploadService;
import com.mellanex.yc.utils.Init;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The SOS tab, the first of MainActivity's tabs, and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class SosTabTest {
	/**
	 * HELP and HELLO are recognizer results in the JSON shape SpeechRecognizer.hear takes: HELP
	 * spreads its words over two ws segments and HELLO has one.
	 */
	private static final String HELP = "{\"sn\":1,\"ls\":true,\"ws\":[{\"cw\":[{\"w\":\"救命\"}]},{\"cw\":[{\"w\":\"啊\"}]}]}";
	private static final String HELLO = "{\"sn\":1,\"ls\":true,\"ws\":[{\"cw\":[{\"w\":\"你好\"}]}]}";
	/**
	 * One stored key whose keyId K7 and pid L100 match the key the shaking test issues; pid L999
	 * in the failure test matches no stored key.
	 */
	private static final String KEYS = "[{\"userId\":\"u1\",\"keyName\":\"1号门\",\"community\":\"阳光小区\",\"keyId\":\"K7\",\"pid\":\"L100\"}]";
	/**
	 * The shared application, so preferences written here are the ones MainActivity reads.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set by open(); stays null in tests that never open, and the banner test clears it after
	 * destroying the activity.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity main;

	/**
	 * Every test starts registered (IsRegisted "1") with real-name status "0" and an empty name
	 * and head URL; tests that need an unregistered user overwrite IsRegisted later.
	 */
	@Before
	public void signIn() throws Exception {
		TestApp.signIn("0", "", "");
	}

	/** Pausing stops the tab's recognizer and shake sensor, which would otherwise outlive the test. */
	@After
	public void pause() {
		// The null check covers tests that never open the activity and the banner test, which has
		// already destroyed it.
		if (controller != null) {
			controller.pause();
		}
	}

	/**
	 * setup() runs create, start and resume, so settings read at startup must be written before
	 * this; the voice tests apply later changes through a pause and resume.
	 */
	private void open() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
	}

	/**
	 * commit() writes synchronously, so the value is in place before the next click reads it.
	 */
	private void set(String key, String value) {
		app.getSharedPreferences("init", 0).edit().putString(key, value).commit();
	}

	/**
	 * performClick runs the listener at once, so the intent it starts can be checked on the next
	 * line.
	 */
	private void click(int id) {
		main.findViewById(id).performClick();
	}

	/**
	 * Advances the paused main looper's clock and runs what falls due, so the banner timer and
	 * dialog delays fire without real waiting.
	 */
	private static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void alarmTilesSetTheirCodeAndHintPhoneOrSendToRegistration() {
		open();
		// Each row holds the tile id, then the expected upload code, TakePicActivity.from and hint
		// phone; for example llt_12345 sets code "22", from "1234" and hint phone "12345".
		Object[][] tiles = { { R.id.llt_110, "1", "110", "110" }, { R.id.llt_120, "2", "120", "120" },
				{ R.id.llt_12345, "22", "1234", "12345" } };
		for (Object[] tile : tiles) {
			click((Integer) tile[0]);
			// Consumes the intent the click started, so the next pass checks only its own click.
			TestApp.started(main, TakePicActivity.class);
			assertEquals(tile[1], UploadService.mUploadData.getRt());
			assertEquals(tile[2], TakePicActivity.from);
			assertEquals(tile[3], Init.getHintPhone(app));
		}
		set("DataType", "1");
		for (Object[] tile : tiles) {
			click((Integer) tile[0]);
			TestApp.started(main, GatherActivity.class);
		}
		// Being unregistered wins over DataType: every tile then goes to registration.
		Init.setIsRegisted("0", app);
		for (Object[] tile : tiles) {
			click((Integer) tile[0]);
			TestApp.started(main, RegisteActivity.class);
		}
	}

	@Test
	public void offlineAlarmTilesDial() {
		open();
		// No active network, so the tiles place calls instead of starting the alarm screens.
		TestApp.offline();
		click(R.id.llt_110);
		TestApp.dialled(main, "110");
		click(R.id.llt_120);
		TestApp.dialled(main, "120");
		set("CityCode", "010");
		click(R.id.llt_120);
		TestApp.dialled(main, "010999");
		click(R.id.llt_12345);
		TestApp.dialled(main, "12345");
		// The 12345 tile also shows its number in a toast.
		assertTrue(ShadowToast.showedToast("12345"));

		// A network that is there but not connected: the tile says so and dials its number.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo
				.newInstance(NetworkInfo.DetailedState.CONNECTING, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
		// Rows pair each tile with the number it dials while the network is only connecting.
		Object[][] tiles = { { R.id.llt_110, "110" }, { R.id.llt_120, "120" }, { R.id.llt_12345, "12345" } };
		for (Object[] tile : tiles) {
			click((Integer) tile[0]);
			TestApp.dialled(main, (String) tile[1]);
		}
		// Unlike the no-network case, this state shows the no-net-call toast.
		assertTrue(ShadowToast.showedToast(app.getString(R.string.toast_no_net_call)));
	}

	@Test
	public void bannerAdvancesEveryThreeSecondsAndItsPagesOpenTheirScreens() throws Exception {
		open();
		// The pager's adapter is set only once its content arrives, hence the await before any
		// count is read.
		final ViewPager pager = (ViewPager) main.findViewById(R.id.vp_zhuye_tupian);
		LinearLayout dots = (LinearLayout) main.findViewById(R.id.dotLayout);
		TestApp.await(() -> pager.getAdapter() != null);
		assertEquals(7, pager.getAdapter().getCount());
		assertEquals(7, dots.getChildCount());
		// Expected screen for each page, by index; null marks pages whose click starts nothing.
		Class<?>[] opens = { CYActivity.class, WebView_Technology.class, RedTenActivity.class, AdversityActivity.class, null, null,
				WelfareRescueActivity.class };
		Intent[] opened = new Intent[7];
		for (int page = 0; page < 7; page++) {
			assertEquals(page, pager.getCurrentItem());
			// The focused dot follows the current page, and the previous page's dot goes back to
			// dot_normal.
			assertEquals(R.drawable.dot_focused, shadowOf(dots.getChildAt(page).getBackground()).getCreatedFromResId());
			if (page > 0) {
				assertEquals(R.drawable.dot_normal, shadowOf(dots.getChildAt(page - 1).getBackground()).getCreatedFromResId());
			}
			// Page views carry their position as their view id, so each page can be found and
			// clicked by index.
			pager.findViewById(page).performClick();
			if (opens[page] == null) {
				assertNull(shadowOf(main).getNextStartedActivity());
			} else {
				opened[page] = TestApp.started(main, opens[page]);
			}
			// Three seconds of looper time moves the banner one page; after the seventh step it
			// wraps, so the check after the loop expects page 0.
			idleFor(3000);
		}
		assertEquals(0, pager.getCurrentItem());
		// Page 3 passes its address to AdversityActivity in the "awu" extra.
		assertEquals("http://www.partner-b.example/", opened[3].getStringExtra("awu"));
		// Once the activity is destroyed the timer no longer runs, so three more seconds leave the
		// pager on page 0; controller is cleared so the @After does not pause a destroyed
		// activity.
		controller.pause().stop().destroy();
		controller = null;
		idleFor(3000);
		assertEquals(0, pager.getCurrentItem());

		// Page 0's intent is replayed into CYActivity, whose WebView is the last child of the
		// list's parent view.
		Activity partner = Robolectric.buildActivity(CYActivity.class, opened[0]).setup().get();
		ViewGroup page = (ViewGroup) partner.findViewById(R.id.list).getParent();
		WebView web = (WebView) page.getChildAt(page.getChildCount() - 1);
		assertEquals("http://www.partner-a.example", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void menuVolunteerAndScreenTilesOpenTheirScreens() {
		open();
		// The menu button shows a dialog whose entries clickText finds by their text.
		click(R.id.btn_menu);
		TestApp.clickText(ShadowDialog.getLatestDialog(), "设置");
		TestApp.started(main, SettingActivity.class);
		click(R.id.btn_menu);
		TestApp.clickText(ShadowDialog.getLatestDialog(), "查询反馈");
		TestApp.started(main, RecivedListActivity.class);

		click(R.id.btn_volunteer);
		// The volunteer intent is replayed to check that the screen it opens shows the application
		// form's title.
		Activity form = Robolectric.buildActivity(VolunteerActivity.class, TestApp.started(main, VolunteerActivity.class)).setup().get();
		assertEquals("志愿者申请表", ((TextView) form.findViewById(R.id.title)).getText().toString());
		// Unregistered, the volunteer button sends the user to registration.
		Init.setIsRegisted("0", app);
		click(R.id.btn_volunteer);
		TestApp.started(main, RegisteActivity.class);

		// The three service tiles open the same screens on both passes, with the network present
		// on the first pass and absent on the second.
		Object[][] tiles = { { R.id.llt_person, PersonSafeActivity.class }, { R.id.llt_home_safe, HomeActivity.class },
				{ R.id.llt_redcross, RedCrossActivity.class } };
		for (int pass = 0; pass < 2; pass++) {
			for (Object[] tile : tiles) {
				click((Integer) tile[0]);
				TestApp.started(main, (Class<?>) tile[1]);
			}
			TestApp.offline();
		}
	}

	@Test
	public void voiceHelpStartsThe120AlarmOrCallsWhenHomeWasPressedOrTheScreenWentOff() {
		set("OpenHelp", "true");
		set("DataType", "1");
		// OpenHelp and DataType are written before open so the tab listens from startup and treats
		// the alarm as a video alarm.
		open();
		// The help words start the 120 video alarm: GatherActivity with from "120", upload code
		// "2" and hint phone "120".
		SpeechRecognizer.hear(HELP);
		TestApp.started(main, GatherActivity.class);
		assertEquals("120", GatherActivity.from);
		assertEquals("2", UploadService.mUploadData.getRt());
		assertEquals("120", Init.getHintPhone(app));

		// A close-dialogs broadcast with reason "homekey" is delivered once the looper idles;
		// after it the same words place a call instead.
		app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		shadowOf(Looper.getMainLooper()).idle();
		SpeechRecognizer.hear(HELP);
		TestApp.dialled(main, "4000000000");

		// Back in the app, the keys count afresh.
		controller.pause().resume();
		SpeechRecognizer.hear(HELP);
		TestApp.started(main, GatherActivity.class);
		// Turning the screen off switches the response to a call, just as the home key did.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		SpeechRecognizer.hear(HELP);
		TestApp.dialled(main, "4000000000");

		// Without video alarms the call goes out directly.
		set("DataType", "0");
		// The pause and resume applies DataType "0"; then the words place the call even though the
		// app is in front.
		controller.pause().resume();
		SpeechRecognizer.hear(HELP);
		TestApp.dialled(main, "4000000000");
	}

	@Test
	public void voiceHelpIgnoresOtherWordsAndListensOnlyWhenOn() {
		open();
		// OpenHelp is not set, so even the help words start nothing.
		SpeechRecognizer.hear(HELP);
		assertNull(shadowOf(main).getNextStartedActivity());

		// The setting is written while paused so that resume turns listening on.
		controller.pause();
		set("OpenHelp", "true");
		controller.resume();
		SpeechRecognizer.hear(HELLO);
		assertNull(shadowOf(main).getNextStartedActivity());
		SpeechRecognizer.hear(HELP);
		// No DataType is set in this test, so the help words place the call directly.
		TestApp.dialled(main, "4000000000");
		// A later result (sn 2) made of other words starts nothing after the help match.
		SpeechRecognizer.hear(HELLO.replace("\"sn\":1", "\"sn\":2"));
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void shakingByALockOpensItWithAKeyFromInitAndRecordsTheOpening() throws Exception {
		// Issues the key that KEYS lists for lock L100; NeedSensor turns on shake detection.
		MiaodouKeyAgent.issueKey("K7", "L100");
		set("KeyInfoList", KEYS);
		set("NeedSensor", "true");
		open();
		// Opening records are counted first so that only the one this shake adds is checked.
		int recorded = AppServer.doorOpenings().size();
		MiaodouKeyAgent.shake("L100");
		// The opening dialog shows within 100 ms of the shake and is replaced by the opened dialog
		// about a second later.
		idleFor(100);
		Dialog opening = ShadowDialog.getLatestDialog();
		assertTrue(opening instanceof OpeningDoorDialog && opening.isShowing());
		idleFor(1000);
		assertFalse(opening.isShowing());
		assertTrue(ShadowDialog.getLatestDialog() instanceof OpenedDoorDialog);
		// The record reaches the server from a background thread, hence the bounded wait.
		TestApp.await(() -> AppServer.doorOpenings().size() > recorded);
		JSONObject record = AppServer.doorOpenings().get(recorded);
		assertEquals("L100", record.getString("pid"));
		assertEquals(TestApp.PHONE, record.getString("tel"));
		// opentime is sent as yyyy-MM-dd HH:mm:ss.
		assertTrue(record.getString("opentime").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void aLockWithoutAKeyShowsTheFailure() {
		set("KeyInfoList", KEYS);
		set("NeedSensor", "true");
		open();
		// L999 has no stored key, so the attempt ends in the failure dialog rather than the opened
		// one.
		MiaodouKeyAgent.shake("L999");
		idleFor(100);
		Dialog opening = ShadowDialog.getLatestDialog();
		idleFor(1000);
		assertFalse(opening.isShowing());
		assertTrue(ShadowDialog.getLatestDialog() instanceof FailOpenDoorDialog);
	}
}
