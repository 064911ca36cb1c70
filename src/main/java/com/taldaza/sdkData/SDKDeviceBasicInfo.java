/*
 * Extends DeviceBasicInfo with a device's user, center server, eth and wf settings, owner, mode,
 * channel count and update values. Each field has a plain getter and setter, with no checks or
 * conversion.
 */
package com.taldaza.sdkData;

import com.sellavio.SDKInterface.DeviceBasicInfo;

public class SDKDeviceBasicInfo extends DeviceBasicInfo{
	/**
	 * The fields have package access, so classes in sdkData can reach them without the setters.
	 * Unset strings are null and unset ints are 0.
	 */
	String user;
	String devCenterSvr;
	/**
	 * The center port is held as a String, unlike the int ports in SdkInternetDevice, so callers
	 * must convert it themselves.
	 */
	String devCentPort;
	String ownerName; 
	int    mode360; 
	int    ethType; 
	/**
	 * The eth* strings are stored exactly as set; no address format is checked.
	 */
	String ethIP;
	String ethMast;
	String ethGW;
	String ethMac;
	/**
	 * wfEnable, wfSecurity and wfHex are plain ints with no range enforced here.
	 */
	int    wfEnable; 
	String wfSSID;
	/**
	 * getWfPassword returns this string unchanged.
	 */
	String wfPassword; 
	int    wfSecurity; 
	int    wfHex; 
	int    nch; 
	String svrIP;
	String updateTicker;
	
	public String getSvrIP() {
		return svrIP;
	}
	public void setSvrIP(String svrIP) {
		this.svrIP = svrIP;
	}
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	/**
	 * All getters return the field itself, so a null field comes back as null.
	 */
	public String getUpdateTicker() {
		return updateTicker;
	}
	public void setUpdateTicker(String updateTicker) {
		this.updateTicker = updateTicker;
	}
	public String getDevCenterSvr() {
		return devCenterSvr;
	}
	public void setDevCenterSvr(String devCenterSvr) {
		this.devCenterSvr = devCenterSvr;
	}
	public String getDevCentPort() {
		return devCentPort;
	}
	public void setDevCentPort(String devCentPort) {
		this.devCentPort = devCentPort;
	}
	public String getOwnerName() {
		return ownerName;
	}
	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}
	public int getMode360() {
		return mode360;
	}
	public void setMode360(int mode360) {
		this.mode360 = mode360;
	}
	public int getEthType() {
		return ethType;
	}
	public void setEthType(int ethType) {
		this.ethType = ethType;
	}
	public String getEthIP() {
		return ethIP;
	}
	public void setEthIP(String ethIP) {
		this.ethIP = ethIP;
	}
	public String getEthMast() {
		return ethMast;
	}
	public void setEthMast(String ethMast) {
		this.ethMast = ethMast;
	}
	public String getEthGW() {
		return ethGW;
	}
	public void setEthGW(String ethGW) {
		this.ethGW = ethGW;
	}
	public String getEthMac() {
		return ethMac;
	}
	public void setEthMac(String ethMac) {
		this.ethMac = ethMac;
	}
	public int getWfEnable() {
		return wfEnable;
	}
	public void setWfEnable(int wfEnable) {
		this.wfEnable = wfEnable;
	}
	public String getWfSSID() {
		return wfSSID;
	}
	public void setWfSSID(String wfSSID) {
		this.wfSSID = wfSSID;
	}
	public String getWfPassword() {
		return wfPassword;
	}
	public void setWfPassword(String wfPassword) {
		this.wfPassword = wfPassword;
	}
	public int getWfSecurity() {
		return wfSecurity;
	}
	public void setWfSecurity(int wfSecurity) {
		this.wfSecurity = wfSecurity;
	}
	public int getWfHex() {
		return wfHex;
	}
	public void setWfHex(int wfHex) {
		this.wfHex = wfHex;
	}
	public int getNch() {
		return nch;
	}
	public void setNch(int nch) {
		this.nch = nch;
	}
	
}
