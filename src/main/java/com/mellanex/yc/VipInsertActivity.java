package com.mellanex.yc;

import com.mellanex.yc.bean.VipBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The member directory, opened from the mine tab: one row per entry of VipBean.jsonarry (duty,
 * name, company, phone). That text has unquoted keys and "url=", which org.json reads.
 */
public class VipInsertActivity extends PlainActivity {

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
