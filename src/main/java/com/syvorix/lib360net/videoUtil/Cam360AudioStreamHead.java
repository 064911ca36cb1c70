package com.syvorix.lib360net.videoUtil;

/**
 * Header of one audio packet: the video header's sign, serial, timestamps and length, plus the
 * audio encoding. Its timestamps are set from long values.
 */
public class Cam360AudioStreamHead extends Cam360VideoStreamHead {
	private int bzEnType;

	public int getBzEnType() {
		return bzEnType;
	}

	public void setBzEnType(int bzEnType) {
		this.bzEnType = bzEnType;
	}

	public void setTimestampSecond(long timestampSecond) {
		this.timestampSecond = timestampSecond;
	}

	public void setTimestampMilSecond(long timestampMilSecond) {
		this.timestampMilSecond = timestampMilSecond;
	}
}
