/*
 * Holds one service order as it arrives in the fr list of the /queryorderlist reply that
 * SOSListActivity requests, each field filled from the JSON key of the same name. Every value
 * stays a string, the states os and pj included, so checks against them are string comparisons.
 */
package com.mellanex.yc.bean;

/**
 * A locksmith/service order: os the order state ("0" published .. "5" cancelled), pj whether a
 * completed order is rated ("1") or not ("0").
 */
public class OrderlListBean {
	private String cdt;
	private String os;
	/**
	 * Together with st, tun, ts, cdt, cid and dcp, the fields OrderDetailActivity is given for an
	 * order awaiting payment.
	 */
	private String at;
	private String st;
	private String tun;
	private String ts;
	private String cid;
	private String dcp;
	private String pj;
	/**
	 * With cid, what ServicePinjiaActivity is given when a completed order is rated.
	 */
	private String ots;
	private String da;
	private String dct;
	private String cte;
	private String dcdt;

	public String getCdt() {
		return cdt;
	}

	public void setCdt(String cdt) {
		this.cdt = cdt;
	}

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public String getAt() {
		return at;
	}

	public void setAt(String at) {
		this.at = at;
	}

	public String getSt() {
		return st;
	}

	public void setSt(String st) {
		this.st = st;
	}

	public String getTun() {
		return tun;
	}

	public void setTun(String tun) {
		this.tun = tun;
	}

	public String getTs() {
		return ts;
	}

	public void setTs(String ts) {
		this.ts = ts;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getDcp() {
		return dcp;
	}

	public void setDcp(String dcp) {
		this.dcp = dcp;
	}

	public String getPj() {
		return pj;
	}

	public void setPj(String pj) {
		this.pj = pj;
	}

	public String getOts() {
		return ots;
	}

	public void setOts(String ots) {
		this.ots = ots;
	}

	public String getDa() {
		return da;
	}

	public void setDa(String da) {
		this.da = da;
	}

	public String getDct() {
		return dct;
	}

	public void setDct(String dct) {
		this.dct = dct;
	}

	public String getCte() {
		return cte;
	}

	public void setCte(String cte) {
		this.cte = cte;
	}

	public String getDcdt() {
		return dcdt;
	}

	public void setDcdt(String dcdt) {
		this.dcdt = dcdt;
	}
}
