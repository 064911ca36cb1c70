package com.mellanex.yc.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values stored by key, typed by their default.
 */
public class SPUtils {
	private static final String FILE_NAME = "share_data";

	/** The stored value for key, of the default's type (Boolean or String), or the default. */
	public static Object get(Context context, String key, Object defaultObject) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		}
		return sp.getString(key, String.valueOf(defaultObject));
	}
}
