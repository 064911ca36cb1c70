// Stand-in for the generation-1 single-channel device library: no such device answers here, and a stream request waits until it is stopped.
package com.libSingleDev;

public class LibSingleDev {
	private static LibSingleDev instance = null;
	private final Object streamLock = new Object();
	private boolean streaming = false;

	public static synchronized LibSingleDev getInstance() {
		if (instance == null) {
			instance = new LibSingleDev();
		}
		return instance;
	}

	public int libSingleInit() {
		return 0;
	}

	/**
	 * Blocks until stopAX2AVstream, as the library does while a stream runs; no frames arrive here.
	 */
	public int GetAnxinV2AVStream(String devID, String fwdHost, int fwdPort, String localIP, int localPort, int playMode, int chn,
			int streamType) {
		synchronized (streamLock) {
			streaming = true;
			while (streaming) {
				try {
					streamLock.wait();
				} catch (InterruptedException e) {
					break;
				}
			}
		}
		return 0;
	}

	public int stopAX2AVstream() {
		synchronized (streamLock) {
			streaming = false;
			streamLock.notifyAll();
		}
		return 0;
	}

	/**
	 * The device's network info would come back through LibJson.pareMULSIGPuaInfo; no device answers.
	 */
	public int GetSingleChnDevNetInfo(String devID, String transIP, int transport, String user, int recTimeout, int sendTimeout) {
		return -1;
	}
}
