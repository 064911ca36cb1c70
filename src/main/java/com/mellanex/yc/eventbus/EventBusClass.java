package com.mellanex.yc.eventbus;

/**
 * A message posted on EventBus between screens; receivers tell messages apart by their TAG.
 */
public class EventBusClass {
	private String TAG;

	/** A new message each call, so two posts never share one TAG. */
	public static EventBusClass getInstance() {
		return new EventBusClass();
	}

	public String getTAG() {
		return TAG;
	}

	public void setTAG(String TAG) {
		this.TAG = TAG;
	}
}
