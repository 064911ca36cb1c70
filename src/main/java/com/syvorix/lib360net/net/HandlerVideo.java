package com.syvorix.lib360net.net;

/**
 * State of the generation-2 video stream handler: the type of the last stream packet (0x8c: a
 * stream whose frames need not wait for a key frame) and the reconnect thread with its stop flag.
 */
public class HandlerVideo {
	public static volatile int lastStreamType;
	public static volatile boolean d360VideoReconnectThreadFlage;
	private static Thread reconnectThread;

	/**
	 * Wakes the reconnect thread, if one runs, so it sees its flag.
	 */
	public static synchronized void InterruptReconnectThread() {
		if (reconnectThread != null) {
			reconnectThread.interrupt();
		}
	}
}
