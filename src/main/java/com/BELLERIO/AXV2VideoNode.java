package com.BELLERIO;

/**
 * One video packet of a generation-1 stream, as AXV2AdduioNode is one audio packet: the data and
 * its length, the frame type (1 a key frame with its SPS, 4 a PPS), whether it belongs to a
 * played-back recording, the stream's second and tick, and when it arrived.
 */
public class AXV2VideoNode {
	byte[] data;
	int len;
	int frameType;
	boolean delFlage;
	boolean playStream;
	int streamSampleSec;
	long videoTick;
	long recevieMills;

	public byte[] getData() {
		return data;
	}
	public void setData(byte[] data) {
		this.data = data;
	}
	public int getLen() {
		return len;
	}
	public void setLen(int len) {
		this.len = len;
	}
	public int getFrameType() {
		return frameType;
	}
	public void setFrameType(int frameType) {
		this.frameType = frameType;
	}
	public void setDelFlage(boolean delFlage) {
		this.delFlage = delFlage;
	}
	public boolean isPlayStream() {
		return playStream;
	}
	public void setPlayStream(boolean playStream) {
		this.playStream = playStream;
	}
	public int getStreamSampleSec() {
		return streamSampleSec;
	}
	public void setStreamSampleSec(int streamSampleSec) {
		this.streamSampleSec = streamSampleSec;
	}
	public long getVideoTick() {
		return videoTick;
	}
	public void setVideoTick(long videoTick) {
		this.videoTick = videoTick;
	}
	public void setRecevieMills(long recevieMills) {
		this.recevieMills = recevieMills;
	}

	/**
	 * Clears everything but the data array, which stays for the next copy.
	 */
	public void resetAXV2VideoNode() {
		len = 0;
		setAXV2VideoNodeMsg(new AXV2VideoNode());
	}

	/**
	 * Copies everything of node but its data.
	 */
	public void setAXV2VideoNodeMsg(AXV2VideoNode node) {
		frameType = node.frameType;
		delFlage = node.delFlage;
		playStream = node.playStream;
		streamSampleSec = node.streamSampleSec;
		videoTick = node.videoTick;
		recevieMills = node.recevieMills;
		len = node.len;
	}

	/**
	 * Copies node into this, its data into this node's own data array. Returns -1, with this node
	 * unchanged, when node has no data or this array cannot hold it; 0 otherwise.
	 */
	public int setAXV2VideoNode(AXV2VideoNode node) {
		if (node == null || node.data == null || node.len <= 0 || node.len > node.data.length
				|| data == null || data.length < node.len) {
			return -1;
		}
		System.arraycopy(node.data, 0, data, 0, node.len);
		setAXV2VideoNodeMsg(node);
		return 0;
	}
}
