/*
 * Fetches a URL with an HTTP GET, either on a new thread or on the caller's thread. The whole body
 * is decoded as GBK text and passed to the callback, and on any failure the callback receives the
 * literal "error".
 */
package com.taldaza.controlManager;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 这个类 可以使用GET 请求
 *
 */
public class HttpRequest {

	private  final static String LOG_TAG = "HttpRequest";


	private HttpCallback m_Callback;

	private String m_Url;

	public HttpRequest(HttpCallback Callback) {
		m_Callback = Callback;
	}

	public HttpRequest(HttpCallback Callback, String Url) {
		m_Callback = Callback;
		m_Url = Url;
	}

	/**
	 * @param Url
	 * eg : www.baidu.com/a/s.jsp?d=1
	 */
	public void setURL(String Url) {
		m_Url = Url;
	}

	public String getURL() {
		return m_Url;
	}

	/**
	 * 使用 GET请求
	 */
	public void doGet() {
		// The callback runs on this new thread, not on the caller's thread.
		new Thread() {
			public void run() {
				getUrlDate();
			}
		}.start();
	}

	/**
	 * 向URL请求
	 */
	public void getUrlDate() {
		long startTime = 0;
		try {
			if (m_Url.indexOf("http://") == -1)
				m_Url = "http://" + m_Url;
			URL myURL = new URL(m_Url);
			URLConnection ucon = myURL.openConnection();
			startTime = System.currentTimeMillis();
			// The timeout is set before getInputStream, because that call is the one that
			// connects.
			ucon.setConnectTimeout(8000); // 连接超时
			// 设置属性和等待结果
			InputStream is = ucon.getInputStream();

			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			int i = -1;
			while ((i = is.read()) != -1) {
				baos.write(i);
			}
			// The callback receives the full body only after the stream hits end-of-file, and it
			// runs before the streams are closed.
			String urldate = new String(baos.toByteArray(), "GBk");
			m_Callback.CallBack(urldate);
			is.close();
			baos.close();

		} catch (Exception e) {
			// Any exception lands here, including a bad URL or a read failure, so callers must
			// treat the string "error" as the failure signal.
			Log.i(LOG_TAG, "timeout ...   " + (System.currentTimeMillis() - startTime));
			m_Callback.CallBack("error");
			e.printStackTrace();
		}

	}
}
