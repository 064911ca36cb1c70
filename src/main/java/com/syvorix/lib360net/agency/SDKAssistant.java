/*
 * Forwards the police-service calls (status query, commit, cancel) to the ElectricDevice
 * singleton, returning -1 when no instance exists. Before the first forwarded call, StartAssistant
 * initializes that instance once with the login server, port, user, password and phone ID read
 * from GlobalArea.
 */
package com.syvorix.lib360net.agency;

import com.sellavio.common.GlobalArea;
import com.peldevel.LibSecurity.ElectricDevice;

/**
 * ClassName:SDKAssistant
 * 派警服务相关接口的封装，首次调用时用登录信息初始化 ElectricDevice
 *      
 */
public class SDKAssistant
{
	private static ElectricDevice mElectricDevice = null;
	/**
	 * Set true before the init call and never reset, so init runs at most once per process and
	 * later changes to the GlobalArea login values are not passed in.
	 */
	private static boolean assistantState = false;
	private final String Tag = "";
	
	public SDKAssistant() {
	}
	
	private static void StartAssistant()
	{
		if(!assistantState)
		{
			assistantState = true;
			ElectricDevice eDevice = ElectricDevice.getInstance();
			eDevice.libElectricInit(GlobalArea.LoginSvr, GlobalArea.LoginPort, GlobalArea.LoginUser, GlobalArea.LoginPassword, GlobalArea.getPhoneID());
		}
	}

	/**
	 * <b>SDKAssistant.java获取派警状态</b>
	 * 
	 * @param user 用户名
	 * @param password 密码
	 * @return ElectricDevice 的返回值，实例不存在时为 -1
	 */
	public static int GetDevListPoliceState(String user, String password)
	{
		int ret = -1;
		// Fetched again on each call into the static field; a null instance skips init and returns
		// -1.
		mElectricDevice = ElectricDevice.getInstance();
		
		if (mElectricDevice != null) 
		{
			StartAssistant();
			
			ret = mElectricDevice.GetDevListPoliceState(user, password);
		}

		return ret;
	}
	
	/***
	 * <b>SDKAssistant.java提交派警服务信息</b>
	 * @param user 用户名
	 * @param password 密码
	 * @return ElectricDevice 的返回值，实例不存在时为 -1
	 */
	public static int CommitPoliceServiceInfo(String user, String password, String contact, String addr, String tel)
	{
		int ret = -1;
		mElectricDevice = ElectricDevice.getInstance();
		
		if (mElectricDevice != null) 
		{
			StartAssistant();
			
			ret = mElectricDevice.CommitPoliceServiceInfo(user, password, contact, addr, tel);
		}
		
		return ret;
	}
	
	/***
	 * <b>SDKAssistant.java终止派警服务</b>
	 * @param user 用户名
	 * @param password 密码
	 * @return ElectricDevice 的返回值，实例不存在时为 -1
	 */
	public static int CancelPoliceService(String user,String password)
	{
		int ret = -1;
		mElectricDevice = ElectricDevice.getInstance();
		
		if (mElectricDevice != null) 
		{
			StartAssistant();
			
			ret = mElectricDevice.CancelPoliceService(user, password);
		}
		
		return ret;
		
	}
	
	
}
