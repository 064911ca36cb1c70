/*
 * Drives the second tab of MainActivity under Robolectric by tapping its tiles and checking where
 * each tap leads. Alarm tiles are expected to fill in an alarm code in UploadService.mUploadData,
 * a source tag in TakePicActivity.from and a hint phone in Init, and then open TakePicActivity.
 * Depending on state, they instead open RegisteActivity for an unregistered user, open
 * GatherActivity when DataType is "1", or dial when offline. Screen tiles open their activity both
 * online and offline. Every test starts from the sign-in and fresh MainActivity that the @Before
 * method builds.
 */
package com.mellanex.yc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.provider.MediaStore;

import com.mellanex.yc.bean.FrPerson;
import com.mellanex.yc.server.AppServer;
import com.mellanex.yc.service.UploadService;
import com.mellanex.yc.utils.Init;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The more-services tab, the second of MainActivity's tabs. */
@RunWith(RobolectricTestRunner.class)
public class MoreServicesTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private MainActivity main;

	@Before
	public void openTheTab() throws Exception {
		// Signs in before building the activity, so that whatever setup() runs through create,
		// start and resume already sees the signed-in state.
		TestApp.signIn("0", "", "");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void elevatorTileUploadsAnAlarmAndDialsThenPatrolDialsNoNumberLeftBehind() throws Exception {
		// The first round uploads an elevator alarm and expects a dial to its number. The patrol
		// round passes null, so no dial is expected from it, and the uploaded rt must move from
		// "3" to "21".
		main.findViewById(R.id.ln_elevator).performClick();
		TestApp.captureUploadAndDial(TakePicActivity.class, TestApp.started(main, TakePicActivity.class),
				MediaStore.ACTION_IMAGE_CAPTURE, "96333");
		assertEquals("3", AlarmUploadTest.lastAlarm().getString("rt"));
		main.findViewById(R.id.iv_xungeng).performClick();
		TestApp.captureUploadAndDial(TakePicActivity.class, TestApp.started(main, TakePicActivity.class),
				MediaStore.ACTION_IMAGE_CAPTURE, null);
		assertEquals("21", AlarmUploadTest.lastAlarm().getString("rt"));
	}

	@Test
	public void alarmTilesSetTheirCodeAndHintPhoneOrSendToRegistration() {
		// Each row is {tile id, expected rt, expected TakePicActivity.from tag, expected hint
		// phone}. The patrol row expects an empty hint phone.
		Object[][] tiles = { { R.id.ln_elevator, "3", "elevator", "96333" }, { R.id.iv_xungeng, "21", "xungeng", "" },
				{ R.id.ln_lose, "5", "lose", "110" }, { R.id.zjl_ln_shizhang_rexian, "20", "rexian", "4000000001" },
				{ R.id.iv_lock_safe, "25", "locksafe", "4000000003" }, { R.id.ln_safe, "6", "safe", "4000000002" } };
		for (Object[] tile : tiles) {
			// Clearing the hint phone before each tap means the asserted value must come from that
			// tap, not from the previous row.
			Init.setHintPhone("", app);
			main.findViewById((Integer) tile[0]).performClick();
			TestApp.started(main, TakePicActivity.class);
			assertEquals(tile[1], UploadService.mUploadData.getRt());
			assertEquals(tile[2], TakePicActivity.from);
			assertEquals(tile[3], Init.getHintPhone(app));
		}
		// With DataType set to "1" in the "init" preferences, the lose tile is expected to open
		// GatherActivity instead of the camera.
		app.getSharedPreferences("init", 0).edit().putString("DataType", "1").commit();
		main.findViewById(R.id.ln_lose).performClick();
		TestApp.started(main, GatherActivity.class);

		// Once the user is marked unregistered, every alarm tile in the table must lead to
		// RegisteActivity. The DataType change above is still in force here.
		Init.setIsRegisted("0", app);
		for (Object[] tile : tiles) {
			main.findViewById((Integer) tile[0]).performClick();
			TestApp.started(main, RegisteActivity.class);
		}
	}

	@Test
	public void screenTilesOpenTheirScreensOnlineAndOffline() {
		Object[][] tiles = { { R.id.iv_redcross, RedCrossActivity.class }, { R.id.iv_use_explain, UseExplainActivity.class },
				{ R.id.iv_vip_zhifu, VipBuyServiceActivity.class }, { R.id.iv_suo_safe, SelectType_locksafe_Activity.class } };
		// The first pass runs online; TestApp.offline() then switches mode, so the second pass
		// checks that the same tiles open the same screens offline.
		for (int pass = 0; pass < 2; pass++) {
			for (Object[] tile : tiles) {
				main.findViewById((Integer) tile[0]).performClick();
				TestApp.started(main, (Class<?>) tile[1]);
			}
			TestApp.offline();
		}
	}

	@Test
	public void offlineAlarmTilesDial() {
		TestApp.offline();
		// Offline, each alarm tile dials a number instead of uploading. Lock safe is left out
		// because offline it opens a screen, as the next test shows.
		Object[][] tiles = { { R.id.ln_elevator, "96333" }, { R.id.iv_xungeng, "04710000000" }, { R.id.ln_lose, "110" },
				{ R.id.zjl_ln_shizhang_rexian, "4000000001" }, { R.id.ln_safe, "4000000002" } };
		for (Object[] tile : tiles) {
			main.findViewById((Integer) tile[0]).performClick();
			TestApp.dialled(main, (String) tile[1]);
		}
		// A toast with exactly this text must have been shown during the taps.
		assertTrue(ShadowToast.showedToast("巡更"));
	}

	@Test
	public void offlineLockSafeOpensTheVolunteerScreenByTheServersFlag() throws Exception {
		TestApp.offline();
		main.findViewById(R.id.iv_lock_safe).performClick();
		TestApp.started(main, VolunteerDealActivity.class);

		// Registers the phone as a volunteer on the test server, then builds a fresh MainActivity,
		// so the same tile can be checked to lead somewhere else.
		AppServer.addVolunteer(TestApp.PHONE);
		final MainActivity volunteer = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A non-null frPerson is planted so that the final assertion can show the volunteer path
		// reset it to null.
		VolAlarmActivity.frPerson = new FrPerson();
		// Repeats the tap until it opens VolAlarmActivity, since the first taps may run before the
		// volunteer flag is known to the screen.
		TestApp.await(() -> {
			volunteer.findViewById(R.id.iv_lock_safe).performClick();
			return VolAlarmActivity.class.getName().equals(shadowOf(volunteer).getNextStartedActivity().getComponent().getClassName());
		});
		assertNull(VolAlarmActivity.frPerson);
	}
}
