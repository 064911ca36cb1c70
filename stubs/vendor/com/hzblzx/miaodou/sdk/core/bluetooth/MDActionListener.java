// Stand-in for the Miaodou SDK's listener of door-lock events.
package com.hzblzx.miaodou.sdk.core.bluetooth;

import com.hzblzx.miaodou.sdk.core.model.BigSurprise;
import com.hzblzx.miaodou.sdk.core.model.MDVirtualKey;

import java.util.List;

public interface MDActionListener {
	void scaningDevices();

	void findAvaliableKey(MDVirtualKey key);

	void onComplete(int code, MDVirtualKey key);

	void onDisconnect();

	void onError(int code, int detail);

	void onError(int code, int detail, MDVirtualKey key);

	void onOpendoorGetSurpirsed(List<BigSurprise> surprises);
}
