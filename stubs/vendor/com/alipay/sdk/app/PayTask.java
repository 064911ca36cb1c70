// Stand-in for the payment SDK's pay call (billing): there is no payment service here, so every payment answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
	/** Test hook (nothing in the app calls it): the resultStatus the next payment answers once. */
	private static String nextResultStatus;

	public PayTask(Activity activity) {
	}

	public static synchronized void answerNextPaymentForTests(String resultStatus) {
		nextResultStatus = resultStatus;
	}

	/** The payment's result: resultStatus (not "9000": unpaid), result and memo. */
	public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
		String status;
		synchronized (PayTask.class) {
			status = nextResultStatus == null ? "0" : nextResultStatus;
			nextResultStatus = null;
		}
		Map<String, String> result = new HashMap<String, String>();
		result.put("resultStatus", status);
		result.put("result", "");
		result.put("memo", "支付服务不可用");
		return result;
	}

	public String getVersion() {
		return "stand-in";
	}
}
