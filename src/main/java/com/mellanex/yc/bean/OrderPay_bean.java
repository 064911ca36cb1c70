/*
 * Gathers a payment order's fields through setters and renders them from one parameter map in two
 * forms, the text handed to the signer and the unsigned order string, so both always describe the
 * same fields.
 */
package com.mellanex.yc.bean;

import com.mellanex.yc.utils.FastJsonUtil;
import com.mellanex.yc.utils.OrderInfoUtil2_0;

import java.util.HashMap;
import java.util.Map;

/**
 * A payment order's parameters (biz_content goes as JSON). getSign() is the text the signer
 * signs; getSn() is the order string without its signature, ending with "&" so that
 * "sign=" and the signature can follow.
 */
public class OrderPay_bean {
	private String app_id;
	private String charset;
	private String method;
	private String notify_url;
	private String sign_type;
	private String timestamp;
	private String version;
	/**
	 * Kept as the object given, not copied, and turned into JSON only when params runs, so later
	 * edits to that BizContent still reach the order.
	 */
	private BizContent biz_content;

	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getNotify_url() {
		return notify_url;
	}

	public void setNotify_url(String notify_url) {
		this.notify_url = notify_url;
	}

	public void setSign_type(String sign_type) {
		this.sign_type = sign_type;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setBiz_content(BizContent biz_content) {
		this.biz_content = biz_content;
	}

	/**
	 * Builds a new map on each call from the current fields; any field never set goes in with a
	 * null value, and biz_content is serialized here.
	 */
	private Map<String, String> params() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("app_id", app_id);
		params.put("charset", charset);
		params.put("method", method);
		params.put("notify_url", notify_url);
		params.put("sign_type", sign_type);
		params.put("timestamp", timestamp);
		params.put("version", version);
		params.put("biz_content", FastJsonUtil.objectToString(biz_content));
		return params;
	}

	public String getSign() {
		return OrderInfoUtil2_0.buildSignContent(params());
	}

	public String getSn() {
		return OrderInfoUtil2_0.buildOrderParam(params()) + "&";
	}
}
