/*
 * Holds five int image settings, each with a plain getter and setter; no range is checked or
 * limited here.
 */
package com.taldaza.sdkData;

/**
 * Image settings of a device (DeviceMedia row, IMAGE element).
 */
public class MirrorInfo {
	private int mirror;
	private int hue;
	private int saturation;
	private int sharpness;
	private int contrast;

	public int getMirror() {
		return mirror;
	}

	public void setMirror(int mirror) {
		this.mirror = mirror;
	}

	public int getHue() {
		return hue;
	}

	public void setHue(int hue) {
		this.hue = hue;
	}

	public int getSaturation() {
		return saturation;
	}

	public void setSaturation(int saturation) {
		this.saturation = saturation;
	}

	public int getSharpness() {
		return sharpness;
	}

	public void setSharpness(int sharpness) {
		this.sharpness = sharpness;
	}

	public int getContrast() {
		return contrast;
	}

	public void setContrast(int contrast) {
		this.contrast = contrast;
	}
}
