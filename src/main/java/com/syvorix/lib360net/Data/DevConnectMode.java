package com.syvorix.lib360net.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * Addresses known for devices, looked up before a stream picks a direct connection.
 */
public class DevConnectMode {
	private static List<ConnectMode> connectModeList = new ArrayList<ConnectMode>();
	private static String synConnectMode = "ConnectModeSyn";

	/**
	 * The entry for this device at ip:port, or null when none is known.
	 */
	public static ConnectMode getConnectMode(String devID, String ip, int port) {
		synchronized (synConnectMode) {
			for (ConnectMode mode : connectModeList) {
				if (mode.getDevID().equals(devID) && mode.getIp().equals(ip) && mode.getPort() == port) {
					return mode;
				}
			}
		}
		return null;
	}
}
