/*
 * Covers the mine tab of MainActivity. It checks which name text goes with each real-name status,
 * that each menu entry opens its titled screen, and that the "not yet open" dialog closes. The SOS
 * record list must show the user's uploaded alarms as orders, and the VIP query must list the
 * cards the server gave plus the member directory. Each tab must also rebuild its view after being
 * detached. Screens are opened from the intent a click started, and lists are read once an await
 * sees the expected adapter.
 */
package com.mellanex.yc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mellanex.yc.bean.FrPerson;
import com.mellanex.yc.bean.VipHistoryBean;
import com.mellanex.yc.server.AppServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

	@Test
	public void showsTheRealNameStatusThatLoginReports() throws Exception {
		// Statuses 0 to 2 each show a fixed label instead of the name; only status "3" shows the
		// signed-in name, "张三".
		String[][] statusAndText = { { "0", "未实名认证" }, { "1", "审核中" }, { "2", "认证失败" }, { "3", "张三" } };
		for (String[] expected : statusAndText) {
			TestApp.signIn(expected[0], "张三", "");
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			final TextView name = (TextView) main.findViewById(R.id.tv_name);
			// The name is filled asynchronously, so this waits for any text before comparing.
			TestApp.await(() -> name.getText().length() > 0);
			assertEquals(expected[1], name.getText().toString());
		}
	}

	@Test
	public void menuOpensEachScreen() throws Exception {
		TestApp.signIn("0", "", "");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Object[][] items = { { R.id.ln_person, PersonListActivity.class, "紧急联系人" },
				{ R.id.ln_set, SetActivity.class, "设置" }, { R.id.ln_history, SOSListActivity.class, "求救记录" },
				{ R.id.ln_police, AlarmListActivity.class, "报警记录" }, { R.id.safe_bus, CarListActivity.class, "安全巴士" },
				{ R.id.ll_safe_person, PersonSafeList.class, "人身安全事件" },
				{ R.id.ln_function, FunctionActivity.class, "功能" }, { R.id.ln_share, ShareActivity.class, "分享" },
				{ R.id.ln_vip_insert, VipInsertActivity.class, "会员查询" } };
		// Set before the clicks so that the final check can show that the screens opened here
		// clear it back to null.
		SOSListActivity.frPerson = new FrPerson();
		for (Object[] item : items) {
			main.findViewById((Integer) item[0]).performClick();
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(((Class<?>) item[1]).getName(), next.getComponent().getClassName());
			Activity screen = Robolectric.buildActivity(((Class<?>) item[1]).asSubclass(Activity.class), next).setup().get();
			assertEquals(item[2], ((TextView) screen.findViewById(R.id.title)).getText().toString());
		}
		assertNull(SOSListActivity.frPerson);

		// This entry opens no screen, only a dialog whose yes button must dismiss it.
		main.findViewById(R.id.ln_circle).performClick();
		Dialog notYet = ShadowDialog.getLatestDialog();
		assertEquals("此功能暂时未开通", ((TextView) notYet.findViewById(R.id.dialog_msg)).getText().toString());
		notYet.findViewById(R.id.dialog_yes).performClick();
		assertFalse(notYet.isShowing());
	}

	@Test
	public void sosRecordsListTheUsersAlarmsAsOrders() throws Exception {
		TestApp.signIn("0", "", "");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Tapping the 110 tile starts the capture screen that the upload helper then drives.
		main.findViewById(R.id.llt_110).performClick();
		TestApp.captureUploadAndDial(TakePicActivity.class, TestApp.started(main, TakePicActivity.class), MediaStore.ACTION_IMAGE_CAPTURE, "110");
		JSONObject alarm = AlarmUploadTest.lastAlarm();
		alarm.put("os", "3"); // as the helper's side moves the order on
		// Counts every alarm the server holds for the signed-in phone, which is how many rows the
		// record list must show.
		long own = AppServer.alarms().stream().filter(a -> TestApp.PHONE.equals(a.getString("ts"))).count();

		Activity records = open(main, R.id.ln_history, SOSListActivity.class, R.id.list, AdapterOrderList.class);
		ListAdapter rows = ((ListView) records.findViewById(R.id.list)).getAdapter();
		assertEquals(own, rows.getCount());
		// The last row is expected to be the alarm just uploaded, now at os "3", so it shows the
		// waiting-for-payment text.
		TextView status = (TextView) rows.getView((int) own - 1, null, null).findViewById(R.id.my_order_finish);
		assertEquals("等待支付中", status.getText().toString());
		status.performClick();
		assertEquals(alarm.getString("cid"), TestApp.started(records, OrderDetailActivity.class).getStringExtra("cid"));
	}

	@Test
	public void vipQueryListsTheUsersCardsOverTheMemberDirectory() throws Exception {
		TestApp.signIn("0", "", "");
		// The server gives the phone two cards and returns their numbers, in the order the list
		// shows them.
		List<String> cards = AppServer.giveVipCards(TestApp.PHONE, 2);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Activity query = open(main, R.id.ln_vip_insert, VipInsertActivity.class, R.id.vip_history, AdapterVipHistory.class);
		ListAdapter history = ((ListView) query.findViewById(R.id.vip_history)).getAdapter();
		assertEquals(2, history.getCount());
		VipHistoryBean card = (VipHistoryBean) history.getItem(1);
		// Row 1 is the second card given, and its card type is expected to be "5".
		assertEquals(cards.get(1) + " 5", card.getCn() + " " + card.getCt());
		assertTrue(card.getCdt().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		ListAdapter directory = ((ListView) query.findViewById(R.id.list)).getAdapter();
		// The directory has 78 entries, each a title and name line followed by a company and phone
		// line.
		assertEquals(78, directory.getCount());
		assertEquals("会长  成员01\n示例公司01  10000000001", directory.getItem(0));
		assertEquals("会员  成员76\n示例公司76  10000000076", directory.getItem(75));
	}

	@Test
	public void eachTabBuildsItsViewAgainAfterBeingDetached() throws Exception {
		TestApp.signIn("0", "", "");
		FragmentManager tabs = Robolectric.buildActivity(MainActivity.class).setup().get().getSupportFragmentManager();
		// FragmentPagerAdapter tags its pages "android:switcher:" plus the pager id and the
		// position, so position 0 is the SOS tab.
		Fragment sos = tabs.findFragmentByTag("android:switcher:" + R.id.vp_main + ":0");
		// Waits for the banner to load before detaching, so the reload checked at the end is a
		// second load.
		TestApp.await(() -> ((ViewPager) sos.getView().findViewById(R.id.vp_zhuye_tupian)).getAdapter() != null);
		// Detaches and re-attaches each of the first three tabs, flushing each transaction before
		// the next step.
		for (int i = 0; i < 3; i++) {
			Fragment tab = tabs.findFragmentByTag("android:switcher:" + R.id.vp_main + ":" + i);
			tabs.beginTransaction().detach(tab).commit();
			tabs.executePendingTransactions();
			tabs.beginTransaction().attach(tab).commit();
			tabs.executePendingTransactions();
			assertNotNull(tab.getView());
		}
		// The rebuilt SOS tab loads its banner's pages into its new pager.
		TestApp.await(() -> {
			PagerAdapter banner = ((ViewPager) sos.getView().findViewById(R.id.vp_zhuye_tupian)).getAdapter();
			// Only the new pager's adapter counts; the check holds once it has all seven banner
			// pages.
			return banner != null && banner.getCount() == 7;
		});
	}

	/** Taps the mine tab's entry, opens the screen it starts and waits until its list shows rows through the adapter. */
	private static Activity open(MainActivity main, int entry, Class<? extends Activity> screen, int list, Class<?> adapter) throws Exception {
		main.findViewById(entry).performClick();
		Activity opened = Robolectric.buildActivity(screen, TestApp.started(main, screen)).setup().get();
		// Done only when the list's adapter is of the expected class, not merely present.
		TestApp.await(() -> adapter.isInstance(((ListView) opened.findViewById(list)).getAdapter()));
		return opened;
	}
}
