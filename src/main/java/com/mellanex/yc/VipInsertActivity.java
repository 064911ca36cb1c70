package com.mellanex.yc;

import android.os.Bundle;
import android.widget.ListView;

import com.mellanex.yc.bean.VipBean;
import com.mellanex.yc.bean.VipHistoryBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The VIP query, opened from the mine tab: the user's VIP records (/queryviphistory) through
 * AdapterVipHistory, over the member directory, one row per entry of VipBean.jsonarry (duty,
 * name, company, phone). That text has unquoted keys and "url=", which org.json reads.
 */
public class VipInsertActivity extends PlainActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		query("/queryviphistory", VipHistoryBean.class, new Shown<VipHistoryBean>() {
			@Override
			public void show(List<VipHistoryBean> fr) {
				((ListView) findViewById(R.id.vip_history)).setAdapter(new AdapterVipHistory(VipInsertActivity.this, fr));
			}
		});
	}

	@Override
	protected int layout() {
		return R.layout.activity_vip_insert;
	}

	@Override
	protected List<String> rows() {
		List<String> rows = new ArrayList<String>();
		try {
			JSONArray members = new JSONArray(VipBean.jsonarry);
			for (int i = 0; i < members.length(); i++) {
				JSONObject m = members.getJSONObject(i);
				rows.add(m.optString("duty") + "  " + m.optString("name") + "\n" + m.optString("company")
						+ "  " + m.optString("phone"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rows;
	}
}
