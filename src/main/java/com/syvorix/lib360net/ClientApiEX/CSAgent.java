/*
 * Static entry points over the ClientSupportSvr instance for alarm logs, invite codes, share
 * records and shared devices. Count and node getters call the server on the caller's thread, and
 * node getters pass the returned body to LibJson for parsing. Each action method starts a new
 * thread and returns at once. The thread later reports the outcome through SendBroadcast with a
 * createMsgPercent message whose first part is YES or NO. GetAlarmLog, GetInviteCode and
 * CommitInviteCode return -1 without starting a thread when their string argument fails
 * StringValidity.
 */
package com.syvorix.lib360net.ClientApiEX;

import com.syvorix.lib360net.Util.UtilYF;
import com.syvorix.lib360net.lib.LibJson;
import com.sellavio.common.AlarmLogInfo;
import com.sellavio.common.BroadcastType;
import com.sellavio.common.DeviceInfoResp;
import com.sellavio.common.DeviceShareInfo;
import com.sellavio.common.SendBroadcast;

public class CSAgent  {

	private static String Tag="CSAgent";
	/**
	 * Set from ClientSupportSvr.getInstance() at the top of every method. The worker threads read
	 * this static field when they run rather than a captured local.
	 */
	private static ClientSupportSvr cSupportSvr=null;
	
	/**
	 * Fetches the JSON body for entry i and returns what pareAlarmLogInfo makes of it.
	 */
	public static AlarmLogInfo GetAlarmLogNode(int i)
	{
        cSupportSvr=ClientSupportSvr.getInstance();
        String body=cSupportSvr.GetAlarmLogNode(i);
        LibJson mJson=LibJson.getInstance();
		return mJson.pareAlarmLogInfo(body);
	}
	 
	
	public static int GetAlarmLogCount()
	{
		 cSupportSvr=ClientSupportSvr.getInstance();
		 return cSupportSvr.GetAlarmLogCount();
	}
	 
	
	/**
	 * The worker queries with beginTime, a fixed second argument of 0 and Did. For Did 7, ret 5 is
	 * broadcast as createMsgPercent("YES","7","5") and ret -2 as ("NO","7","-2").
	 */
	public static int GetAlarmLog(final String beginTime,final int Did)
	{
		cSupportSvr=ClientSupportSvr.getInstance();
		if(UtilYF.StringValidity(Tag, Tag, beginTime)){
		     new Thread() {
				@Override
				public void run() {
					SendBroadcast mBroadcast=SendBroadcast.getInstance();
					UtilYF.Log(UtilYF.SeriousError, "DSI"+Tag, UtilYF.getLineInfo() +" beginTime  "+beginTime+" Did "+Did);
					int ret = cSupportSvr.GetAlarmLog(beginTime, 0,Did);
					String backMsg;
					if (ret >= 0) 
					{
						backMsg = UtilYF.createMsgPercent("YES",Did+"",ret+"");
						UtilYF.Log(UtilYF.KeyProcess, "DSI"+Tag,UtilYF.getLineInfo() + " Get A ret GetAlarmLog "+ ret);
					} 
					else 
					{
						backMsg = UtilYF.createMsgPercent("NO",Did+"",ret+"");
					}
                  
					mBroadcast.sendBroadcastAPIEx(BroadcastType.B_GetAlarmLog_RESP, BroadcastType.I_GetAlarmLog, backMsg,"DSI");
				}
			}.start();
			// 0 means only that the worker was started; the query result comes later as
			// B_GetAlarmLog_RESP.
			return 0;
		}else{
			 return -1;
		}
	}
	
	
	public static int GetInviteCode(final String devID,final int permission)
	{
		cSupportSvr=ClientSupportSvr.getInstance();
		if(UtilYF.StringValidity(Tag, Tag, devID)){
		     new Thread() {
				@Override
				public void run() {
					 int ret = -1;
					 String bacKMsg = "YES";
					 String msg =cSupportSvr.GetInviteCode(devID,permission);
					 SendBroadcast mBroadcast=SendBroadcast.getInstance();
					 UtilYF.Log(UtilYF.KeyProcess, "DSI"+Tag,UtilYF.getLineInfo() + "GetInviteCode msg "+msg);
					 // Success depends on whether the returned code string passes StringValidity,
					 // not on a number, and the code itself goes into the YES message after devID.
					 if(UtilYF.StringValidity(Tag, Tag, msg)){
					        bacKMsg = UtilYF.createMsgPercent(bacKMsg,devID,msg);
							UtilYF.Log(UtilYF.KeyProcess, "DSI"+Tag,UtilYF.getLineInfo() + " llllllllllllllllllllllll ret GetAlarmLog "+ bacKMsg);
						}else{
				            // ret is never assigned after its initial -1, so every failure message
				            // carries -1.
				            bacKMsg = UtilYF.createMsgPercent("NO",devID,ret+"");
						}
					 mBroadcast.sendBroadcastAPIEx(BroadcastType.B_GetInviteCode_RESP, BroadcastType.I_GetInviteCode,bacKMsg,"DSI");
				}
			}.start();
			 return 0;
		}else{
			 return -1;
		}
	}
	
	
     /**
      * Unlike the other messages, the broadcast holds only the status and ret, not the key. For
      * example, ret 0 gives ("YES","0") and ret -1 gives ("NO","-1").
      */
     public static int CommitInviteCode(final String key)
     {
    	 int nret=-1;
    	 cSupportSvr=ClientSupportSvr.getInstance();
 		  if(UtilYF.StringValidity(Tag, Tag, key)){
 		     new Thread() {
 				@Override
 				public void run() {
	 				int ret=cSupportSvr.CommitInviteCode(key);
	 				SendBroadcast mBroadcast=SendBroadcast.getInstance();
	 				UtilYF.Log(UtilYF.KeyProcess, "DSI"+Tag, UtilYF.getLineInfo() +"CommitInviteCode ret "+ret);
	 				String bacKMsg="NO";
	 				if (ret >= 0) {
	 				    UtilYF.Log(UtilYF.KeyProcess, "DSI"+Tag,UtilYF.getLineInfo() + " llllllllllllllllllllllll ret GetAlarmLog "+ ret);
	 				 	bacKMsg="YES";	 
	 				}
	 				bacKMsg = UtilYF.createMsgPercent(bacKMsg,""+ret);
	 				
					mBroadcast.sendBroadcastAPIEx(BroadcastType.B_CommitInviteCode_RESP, BroadcastType.I_CommitInviteCode,bacKMsg,"DSI");
 				}
 			}.start();
    	 	return 0;
 		}
		// Reached only when key fails validation, so no thread is started.
		return nret;
    	 
     }

     public static int QueryShareInfo()
     {
    	 cSupportSvr=ClientSupportSvr.getInstance();
		   new Thread() {
				@Override
				public void run() {
					// Always queried with mode 0; this method takes no mode and always returns 0.
					int ret = cSupportSvr.QueryShareInfo(0);
					String bacKMsg = "NO";
					if (ret >= 0) {
						// Logs the count read back through GetShareInfoCount right after a
						// successful query.
						UtilYF.Log(UtilYF.KeyProcess, "DSI"+Tag,UtilYF.getLineInfo() + " llllllllllllllllllllllll Query count:"+ GetShareInfoCount());
						bacKMsg = "YES";
					}
					SendBroadcast mBroadcast=SendBroadcast.getInstance();
					bacKMsg = UtilYF.createMsgPercent(bacKMsg,ret+"");
					mBroadcast.sendBroadcastAPIEx(BroadcastType.B_QueryShareInfo_RESP, BroadcastType.I_QueryShareInfo,bacKMsg,"DSI");
				}
			}.start();
			return 0;
    	 
     }
     /**
      * Parses the body for entry i with pareDeviceShareLogInfo.
      */
     public static DeviceShareInfo GetShareInfoNode(int i)
	 {
         cSupportSvr=ClientSupportSvr.getInstance();
         String body=cSupportSvr.GetShareInfoNode(i);
         UtilYF.Log(UtilYF.KeyProcess, "DSI"+Tag,UtilYF.getLineInfo() + " body " + body);
         LibJson mJson=LibJson.getInstance();
    	 return mJson.pareDeviceShareLogInfo(body);
	 }
     
     /**
      * Reads the count on the caller's thread with no broadcast.
      */
     public static int GetShareInfoCount()
     {
    	 cSupportSvr=ClientSupportSvr.getInstance();
    	 return cSupportSvr.GetShareInfoCount();
     }
     
     /**
      * Always returns 0 and does not check Id. The outcome arrives as B_DelShareInfo_RESP carrying
      * YES or NO and ret.
      */
     public static int DelShareInfo(final int Id)
     {
    	 cSupportSvr=ClientSupportSvr.getInstance();
		   new Thread() {
				@Override
				public void run() {
					int ret = cSupportSvr.DelShareInfo(Id);
					String bacKMsg = "NO";
					if (ret >= 0) {
					    UtilYF.Log(UtilYF.KeyProcess, "DSI"+Tag,UtilYF.getLineInfo() + " llllllllllllllllllllllll ret GetAlarmLog "+ ret);
					    bacKMsg = "YES";
					}
					SendBroadcast mBroadcast=SendBroadcast.getInstance();	
					bacKMsg = UtilYF.createMsgPercent(bacKMsg,ret+"");
					mBroadcast.sendBroadcastAPIEx(BroadcastType.B_DelShareInfo_RESP, BroadcastType.I_DelShareInfo,bacKMsg,"DSI");
				}
			}.start();
			return 0;
    	 
     }
     
     /**
      * Always returns 0; the outcome arrives as B_UpdatePermission_RESP with YES when ret is at
      * least 0.
      */
     public static int UpdateSharePermission(final int id,final int permission)
     {
    	 cSupportSvr=ClientSupportSvr.getInstance();
		   new Thread() {
				@Override
				public void run() {
					
					int ret = cSupportSvr.UpdateSharePermission(id,permission);
					String bacKMsg = "NO";
					if (ret >= 0) {
					    UtilYF.Log(UtilYF.KeyProcess, "DSI"+Tag,UtilYF.getLineInfo() + " llllllllllllllllllllllll ret GetAlarmLog "+ ret);
					    bacKMsg = "YES";
					}
					
					SendBroadcast mBroadcast=SendBroadcast.getInstance();
					bacKMsg = UtilYF.createMsgPercent(bacKMsg,ret+"");
					mBroadcast.sendBroadcastAPIEx(BroadcastType.B_UpdatePermission_RESP, BroadcastType.I_UpdatePermission,bacKMsg,"DSI");
				}
			}.start();
			return 0;
    	 
     }
     
     
     /**
      * Runs on the caller's thread: it fetches the body for entry i and parses it with
      * pareSharedDeviceInfo.
      */
     public static DeviceInfoResp GetSharedDeviceNode(int i)
	 {
         cSupportSvr=ClientSupportSvr.getInstance();
         String body=cSupportSvr.GetSharedDeviceNode(i);
         LibJson mJson=LibJson.getInstance();
    	 return mJson.pareSharedDeviceInfo(body);
	 }
     
     /**
      * Reads the shared-device count on the caller's thread, with no broadcast.
      */
     public static int GetSharedDeviceCount()
     {
    	 cSupportSvr=ClientSupportSvr.getInstance();
    	 return cSupportSvr.GetSharedDeviceCount();
     }

}
