/*
 * Keeps one process-wide static list of ExternDeviceInfo entries, matched by device ID and guarded
 * by a single lock object, which callers fill through setExternDeviceInfoList and read by index.
 * Adding or refreshing an entry stamps its update time; checkDeviceViewListOnlineState compares
 * each stamp with the current time using a 20000 window passed to UtilYF.EffectiveTime, marks
 * entries online or offline, removes the ones not online and sends a broadcast when any went
 * offline. getExternDeviceInfoListLength runs that check before counting, so an index read
 * afterwards may point elsewhere if another thread changes the list between the calls.
 */
package com.taldaza.sdkinterface;

import com.syvorix.lib360net.Util.UtilYF;
import com.sellavio.SDKInterface.SDKDeviceInfo;
import com.sellavio.common.ExternDeviceInfo;
import com.sellavio.common.SendBroadcast;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class SDKLanDeviceList {

	private static final String TAG="SDKLanDeviceList";

	static private  List<ExternDeviceInfo> ExternDeviceInfoList=new ArrayList<ExternDeviceInfo>();//设备列表
	/**
	 * Every method here that touches the list synchronizes on this object.
	 */
	static private  String synExternDeviceInfo ="ExternDeviceInfoSyn"; //ExternDeviceInfoList不能同时有多线程访问

	/**
	 * The lock only covers reading the reference; whatever a caller does with the returned list
	 * happens outside it.
	 */
	private  static  List<ExternDeviceInfo> getExternDeviceInfoList()
	{
		synchronized(synExternDeviceInfo)
		{
			return ExternDeviceInfoList;
		}
	}
	
	/**
	 * Returns null when index is at or past the end of the list.
	 */
	private static  ExternDeviceInfo getExternDeviceInfoListNode(int index)
	{
		ExternDeviceInfo info=null;
		
		synchronized(synExternDeviceInfo)
		{
			if(ExternDeviceInfoList!=null && ExternDeviceInfoList.size()>index){
				info=ExternDeviceInfoList.get(index);
			}
			 return info;
		}
	}

	/**
	 * 获取
	 * @param mDeviceInfo
	 * @return true:mDeviceInfo 不为null ;false:mDeviceInfo 为null;
	 */
     public static boolean getSDKLanDevice(int index,SDKDeviceInfo mDeviceInfo)
     {
     	boolean ret=false;
 		
 		if(mDeviceInfo==null)
 		{
 			UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()+" mDeviceInfo is null,please create SDKDeviceInfo instance. "); 
 			
 		}else{
 			synchronized(synExternDeviceInfo)
 	 		{
 	 			if(ExternDeviceInfoList!=null&& ExternDeviceInfoList.size()>index)
 	 			{
 	 				// The entry is first copied into a fresh object, and mDeviceInfo is filled
 	 				// only if that copy succeeds.
 	 				ExternDeviceInfo mDev=new ExternDeviceInfo();
 	 				if(mDev.setExternDeviceInfo(ExternDeviceInfoList.get(index)))
 	 				{
 	 					mDeviceInfo.setSDKDeviceInfo(mDev);
 	 				}
 	 			}
 	 		 // Set for any non-null mDeviceInfo, even when index is out of range or the copy
 	 		 // failed, so true does not mean mDeviceInfo was filled.
 	 		 ret =true;
 	 		}
 		}
 		
 		return ret;
     }
     
	/**
	 * 获取
	 * @param mDeviceInfo
	 * @return setExternDeviceInfo 的结果;mDeviceInfo 为null或index越界时为false
	 */
     public static boolean getSDKLanDevice(int index,ExternDeviceInfo mDeviceInfo)
     {
     	boolean ret=false;
 		
 		if(mDeviceInfo==null)
 		{
 			UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()+" mDeviceInfo is null,please create SDKDeviceInfo instance. "); 
 			
 		}else{
 			synchronized(synExternDeviceInfo)
 	 		{
 	 			
 	 			if(ExternDeviceInfoList!=null && ExternDeviceInfoList.size()>index)
 	 			{
 	 				 // Unlike the SDKDeviceInfo overload, the result is whatever
 	 				 // setExternDeviceInfo reports.
 	 				 ret=mDeviceInfo.setExternDeviceInfo(ExternDeviceInfoList.get(index));
 	 			}
 	 		}
 		}
 		
 		return ret;
     }
     
    
     /**
      * 获取 360局域网设备列表数据长度
      * @return
      */
     public static int getExternDeviceInfoListLength(){
    	 // Stale entries are removed first, so the count only covers entries that passed the time
    	 // check.
    	 checkDeviceViewListOnlineState();   	//获取前检测一下; 
    	 int len=0;
    	 synchronized(synExternDeviceInfo)
 		{
 			len=ExternDeviceInfoList!=null?ExternDeviceInfoList.size():0;
 		}
    	 return len;
     }
     
    //添加
  	public static void setExternDeviceInfoList(ExternDeviceInfo node)
  	{   		
  		boolean  exists=false;
  		boolean  is_Send=false;
  		
  		SendBroadcast msBroadcast=SendBroadcast.getInstance();
  		
  		synchronized(synExternDeviceInfo)
  		{
  			if(ExternDeviceInfoList!=null &&node!=null)
  	  		{
  	  			// Linear search on device ID; existing entries' IDs are compared with equals, so
  	  			// they must be non-null.
  	  			for(int i=0;i<ExternDeviceInfoList.size();i++)		//list已经有
  	  			{
  	  				if(ExternDeviceInfoList.get(i).getDevID().equals(node.getDevID()))
	  				{
  	  					 exists=true;
		  				 is_Send=true;
  	  					 if(is_Send)
  	  					 {
  	  						 ExternDeviceInfoList.get(i).setExternDeviceInfo(node);
  	  					 }	
		  				 // Refreshing the stamp and marking the entry online keeps it through the
		  				 // next time check.
		  				 ExternDeviceInfoList.get(i).setUpdateTime(UtilYF.getCurrentDateTime());
		  				 ExternDeviceInfoList.get(i).setOnline(1);
		  				 break;
		  			}
  	  			}
  	  			
  	  			// A new node is stored as given, with its update time set but its online flag left
  	  			// as it came.
  	  			if(!exists )	 //没有就加上去
					{
  	  				is_Send=true;
  	  				node.setUpdateTime(UtilYF.getCurrentDateTime());
  	  				ExternDeviceInfoList.add(node);  
  	  				
					}
  	  		}else
  	  		{
  	  			 UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()+" ExternDeviceInfoList is null.");
  	  		}
  		}
  		 
  		// True whenever node and the list are non-null, so every add or refresh rechecks the list
  		// and broadcasts "YES".
  		if(is_Send)		//有添加
  		{
  			// Called after leaving the synchronized block; the check takes the same lock itself.
  			checkDeviceViewListOnlineState(); 
  			msBroadcast.reportLanDevListState("YES");			//刷新
  			
  		}
  		
  	}
  	
  	//删除
  	public static void delExternDeviceInfoList(int index)
  	{   		
  		synchronized(synExternDeviceInfo)
  		{
  			if(ExternDeviceInfoList!=null&&ExternDeviceInfoList.size()>index)		//有数据
  			{
  				ExternDeviceInfoList.remove(index);		//释放一个
  				
  			}else	//异常
  			{
  				UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()+" ExternDeviceInfoList is null.  ExternDeviceInfoList.size() "+ExternDeviceInfoList.size());
  				
  			}
  		}
  		
  	}
  	
  	//清空
  	public static void cleanExternDeviceInfoList()
  	{
  		synchronized(synExternDeviceInfo)
  		{
  			if(ExternDeviceInfoList!=null &&ExternDeviceInfoList.size()>0)		//有数据
  			{
  	  			// Removes the head once per original element, leaving the list empty without any
  	  			// broadcast.
  	  			for(int i=0,len=ExternDeviceInfoList.size();i<len;i++)		//释放所有
  	  			{
  	  				ExternDeviceInfoList.remove(0);		//释放一个
  	  			}
  			}
  		}
  		
  	}
  	
  	/**
  	 * 检测设备在线状态
  	 * */
  	private static void checkDeviceViewListOnlineState()
  	{
  		synchronized(synExternDeviceInfo)
  		{
          	//检测里面是否有过时的
          	String  currentTime;
          	String  updTime =null;
          	boolean bfind=false;
          	currentTime=UtilYF.getCurrentDateTime();
          	updTime=UtilYF.getCurrentDateTime(); 
          	SendBroadcast mBroadcast=SendBroadcast.getInstance();
          	
          	if(ExternDeviceInfoList!=null&&ExternDeviceInfoList.size()>0)		//有数据
  	        {
          	
          	for(int i=0,len=ExternDeviceInfoList.size();i<len;i++)
          	{
          		// Entries failing the validity check keep their previous online flag and are
          		// skipped in this pass.
          		if(!UtilYF.StringValidity(TAG, TAG+UtilYF.getLineInfo(), ExternDeviceInfoList.get(i).getUpdateTime(), currentTime)) //有误
      			{
          			UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()+" i  "+i +"  id "+ExternDeviceInfoList.get(i).getDevID()+" online state  "+ExternDeviceInfoList.get(i).getOnline()+"  currentTime "+currentTime);	
          			continue;
      			}
          		try {
					// A ParseException leaves the entry's online flag unchanged.
					if(!UtilYF.EffectiveTime(ExternDeviceInfoList.get(i).getUpdateTime(), currentTime, 20000, UtilYF.getLineInfo()))
					{
						ExternDeviceInfoList.get(i).setOnline(0);		//置为离线
						
						bfind=true;		//只要有离线的
					}else	//在线
					{
						ExternDeviceInfoList.get(i).setOnline(1);		//置为在线
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
          	}
          	{
          		
      			if(bfind&&ExternDeviceInfoList!=null&&ExternDeviceInfoList.size()>0)		//有离线数据
      			{
      				UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()+" start    .. Lan "+ExternDeviceInfoList.size());		
      				
      				// After a removal, i and len are both lowered so the element shifted into slot
      				// i is still checked: with two offline entries, i=0 removes the first, i goes
      				// back to 0 and the second is removed too.
      				for(int i=0,len=ExternDeviceInfoList.size();i<len;i++)		//移除离线设备
      	          	{
      	          		 ExternDeviceInfo node=ExternDeviceInfoList.get(i);
      	          		 // Removes any entry whose flag is not 1, including entries skipped by the
      	          		 // validity check, but only in a pass where at least one entry went
      	          		 // offline.
      	          		 if(node==null||node.getOnline()!=1)
      	          		 {	
      	          			 ExternDeviceInfoList.remove(i);
      	          			 len--;
      	          			 i--;
      	         		}
      		        }
      				
      				UtilYF.Log(UtilYF.SeriousError, "sdk"+TAG, UtilYF.getLineInfo()+" end  . ...Lan  "+ExternDeviceInfoList.size());
      			}
          		
          	}
          	
          	// Broadcasts only when some entry was marked offline in this pass.
          	if(bfind)		//离线通知,有离线设备
        	{
        		mBroadcast.reportLanDevListState("YES");
        	}
          	
  	    }
  		}
          
  	}
     
}
