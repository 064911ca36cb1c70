/*
 * Plain bean of one share entry: numeric did, id and uid beside the String devID and user, a
 * permission number and a long time. Every field has a getter and a setter with no checks, so
 * nulls and any numbers pass through.
 */
package com.sellavio.common;

public class DeviceShareInfo {
	private int did;
	private int id;
	private long time;
	private int uid;
	private String devID;
	private String user;
	private int permission;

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

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getDevID() {
		return devID;
	}

	public void setDevID(String devID) {
		this.devID = devID;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public int getPermission() {
		return permission;
	}

	public void setPermission(int permission) {
		this.permission = permission;
	}
}
