/*
 * Setter-only holder of on-screen display settings, stored whole by GlobalArea.setOSD; the char
 * fields hold 16-bit unsigned values, so negative numbers cannot be kept in them.
 */
package com.sellavio.common;

public class OSD {
	private char entime;
	private char format;
	private char entext;
	private String text;
	private char x;
	private char y;
	private int color;

	public void setEntime(char entime) {
		this.entime = entime;
	}

	public void setFormat(char format) {
		this.format = format;
	}

	public void setEntext(char entext) {
		this.entext = entext;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setX(char x) {
		this.x = x;
	}

	public void setY(char y) {
		this.y = y;
	}

	public void setColor(int color) {
		this.color = color;
	}
}
