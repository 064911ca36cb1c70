// Stand-in for the payment SDK's account authorisation (billing): there is no payment service here, so it never authorises.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

	public AuthTask(Activity activity) {
	}

	/** The authorisation's result: resultStatus (not "9000": refused), result and memo. */
	public Map<String, String> authV2(String authInfo, boolean showLoading) {
		Map<String, String> result = new HashMap<String, String>();
		result.put("resultStatus", "0");
		result.put("result", "");
		result.put("memo", "支付服务不可用");
		return result;
	}
}
