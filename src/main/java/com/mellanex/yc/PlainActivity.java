package com.mellanex.yc;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mellanex.yc.utils.CommonTask_old;
import com.mellanex.yc.utils.FastJsonUtil;
import com.mellanex.yc.utils.Init;
import com.mellanex.yc.utils.ToastUtils;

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
		setContentView(layout());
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

	/** The screen's layout: the title bar (toolbar) over the list (list). */
	protected int layout() {
		return R.layout.activity_plain;
	}

	/** Hears the rows a server reply lists. */
	protected interface Shown<T> {
		void show(List<T> fr);
	}

	/**
	 * POSTs {ts} (the signed-in phone) to the app server's path; the reply's list fr, as beans of
	 * the type, goes to shown. A refusal shows its ore; a failure, that the server was not reached.
	 */
	protected <T> void query(String path, final Class<T> type, final Shown<T> shown) {
		JSONObject request = new JSONObject();
		request.put("ts", Init.getPhoneNumber(this));
		CommonTask_old task = new CommonTask_old();
		task.setTaskHandler(new CommonTask_old.CommonTaskHandler_old() {
			@Override
			public void taskSuccessful(String json) {
				JSONObject reply = FastJsonUtil.stringToObject(json, JSONObject.class);
				if ("1".equals(reply.getString("or"))) {
					shown.show(reply.getJSONArray("fr").toJavaList(type));
				} else {
					ToastUtils.showShort(PlainActivity.this, reply.getString("ore"));
				}
			}

			@Override
			public void taskFailed() {
				ToastUtils.showShort(PlainActivity.this, "访问失败，请检查网络连接");
			}
		});
		task.execute("http://" + Init.getIP(this) + ":" + Init.getPort(this) + path, request.toJSONString());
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
