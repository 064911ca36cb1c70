/*
 * Static store for the user name, password and phone ID, shared across the process. InitAppEnv
 * sets all three together once they pass UtilYF.StringValidity, returning 0, or returns -1 and
 * leaves them unchanged. Every getter and setter takes a key string compared against a fixed
 * value. On a mismatch, getters return "" and setters do nothing.
 */
package com.syvorix.lib360net.Data;

import com.syvorix.lib360net.Util.UtilYF;

/**
 * 正在 运行
 * 
 */
public class AppRunEnv {
	private static String tag = "AppRunEnv";
	private static String key = "xxooi";

	private static String User; // 用户名
	private static String Passwrod; // 密码
	private static String phoneID;

	/**
	 * 初始化 APP 环境
	 * 
	 * @param _User
	 *            用户名
	 * @param _Password
	 *            密码
	 * @return
	 */
	public static int InitAppEnv(String _User, String _Password, String _PhoneID) {

		int ret = -1;
		if (UtilYF.StringValidity(tag, tag, _User, _Password, _PhoneID)) {
			User = _User;
			Passwrod = _Password;
			phoneID = _PhoneID;
			ret = 0;
		}
		return ret;
	}

	/**
	 * Calls equals on the stored key, so a null argument returns false rather than throwing.
	 */
	private static boolean iskey(String _key) {
		return key.equals(_key);
	}

	/**
	 * @return 获取用户名
	 */
	public static String getUser(String pwd) {
		
		// A wrong key gives "" instead of null, so callers cannot tell it apart from an unset user
		// by checking for null.
		if (iskey(pwd)) {	
			return User;
		}
		return "";
	}

	public static void setUser(String user, String pwd) {
		if (iskey(pwd)) {
			User = user;
		}
	}

	/**
	 * @return 获取手机ID
	 */
	public static String getPhoneID(String pwd) {
		if (iskey(pwd)) {
			return phoneID;
		}
		return "";
	}

	public static void setPhoneID(String _phoneID, String pwd) {
		if (iskey(pwd)) {
			phoneID = _phoneID;
		}
	}

	/**
	 * @return 获取密码
	 */
	public static String getPasswrod(String pwd) {

		if (iskey(pwd)) {
			return Passwrod;
		}
		return "";
	}

	public static void setPasswrod(String passwrod, String pwd) {
		if (iskey(pwd)) {
			Passwrod = passwrod;
		}
	}
}
