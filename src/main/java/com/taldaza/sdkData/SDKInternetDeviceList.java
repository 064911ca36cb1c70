/*
 * Keeps the shared static list of SdkInternetDevice entries and serves lookups by index or device
 * ID under a lock on synSDKInternetDevList. Lookups by ID hand out copies rather than the list
 * entries themselves.
 */
package com.taldaza.sdkData;

import com.syvorix.lib360net.Util.UtilYF;

import java.util.ArrayList;
import java.util.List;

public class SDKInternetDeviceList {
	private static final String TAG = "SDKInternetDeviceList";
	/**
	 * All lookups here lock on this String object, so any code that changes internetDevList should
	 * hold the same lock.
	 */
	public static  String synSDKInternetDevList = "SDKInternetDevListSyn";
	public static List<SdkInternetDevice> internetDevList = new ArrayList<SdkInternetDevice>();
	
	public static SdkInternetDevice getInternetDevListNode(int index) {
		synchronized (synSDKInternetDevList) {
			SdkInternetDevice device = null;
			// An index at or beyond the size logs and returns null; a negative index reaches
			// ArrayList.get, which throws.
			if (index >= internetDevList.size()) {
				UtilYF.Log(UtilYF.SeriousError,
						SdkManager.sdkTag + TAG,
						UtilYF.getLineInfo() + " index: " + index + " >= "+ "device list length: "+ internetDevList.size());
			} else {
				device =  internetDevList.get(index);
			}
			return device;
		}
	}

	/**
	 * 获取设备列表长度
	 */
	public static int getInternetDevLength() {
		synchronized (synSDKInternetDevList) {
			return internetDevList.size();
		}
	}

	public static SdkInternetDevice getInternetDevListNode(String devID) {
		boolean bfind = false;
		SdkInternetDevice copy = new  SdkInternetDevice();
		synchronized (synSDKInternetDevList) {
			// The loop never breaks, so with duplicate IDs the last match is copied; devID must
			// not be null.
			for (int i = 0; i < internetDevList.size(); i++) {
				if (devID.equals(internetDevList.get(i)
						.getDevID())) {
					bfind = true;
					copy.setSdkInternetDevice(internetDevList.get(i));
				}
			}
			if (!bfind) {
				// With no match the prepared copy is dropped and null is returned.
				copy = null;
			}
		}
		return copy;
	}
	
	/**
	 * 获取设备类型
	 */
	public static int getDevType(String devID){
		int type = -1;
		synchronized (synSDKInternetDevList){
			for (int i = 0; i < internetDevList.size(); i++) {
				if (devID.equals(internetDevList.get(i).getDevID())) {
					// With duplicates the last match's type wins; -1 means no entry matched.
					type = internetDevList.get(i).getType();
				}
			}
			return type;
		}
	}

	
}
