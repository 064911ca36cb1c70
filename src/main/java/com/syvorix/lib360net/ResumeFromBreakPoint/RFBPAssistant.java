/*
 * Static entry point for resumable alarm-file downloads. initRFBPSysteam checks the credentials,
 * passes the context to DeviceSysteam and SendBroadcast, copies the server and port from EnvBuffer
 * and starts the worker through LibResumeFromBreakPoint. The download and stop calls check their
 * strings and pass work to RFBPList. Progress is queried from DeviceSysteam, and server support
 * for resumed downloads is read from the version in EnvBuffer. exitRFBPSysteam stops the worker
 * again.
 */
package com.syvorix.lib360net.ResumeFromBreakPoint;

import android.content.Context;

import com.syvorix.lib360net.Data.EnvBuffer;
import com.syvorix.lib360net.Util.UtilYF;
import com.sellavio.common.SendBroadcast;
import com.taldaza.sdkinterface.DeviceSysteam;

public class RFBPAssistant extends UtilYF {

	private static String Tag = "RFBPAssistant";
	public static Context mcContext = null;
	public static String svr;
	public static int port = 0;
	public static String user;
	public static String password;
	public static String phoneID;
	public static DeviceSysteam mDeviceSysteam = null;
	
	
	public static int initRFBPSysteam(Context context,String userName,String userPassword,String userPhoneID){	
		int nret = -1;
		// Any invalid string returns -1 before any state changes; the log line masks the password.
		if (!UtilYF.StringValidity(Tag,Tag, userName, userPassword, userPhoneID)) {
			Log(SeriousError, Tag, UtilYF.getLineInfo() 
					+ " initRFBPSysteam "+" user "+ userName + " p ***"
					+" pi "+userPhoneID);			
			return nret;
		}		
		mcContext = context;
		// The context is handed on before the worker starts, since the worker's loop uses
		// DeviceSysteam.
		DeviceSysteam.InitContext(mcContext);
		SendBroadcast.setContext(mcContext);
		Log(SeriousError, Tag, UtilYF.getLineInfo()
		+ "  mcContext init DeviceSysteam InitContext ");
		// Server and port are copied once here, so later changes to EnvBuffer are seen only after
		// another init.
		svr = EnvBuffer.workSvr  ;
		port = EnvBuffer.workPort ;
		user = userName;
		password = userPassword;
		phoneID = userPhoneID;
		LibResumeFromBreakPoint.startLibRFBPThreadFun();
		nret = 0;
		return nret;
	}
	// 断点续传 终止 接口
	public static int exitRFBPSysteam(){
		int nret = -1;
		// Stops the worker and then returns -1 on every path.
		LibResumeFromBreakPoint.stopLibRFBPThreadFun();
		return nret;
	}
	
	// 添加告警文件到断点下载列表
	public static int DownloadAlarmFile(String devID, String alarmTime,int FileType){
		int nret = -1;
		if (!UtilYF.StringValidity(Tag, Tag, devID,  alarmTime)) {
			return nret;
		}
		// Returns whatever RFBPList reports for adding the file; -1 comes only from the string
		// check here.
		nret=RFBPList.addDownloadAlarmFile(devID, alarmTime, FileType);
		return nret;
	}	 
	
	/*
	 * 停止单个文件下载，参数有误时返回 -1
	 */
	public static int StopDownloadAlarmFile(String devID, String alarmTime,int fileType){
		int nret = -1;
		//判断传入参数是否有误
		if (!UtilYF.StringValidity(Tag, Tag, devID, alarmTime)) {
			return nret;
		}
		// 停止相应的告警文件下载
		nret=RFBPList.StopDownloadAlarmFile(devID, alarmTime, fileType);
		return nret;
	}
	
	// 查询告警文件下载进度
	public static int GetDownloadPer(String devID,
			String alarm,String user , int type){
		// Fetches the DeviceSysteam object once and reuses it on later calls.
		if (mDeviceSysteam == null) {
			mDeviceSysteam = DeviceSysteam.getDeviceSysteam();
		}
		// type 1 maps to 16 and every other value to 34 before the query.
		int iType = 34;
		if(type==1){iType = 16;}
		return mDeviceSysteam.queryDowloadPlanPer(devID, alarm, user, iType, DeviceSysteam.INNER_PASSWORD);
	}
	
	/*查询服务器是否支持断点下载， 0 不支持； 1支持；
	 * */
	public static int QuerySupportRFBP(){
		int nret = 0;
		Log(KeyProcess, Tag, UtilYF.getLineInfo()
				+"  EnvBuffer.workSvrVerion "+ EnvBuffer.workSvrVerion);
		// Compares the version bits above the low byte: 0x0500 (1280) >> 8 = 5 gives 1, and 0x04FF
		// >> 8 = 4 gives 0.
		if(( EnvBuffer.workSvrVerion>>8 )	>= 5 ){
			nret = 1;
		}
		Log(KeyProcess, Tag, UtilYF.getLineInfo()
				+"  EnvBuffer.workSvrVerion "+ EnvBuffer.workSvrVerion+" nret "+nret);
		return nret;
	}
}
