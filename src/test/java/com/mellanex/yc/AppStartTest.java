/*
 * Writes a small head image, signs in as a verified user and launches whatever activity the
 * manifest marks as launcher. It then waits for the first tab to show the name and photo. Finally
 * it prints every visible text and saves the drawn window as a PNG. The native graphics mode lets
 * the bitmaps be drawn and compressed for real.
 */
package com.mellanex.yc;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The README's "Start the app": launches the manifest's launcher, prints what it shows, writes target/app-start.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

	@Test
	public void startsOnTheFirstTabSignedIn() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		File head = new File(app.getCacheDir(), "head.png");
		// A plain 64 by 64 orange square, enough for the head view to get a drawable from the
		// file.
		Bitmap face = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		face.eraseColor(Color.rgb(0xFF, 0x98, 0x00));
		try (FileOutputStream out = new FileOutputStream(head)) {
			face.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Status "3" is the verified case, so the name shows as given, and the head image is
		// passed as a file URI.
		TestApp.signIn("3", "张三", "file://" + head.getPath());

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Resolved from the launch intent rather than named directly, so the check below confirms
		// that the manifest points at MainActivity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		final Activity main = Robolectric.buildActivity(launcher, launch).setup().get();
		assertEquals(MainActivity.class, main.getClass());
		final TextView name = (TextView) main.findViewById(R.id.tv_name);
		final ImageView headView = (ImageView) main.findViewById(R.id.img_head);
		// Name and photo arrive asynchronously, so this waits for both before reading anything
		// else.
		TestApp.await(() -> "张三".equals(name.getText().toString()) && headView.getDrawable() != null);
		assertEquals(TestApp.PHONE, ((TextView) main.findViewById(R.id.tv_phone)).getText().toString());

		View root = main.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collectTexts(root, texts);
		System.out.println("The app shows:" + texts);
		// Sized from the laid-out root view, so it must run after setup has measured the window.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void collectTexts(View view, StringBuilder texts) {
		// Views that are not visible are skipped together with all their children, so hidden texts
		// never reach the printout.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append("\n  ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
