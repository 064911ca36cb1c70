package com.sellavio.SDKInterface;

import com.sellavio.common.ExternDeviceInfo;

/**
 * The SDK user's view of one LAN device.
 */
public class SDKDeviceInfo extends ExternDeviceInfo {
	public void setSDKDeviceInfo(ExternDeviceInfo src) {
		setExternDeviceInfo(src);
	}
}
