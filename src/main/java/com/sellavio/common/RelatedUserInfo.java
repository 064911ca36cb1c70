/*
 * Setter-only record of a related user's tId, account, niName and realName, each a String accepted
 * without checks.
 */
package com.sellavio.common;

public class RelatedUserInfo {
	private String tId;
	private String account;
	private String niName;
	private String realName;

	public void settId(String tId) {
		this.tId = tId;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setNiName(String niName) {
		this.niName = niName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}
}
