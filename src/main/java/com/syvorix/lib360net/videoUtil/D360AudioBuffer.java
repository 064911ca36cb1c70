package com.syvorix.lib360net.videoUtil;

/**
 * One encoded audio packet of a generation-2 stream: its header and the packet bytes, which
 * start at offset in buffer.
 */
public class D360AudioBuffer extends Cam360AudioStreamHead {
	private byte[] buffer;
	private int offset;
	private int nSampleRate;

	public byte[] getBuffer() {
		return buffer;
	}

	/**
	 * Takes buffer as the packet's bytes; null releases them.
	 */
	public void newBuffer(byte[] buffer) {
		this.buffer = buffer;
	}

	public int getOffset() {
		return offset;
	}

	public int getnSampleRate() {
		return nSampleRate;
	}

	public void setnSampleRate(int nSampleRate) {
		this.nSampleRate = nSampleRate;
	}
}
