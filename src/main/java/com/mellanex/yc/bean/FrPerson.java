package com.mellanex.yc.bean;

/**
 * A person in a reply's list: name (n) and phone (s).
 */
public class FrPerson {
	private String n;
	private String s;

	public String getN() {
		return n;
	}

	public void setN(String n) {
		this.n = n;
	}

	public String getS() {
		return s;
	}

	public void setS(String s) {
		this.s = s;
	}
}
