/*
 * Plain data record for one device: its identifiers, type, network address and port, software
 * versions, channel counts and per-channel names. Each field has a getter and setter pair. The
 * fields are package-private, so classes in the same package, including subclasses such as
 * InternetDevice, can read them directly.
 */
package com.syvorix.lib360net.Data;

import java.util.List;

public class BaseDevInfo {
	String devid;
	int Type; // 设备类型 与 设备SDK兼容，详情请参照 SDK 标识码
	String devsn;// 设备ID号
	String ip;// 设备IP，公网收集为连接IP，内网收集为本地IP
	int port;// 设备端口
	String eth_mac;// 有线网的 MAC地址
	String location;// 设备名称
	String sosver;// SOS版本
	String sappver;// DVR版本号
	String devTid;
	int vport;// 对应的 VS 地址
	int online;
	String setid;
	int nch;
	int devPerision;
	int exNch;// 模拟通道数
	/**
	 * 内部通道名称集合
	 */
	List<String> innerChLocationList;
	/**
	 * 外部通道名称集合
	 */
	List<String> externChLocationList;

	

	/**
	 * Fills every field except online, setid, exNch and both channel-name lists. Those stay at 0
	 * or null until their setters are called. The parameter tid is stored in devTid, and dep is
	 * stored in devPerision.
	 */
	public BaseDevInfo(String devid, int type, String devsn, String ip,
			int port, String eth_mac, String location, String sosver,
			String sappver, int vport, int nch, String tid,int dep) {
		super();
		this.devid = devid;
		Type = type;
		this.devsn = devsn;
		this.ip = ip;
		this.port = port;
		this.eth_mac = eth_mac;
		this.location = location;
		this.sosver = sosver;
		this.sappver = sappver;
		this.vport = vport;
		this.nch = nch;
		this.devTid = tid;
		this.devPerision = dep;
	}

	/**
	 * Leaves every field at its default: 0 for ints and null for strings and lists.
	 */
	public BaseDevInfo() {
		super();
	}

	public String getDevid() {
		return devid;
	}

	public void setDevid(String devid) {
		this.devid = devid;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	public String getDevsn() {
		return devsn;
	}

	public void setDevsn(String devsn) {
		this.devsn = devsn;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getEth_mac() {
		return eth_mac;
	}

	public void setEth_mac(String eth_mac) {
		this.eth_mac = eth_mac;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getSosver() {
		return sosver;
	}

	public void setSosver(String sosver) {
		this.sosver = sosver;
	}

	public String getSappver() {
		return sappver;
	}

	public String getDevTid() {
		return devTid;
	}

	public void setDevTid(String devTid) {
		this.devTid = devTid;
	}

	public void setSappver(String sappver) {
		this.sappver = sappver;
	}

	public int getVport() {
		return vport;
	}

	public void setVport(int vport) {
		this.vport = vport;
	}

	public int getOnline() {
		return online;
	}

	public void setOnline(int online) {
		this.online = online;
	}

	public String getSetid() {
		return setid;
	}
	
	public int getDevPerision() {
		return devPerision;
	}

	public void setDevPerision(int devPerision) {
		this.devPerision = devPerision;
	}

	public void setSetid(String setid) {
		this.setid = setid;
	}

	public int getNch() {
		return nch;
	}

	public void setNch(int nch) {
		this.nch = nch;
	}

	/**
	 * Returns the stored list reference itself, so changes a caller makes to it show up in this
	 * object.
	 */
	public List<String> getInnerChLocationList() {
		return innerChLocationList;
	}

	/**
	 * Keeps the caller's list reference rather than copying it. Passing null clears the names.
	 */
	public void setInnerChLocationList(List<String> innerChLocationList) {
		this.innerChLocationList = innerChLocationList;
	}

	public int getExNch() {
		return exNch;
	}

	public void setExNch(int exNch) {
		this.exNch = exNch;
	}

	/**
	 * Returns the stored list reference itself, not a copy, and is null unless the setter has been
	 * called.
	 */
	public List<String> getExternChLocationList() {
		return externChLocationList;
	}

	public void setExternChLocationList(List<String> externChLocationList) {
		this.externChLocationList = externChLocationList;
	}

	
	
}
