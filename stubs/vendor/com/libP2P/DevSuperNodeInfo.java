// Stand-in for the P2P library's link of a device (short ID) to one of its super nodes.
package com.libP2P;

public class DevSuperNodeInfo {
	String devID;
	String uniqueIdentfier;

	public void setDevID(String devID) {
		this.devID = devID;
	}

	public void setUniqueIdentfier(String uniqueIdentfier) {
		this.uniqueIdentfier = uniqueIdentfier;
	}
}
