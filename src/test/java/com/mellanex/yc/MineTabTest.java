package com.mellanex.yc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mellanex.yc.bean.FrPerson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

	@Test
	public void showsTheRealNameStatusThatLoginReports() throws Exception {
		String[][] statusAndText = { { "0", "未实名认证" }, { "1", "审核中" }, { "2", "认证失败" }, { "3", "张三" } };
		for (String[] expected : statusAndText) {
			TestApp.signIn(expected[0], "张三", "");
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			final TextView name = (TextView) main.findViewById(R.id.tv_name);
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
		SOSListActivity.frPerson = new FrPerson();
		for (Object[] item : items) {
			main.findViewById((Integer) item[0]).performClick();
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(((Class<?>) item[1]).getName(), next.getComponent().getClassName());
			Activity screen = Robolectric.buildActivity(((Class<?>) item[1]).asSubclass(Activity.class), next).setup().get();
			assertEquals(item[2], ((TextView) screen.findViewById(R.id.title)).getText().toString());
		}
		assertNull(SOSListActivity.frPerson);

		main.findViewById(R.id.ln_circle).performClick();
		Dialog notYet = ShadowDialog.getLatestDialog();
		assertEquals("此功能暂时未开通", ((TextView) notYet.findViewById(R.id.dialog_msg)).getText().toString());
		notYet.findViewById(R.id.dialog_yes).performClick();
		assertFalse(notYet.isShowing());
	}

	@Test
	public void memberDirectoryListsEveryEntry() {
		VipInsertActivity directory = Robolectric.buildActivity(VipInsertActivity.class).setup().get();
		ListView list = (ListView) directory.findViewById(R.id.list);
		assertEquals(78, list.getAdapter().getCount());
		assertEquals("会长  成员01\n示例公司01  10000000001", list.getAdapter().getItem(0));
	}
}
