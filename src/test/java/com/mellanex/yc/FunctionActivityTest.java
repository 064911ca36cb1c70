/*
 * Checks that the function screen's four switches store their state and show it again when the
 * screen is reopened. The same start intent, taken from the main tab's tap, is used for both the
 * first and second screen. Another run turns Bluetooth support off and checks that the screen
 * still opens and its Bluetooth switch still toggles. A switch's state is read from the drawable
 * resource set as the row's right-hand compound drawable.
 */
package com.mellanex.yc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.mellanex.yc.utils.Init;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;

@RunWith(RobolectricTestRunner.class)
public class FunctionActivityTest {

	@Test
	public void togglesAreStoredAndReadBackOnReopening() throws Exception {
		TestApp.signIn("0", "", "");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.ln_function).performClick();
		// Kept so that the second screen below is opened exactly as the first one was.
		Intent open = shadowOf(main).getNextStartedActivity();

		ActivityController<FunctionActivity> first = Robolectric.buildActivity(FunctionActivity.class, open).setup();
		FunctionActivity function = first.get();
		// A fresh sign-in leaves shake detection off, both in the view and in the stored setting.
		assertSwitch(function, R.id.setting_sharkenable, R.drawable.off);
		assertEquals("false", Init.getNeedSensor(function));
		// One click on each of the four rows turns each one on.
		for (int id : new int[] { R.id.setting_sharkenable, R.id.tv_share, R.id.tv_help, R.id.tv_bluetooth }) {
			function.findViewById(id).performClick();
		}
		assertEquals("true", Init.getNeedSensor(function));
		assertEquals("true", Init.getOpenShare(function));
		assertEquals("true", Init.getOpenHelp(function));
		// Turning the Bluetooth row on must also enable the system adapter.
		assertTrue(((BluetoothManager) function.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().isEnabled());
		// The first screen is fully destroyed, so the second one can only get its state from what
		// was stored.
		first.pause().stop().destroy();

		FunctionActivity again = Robolectric.buildActivity(FunctionActivity.class, open).setup().get();
		for (int id : new int[] { R.id.setting_sharkenable, R.id.tv_share, R.id.tv_help, R.id.tv_bluetooth }) {
			assertSwitch(again, id, R.drawable.on);
		}
		// A second click turns help off again, in both the drawable and the stored value.
		again.findViewById(R.id.tv_help).performClick();
		assertSwitch(again, R.id.tv_help, R.drawable.off);
		assertEquals("false", Init.getOpenHelp(again));
	}

	@Test
	public void withoutBluetoothTheAppStartsAndTheFunctionsOpen() throws Exception {
		// Turned off before MainActivity starts, so its startup runs without Bluetooth support.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		TestApp.signIn("0", "", "");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.ln_function).performClick();
		FunctionActivity function = Robolectric.buildActivity(FunctionActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertSwitch(function, R.id.tv_bluetooth, R.drawable.off);
		function.findViewById(R.id.tv_bluetooth).performClick();
		assertSwitch(function, R.id.tv_bluetooth, R.drawable.on);
	}

	private static void assertSwitch(FunctionActivity activity, int id, int drawable) {
		TextView row = (TextView) activity.findViewById(id);
		// Index 2 of getCompoundDrawables is the right-hand drawable, the order being left, top,
		// right, bottom.
		assertEquals(drawable, shadowOf(row.getCompoundDrawables()[2]).getCreatedFromResId());
	}
}
