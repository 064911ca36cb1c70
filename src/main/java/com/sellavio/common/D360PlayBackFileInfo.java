/*
 * The constructor is the only way to set the date and the list. count has its own setter and is
 * not tied to the list's size, so keeping them equal is up to the caller.
 */
package com.sellavio.common;

import java.util.List;

/**
 * The recordings of one day on a device SD card.
 */
public class D360PlayBackFileInfo {
	private String currentDate;
	private int count;
	private List<OneDayRecordInfo> recordList;

	public String getCurrentDate() {
		return currentDate;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public D360PlayBackFileInfo(String currentDate, int count, List<OneDayRecordInfo> recordList) {
		this.currentDate = currentDate;
		this.count = count;
		this.recordList = recordList;
	}
}
