package com.mellanex.yc.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen size.
 */
public class ScreenUtil {

	/** {width, height} of the activity's display in pixels. */
	public static int[] getScreenDispaly(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return new int[] { dm.widthPixels, dm.heightPixels };
	}
}
