package com.syvorix.lib360net.net;

import com.syvorix.lib360net.videoUtil.Cam360VideoStreamHead;

/**
 * One video frame: its stream header and len bytes of data starting at offset.
 */
public class DecodeObj extends Cam360VideoStreamHead {
	private byte[] data;
	private int offset;
	private int len;

	public byte[] getData() {
		return data;
	}

	/**
	 * Gives the buffer initObject copies frames into.
	 */
	public void setData(byte[] data) {
		this.data = data;
	}

	public int getOffest() {
		return offset;
	}

	public int getLen() {
		return len;
	}

	public void setLen(int len) {
		this.len = len;
	}

	/**
	 * Copies the header and data of src into this, the data to the start of this frame's buffer,
	 * which is replaced by a larger one when it is too small.
	 */
	public void initObject(DecodeObj src) {
		setSign(src.getSign().clone());
		setSerial(src.getSerial());
		timestampSecond = src.timestampSecond;
		timestampMilSecond = src.timestampMilSecond;
		setLength(src.getLength());
		setVideoTick(src.getVideoTick());
		setVideoMillTimestamp(src.getVideoMillTimestamp());
		setKeyFrame(src.isKeyFrame());
		setStreamType(src.getStreamType());
		if (data == null || data.length < src.len) {
			data = new byte[src.len];
		}
		System.arraycopy(src.data, src.offset, data, 0, src.len);
		offset = 0;
		len = src.len;
	}
}
