/*
 * Checks that RedTenActivity's two tiles each start a call to a fixed tel: number and that the
 * back button finishes the activity.
 */
package com.mellanex.yc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RedTenActivityTest {

	@Test
	public void tilesCallTheirNumbersAndBackCloses() {
		RedTenActivity redTen = Robolectric.buildActivity(RedTenActivity.class).setup().get();
		redTen.findViewById(R.id.iv_mujuan).performClick();
		Intent call = shadowOf(redTen).getNextStartedActivity();
		// ACTION_CALL places the call directly rather than opening the dialer with the number
		// filled in.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:05550100001", call.getDataString());
		redTen.findViewById(R.id.iv_juanxian).performClick();
		assertEquals("tel:05550100002", shadowOf(redTen).getNextStartedActivity().getDataString());
		redTen.findViewById(R.id.ib_back).performClick();
		assertTrue(redTen.isFinishing());
	}
}
