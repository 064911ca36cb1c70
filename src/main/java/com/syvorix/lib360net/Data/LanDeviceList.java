package com.syvorix.lib360net.Data;

import com.syvorix.lib360net.Util.UtilYF;
import com.sellavio.bean.DevListInfo;
import com.sellavio.common.ZoneInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static device lists, each guarded by its own lock object: the devices found on the LAN (with
 * their list view), the zones a device is learning, and the devices of the account. An entry with
 * the ID of one already listed replaces it.
 */
public class LanDeviceList {
	private static final String TAG = "LanDeviceList";
	private static List<DiscoverDeviceNode> LanDevList = new ArrayList<DiscoverDeviceNode>();
	private static String synLanDev = "LanDevListSyn";
	private static List<DevListInfo> LanViewDevList = new ArrayList<DevListInfo>();
	private static String synLanViewDev = "LanViewDevListSyn";
	private static List<ZoneInfo> LearnZoneList = new ArrayList<ZoneInfo>();
	private static String synLearnZone = "LearnZoneListSyn";
	private static List<DevListInfo> InternetDeviceList = new ArrayList<DevListInfo>();
	private static String synInternetDevice = "InternetDeviceListSyn";

	public static void setLanDeviceList(DiscoverDeviceNode node) {
		synchronized (synLanDev) {
			for (int i = 0; i < LanDevList.size(); i++) {
				if (LanDevList.get(i).getDevID().equals(node.getDevID())) {
					LanDevList.set(i, node);
					return;
				}
			}
			LanDevList.add(node);
		}
	}

	public static boolean findDevFromLanDevList(String devID) {
		return getLanDeviceListNode(devID) != null;
	}

	/**
	 * The LAN entry of devID, or null.
	 */
	public static DiscoverDeviceNode getLanDeviceListNode(String devID) {
		synchronized (synLanDev) {
			for (DiscoverDeviceNode node : LanDevList) {
				if (node.getDevID().equals(devID)) {
					return node;
				}
			}
		}
		return null;
	}

	public static void setLanViewDevList(DevListInfo node) {
		synchronized (synLanViewDev) {
			putDevListInfo(LanViewDevList, node);
		}
	}

	public static void setLearnZoneList(ZoneInfo node) {
		synchronized (synLearnZone) {
			for (int i = 0; i < LearnZoneList.size(); i++) {
				if (LearnZoneList.get(i).getId().equals(node.getId())) {
					LearnZoneList.set(i, node);
					return;
				}
			}
			LearnZoneList.add(node);
		}
	}

	/**
	 * The zones a device reported (B_GetZoneList_RESP).
	 */
	public static List<ZoneInfo> getLearnZoneList() {
		synchronized (synLearnZone) {
			return new ArrayList<ZoneInfo>(LearnZoneList);
		}
	}

	public static void setInternetDeviceList(DevListInfo node) {
		synchronized (synInternetDevice) {
			putDevListInfo(InternetDeviceList, node);
		}
	}

	public static int getInternetDeviceListLength() {
		synchronized (synInternetDevice) {
			return InternetDeviceList.size();
		}
	}

	/**
	 * The entry at index, or null when index is out of range.
	 */
	public static DevListInfo getInternetDeviceListNode(int index) {
		synchronized (synInternetDevice) {
			if (index >= 0 && index < InternetDeviceList.size()) {
				return InternetDeviceList.get(index);
			}
		}
		return null;
	}

	/**
	 * The entry of devID among the devices of the account, or null.
	 */
	public static DevListInfo getInternetDeviceNetInfo(String devID) {
		synchronized (synInternetDevice) {
			for (DevListInfo node : InternetDeviceList) {
				if (node.getDevID().equals(devID)) {
					return node;
				}
			}
		}
		return null;
	}

	/**
	 * Sets the online state ("1" online) of the listed device the status names.
	 */
	public static void setInternetDeviceListOnline(DevStatus status) {
		DevListInfo node = getInternetDeviceNetInfo(status.getDevId());
		if (node != null) {
			node.setonlinestate("" + status.getOnLine());
		} else {
			UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo() + " not listed: " + status.getDevId());
		}
	}

	/**
	 * A new map of where devID takes its messages: "svr" and "port", its LAN address when it was
	 * found on the LAN, else its P2P server, and "devtype", the port and type as decimal text. Null
	 * for a device in neither list.
	 */
	public static Map getDeviceInfo(String devID) {
		Map<String, String> info = null;
		DiscoverDeviceNode lanNode = getLanDeviceListNode(devID);
		if (lanNode != null && lanNode.getD360() != null) {
			info = new HashMap<String, String>();
			info.put("svr", lanNode.getD360().getIp());
			info.put("port", "" + lanNode.getD360().getPort());
			info.put("devtype", "" + lanNode.getD360().getType());
		} else {
			DevListInfo node = getInternetDeviceNetInfo(devID);
			if (node != null) {
				info = new HashMap<String, String>();
				info.put("svr", node.getP2pIp());
				info.put("port", "" + node.getP2pPort());
				info.put("devtype", "" + node.getType());
			}
		}
		return info;
	}

	private static void putDevListInfo(List<DevListInfo> list, DevListInfo node) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getDevID().equals(node.getDevID())) {
				list.set(i, node);
				return;
			}
		}
		list.add(node);
	}
}
