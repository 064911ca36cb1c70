/*
 * Tests RegisteActivity's register and login pages against the test AppServer. Registering first
 * requests an SMS code, which grows the pager from 150dp to 200dp and shows the code field. A
 * wrong code, or a phone the server already holds, toasts and leaves the user unregistered. The
 * right code stores the credentials and opens RealNameActivity, which skips on to MainActivity by
 * itself. Login goes straight to MainActivity. The static flags isGetSms, isLoginUI and isRegiste
 * outlive the activity, so they are reset before each test.
 */
package com.mellanex.yc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mellanex.yc.fragment.RegisteFragment;
import com.mellanex.yc.server.AppServer;
import com.mellanex.yc.utils.DensityUtils;
import com.mellanex.yc.utils.Init;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisteTest {
	private ActivityController<RegisteActivity> controller;
	private RegisteActivity registe;

	@Before
	public void openRegistration() throws Exception {
		// Starts the test server before the screen is built, so that the requests below reach it.
		AppServer.start();
		RegisteFragment.isGetSms = false;
		RegisteActivity.isLoginUI = false;
		RealNameActivity.isRegiste = false;
		controller = Robolectric.buildActivity(RegisteActivity.class).setup();
		registe = controller.get();
	}

	/** Destroying the screen takes its pages off EventBus, which would otherwise hear the next test's clicks. */
	@After
	public void close() {
		controller.destroy();
	}

	@Test
	public void registersWithTheSmsCodeThenRealNameFormThenMain() throws Exception {
		final String phone = "13900000001";
		View pager = registe.findViewById(R.id.vp_login);
		assertEquals(DensityUtils.dp2px(registe, 150), pager.getLayoutParams().height);
		type(R.id.et_phone, phone);
		type(R.id.et_password, "secret1");
		registe.findViewById(R.id.btn_ok).performClick();
		// Waits for the static flag marking the SMS step; the height and code-field checks below
		// depend on it.
		TestApp.await(() -> RegisteFragment.isGetSms);
		assertEquals(DensityUtils.dp2px(registe, 200), pager.getLayoutParams().height);
		assertEquals(View.VISIBLE, registe.findViewById(R.id.et_code).getVisibility());
		// Reads the code the server issued for this phone.
		String code = AppServer.smsCode(phone);

		// Chooses a code that differs from the issued one, whatever that is, so the attempt is
		// always wrong.
		type(R.id.et_code, code.equals("000000") ? "111111" : "000000");
		registe.findViewById(R.id.btn_ok).performClick();
		TestApp.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(registe).getNextStartedActivity());
		assertNotEquals("1", Init.getIsRegisted(registe));

		type(R.id.et_code, code);
		registe.findViewById(R.id.btn_ok).performClick();
		TestApp.await(() -> registe.isFinishing());
		assertEquals("1", Init.getIsRegisted(registe));
		assertEquals(phone, Init.getTs(registe));
		assertEquals("secret1", Init.getTup(registe));
		Intent realName = shadowOf(registe).getNextStartedActivity();
		assertEquals(RealNameActivity.class.getName(), realName.getComponent().getClassName());

		RealNameActivity form = Robolectric.buildActivity(RealNameActivity.class, realName).setup().get();
		assertEquals("默认跳过", ((TextView) form.findViewById(R.id.btn_skip_realname)).getText().toString());
		// Advancing the main looper by three seconds lets the skip run on its own, without a tap.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(MainActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		assertTrue(form.isFinishing());
	}

	@Test
	public void anAlreadyRegisteredPhoneIsRefused() throws Exception {
		AppServer.addUser(TestApp.PHONE, TestApp.PASSWORD, "0");
		type(R.id.et_phone, TestApp.PHONE);
		// Even with the right SMS code, a phone that the server already holds must be refused.
		type(R.id.et_password, "other1");
		registe.findViewById(R.id.btn_ok).performClick();
		TestApp.await(() -> RegisteFragment.isGetSms);
		type(R.id.et_code, AppServer.smsCode(TestApp.PHONE));
		registe.findViewById(R.id.btn_ok).performClick();
		TestApp.await(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(registe).getNextStartedActivity());
		assertNotEquals("1", Init.getIsRegisted(registe));
	}

	@Test
	public void logsInAndLandsOnMain() throws Exception {
		AppServer.addUser(TestApp.PHONE, TestApp.PASSWORD, "0");
		TextView change = (TextView) registe.findViewById(R.id.tv_change);
		assertEquals(registe.getString(R.string.go_login), change.getText().toString());
		registe.findViewById(R.id.text_agreement).performClick();
		Intent agreement = shadowOf(registe).getNextStartedActivity();
		assertEquals(UserAgreement.class.getName(), agreement.getComponent().getClassName());

		// The change link flips to the login page, which swaps the link's label and the button
		// text.
		change.performClick();
		assertEquals(registe.getString(R.string.go_registe), change.getText().toString());
		assertEquals("登录", ((Button) registe.findViewById(R.id.btn_ok)).getText().toString());
		type(R.id.et_login_phone, TestApp.PHONE);
		type(R.id.et_login_password, TestApp.PASSWORD);
		registe.findViewById(R.id.btn_ok).performClick();
		TestApp.await(() -> registe.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(registe).getNextStartedActivity().getComponent().getClassName());
		assertEquals("1", Init.getIsRegisted(registe));
		assertEquals(TestApp.PHONE, Init.getPhoneNumber(registe));
	}

	private void type(int id, String text) {
		((EditText) registe.findViewById(id)).setText(text);
	}
}
