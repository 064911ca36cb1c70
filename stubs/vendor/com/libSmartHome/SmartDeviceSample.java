// Stand-in for the smart-home library's sample record: one reading of a smart detector, four values.
package com.libSmartHome;

public class SmartDeviceSample {
	private long lastID;
	private String sampleTime;
	private String smartID;
	private String devID;
	private String sample0;
	private String sample1;
	private String sample2;
	private String sample3;

	public void setLastID(long lastID) {
		this.lastID = lastID;
	}

	public void setSampleTime(String sampleTime) {
		this.sampleTime = sampleTime;
	}

	public void setSmartID(String smartID) {
		this.smartID = smartID;
	}

	public void setDevID(String devID) {
		this.devID = devID;
	}

	public void setSample0(String sample0) {
		this.sample0 = sample0;
	}

	public void setSample1(String sample1) {
		this.sample1 = sample1;
	}

	public void setSample2(String sample2) {
		this.sample2 = sample2;
	}

	public void setSample3(String sample3) {
		this.sample3 = sample3;
	}
}
