// Stand-in for the cloud speech SDK's dictation result: the JSON the cloud sends back.
package com.iflytek.cloud;

public class RecognizerResult {
	private final String json;

	public RecognizerResult(String json) {
		this.json = json;
	}

	public String getResultString() {
		return json;
	}
}
