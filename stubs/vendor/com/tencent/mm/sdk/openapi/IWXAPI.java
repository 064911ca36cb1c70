// Stand-in for the WeChat SDK's API handle (billing): there is no WeChat app here, so every call answers false.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
	boolean openWXApp();

	boolean registerApp(String appId);

	boolean sendReq(PayReq req);
}
