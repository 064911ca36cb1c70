/*
 * Holds one device's ID, type, online flag, stream forwarding and message server addresses and
 * ports, channel count and location. setSdkInternetDevice copies all nine fields from another
 * instance, which is how SDKInternetDeviceList hands out copies instead of shared entries.
 */
package com.taldaza.sdkData;

import com.syvorix.lib360net.Util.UtilYF;

public class SdkInternetDevice {
	private static final String TAG = "InternetDevice";
	private String devID;// 设备ID
	
	private int type;// 设备类型
	
	/**
	 * Defaults to false until set.
	 */
	private boolean online;// 是否在线
	
	private String streamFwdIP;/** 音视频流转发服务器IP */
	 
	private int streamFwdPort;// 视频流转发服务器端口
	
	private String msgSvrIp;/**消息服务器IP*/
	
	private int msgSvrPort;/**消息服务器端口*/
	
	private int nch;
	
	private String location;

	public String getDevID() {
		return devID;
	}

	public void setDevID(String devID) {
		this.devID = devID;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public String getStreamFwdIP() {
		return streamFwdIP;
	}

	public void setStreamFwdIP(String streamFwdIP) {
		this.streamFwdIP = streamFwdIP;
	}

	public int getStreamFwdPort() {
		return streamFwdPort;
	}

	public void setStreamFwdPort(int streamFwdPort) {
		this.streamFwdPort = streamFwdPort;
	}

	public String getMsgSvrIp() {
		return msgSvrIp;
	}

	public void setMsgSvrIp(String msgSvrIp) {
		this.msgSvrIp = msgSvrIp;
	}

	public int getMsgSvrPort() {
		return msgSvrPort;
	}

	public void setMsgSvrPort(int msgSvrPort) {
		this.msgSvrPort = msgSvrPort;
	}

	public int getNch() {
		return nch;
	}

	public void setNch(int nch) {
		this.nch = nch;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}
	
	/**
	 * Returns -1 and leaves every field unchanged when given null, logging at KeyProcess level; it
	 * returns 0 after copying.
	 */
	public int setSdkInternetDevice(SdkInternetDevice iDevice)
	{
		if(iDevice == null)
		{
			UtilYF.Log(UtilYF.KeyProcess,  SdkManager.sdkTag + TAG, UtilYF.getLineInfo()
					+ " internet device is null ");
			return -1;
		}
		else
		{
			// The copy is shallow, which is harmless for these immutable Strings and primitives.
			// Any field added to the class must also be copied here, or copies from
			// getInternetDevListNode will lack it.
			devID = iDevice.getDevID();
			type = iDevice.getType();
			online = iDevice.isOnline();
			streamFwdIP = iDevice.getStreamFwdIP();
			streamFwdPort = iDevice.getStreamFwdPort();
			msgSvrIp = iDevice.getMsgSvrIp();
			msgSvrPort = iDevice.getMsgSvrPort();
			nch = iDevice.getNch();
			location = iDevice.getLocation();
			return 0;
		}
	}
	
}
