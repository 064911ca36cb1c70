package com.sellavio.common;

public class AlarmLogInfo {
	private int did;
	private int id;
	private long time;
	private String operate;
	private int ei;
	private int di;

	public void setDid(int did) {
		this.did = did;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setOperate(String operate) {
		this.operate = operate;
	}

	public void setEi(int ei) {
		this.ei = ei;
	}

	public void setDi(int di) {
		this.di = di;
	}
}
