package com.mellanex.yc.wxapi;

import android.util.Xml;

import com.tencent.mm.sdk.modelpay.PayReq;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * WeChat pay messages: the unified order as XML, the XML reply as a map, and the pay request
 * for a prepay id; each signed with the MD5 of its parameters in name order and the API key.
 * The app id, merchant id and API key are placeholders in this build.
 */
public class WeiXinGenerate {
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	private static final String MCH_ID = "";
	private static final String API_KEY = "";

	/** The unified order for orderId: body, price in fen, notify URL; as signed XML. */
	public static String genProductArgs(String orderId, String body, int price, String notifyUrl) {
		Map<String, String> params = new TreeMap<String, String>();
		params.put("appid", APP_ID);
		params.put("mch_id", MCH_ID);
		params.put("nonce_str", nonce());
		params.put("body", body);
		params.put("out_trade_no", orderId);
		params.put("total_fee", String.valueOf(price));
		params.put("notify_url", notifyUrl);
		params.put("trade_type", "APP");
		params.put("sign", sign(params));
		StringBuilder xml = new StringBuilder("<xml>");
		for (Map.Entry<String, String> param : params.entrySet()) {
			xml.append('<').append(param.getKey()).append('>').append(param.getValue()).append("</").append(param.getKey()).append('>');
		}
		return xml.append("</xml>").toString();
	}

	/** Each element's name and text; empty when the text is not XML. */
	public static Map<String, String> decodeXml(String content) {
		Map<String, String> values = new HashMap<String, String>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(content));
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && !"xml".equals(parser.getName())) {
					values.put(parser.getName(), parser.nextText());
				}
			}
		} catch (Exception e) {
			values.clear();
		}
		return values;
	}

	/** The signed pay request for the prepay id. */
	public static PayReq genPayReq(String prepayId) {
		PayReq req = new PayReq();
		req.appId = APP_ID;
		req.partnerId = MCH_ID;
		req.prepayId = prepayId;
		req.nonceStr = nonce();
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		Map<String, String> params = new TreeMap<String, String>();
		params.put("appid", req.appId);
		params.put("partnerid", req.partnerId);
		params.put("prepayid", req.prepayId);
		params.put("noncestr", req.nonceStr);
		params.put("timestamp", req.timeStamp);
		req.sign = sign(params);
		return req;
	}

	private static String nonce() {
		return String.valueOf(new Random().nextInt(1000000000));
	}

	private static String sign(Map<String, String> params) {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			text.append(param.getKey()).append('=').append(param.getValue()).append('&');
		}
		text.append("key=").append(API_KEY);
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"));
			return String.format("%032X", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
