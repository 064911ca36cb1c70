/*
 * Carries one alarm log entry: the did and id ints, a long time, the operate text, and the ei and
 * di ints, each stored and returned unchanged.
 */
package com.sellavio.common;

public class AlarmLogInfo {
	private int did;
	private int id;
	/**
	 * The time is a long, so values beyond the int range fit.
	 */
	private long time;
	private String operate;
	private int ei;
	private int di;

	public int getDid() {
		return did;
	}

	public void setDid(int did) {
		this.did = did;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getOperate() {
		return operate;
	}

	public void setOperate(String operate) {
		this.operate = operate;
	}

	public int getEi() {
		return ei;
	}

	public void setEi(int ei) {
		this.ei = ei;
	}

	public int getDi() {
		return di;
	}

	public void setDi(int di) {
		this.di = di;
	}
}
