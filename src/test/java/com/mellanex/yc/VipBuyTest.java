/*
 * Robolectric tests open VipBuyServiceActivity from MainActivity's more-services tab, tick cards,
 * and check the totals shown and the orders AppServer records. The @Before waits for the fifth
 * card's name, which appears only once the card list has loaded. Pressing confirm sends an order
 * and then runs PayTask; the answer primed with answerNextPaymentForTests decides the order's
 * final state, and without one the payment fails. lastOrder reads the newest order back from the
 * server.
 */
package com.mellanex.yc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.mellanex.yc.server.AppServer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** VIP card purchase, opened from the more-services tab. */
@RunWith(RobolectricTestRunner.class)
public class VipBuyTest {
	/**
	 * Opened fresh for each test from the intent the tab's VIP button started.
	 */
	private VipBuyServiceActivity vip;

	@Before
	public void openFromTheTab() throws Exception {
		TestApp.signIn("0", "", "");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.iv_vip_zhifu).performClick();
		vip = Robolectric.buildActivity(VipBuyServiceActivity.class, TestApp.started(main, VipBuyServiceActivity.class)).setup().get();
		// An empty fifth name means the list has not arrived yet; the wait is bounded by
		// TestApp.await.
		TestApp.await(() -> text(R.id.service_card_5).length() > 0);
	}

	@Test
	public void showsTheCardsOnSaleAndTickingSumsPriceAndDiscount() {
		assertEquals("关怀服务卡一", text(R.id.service_card_1));
		assertEquals("100元/年", text(R.id.tv_money_1));
		int[] boxes = { R.id.image_1, R.id.image_2, R.id.image_3, R.id.image_4, R.id.image_5 };
		// Discounted totals for one to five ticked cards; for example three ticked cards show
		// 300.0元 before discount and 240.0元 after.
		String[] discounted = { "100.0元", "180.0元", "240.0元", "280.0元", "300.0元" };
		for (int i = 0; i < 5; i++) {
			vip.findViewById(boxes[i]).performClick();
			assertEquals((i + 1) * 100 + ".0元", text(R.id.my_1));
			assertEquals(discounted[i], text(R.id.my_2));
		}
		// Clicking a ticked box unticks it, so four cards remain and the totals match the
		// four-card row: 400.0元 and 280.0元.
		vip.findViewById(R.id.image_3).performClick();
		assertEquals("400.0元", text(R.id.my_1));
		assertEquals("280.0元", text(R.id.my_2));
	}

	@Test
	public void anUnpaidPaymentMarksTheOrderFailed() throws Exception {
		vip.findViewById(R.id.image_1).performClick();
		vip.findViewById(R.id.image_2).performClick();
		vip.findViewById(R.id.bton_sure).performClick();
		// The order is placed and the server's reply toast has arrived; the payment runs after it.
		TestApp.await(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject order = lastOrder();
		// With no payment answer primed the order ends in state "2", with two cards and the
		// discounted price of two.
		assertEquals("2", order.getString("st"));
		assertEquals(2, order.getIntValue("nr"));
		assertEquals("180.0元", order.getString("vp"));
		assertTrue(ShadowToast.showedToast("支付失败"));
		// A failed payment leaves the purchase screen open.
		assertFalse(vip.isFinishing());
	}

	@Test
	public void aPaidPaymentMarksTheOrderPaidAndOpensTheCardList() throws Exception {
		// With this answer primed the payment succeeds, the order moves to state "1" and the
		// screen finishes.
		PayTask.answerNextPaymentForTests("9000");
		vip.findViewById(R.id.image_1).performClick();
		vip.findViewById(R.id.bton_sure).performClick();
		TestApp.await(() -> vip.isFinishing());
		assertEquals("1", lastOrder().getString("st"));
		Intent list = TestApp.started(vip, CidListActivity.class);
		// The card list is opened with a flag naming this screen and the bought cards, here one.
		assertEquals("VipBuyServiceActivity", list.getStringExtra("flag"));
		assertEquals(1, ((List<?>) list.getSerializableExtra("cidList")).size());
	}

	private String text(int id) {
		return ((TextView) vip.findViewById(id)).getText().toString();
	}

	/**
	 * The newest order is the last in the server's list; with no orders get(-1) throws.
	 */
	private static JSONObject lastOrder() {
		List<JSONObject> orders = AppServer.vipOrders();
		return orders.get(orders.size() - 1);
	}
}
