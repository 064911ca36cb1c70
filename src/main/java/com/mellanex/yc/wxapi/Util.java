package com.mellanex.yc.wxapi;

import com.mellanex.yc.utils.CommonTask_old;

/**
 * HTTP for WeChat pay.
 */
public class Util {

	/** POSTs the XML body and returns the reply's bytes; null when the server is not reached. */
	public static byte[] httpPost(String url, String body) {
		return CommonTask_old.post(url, body, "text/xml;charset=UTF-8");
	}
}
