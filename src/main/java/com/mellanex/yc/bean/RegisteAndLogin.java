package com.mellanex.yc.bean;

/**
 * The /login request: phone (ts), password (tup), app version (an), network and GPS position
 * (ln, lt, gln, glt), address in Base64 (dp) and push registration id (rid). /getsmscode sends
 * the phone alone; /register sends phone, password and the SMS code (vc).
 */
public class RegisteAndLogin {
	private String ts;
	private String tup;
	private String an;
	private String ln;
	private String lt;
	private String gln;
	private String glt;
	private String dp;
	private String rid;
	private String vc;

	public String getTs() {
		return ts;
	}

	public void setTs(String ts) {
		this.ts = ts;
	}

	public String getTup() {
		return tup;
	}

	public void setTup(String tup) {
		this.tup = tup;
	}

	public String getAn() {
		return an;
	}

	public void setAn(String an) {
		this.an = an;
	}

	public String getLn() {
		return ln;
	}

	public void setLn(String ln) {
		this.ln = ln;
	}

	public String getLt() {
		return lt;
	}

	public void setLt(String lt) {
		this.lt = lt;
	}

	public String getGln() {
		return gln;
	}

	public void setGln(String gln) {
		this.gln = gln;
	}

	public String getGlt() {
		return glt;
	}

	public void setGlt(String glt) {
		this.glt = glt;
	}

	public String getDp() {
		return dp;
	}

	public void setDp(String dp) {
		this.dp = dp;
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getVc() {
		return vc;
	}

	public void setVc(String vc) {
		this.vc = vc;
	}
}
