/*
 * Lazily created singleton that looks up a device ID in LanDeviceList and builds a svrinfo record
 * with its host, port and type. A LAN entry is used when the LAN list has the device; otherwise
 * the internet list is queried. Add, Delete and Update run a string check on devID and smartID,
 * log when it returns true, and return -1 on every path.
 */
package com.taldaza.sdkinterface;

import com.syvorix.lib360net.Data.DiscoverDeviceNode;
import com.syvorix.lib360net.Data.LanDeviceList;
import com.syvorix.lib360net.Util.UtilYF;
import com.sellavio.bean.DevListInfo;

public class SmartAlarmDeviceManger {

	private static String Tag="SmartAlarmDeviceMangerSDK";

	private static SmartAlarmDeviceManger manger=null;
	
	/**
	 * Created on the first call and reused after that.
	 */
	public static SmartAlarmDeviceManger getInstance()
	{
	   if(manger==null)
	   {
		   manger= new SmartAlarmDeviceManger();
	   }	
	return manger;
	}
	
	/**
	 * netArea is 0 for a record built from the LAN list and 1 for one built from the internet
	 * list; flage is set to false by GetDeviceNetInfo.
	 */
	public class svrinfo
	{
		int netArea;
		String devid; 
		String user;
		boolean flage;
		String hostFwd;
		int portFwd;
		int deviceType;
	}
	
	/**
	 * Returns null when neither list yields a node for devID.
	 */
	private svrinfo GetDeviceNetInfo(String devID)
	{
			svrinfo svi=null;
			// Continues if the internet list has any entry or the LAN list holds devID; otherwise
			// null is returned straight away.
			if(LanDeviceList.getInternetDeviceListLength()>0||LanDeviceList.findDevFromLanDevList(devID))
			{
				// The LAN entry takes precedence, so the internet list is used only when devID is
				// not in the LAN list.
				if(LanDeviceList.findDevFromLanDevList(devID))
				{
					DiscoverDeviceNode node=LanDeviceList.getLanDeviceListNode(devID);		//获取局域网设备列表的节点
					
					if(node!=null)
					{
						 svi=new svrinfo();	
						 svi.netArea=0;
						 svi.devid=devID;
						 svi.flage=false;
						 svi.hostFwd=node.getD360().getIp();		//ip地址
						 svi.portFwd=node.getD360().getPort();		//端口
						 svi.deviceType=node.getD360().getType();		//设备类型
					}
				}else
				{		
					 DevListInfo node=LanDeviceList.getInternetDeviceNetInfo(devID);		//获取公网设备列表的节点
					 
					 if(node!=null)
					 {
						 svi=new svrinfo();	
						 svi.netArea=1;
						 svi.devid=devID;
						 svi.flage=false;
						 svi.hostFwd=node.getTransIP();		//ip地址
						 svi.portFwd=node.getTransPort();	//端口
						 svi.deviceType=node.getType();
					 }
				}
				
			}
			
		   return svi;
	}
	
	public int Add(String devID,String smartID)
	{
	
		int ret=-1;
		
		// Whichever branch runs, the method returns -1.
		if(UtilYF.StringValidity(Tag, Tag, devID,smartID))		//有误
		{
			UtilYF.Log(UtilYF.SeriousError, Tag, UtilYF.getLineInfo()+"devid or smartid is null "); 		
			return ret;
		}
		return ret;
	}

    public int Delete(String devID,String smartID)
    {
    	int ret=-1;
		
		// As in Add, -1 is returned on both branches.
		if(UtilYF.StringValidity(Tag, Tag, devID,smartID))		//有误
		{
			UtilYF.Log(UtilYF.SeriousError, Tag, UtilYF.getLineInfo()+"devid or smartid is null "); 		
			return ret;
		}
		return ret;
    }
    
    
    public int Update(String devID,String smartID,String smartName,boolean enableSmart,int smartDelay)
    {
		int ret=-1;
    	
		// smartName, enableSmart and smartDelay are not read; only devID and smartID are checked,
		// and -1 is returned either way.
		if(UtilYF.StringValidity(Tag, Tag, devID,smartID))		//有误
		{
			UtilYF.Log(UtilYF.SeriousError, Tag, UtilYF.getLineInfo()+"devid or smartid is null "); 		
			return ret;
		}
		return ret;
    }

    
}
