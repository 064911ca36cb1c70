package com.mellanex.yc;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * A plain screen: its title (the manifest label) over a list of what it is given, one row per
 * intent extra. Back closes it.
 */
public abstract class PlainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_plain);
		View titleview = findViewById(R.id.toolbar);
		((TextView) titleview.findViewById(R.id.title)).setText(getTitle());
		titleview.findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((ListView) findViewById(R.id.list)).setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, rows()));
	}

	/** The rows shown: each extra as "key: value", in key order. */
	protected List<String> rows() {
		List<String> rows = new ArrayList<String>();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			for (String key : new TreeSet<String>(extras.keySet())) {
				rows.add(key + ": " + extras.get(key));
			}
		}
		return rows;
	}
}
