// Stand-in for the generation-1 single-channel device library: no device answers its net-info requests; a stream hands on what the test's device sends until it is stopped.
package com.libSingleDev;

import com.BELLERIO.Device2GAVB;

import java.util.ArrayList;
import java.util.List;

public class LibSingleDev {
	private static LibSingleDev instance = null;
	private final Object streamLock = new Object();
	private boolean streaming = false;
	/** What the devices sent, oldest first. */
	private final List<Packet> sent = new ArrayList<Packet>();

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
	 * The device sends one H.264 NAL unit (with its start code) on its stream.
	 */
	public void sendVideo(String devID, byte[] nal) {
		send(new Packet(devID, nal, 0, 0));
	}

	/**
	 * The device sends one audio packet on its stream, coded as codeType at sample Hz.
	 */
	public void sendAudio(String devID, byte[] data, int codeType, int sample) {
		send(new Packet(devID, data, codeType, sample));
	}

	private void send(Packet packet) {
		synchronized (streamLock) {
			sent.add(packet);
			streamLock.notifyAll();
		}
	}

	/**
	 * Blocks until stopAX2AVstream, as the library does while a stream runs, handing each packet
	 * devID sends to Device2GAVB's up-calls.
	 */
	public int GetAnxinV2AVStream(String devID, String fwdHost, int fwdPort, String localIP, int localPort, int playMode, int chn,
			int streamType) {
		synchronized (streamLock) {
			streaming = true;
		}
		try {
			for (Packet packet = next(devID); packet != null; packet = next(devID)) {
				long now = System.currentTimeMillis();
				if (packet.codeType == 0) {
					Device2GAVB.setAXV2VideoBuffer(packet.data, packet.data.length, false, (int) (now / 1000), now);
				} else {
					Device2GAVB.setAXV2AudioBuffer(packet.data, packet.data.length, packet.codeType, packet.sample);
				}
			}
		} catch (InterruptedException e) {
			// the stream ends
		}
		return 0;
	}

	/**
	 * The next packet devID sent, waiting for one; null once the stream is stopped.
	 */
	private Packet next(String devID) throws InterruptedException {
		synchronized (streamLock) {
			while (streaming) {
				for (int i = 0; i < sent.size(); i++) {
					if (sent.get(i).devID.equals(devID)) {
						return sent.remove(i);
					}
				}
				streamLock.wait();
			}
			return null;
		}
	}

	/**
	 * Ends the stream; what was not handed on yet is dropped.
	 */
	public int stopAX2AVstream() {
		synchronized (streamLock) {
			streaming = false;
			sent.clear();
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

	/**
	 * One packet of a device's stream: video when codeType is 0.
	 */
	private static class Packet {
		final String devID;
		final byte[] data;
		final int codeType, sample;

		Packet(String devID, byte[] data, int codeType, int sample) {
			this.devID = devID;
			this.data = data;
			this.codeType = codeType;
			this.sample = sample;
		}
	}
}
