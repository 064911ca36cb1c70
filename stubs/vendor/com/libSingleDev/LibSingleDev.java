// Stand-in for the generation-1 single-channel device library: no device answers its net-info requests; a stream hands on what the test's device sends until it is stopped; a device turns as its PTZ frame says and keeps the turns.
package com.libSingleDev;

import com.BELLERIO.Device2GAVB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LibSingleDev {
	private static LibSingleDev instance = null;
	private final Object streamLock = new Object();
	private boolean streaming = false;
	/** What the devices sent, oldest first. */
	private final List<Packet> sent = new ArrayList<Packet>();
	private final Map<String, List<String>> turns = new HashMap<String, List<String>>();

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
	 * Sends a PTZ frame to the device: Pelco-D as 14 hex digits (sync 0xff, address, two command
	 * bytes, pan and tilt speed, and the sum of the five bytes after sync). The device turns as the
	 * second command byte says and keeps the turn; -1 for a frame it refuses or one without a turn.
	 */
	public int AXV2PTZControl(String devID, int devType, String localIp, int msgPort, String transIP, int transport, String user,
			String password, int mode, String control) {
		if (control == null || !control.matches("[0-9a-fA-F]{14}")) {
			return -1;
		}
		int[] frame = new int[7];
		int sum = 0;
		for (int i = 0; i < frame.length; i++) {
			frame[i] = Integer.parseInt(control.substring(2 * i, 2 * i + 2), 16);
			sum += i > 0 && i < 6 ? frame[i] : 0;
		}
		String turn = "";
		String[] names = { "right", "left", "up", "down" };
		for (int bit = 0; bit < names.length; bit++) {
			if ((frame[3] & (2 << bit)) != 0) {
				turn += (turn.isEmpty() ? "" : "+") + names[bit];
			}
		}
		if (frame[0] != 0xff || (sum & 0xff) != frame[6] || turn.isEmpty()) {
			return -1;
		}
		synchronized (turns) {
			if (!turns.containsKey(devID)) {
				turns.put(devID, new ArrayList<String>());
			}
			turns.get(devID).add(turn);
		}
		return 0;
	}

	/**
	 * The turns devID made, oldest first: "up", "down", "left", "right", or two joined by "+".
	 */
	public List<String> turns(String devID) {
		synchronized (turns) {
			return turns.containsKey(devID) ? new ArrayList<String>(turns.get(devID)) : new ArrayList<String>();
		}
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
