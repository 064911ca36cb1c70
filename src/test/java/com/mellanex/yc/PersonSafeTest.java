/*
 * Exercises PersonSafeActivity, built directly after a sign-in. The tests cover the buy prompt
 * when the account holds no card, the card list handed to CidListActivity, three video slots
 * filled from scanned text and kept in Init, and the one-key alarm and walk-share tiles online and
 * offline. The test AppServer holds the cards and the fake Viewer holds the streamers that count
 * as online, and each test seeds them as it needs.
 */
package com.mellanex.yc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.ichano.rvs.viewer.Viewer;
import com.mellanex.yc.server.AppServer;
import com.mellanex.yc.service.UploadService;
import com.mellanex.yc.utils.Init;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Guardian care, which the SOS tab's personal-safety tile opens (SosTabTest); these tests build it directly. */
@RunWith(RobolectricTestRunner.class)
public class PersonSafeTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void signIn() throws Exception {
		TestApp.signIn("0", "", "");
	}

	@Test
	public void withoutACardItPromptsToBuyOne() throws Exception {
		PersonSafeActivity care = Robolectric.buildActivity(PersonSafeActivity.class).setup().get();
		// The prompt is awaited rather than checked at once, because it appears only after the
		// card query is answered.
		TestApp.await(() -> ShadowDialog.getLatestDialog() != null);
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals("请购买VIP账号", ((TextView) prompt.findViewById(R.id.dialog_msg_ml)).getText().toString());
		prompt.findViewById(R.id.dialog_ok).performClick();
		TestApp.started(care, VipBuyServiceActivity.class);
	}

	@Test
	public void theCardListShowsTheCardsTheServerHolds() throws Exception {
		// Gives the test phone two cards; the returned list is later compared, in order, with the
		// rows CidListActivity shows.
		List<String> cards = AppServer.giveVipCards(TestApp.PHONE, 2);
		final PersonSafeActivity care = Robolectric.buildActivity(PersonSafeActivity.class).setup().get();
		final Intent[] list = new Intent[1];
		// Repeats the tap until the intent carries both cards, since an early tap may fire before
		// the reply has filled the list.
		TestApp.await(() -> {
			care.findViewById(R.id.text_set).performClick();
			list[0] = TestApp.started(care, CidListActivity.class);
			return ((List<?>) list[0].getSerializableExtra("cidList")).size() == 2;
		});
		assertEquals("PersonSafeActivity", list[0].getStringExtra("flag"));
		// CidListActivity is built from the captured intent, so its rows come from the cidList
		// extra.
		ListView rows = (ListView) Robolectric.buildActivity(CidListActivity.class, list[0]).setup().get().findViewById(R.id.list);
		List<Object> shown = new ArrayList<Object>();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			shown.add(rows.getAdapter().getItem(i));
		}
		assertEquals(cards, shown);
		// No dialog may appear here, which shows the buy prompt is skipped when cards exist.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void eachVideoSlotKeepsItsScanAndWatchesOnline() {
		PersonSafeActivity care = Robolectric.buildActivity(PersonSafeActivity.class).setup().get();
		int[] slots = { R.id.rl_care_1, R.id.rl_care_2, R.id.rl_care_3 };
		for (int i = 0; i < 3; i++) {
			// Slot i gets a streamer on cid 8001+i with user "u"+i and password "p"+i, and the
			// scan text names the same values; for example slot 1 becomes 8001/u0/p0.
			Viewer.addStreamer(8001 + i, "u" + i, "p" + i);
			care.findViewById(slots[i]).performClick();
			IntentForResult scanner = shadowOf(care).getNextStartedActivityForResult();
			// The scanner must be started with REQUEST_CODE, and its answer is fed back through
			// the same intent.
			assertEquals(PersonSafeActivity.REQUEST_CODE, scanner.requestCode);
			shadowOf(care).receiveResult(scanner.intent, Activity.RESULT_OK,
					new Intent().putExtra("SCAN_RESULT", "cid=" + (8001 + i) + "&username=u" + i + "&password=p" + i));
		}
		assertEquals("8001/u0/p0", Init.getCid1(app) + "/" + Init.getUser1(app) + "/" + Init.getPwd1(app));
		assertEquals("8002/u1/p1", Init.getCid2(app) + "/" + Init.getUser2(app) + "/" + Init.getPwd2(app));
		assertEquals("8003/u2/p2", Init.getCid3(app) + "/" + Init.getUser3(app) + "/" + Init.getPwd3(app));
		// Runs the queued main-looper work so that the online reports can update the slot labels.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("8002已在线", ((TextView) care.findViewById(R.id.tv_care_2)).getText().toString());

		// Clears the started list so that the check below sees the WatchActivity from this tap and
		// not the scanners started above.
		shadowOf(care).clearNextStartedActivities();
		care.findViewById(R.id.rl_care_2).performClick();
		// A slot with a saved cid opens WatchActivity and passes the cid as a long extra.
		assertEquals(8002L, TestApp.started(care, WatchActivity.class).getLongExtra("cid", 0));

		// A long press starts nothing. It raises a confirm dialog, and confirming clears slot 3's
		// cid and puts back the default label.
		TestApp.longPress(care.findViewById(R.id.rl_care_3));
		assertNull(shadowOf(care).getNextStartedActivity());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		assertEquals("", Init.getCid3(app));
		assertEquals("可视化关怀", ((TextView) care.findViewById(R.id.tv_care_3)).getText().toString());
	}

	@Test
	public void aShortSlotLabelStaysWhenAnotherSlotsStreamerReports() {
		// Slot 1 holds a two-character cid with no streamer behind it. A status report for slot
		// 2's streamer must leave slot 1's label as "12".
		Init.setCid1("12", app);
		Init.setCid2("8002", app);
		Viewer.addStreamer(8002, "", "");
		PersonSafeActivity care = Robolectric.buildActivity(PersonSafeActivity.class).setup().get();
		care.findViewById(R.id.rl_care_2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("12", ((TextView) care.findViewById(R.id.tv_care_1)).getText().toString());
		assertEquals("8002已在线", ((TextView) care.findViewById(R.id.tv_care_2)).getText().toString());
	}

	@Test
	public void aScanWithoutAmpersandInAnySlotKeepsNoCid() {
		// Reaches the screen through MainActivity's personal tile, so the path from the tab is
		// covered as well.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.llt_person).performClick();
		PersonSafeActivity care = Robolectric.buildActivity(PersonSafeActivity.class, TestApp.started(main, PersonSafeActivity.class)).setup().get();
		for (int slot : new int[] { R.id.rl_care_1, R.id.rl_care_2, R.id.rl_care_3 }) {
			care.findViewById(slot).performClick();
			// Every slot receives scan text that has no ampersand. Each one must toast the scan
			// hint and keep no cid, so the three cids joined give an empty string.
			shadowOf(care).receiveResult(shadowOf(care).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
					new Intent().putExtra("SCAN_RESULT", "https://shop.example/item=6120399"));
			assertEquals("请扫描可视化关怀中的二维码", ShadowToast.getTextOfLatestToast());
			// Resetting the toast shadow makes each slot's assertion see only its own toast.
			ShadowToast.reset();
		}
		assertEquals("", Init.getCid1(app) + Init.getCid2(app) + Init.getCid3(app));
	}

	@Test
	public void oneKeyAlarmAndWalkShareOnlineAndOffline() {
		PersonSafeActivity care = Robolectric.buildActivity(PersonSafeActivity.class).setup().get();
		// Online, the one-key tile prepares alarm code "4" with the tag "welfare" and the hint
		// phone, then opens the camera screen.
		care.findViewById(R.id.smart_old).performClick();
		TestApp.started(care, TakePicActivity.class);
		assertEquals("4", UploadService.mUploadData.getRt());
		assertEquals("welfare", TakePicActivity.from);
		assertEquals("01234567890", Init.getHintPhone(app));
		care.findViewById(R.id.rl_share).performClick();
		TestApp.started(care, WalkShareActivity.class);

		// Offline, the same tile dials the hint phone instead, while walk share opens the same
		// screen as it does online.
		TestApp.offline();
		care.findViewById(R.id.smart_old).performClick();
		TestApp.dialled(care, "01234567890");
		care.findViewById(R.id.rl_share).performClick();
		TestApp.started(care, WalkShareActivity.class);
	}
}
