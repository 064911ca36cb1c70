// Stand-in for the P2P library's table of devices and their super nodes: kept in memory.
package com.libP2P;

import java.util.ArrayList;
import java.util.List;

public class DevSuperNodeTable {
	private static final List<DevSuperNodeInfo> table = new ArrayList<DevSuperNodeInfo>();

	/**
	 * Adds the link unless the same device and super node are linked already; true when added.
	 */
	public static synchronized boolean setDevSuperNodeInfoList(DevSuperNodeInfo info) {
		for (DevSuperNodeInfo node : table) {
			if (node.devID.equals(info.devID) && node.uniqueIdentfier.equals(info.uniqueIdentfier)) {
				return false;
			}
		}
		return table.add(info);
	}

	/**
	 * Drops the link of a device to a super node that lost it.
	 */
	public static synchronized void deleteSCSNDisconnectDevUdpModeInfo(String devID, String superNode) {
		for (int i = table.size() - 1; i >= 0; i--) {
			if (table.get(i).devID.equals(devID) && table.get(i).uniqueIdentfier.equals(superNode)) {
				table.remove(i);
			}
		}
	}
}
