package com.mellanex.yc.bean;

/**
 * One Bluetooth door key of the user, as stored in Init's KeyInfoList.
 */
public class KeyInfo {
	private String userId;
	private String keyName;
	private String community;
	private String keyId;
	private String pid;

	public String getUserId() {
		return userId;
	}

	public String getKeyName() {
		return keyName;
	}

	public String getCommunity() {
		return community;
	}

	public String getKeyId() {
		return keyId;
	}

	public String getPid() {
		return pid;
	}
}
