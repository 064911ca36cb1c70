/*
 * Setter-only account details, stored whole by GlobalArea.setUser360Info, replacing the previous
 * one.
 */
package com.sellavio.common;

public class User360Info {
	private String account;
	private String niname;
	private char ckdev;

	public void setAccount(String account) {
		this.account = account;
	}

	public void setNiname(String niname) {
		this.niname = niname;
	}

	public void setCkdev(char ckdev) {
		this.ckdev = ckdev;
	}
}
