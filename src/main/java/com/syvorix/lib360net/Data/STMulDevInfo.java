/*
 * Describes a device that has channels: the BaseDevInfo details, a lock value, a channel count
 * with a list of channel strings, and an extended channel count with a list of STExternCHannel
 * entries. Instances come from the full constructor, the empty one or a lazily created shared
 * instance, and the getters and setters change them afterwards.
 */
package com.syvorix.lib360net.Data;

import java.util.ArrayList;

public class STMulDevInfo extends BaseDevInfo {

	int bLock;
	int ChannelCnt;
	ArrayList<String> pChnList = null;

	int exChannelCnt;
	ArrayList<STExternCHannel> pExChnList = null;

	private static STMulDevInfo stmInstance = null;

	/**
	 * Creates the shared empty instance on first use and returns that same object on later calls;
	 * it is separate from objects built with the constructors.
	 */
	public static STMulDevInfo getInstance() {
		if (stmInstance == null) {
			stmInstance = new STMulDevInfo();
		}
		return stmInstance;
	}

	public STMulDevInfo() {

	}

	public STMulDevInfo(String devid, int brandid, String devsn, String devIP,
			int nPort, String mac, String user, String osverion,
			String showVer, int vport, int block, int channelCnt,
			ArrayList<String> pChnList, int exChannelCnt,
			ArrayList<STExternCHannel> pExChnList, String pushToken, int push) {
		super(devid, brandid, devsn, devIP, nPort, mac, user, osverion,
				showVer, vport, channelCnt, pushToken, push);
		bLock = block;

		// ChannelCnt keeps its own copy of channelCnt beside the value passed to the base
		// constructor, so setChannelCnt changes only this field.
		ChannelCnt = channelCnt;
		// Both lists are the caller's. A setter can still replace either one with null.
		this.pChnList = pChnList;

		// Neither count is checked against the size of its list, so the two can differ.
		this.exChannelCnt = exChannelCnt;

		this.pExChnList = pExChnList;
	}

	public int getbLock() {
		return bLock;
	}

	public void setbLock(int bLock) {
		this.bLock = bLock;
	}

	public int getChannelCnt() {
		return ChannelCnt;
	}

	public void setChannelCnt(int channelCnt) {
		ChannelCnt = channelCnt;
	}

	public ArrayList<String> getpChnList() {
		return pChnList;
	}

	public void setpChnList(ArrayList<String> pChnList) {
		this.pChnList = pChnList;
	}

	public int getExChannelCnt() {
		return exChannelCnt;
	}

	public void setExChannelCnt(int exChannelCnt) {
		this.exChannelCnt = exChannelCnt;
	}

	public ArrayList<STExternCHannel> getpExChnList() {
		return pExChnList;
	}

	public void setpExChnList(ArrayList<STExternCHannel> pExChnList) {
		this.pExChnList = pExChnList;
	}

	/**
	 * A non-static inner class, so each instance needs an enclosing STMulDevInfo; its fields have
	 * package access and no accessors.
	 */
	public class STExternCHannel {
		boolean online;
		String uuid;
		String mainStrm;
		String subStrm;
	}
}
