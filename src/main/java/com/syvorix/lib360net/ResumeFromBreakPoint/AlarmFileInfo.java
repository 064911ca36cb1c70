/*
 * Holds one alarm file entry: an alarm time, an int offset named begin, a length and a file type,
 * each read and replaced through plain getters and setters.
 */
package com.syvorix.lib360net.ResumeFromBreakPoint;

import com.syvorix.lib360net.Util.UtilYF;

public class AlarmFileInfo{
	private String Tag = "AlarmFileInfo";
	String alarmTime;
	int begin;
	int FileLength;
	int fileType;
	
	/**
	 * Logs every construction and starts from a blank time, zero offset and length, and fileType
	 * -1.
	 */
	public AlarmFileInfo(){
		UtilYF.Log(UtilYF.KeyProcess, Tag, UtilYF.getLineInfo()+" AlarmFileInfo construct....   ");		
		alarmTime = "";
		begin = 0;
		FileLength = 0;
		fileType = -1;
	}
	public String getAlarmTime() {
		return alarmTime;
	}

	public void setAlarmTime(String alarmTime) {
		this.alarmTime = alarmTime;
	}

	public int getBegin() {
		return begin;
	}

	public void setBegin(int begin) {
		this.begin = begin;
	}

	public int getFileLength() {
		return FileLength;
	}

	public void setFileLength(int fileLength) {
		FileLength = fileLength;
	}

	public int getFileType() {
		return fileType;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

}
