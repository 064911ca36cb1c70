/*
 * Holds one set of audio settings: type, input, adpcm and mp2 as single chars, rate as an int and
 * amr as text. Each is written only through a setter.
 */
package com.sellavio.common;

public class AudioParame {
	private char type;
	private char input;
	private int rate;
	private char adpcm;
	private char mp2;
	private String amr;

	public void setType(char type) {
		this.type = type;
	}

	public void setInput(char input) {
		this.input = input;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public void setAdpcm(char adpcm) {
		this.adpcm = adpcm;
	}

	public void setMp2(char mp2) {
		this.mp2 = mp2;
	}

	public void setAmr(String amr) {
		this.amr = amr;
	}
}
