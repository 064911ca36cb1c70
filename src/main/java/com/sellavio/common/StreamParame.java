/*
 * Setter-only settings of one video stream; GlobalArea keeps one instance for the main stream and
 * one for the sub stream. Char fields hold 16-bit unsigned numbers.
 */
package com.sellavio.common;

public class StreamParame {
	private char type;
	private char size;
	private char fps;
	private int bits;
	private int goip;
	private char quality;
	private int rollover;

	public void setType(char type) {
		this.type = type;
	}

	public void setSize(char size) {
		this.size = size;
	}

	public void setFps(char fps) {
		this.fps = fps;
	}

	public void setBits(int bits) {
		this.bits = bits;
	}

	public void setGoip(int goip) {
		this.goip = goip;
	}

	public void setQuality(char quality) {
		this.quality = quality;
	}

	public void setRollover(int rollover) {
		this.rollover = rollover;
	}
}
