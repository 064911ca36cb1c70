/*
 * One recording of a day: its file name with start and end times as strings; endTime is written
 * through its setter but has no getter.
 */
package com.sellavio.common;

public class OneDayRecordInfo {
	private String fileName;
	private String startTime;
	private String endTime;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
