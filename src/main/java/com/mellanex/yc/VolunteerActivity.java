package com.mellanex.yc;

import android.os.Bundle;

import java.util.List;

/**
 * The volunteer form, from the SOS tab: a plain screen titled with title, showing the form's type.
 * The opener sets both.
 */
public class VolunteerActivity extends PlainActivity {
	public static int type;
	public static String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTitle(title);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected List<String> rows() {
		List<String> rows = super.rows();
		rows.add("type: " + type);
		return rows;
	}
}
