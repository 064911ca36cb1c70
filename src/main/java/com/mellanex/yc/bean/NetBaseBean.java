package com.mellanex.yc.bean;

/**
 * A server reply: or is "1" on success.
 */
public class NetBaseBean {
	private String or;

	public String getOr() {
		return or;
	}

	public void setOr(String or) {
		this.or = or;
	}
}
