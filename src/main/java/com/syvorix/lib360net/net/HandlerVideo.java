package com.syvorix.lib360net.net;

import com.syvorix.lib360net.Util.UtilYF;
import com.syvorix.lib360net.videoUtil.Cam360VideoStreamHead;
import com.syvorix.lib360net.videoUtil.D360AudioBuffer;
import com.syvorix.lib360net.videoUtil.D360AudioBufferList;

import java.util.Arrays;

/**
 * Receives the generation-2 stream from the native library, which calls setD360VideoBuffer and
 * setD360AudioBuffer with each packet: a 20-byte stream head and its payload. Video frames go to
 * NetBufferList, audio packets to D360AudioBufferList. Also keeps the type of the last video packet
 * (0x8c: a stream whose frames need not wait for a key frame) and the reconnect thread with its
 * stop flag.
 */
public class HandlerVideo {
	private static final String TAG = "HandlerVideo";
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

	/**
	 * One H.264 frame of the stream (a key frame starts with its SPS); streamType 0 is live video.
	 */
	public static void setD360VideoBuffer(byte[] buffer, int length, int streamType) {
		Cam360VideoStreamHead head = decodeHead(buffer, length);
		if (head == null) {
			return;
		}
		DecodeObj frame = new DecodeObj();
		copyHead(head, frame);
		frame.setStreamType(streamType);
		frame.setData(payload(buffer, head));
		frame.setLen(head.getLength());
		lastStreamType = streamType;
		synchronized (NetBufferList.synVideoLock) {
			NetBufferList.datalist.add(frame);
		}
	}

	/**
	 * One audio packet of the stream, coded as codeType (22: Speex) at sample Hz.
	 */
	public static void setD360AudioBuffer(byte[] buffer, int length, int codeType, int sample) {
		Cam360VideoStreamHead head = decodeHead(buffer, length);
		if (head == null) {
			return;
		}
		D360AudioBuffer node = new D360AudioBuffer();
		copyHead(head, node);
		node.setBzEnType(codeType);
		node.setnSampleRate(sample);
		node.newBuffer(payload(buffer, head));
		D360AudioBufferList.addD360AudioStream(node);
	}

	/**
	 * The packet's head, or null when the packet is shorter than the head says.
	 */
	private static Cam360VideoStreamHead decodeHead(byte[] buffer, int length) {
		int headSize = Cam360VideoStreamHead.getHeadsize();
		Cam360VideoStreamHead head = null;
		if (buffer != null && length >= headSize && length <= buffer.length) {
			head = Cam360VideoStreamHead.decodeStreamHead(buffer, length, false);
		}
		if (head == null || head.getLength() <= 0 || head.getLength() > length - headSize) {
			UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo() + " bad stream packet, length " + length);
			return null;
		}
		return head;
	}

	private static byte[] payload(byte[] buffer, Cam360VideoStreamHead head) {
		int headSize = Cam360VideoStreamHead.getHeadsize();
		return Arrays.copyOfRange(buffer, headSize, headSize + head.getLength());
	}

	private static void copyHead(Cam360VideoStreamHead head, Cam360VideoStreamHead to) {
		to.setSign(head.getSign());
		to.setSerial(head.getSerial());
		to.timestampSecond = head.timestampSecond;
		to.timestampMilSecond = head.timestampMilSecond;
		to.setLength(head.getLength());
		to.setVideoMillTimestamp(head.getVideoMillTimestamp());
		to.setKeyFrame(head.isKeyFrame());
	}
}
