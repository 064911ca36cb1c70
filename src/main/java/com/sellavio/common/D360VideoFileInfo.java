/*
 * Setter-only holder of one video file's length, frame rate, scale and size, stored whole by
 * GlobalArea.setD360VideoFileInfo, which replaces the previous one.
 */
package com.sellavio.common;

public class D360VideoFileInfo {
	private int filelen;
	private int fps;
	private int scale;
	private int width;
	private int height;

	public void setFilelen(int filelen) {
		this.filelen = filelen;
	}

	public void setFps(int fps) {
		this.fps = fps;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
