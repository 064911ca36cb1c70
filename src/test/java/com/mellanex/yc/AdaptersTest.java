/*
 * Drives the two list adapters through getView on a bare host activity. The order test builds one
 * order per status, parsed from JSON, and reuses one row view the way a ListView would. For each
 * row it checks the status text, its colour and the signed-in phone. It then clicks the status,
 * which must open the order detail only for the waiting-for-payment row and the rating screen only
 * for the unrated-complete row.
 */
package com.mellanex.yc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mellanex.yc.bean.OrderlListBean;
import com.mellanex.yc.bean.VipHistoryBean;
import com.mellanex.yc.utils.FastJsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

	@Test
	public void orderRowsShowEachStatusAndOpenTheirScreen() throws Exception {
		// Signs in with the first argument set to "0" and the other two empty, so the adapter
		// reads the signed-in phone that the row must show.
		TestApp.signIn("0", "", "");
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// Each pair is an os and pj value. Only status "4" appears twice, pj "0" versus "1", which
		// splits complete into unrated and rated.
		String[][] osPj = { { "0", "0" }, { "1", "0" }, { "2", "0" }, { "3", "0" }, { "4", "0" }, { "4", "1" }, { "5", "0" } };
		// Index-aligned with osPj and colors; for example, entry 3 is os "3", shown as "等待支付中" in
		// blue.
		String[] texts = { "订单发布", "接单", "订单执行中(暂无)", "等待支付中", "订单完成(未评价)", "订单完成(已评价)", "订单取消" };
		int[] colors = { Color.RED, Color.RED, Color.RED, Color.BLUE, Color.BLUE, Color.BLUE, Color.RED };
		List<OrderlListBean> orders = new ArrayList<OrderlListBean>();
		for (String[] o : osPj) {
			// cid is "c" followed by the list size before the add, so order i gets cid "c" + i;
			// for example, the row at index 3 has "c3".
			orders.add(FastJsonUtil.stringToObject("{os:'" + o[0] + "',pj:'" + o[1] + "',at:'开锁',st:'2',tun:'李四',ts:'13900000000',"
					+ "cdt:'2024-05-01 10:00',cid:'c" + orders.size() + "',dcp:'80',ots:'13700000000',da:'长安街1号'}", OrderlListBean.class));
		}
		AdapterOrderList adapter = new AdapterOrderList(host, orders);
		// One row view, recycled from each order to the next, as a ListView does.
		View row = null;
		for (int i = 0; i < orders.size(); i++) {
			row = adapter.getView(i, row, new FrameLayout(host));
			TextView status = (TextView) row.findViewById(R.id.my_order_finish);
			assertEquals(texts[i], status.getText().toString());
			assertEquals(colors[i], status.getCurrentTextColor());
			assertEquals(TestApp.PHONE, ((TextView) row.findViewById(R.id.my_order_tv_phone)).getText().toString());
			status.performClick();
			Intent next = shadowOf(host).getNextStartedActivity();
			// Index 3 is os "3", the waiting-for-payment row. Its click must start the detail
			// screen, whose rows list the order's fields sorted by key.
			if (i == 3) {
				assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
				assertEquals(Arrays.asList("at: 开锁", "cdt: 2024-05-01 10:00", "cid: c3", "dcp: 80", "st: 2", "ts: 13900000000", "tun: 李四"),
						Robolectric.buildActivity(OrderDetailActivity.class, next).setup().get().rows());
			} else if (i == 4) {
				// Index 4 is os "4" with pj "0", the one row whose click opens the rating screen,
				// carrying cid and the other party's phone.
				assertEquals(ServicePinjiaActivity.class.getName(), next.getComponent().getClassName());
				assertEquals("c4", next.getStringExtra("cid"));
				assertEquals("13700000000", next.getStringExtra("ots"));
			} else {
				// For the other five statuses the click must start nothing; the expected text
				// doubles as the failure message.
				assertNull(texts[i], next);
			}
		}
	}

	@Test
	public void vipRowsShowTheirCard() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		VipHistoryBean card = FastJsonUtil.stringToObject("{cn:'安全卡',ct:'年卡',cdt:'2024-05-01'}", VipHistoryBean.class);
		// Passing a null convertView makes the adapter inflate a new row.
		View row = new AdapterVipHistory(host, Arrays.asList(card)).getView(0, null, new FrameLayout(host));
		assertEquals("安全卡", ((TextView) row.findViewById(R.id.tv_vip_cn)).getText().toString());
		assertEquals("年卡", ((TextView) row.findViewById(R.id.tv_vip_ct)).getText().toString());
		assertEquals("2024-05-01", ((TextView) row.findViewById(R.id.tv_vip_cdt)).getText().toString());
	}
}
