package com.mellanex.yc.bean;

/**
 * The alarm UploadService sends to /uploadalarm: alarm kind (rt), at, atp, dp, promotion code
 * and its type (pce, pct), as the alarm tiles fill them; the phone (ts) and the captured file,
 * its name (afn) and its bytes in Base64 (af), as the service adds them.
 */
public class UploadData {
	private String rt;
	private String at;
	private String atp;
	private String dp;
	private String pce;
	private String pct;
	private String ts;
	private String afn;
	private String af;

	public String getRt() {
		return rt;
	}

	public void setRt(String rt) {
		this.rt = rt;
	}

	public String getAt() {
		return at;
	}

	public void setAt(String at) {
		this.at = at;
	}

	public String getAtp() {
		return atp;
	}

	public void setAtp(String atp) {
		this.atp = atp;
	}

	public String getDp() {
		return dp;
	}

	public void setDp(String dp) {
		this.dp = dp;
	}

	public String getPce() {
		return pce;
	}

	public void setPce(String pce) {
		this.pce = pce;
	}

	public String getPct() {
		return pct;
	}

	public void setPct(String pct) {
		this.pct = pct;
	}

	public String getTs() {
		return ts;
	}

	public void setTs(String ts) {
		this.ts = ts;
	}

	public String getAfn() {
		return afn;
	}

	public void setAfn(String afn) {
		this.afn = afn;
	}

	public String getAf() {
		return af;
	}

	public void setAf(String af) {
		this.af = af;
	}
}
