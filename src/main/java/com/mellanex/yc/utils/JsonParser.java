package com.mellanex.yc.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the speech recognizer's dictation results.
 */
public class JsonParser {

	/**
	 * The text of one dictation result: {"ws":[{"cw":[{"w":"..."},...]},...]} gives the first
	 * candidate word ("w") of each word slot ("ws"), joined; "" when the JSON is not of that form.
	 */
	public static String parseIatResult(String json) {
		StringBuilder text = new StringBuilder();
		try {
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				text.append(words.getJSONObject(i).getJSONArray("cw").getJSONObject(0).getString("w"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return text.toString();
	}
}
