package com.mellanex.yc.utils;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

/**
 * POSTs a JSON body to a URL off the main thread: execute(url, json). The handler hears back on
 * the main thread, with the reply text, or of the failure (no connection, or a status other than
 * 200).
 */
public class CommonTask_old extends AsyncTask<String, Void, String> {

	public interface CommonTaskHandler_old {
		void taskSuccessful(String json);

		void taskFailed();
	}

	private CommonTaskHandler_old taskHandler;

	public void setTaskHandler(CommonTaskHandler_old taskHandler) {
		this.taskHandler = taskHandler;
	}

	@Override
	protected String doInBackground(String... params) {
		byte[] reply = post(params[0], params[1], "application/json;charset=UTF-8");
		return reply == null ? null : new String(reply, Charset.forName("UTF-8"));
	}

	/**
	 * POSTs the body (UTF-8) as the content type; returns the reply's bytes, or null when there is
	 * no connection or the status is not 200.
	 */
	public static byte[] post(String url, String body, String contentType) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", contentType);
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				reply.write(buf, 0, n);
			}
			in.close();
			return reply.toByteArray();
		} catch (IOException e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (taskHandler == null) {
			return;
		}
		if (result == null) {
			taskHandler.taskFailed();
		} else {
			taskHandler.taskSuccessful(result);
		}
	}
}
