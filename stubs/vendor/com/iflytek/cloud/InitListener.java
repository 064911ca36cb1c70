// Stand-in for the cloud speech SDK's listener of the recognizer's start-up (code 0: ready).
package com.iflytek.cloud;

public interface InitListener {
	void onInit(int code);
}
