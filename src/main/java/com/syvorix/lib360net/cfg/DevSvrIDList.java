package com.syvorix.lib360net.cfg;

import java.util.HashMap;
import java.util.Map;

/**
 * The short ID the server gave each device, by device ID.
 */
public class DevSvrIDList {
	private static Map<String, String> IdentifierFromSvrList = new HashMap<String, String>();
	private static String synIdentifier = "IdentifierFromSvrSyn";

	public static void setIdentifierFromSvrList(String devID, String shortID) {
		synchronized (synIdentifier) {
			IdentifierFromSvrList.put(devID, shortID);
		}
	}
}
