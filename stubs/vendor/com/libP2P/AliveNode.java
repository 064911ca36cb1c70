// Stand-in for the P2P library's keep-alive node: a peer's UDP address and priority.
package com.libP2P;

public class AliveNode {
	String devId;
	int priority;
	String remoteIP;
	int remotePort;
	long updateTime;

	public void setDevId(String devId) {
		this.devId = devId;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setRemoteIP(String remoteIP) {
		this.remoteIP = remoteIP;
	}

	public void setRemotePort(int remotePort) {
		this.remotePort = remotePort;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
}
