/*
 * Holds three int alarm settings, enalarm, prevideotime and videotime, which are written only
 * through setters.
 */
package com.sellavio.common;

public class AlarmParame {
	private int enalarm;
	private int prevideotime;
	private int videotime;

	public void setEnalarm(int enalarm) {
		this.enalarm = enalarm;
	}

	public void setPrevideotime(int prevideotime) {
		this.prevideotime = prevideotime;
	}

	public void setVideotime(int videotime) {
		this.videotime = videotime;
	}
}
