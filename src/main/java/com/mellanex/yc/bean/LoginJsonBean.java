package com.mellanex.yc.bean;

/**
 * The /login and certification reply: cr the real-name status (""/"0" none, "1" under review,
 * "2" refused, "3" certified), ore the server's message.
 */
public class LoginJsonBean extends NetBaseBean {
	private String cr;
	private String ore;

	public String getCr() {
		return cr;
	}

	public void setCr(String cr) {
		this.cr = cr;
	}

	public String getOre() {
		return ore;
	}

	public void setOre(String ore) {
		this.ore = ore;
	}
}
