// Stand-in for the P2P library's record of the UDP address a device was last heard from.
package com.libP2P;

public class DevUdpModeInfo {
	String devID;
	String peerIP;
	int peerPort;
	String msgType;
	long updateMills;

	public void setDevID(String devID) {
		this.devID = devID;
	}

	public void setPeerIP(String peerIP) {
		this.peerIP = peerIP;
	}

	public void setPeerPort(int peerPort) {
		this.peerPort = peerPort;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public void setUpdateMills(long updateMills) {
		this.updateMills = updateMills;
	}
}
