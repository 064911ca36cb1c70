package com.syvorix.lib360net.net;

import com.syvorix.lib360net.Data.PUANetInfo;
import com.syvorix.lib360net.Util.UtilYF;
import com.sellavio.common.AllParam;
import com.sellavio.common.BroadcastType;
import com.sellavio.common.GlobalArea;
import com.sellavio.common.SendBroadcast;
import com.taldaza.sdkData.SDKInternetDeviceList;
import com.taldaza.sdkData.SdkInternetDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Static list of the devices' network info (one entry per device, guarded by synPUANetInfo), and
 * the thread that keeps it fresh: every 30 s, or at once when interrupted, it queues a GetPuaNet
 * request on EnvNet's parameter queue for each online device of the SDK list and wakes EnvNet's
 * worker with B_PUAInteruptENVThread_REQ. The replies come back through LibJson into this list.
 */
public class PUANetInfoList {
	private static final String TAG = "PUANetInfoList";
	private static final long UpdateInterval = 30000;
	private static List<PUANetInfo> PUANetInfoList = new ArrayList<PUANetInfo>();
	private static String synPUANetInfo = "PUANetInfoSyn";
	private static Thread updateThread = null;
	private static volatile boolean updateThreadStop = false;

	/**
	 * Replaces the entry of the same device, or adds one.
	 */
	public static void setPUANetInfoList(PUANetInfo node) {
		synchronized (synPUANetInfo) {
			for (int i = 0; i < PUANetInfoList.size(); i++) {
				if (PUANetInfoList.get(i).getDevID().equals(node.getDevID())) {
					PUANetInfoList.set(i, node);
					return;
				}
			}
			PUANetInfoList.add(node);
		}
	}

	public static int getPUANetInfoListLength() {
		synchronized (synPUANetInfo) {
			return PUANetInfoList.size();
		}
	}

	/**
	 * The entry at index, or null when index is out of range.
	 */
	public static PUANetInfo getPUANetInfoListNode(int index) {
		synchronized (synPUANetInfo) {
			if (index >= 0 && index < PUANetInfoList.size()) {
				return PUANetInfoList.get(index);
			}
		}
		return null;
	}

	/**
	 * Sets the UDP address a device was last heard from.
	 */
	public static void updatePUANatUdpInfo(String devID, String wanIP, int udpPort) {
		synchronized (synPUANetInfo) {
			for (PUANetInfo node : PUANetInfoList) {
				if (node.getDevID().equals(devID)) {
					node.setUdpWanIp(wanIP);
					node.setUdpPort(udpPort);
				}
			}
		}
	}

	/**
	 * Starts the updater unless it runs already.
	 */
	public static synchronized void startPuaNetInfoUpdateFun() {
		if (updateThread != null && updateThread.isAlive()) {
			return;
		}
		updateThreadStop = false;
		updateThread = new Thread("PUANetInfoUpdate") {
			public void run() {
				while (!updateThreadStop) {
					requestPUANetInfo();
					try {
						Thread.sleep(UpdateInterval);
					} catch (InterruptedException e) {
						// woken to refresh now, or to stop
					}
				}
				UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo() + " PUA update thread exit.");
			}
		};
		updateThread.start();
	}

	/**
	 * Stops the updater and waits up to 1.5 s for it to end.
	 */
	public static synchronized void stopPuaNetInfoUpdateFun() {
		updateThreadStop = true;
		if (updateThread != null) {
			updateThread.interrupt();
			try {
				updateThread.join(1500);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			updateThread = null;
		}
	}

	/**
	 * Wakes the updater for an immediate refresh.
	 */
	public static synchronized void interruptPuaNetInfoUpdateFun() {
		if (updateThread != null) {
			updateThread.interrupt();
		}
	}

	private static void requestPUANetInfo() {
		int count = 0;
		for (int i = 0; i < SDKInternetDeviceList.getInternetDevLength(); i++) {
			SdkInternetDevice device = SDKInternetDeviceList.getInternetDevListNode(i);
			if (device == null || !device.isOnline()) {
				continue;
			}
			AllParam ap = new AllParam();
			ap.setDevID(device.getDevID());
			ap.setDevType(device.getType());
			ap.setInstructID(EnvNet.GetPuaNet + device.getDevID());
			ap.setTransIP(device.getMsgSvrIp());
			ap.setTransport(device.getMsgSvrPort());
			ap.setUser(GlobalArea.LoginUser);
			ap.setMode(1);
			EnvNet.setInternetParamList(ap);
			count++;
		}
		if (count > 0) {
			SendBroadcast.getInstance().sendBroadcastAPI(BroadcastType.B_PUAInteruptENVThread_REQ,
					BroadcastType.I_PUAInteruptENVThread, "YES");
		}
	}
}
