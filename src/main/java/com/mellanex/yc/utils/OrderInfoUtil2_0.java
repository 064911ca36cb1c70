package com.mellanex.yc.utils;

import android.util.Base64;

import com.mellanex.yc.bean.BizContent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Payment order strings from parameter maps: the text to sign (parameters in name order,
 * name=value joined by "&"), the order string (the same with values URL-encoded) and its
 * SHA1-with-RSA signature as "sign=..." under a PKCS#8 private key given in Base64.
 */
public class OrderInfoUtil2_0 {

	/** A card order of 0.01 yuan for the app id. */
	public static Map<String, String> buildOrderParamMap(String appId) {
		BizContent biz = new BizContent();
		biz.setTimeout_express("30m");
		biz.setProduct_code("QUICK_MSECURITY_PAY");
		biz.setTotal_amount("0.01");
		biz.setSubject("会员支付");
		biz.setBody("会员");
		biz.setOut_trade_no("V" + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()));
		Map<String, String> params = new HashMap<String, String>();
		params.put("app_id", appId);
		params.put("biz_content", FastJsonUtil.objectToString(biz));
		params.put("charset", "utf-8");
		params.put("method", "alipay.trade.app.pay");
		params.put("sign_type", "RSA");
		params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		params.put("version", "1.0");
		return params;
	}

	/** An account authorisation for the partner (pid) and app, on behalf of targetId. */
	public static Map<String, String> buildAuthInfoMap(String pid, String appId, String targetId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("pid", pid);
		params.put("app_id", appId);
		params.put("target_id", targetId);
		params.put("sign_type", "RSA");
		return params;
	}

	public static String buildSignContent(Map<String, String> params) {
		return join(params, false);
	}

	public static String buildOrderParam(Map<String, String> params) {
		return join(params, true);
	}

	/** "sign=" and the URL-encoded signature of the parameters' sign content ("sign=" alone when the key is unusable). */
	public static String getSign(Map<String, String> params, String rsaKey) {
		try {
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(rsaKey, Base64.DEFAULT))));
			signature.update(buildSignContent(params).getBytes("UTF-8"));
			return "sign=" + URLEncoder.encode(Base64.encodeToString(signature.sign(), Base64.NO_WRAP), "UTF-8");
		} catch (GeneralSecurityException | IllegalArgumentException | UnsupportedEncodingException e) {
			return "sign=";
		}
	}

	private static String join(Map<String, String> params, boolean encode) {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> param : new TreeMap<String, String>(params).entrySet()) {
			String value = param.getValue() == null ? "" : param.getValue();
			try {
				text.append(text.length() == 0 ? "" : "&").append(param.getKey()).append('=')
						.append(encode ? URLEncoder.encode(value, "UTF-8") : value);
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
		return text.toString();
	}
}
