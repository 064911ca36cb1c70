package com.mellanex.yc.utils;

import android.content.Context;

/**
 * Unit conversion.
 */
public class DensityUtils {

	/** dp to pixels on this screen, rounded. */
	public static int dp2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
