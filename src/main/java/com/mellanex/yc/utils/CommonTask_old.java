package com.mellanex.yc.utils;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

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
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(params[0]).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(params[1].getBytes("UTF-8"));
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
			return reply.toString("UTF-8");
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
