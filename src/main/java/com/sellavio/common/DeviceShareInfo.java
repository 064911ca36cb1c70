package com.sellavio.common;

public class DeviceShareInfo {
	private int did;
	private int id;
	private long time;
	private int uid;
	private String devID;
	private String user;
	private int permission;

	public void setDid(int did) {
		this.did = did;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setDevID(String devID) {
		this.devID = devID;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public void setPermission(int permission) {
		this.permission = permission;
	}
}
