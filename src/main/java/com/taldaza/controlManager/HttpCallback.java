package com.taldaza.controlManager;

/**
 * 网络访问的回调
 *
 */
public interface HttpCallback {

	// 回调回返回数据的参数
	public void CallBack(String content);

}
