// Stand-in for the cloud speech recognizer: no microphone or cloud here; hear(json) hands the listening recognizer's listener what the cloud would return for what was said.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechRecognizer {
	/** The recognizer whose startListening runs (null: the microphone is off). */
	private static SpeechRecognizer listening;
	private RecognizerListener listener;

	public static SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
		initListener.onInit(0);
		return new SpeechRecognizer();
	}

	public void setParameter(String key, String value) {
	}

	/** Listens until the speech ends, reporting to the listener; 0: started. */
	public int startListening(RecognizerListener listener) {
		this.listener = listener;
		listening = this;
		return 0;
	}

	public void cancel() {
		if (listening == this) {
			listening = null;
		}
	}

	public void destroy() {
		cancel();
	}

	/**
	 * Someone speaks and the cloud returns the dictation JSON: the listening recognizer's listener
	 * hears the speech begin and end, then the result. Nothing happens while none listens.
	 */
	public static void hear(String json) {
		SpeechRecognizer recognizer = listening;
		if (recognizer != null) {
			recognizer.listener.onBeginOfSpeech();
			recognizer.listener.onEndOfSpeech();
			recognizer.listener.onResult(new RecognizerResult(json), true);
		}
	}
}
