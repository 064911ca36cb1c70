package com.BELLERIO;

/**
 * One decoded PCM packet of a generation-1 stream: packetLength samples, the encoding they were
 * decoded from and when the packet arrived.
 */
public class Ax2PcmNode {
	private short[] pcmBuffer;
	private int packetLength;
	private int codeType;
	private long recevieMills;

	public short[] getPcmBuffer() {
		return pcmBuffer;
	}
	public void setPcmBuffer(short[] pcmBuffer) {
		this.pcmBuffer = pcmBuffer;
	}
	public int getPacketLength() {
		return packetLength;
	}
	public void setPacketLength(int packetLength) {
		this.packetLength = packetLength;
	}
	public int getCodeType() {
		return codeType;
	}
	public long getRecevieMills() {
		return recevieMills;
	}
	public void setRecevieMills(long recevieMills) {
		this.recevieMills = recevieMills;
	}

	/**
	 * Copies the encoding and arrival time of node; the samples are set apart.
	 */
	public void setAx2PcmNode(Ax2PcmNode node) {
		codeType = node.codeType;
		recevieMills = node.recevieMills;
	}
}
