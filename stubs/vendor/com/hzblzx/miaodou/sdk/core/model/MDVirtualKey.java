// Stand-in for the Miaodou SDK's virtual key: the lock it opens (pid).
package com.hzblzx.miaodou.sdk.core.model;

public class MDVirtualKey {
	public String pid;
}
