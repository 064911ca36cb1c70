package com.mellanex.yc.bean;

import java.util.Map;

/**
 * What the payment SDK's authorisation answers: resultStatus ("9000" done) and its result text,
 * name=value pairs joined by "&" from which result_code and auth_code are read (removeBrackets:
 * values come wrapped in quotes or braces, which are dropped).
 */
public class AuthResult {
	private String resultStatus;
	private String resultCode;
	private String authCode;

	public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
		if (rawResult == null) {
			return;
		}
		resultStatus = rawResult.get("resultStatus");
		String result = rawResult.get("result");
		for (String pair : result == null ? new String[0] : result.split("&")) {
			int eq = pair.indexOf('=');
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			if (removeBrackets) {
				value = value.replaceAll("^[\"{]+|[\"}]+$", "");
			}
			if (pair.startsWith("result_code=")) {
				resultCode = value;
			} else if (pair.startsWith("auth_code=")) {
				authCode = value;
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResultCode() {
		return resultCode;
	}

	public String getAuthCode() {
		return authCode;
	}
}
