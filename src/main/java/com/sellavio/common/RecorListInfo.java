/*
 * Setter-only pair of start and end times held as long values.
 */
package com.sellavio.common;

public class RecorListInfo {
	private long startTime;
	private long endTime;

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
}
