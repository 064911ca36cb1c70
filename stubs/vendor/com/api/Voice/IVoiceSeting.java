// Stand-in for the sound-wave Wi-Fi encoder, which plays the SSID, password and verify code as sound for a device to hear: it plays nothing and keeps what it is playing.
package com.api.Voice;

public class IVoiceSeting {
	private static IVoiceSeting instance = null;
	private String verifyCode = null;

	public static synchronized IVoiceSeting getInstance() {
		if (instance == null) {
			instance = new IVoiceSeting();
		}
		return instance;
	}

	public synchronized int StartEncodeAPInfo(String ssid, String password, String verifyCode) {
		this.verifyCode = verifyCode;
		return 0;
	}

	public synchronized int StopEncodeAPI() {
		verifyCode = null;
		return 0;
	}

	/**
	 * The verify code a device listening now would hear, or null when nothing plays.
	 */
	public synchronized String playingVerifyCode() {
		return verifyCode;
	}
}
