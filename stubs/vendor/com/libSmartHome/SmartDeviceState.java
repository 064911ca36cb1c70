// Stand-in for the smart-home library's state record: a smart detector's four state values and extra data.
package com.libSmartHome;

public class SmartDeviceState {
	private String smartID;
	private long sample0;
	private long sample1;
	private long sample2;
	private long sample3;
	private String exdata;

	public void setSmartID(String smartID) {
		this.smartID = smartID;
	}

	public void setSample0(long sample0) {
		this.sample0 = sample0;
	}

	public void setSample1(long sample1) {
		this.sample1 = sample1;
	}

	public void setSample2(long sample2) {
		this.sample2 = sample2;
	}

	public void setSample3(long sample3) {
		this.sample3 = sample3;
	}

	public void setExdata(String exdata) {
		this.exdata = exdata;
	}
}
