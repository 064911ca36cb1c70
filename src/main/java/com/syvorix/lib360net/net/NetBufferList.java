package com.syvorix.lib360net.net;

import com.BELLERIO.AXV2VideoNode;
import com.syvorix.lib360net.Util.UtilYF;

import java.util.ArrayList;
import java.util.List;

/**
 * The video frames of a generation-2 stream waiting for the decoder (datalist, head first, guarded
 * by synVideoLock), and the record list of generation-1 key-frame packets kept for recording,
 * capped at RecordListLength.
 */
public class NetBufferList {
	private static final String TAG = "NetBufferList";
	private static final int RecordListLength = 100;
	public static final Object synVideoLock = new Object();
	public static List<DecodeObj> datalist = new ArrayList<DecodeObj>();
	private static List<DecodeObj> recordList = new ArrayList<DecodeObj>();
	private static String synRecord = "NetRecordListSyn";

	public static int getDataListLength() {
		synchronized (synVideoLock) {
			return datalist.size();
		}
	}

	public static void removeData(int index) {
		synchronized (synVideoLock) {
			if (index >= 0 && index < datalist.size()) {
				datalist.remove(index);
			}
		}
	}

	/**
	 * Drops the head frame and the frames after it up to the next key frame, which becomes the
	 * head, so a decoder that has fallen behind resumes at a frame it can decode.
	 */
	public static void deleteFrame() {
		synchronized (synVideoLock) {
			if (datalist.size() > 0) {
				datalist.remove(0);
			}
			while (datalist.size() > 0 && !datalist.get(0).isKeyFrame()) {
				datalist.remove(0);
			}
		}
	}

	public static void clearMapList() {
		synchronized (synVideoLock) {
			datalist.clear();
		}
	}

	public static void clearRecordList() {
		synchronized (synRecord) {
			recordList.clear();
		}
	}

	/**
	 * Keeps len bytes of data from offset as one record frame; a frame of type 1 is a key frame.
	 * Beyond RecordListLength the oldest frame is dropped.
	 */
	public static void SaveRecordVideoStream(byte[] data, int offset, int len, AXV2VideoNode node) {
		if (data == null || len <= 0 || offset < 0 || offset + len > data.length) {
			UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo() + " bad record frame, len " + len);
			return;
		}
		DecodeObj frame = new DecodeObj();
		byte[] copy = new byte[len];
		System.arraycopy(data, offset, copy, 0, len);
		frame.setData(copy);
		frame.setLen(len);
		frame.setKeyFrame(node.getFrameType() == 1);
		frame.setVideoTick(node.getVideoTick());
		synchronized (synRecord) {
			recordList.add(frame);
			if (recordList.size() > RecordListLength) {
				recordList.remove(0);
			}
		}
	}
}
