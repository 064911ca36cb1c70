// Stand-in for the cloud speech SDK's set-up with the app's id: there is no cloud to sign in to here.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

	public static SpeechUtility createUtility(Context context, String params) {
		return new SpeechUtility();
	}
}
