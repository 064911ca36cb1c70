// Stand-in for the WeChat SDK's pay request (billing): the fields the app fills; nothing sends it.
package com.tencent.mm.sdk.modelpay;

public class PayReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String sign;
}
