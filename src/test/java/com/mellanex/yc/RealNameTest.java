/*
 * Tests the real-name form, RealNameActivity, through four helpers. input opens
 * InputRealNameActivity for a row and hands its result back, chooseType picks an entry in the
 * latest dialog, photo walks the camera or gallery pick and then the crop, and save confirms the
 * save dialog. The tests cover field editing, rows shown by type, alarm class choice, the two
 * certification saves whose payloads are read back from the test AppServer, and the skip and back
 * buttons. The static RealNameActivity.isRegiste is set by each test before the form is built.
 */
package com.mellanex.yc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mellanex.yc.server.AppServer;
import com.mellanex.yc.utils.Init;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
	/**
	 * Rows expected to be visible for the locksmith type and gone for other types.
	 */
	private static final int[] LOCKSMITH_ROWS = { R.id.ln_company_name, R.id.ln_yingyezhizhao, R.id.ln_hand_picture,
			R.id.ln_beimian_picture, R.id.ln_yingyezhizhao_picture };
	private RealNameActivity form;

	@Before
	public void openForm() throws Exception {
		TestApp.signIn("0", "", "");
		// Reports external storage as mounted before the form is built, so the photo flows run
		// against that state.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// isRegiste is static, so every test resets it. Left true by an earlier test, it would
		// change the form's buttons and where a save leads.
		RealNameActivity.isRegiste = false;
		form = Robolectric.buildActivity(RealNameActivity.class).setup().get();
	}

	@Test
	public void eachFieldIsEditedInInputRealNameActivity() throws Exception {
		Object[][] rows = { { R.id.ln_name, "name", R.id.tv_name }, { R.id.ln_id, "id", R.id.tv_id },
				{ R.id.ln_yushe, "yushe", R.id.tv_yushe }, { R.id.ln_company_name, "companyname", R.id.tv_company_name },
				{ R.id.ln_yingyezhizhao, "yingyezhizhao", R.id.tv_yingyezhizhao } };
		for (Object[] row : rows) {
			// Entering an old value and then a new one checks two things: the editor receives the
			// current value in an extra named by the row's type key, and the new value lands in
			// the row's text view.
			input((Integer) row[0], "旧值");
			Intent edit = input((Integer) row[0], "新值");
			assertEquals(row[1], edit.getStringExtra("type"));
			assertEquals("旧值", edit.getStringExtra((String) row[1]));
			assertEquals("新值", ((TextView) form.findViewById((Integer) row[2])).getText().toString());
		}
		// Backing out of the editor instead of confirming must leave the last value, "新值", in
		// place.
		form.findViewById(R.id.ln_name).performClick();
		IntentForResult edit = shadowOf(form).getNextStartedActivityForResult();
		Activity input = Robolectric.buildActivity(InputRealNameActivity.class, edit.intent).setup().get();
		input.onBackPressed();
		// Returns whatever result the back press set to the form, as the system would on return.
		shadowOf(form).receiveResult(edit.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
		assertEquals("新值", ((TextView) form.findViewById(R.id.tv_name)).getText().toString());
	}

	@Test
	public void typeAlarmClassAndPhotosFromCameraOrGallery() throws Exception {
		chooseType("认证锁匠");
		assertEquals("认证锁匠", ((TextView) form.findViewById(R.id.tv_type)).getText().toString());
		for (int row : LOCKSMITH_ROWS) {
			assertEquals(View.VISIBLE, form.findViewById(row).getVisibility());
		}
		chooseType("普通群众");
		for (int row : LOCKSMITH_ROWS) {
			assertEquals(View.GONE, form.findViewById(row).getVisibility());
		}

		form.findViewById(R.id.ln_jiejing).performClick();
		// The alarm classes appear in a popup; picking one closes it and writes the chosen class
		// into tv_jiejing.
		PopupWindow classes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		classes.getContentView().findViewById(R.id.btn_special).performClick();
		assertFalse(classes.isShowing());
		assertEquals("合作区一级报警", ((TextView) form.findViewById(R.id.tv_jiejing)).getText().toString());

		photo(R.id.img_head, true);
		photo(R.id.ln_pic, false);
		// The crop returns a 320x320 bitmap, yet the head image ends up 100 pixels wide, so the
		// form resizes the cropped head photo.
		assertEquals(100, ((BitmapDrawable) ((ImageView) form.findViewById(R.id.img_head)).getDrawable()).getBitmap().getWidth());
		assertNotNull(((ImageView) form.findViewById(R.id.im_pic)).getDrawable());
	}

	@Test
	public void savesThroughPersonnelCertification() throws Exception {
		// Saving an empty form must stop at the first check, the head photo prompt.
		save();
		TestApp.await(() -> "请上传头像".equals(ShadowToast.getTextOfLatestToast()));
		photo(R.id.img_head, false);
		// The name is typed with a space and later expected as "张三", without it, both in Init and
		// in the tnn field sent to the server.
		input(R.id.ln_name, "张 三");
		chooseType("认证志愿者");
		input(R.id.ln_id, "110101199001011234");
		photo(R.id.ln_pic, true);
		input(R.id.ln_yushe, "示例路1号");
		form.findViewById(R.id.ln_jiejing).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_110).performClick();
		save();
		// Waits until the form finishes, and only then reads the server's record.
		TestApp.await(() -> form.isFinishing());
		assertEquals("张三", Init.getRealName(form));
		JSONObject sent = AppServer.certification(TestApp.PHONE);
		assertEquals("张三", sent.getString("tnn"));
		// pc and rat are expected as "3" and "1" for the type and alarm class chosen above.
		assertEquals("3", sent.getString("pc"));
		assertEquals("1", sent.getString("rat"));
		// The address is sent as Base64 of its UTF-8 bytes and must contain no newline, so the
		// encoding is not line-wrapped.
		assertEquals("示例路1号", new String(android.util.Base64.decode(sent.getString("pp"), 0), "UTF-8"));
		assertFalse(sent.getString("pp").contains("\n"));
	}

	@Test
	public void locksmithSavesThroughTheLocksmithCertificationAndGoesOnToMain() throws Exception {
		// With isRegiste true, the form is on the registration path, and a saved form goes on to
		// MainActivity.
		RealNameActivity.isRegiste = true;
		form = Robolectric.buildActivity(RealNameActivity.class).setup().get();
		chooseType("认证锁匠");
		photo(R.id.img_head, true);
		input(R.id.ln_name, "李四");
		input(R.id.ln_yushe, "示例路2号");
		form.findViewById(R.id.ln_jiejing).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_110).performClick();
		input(R.id.ln_id, "110101199001015678");
		photo(R.id.ln_pic, true);
		input(R.id.ln_company_name, "示例开锁公司");
		input(R.id.ln_yingyezhizhao, "BL-0001");
		photo(R.id.ln_hand_picture, false);
		photo(R.id.ln_beimian_picture, false);
		photo(R.id.ln_yingyezhizhao_picture, true);
		// Picking the locksmith type again leaves the filled rows in place; the bl check below
		// relies on this.
		chooseType("认证锁匠");
		// Waits about one second of wall time and checks the form is still open, so nothing closes
		// it before save is pressed.
		long review = System.currentTimeMillis() + 1000;
		TestApp.await(() -> System.currentTimeMillis() > review);
		assertFalse(form.isFinishing());
		save();
		TestApp.await(() -> form.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		JSONObject sent = AppServer.certification(TestApp.PHONE);
		assertEquals("李四", sent.getString("tnn"));
		assertEquals("BL-0001", sent.getString("bl"));
		// The third image name, sent as inifn3, is expected to begin with the phone number.
		assertTrue(sent.getString("inifn3").startsWith(TestApp.PHONE));
	}

	@Test
	public void skipGoesOnToMainAfterRegistrationOnly() {
		// When not registering, skip is invisible and the title's left button closes the form.
		assertEquals(View.INVISIBLE, form.findViewById(R.id.btn_skip_realname).getVisibility());
		form.findViewById(R.id.realname_title_leftbutton).performClick();
		assertTrue(form.isFinishing());

		RealNameActivity.isRegiste = true;
		form = Robolectric.buildActivity(RealNameActivity.class).setup().get();
		// When registering, the left button is hidden instead, and skip opens MainActivity and
		// closes the form.
		assertEquals(View.INVISIBLE, form.findViewById(R.id.realname_title_leftbutton).getVisibility());
		form.findViewById(R.id.btn_skip_realname).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		assertTrue(form.isFinishing());
	}

	/** Opens the row's editor, types the text there and hands its result back; returns the editor's intent. */
	private Intent input(int row, String text) {
		form.findViewById(row).performClick();
		// Every row is expected to start InputRealNameActivity for a result.
		IntentForResult edit = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(InputRealNameActivity.class.getName(), edit.intent.getComponent().getClassName());
		Activity input = Robolectric.buildActivity(InputRealNameActivity.class, edit.intent).setup().get();
		((EditText) input.findViewById(R.id.et_input)).setText(text);
		input.findViewById(R.id.btn_ok).performClick();
		assertTrue(input.isFinishing());
		// Hands the editor's result code and data back to the form, as onActivityResult would
		// receive them.
		shadowOf(form).receiveResult(edit.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
		return edit.intent;
	}

	private void chooseType(String type) {
		form.findViewById(R.id.ln_type).performClick();
		// Opens the type dialog and clicks the entry showing the given text.
		TestApp.clickText(ShadowDialog.getLatestDialog(), type);
	}

	/** Picks a photo for the row from the camera or the gallery, as those apps and the crop app answer. */
	private void photo(int row, boolean camera) {
		form.findViewById(row).performClick();
		TestApp.clickText(ShadowDialog.getLatestDialog(), camera ? "拍照" : "本地图库");
		ShadowActivity shadow = shadowOf(form);
		// The source dialog is expected to start either the capture intent, carrying an
		// EXTRA_OUTPUT uri, or a pick intent.
		IntentForResult pick = shadow.getNextStartedActivityForResult();
		Uri picked;
		if (camera) {
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pick.intent.getAction());
			picked = pick.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			// The camera answers with no data, so the crop below can only get its uri from the
			// EXTRA_OUTPUT the form chose.
			shadow.receiveResult(pick.intent, Activity.RESULT_OK, null);
		} else {
			assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
			picked = Uri.parse("content://media/external/images/media/7");
			// The gallery answers with a fixed content uri as the intent's data.
			shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		}
		// Either path must then start the crop action on the picked uri. The crop answers with a
		// 320x320 bitmap in the "data" extra.
		IntentForResult crop = shadow.getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(picked, crop.intent.getData());
		Bitmap cropped = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
		shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
	}

	private void save() {
		form.findViewById(R.id.btn_save).performClick();
		// Save asks for confirmation, and the yes button sends the form.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
	}
}
