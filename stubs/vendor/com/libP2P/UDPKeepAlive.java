// Stand-in for the P2P library's UDP keep-alive and hole punching: keeps its node lists in memory and sends nothing.
package com.libP2P;

import java.util.ArrayList;
import java.util.List;

public class UDPKeepAlive {
	private static final List<AliveNode> aliveNodes = new ArrayList<AliveNode>();
	private static final List<DevUdpModeInfo> udpModeInfos = new ArrayList<DevUdpModeInfo>();

	/**
	 * Adds the node, or replaces the one with the same ID and address.
	 */
	public static synchronized void setAliveNodeList(AliveNode node) {
		for (int i = 0; i < aliveNodes.size(); i++) {
			AliveNode old = aliveNodes.get(i);
			if (old.devId.equals(node.devId) && old.remoteIP.equals(node.remoteIP) && old.remotePort == node.remotePort) {
				aliveNodes.set(i, node);
				return;
			}
		}
		aliveNodes.add(node);
	}

	/**
	 * Moves the device's nodes to the address it was last heard from.
	 */
	public static synchronized void updateAliveNodeInfo(String devID, String wanIP, int udpPort) {
		for (AliveNode node : aliveNodes) {
			if (node.devId.equals(devID)) {
				node.remoteIP = wanIP;
				node.remotePort = udpPort;
				node.updateTime = System.currentTimeMillis();
			}
		}
	}

	/**
	 * Keeps the newest record per device; true when stored.
	 */
	public static synchronized boolean setDevUdpModeInfoList(DevUdpModeInfo info) {
		for (int i = udpModeInfos.size() - 1; i >= 0; i--) {
			if (udpModeInfos.get(i).devID.equals(info.devID)) {
				udpModeInfos.remove(i);
			}
		}
		return udpModeInfos.add(info);
	}

	/**
	 * The hole response would go to the device over UDP; the stand-in has no peer to send it to.
	 */
	public static int sendHoleResp(String devID) {
		return 0;
	}

	/**
	 * The answer to a super node that lost the device; the stand-in has no peer to send it to.
	 */
	public static int sendSCSNFailResp(String superNode, String devID) {
		return 0;
	}
}
