package com.syvorix.lib360net.agency;

/**
 * Unlike SDKAssistant.GetDevListPoliceState, this never contacts ElectricDevice.
 */
public class JavaDocTest {

	/**
	 * <b>JavaDocTest.java临时功能测试接口</b><br>
	 * <br>
	 * 始终返回 -1
	 * @param user 用户名
	 * @param password 密码
	 * @return -1
	 */
	public static int GetDevListPoliceState(String user, String password) {
		
		return -1;
	}
}
