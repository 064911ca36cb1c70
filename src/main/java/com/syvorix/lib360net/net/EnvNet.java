/*
 * Receives request broadcasts from the app and turns each one into a call on the device network
 * libraries (LibNet360, LibSingleDev, LibMulDev), sending each result back as a broadcast whose
 * payload is a string with '%' between its fields. Quick account requests run at once or on a
 * short-lived thread. Device commands are appended as AllParam entries to one of two static
 * queues, and onReceive interrupts the matching worker to wake it. Each worker peeks at the head
 * of its queue, does the network call, then removes the head, may broadcast a response, and prunes
 * repeated instruction IDs. When the configuration worker is idle it refreshes on a timer,
 * queueing a config check for every reachable generation-2 device. The static report methods are
 * callbacks that turn library state codes into YES or NO broadcasts.
 */
package com.syvorix.lib360net.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syvorix.lib360net.Data.DiscoverDeviceNode;
import com.syvorix.lib360net.Data.EnvBuffer;
import com.syvorix.lib360net.Data.LanDeviceList;
import com.syvorix.lib360net.Data.TestData;
import com.syvorix.lib360net.Util.HHDeviceType;
import com.syvorix.lib360net.Util.UtilYF;
import com.syvorix.lib360net.lib.LibJson;
import com.taldaza.SDKXML.DevCfgInfoPullParer;
import com.taldaza.sdkData.EnvContinueString;
import com.taldaza.sdkData.SDKAlarmZones;
import com.taldaza.sdkData.SDKInternetDeviceList;
import com.taldaza.sdkData.SdkManager;
import com.taldaza.sdkinterface.DeviceSysteam;
import com.sellavio.common.AX2MULSetInfo;
import com.sellavio.common.AllParam;
import com.sellavio.common.BroadcastType;
import com.sellavio.common.ChangDeviceMode;
import com.sellavio.common.FileUtil;
import com.sellavio.common.GlobalArea;
import com.sellavio.common.SendBroadcast;
import com.libSingleDev.LibSingleDev;
import com.libmul.LibMulDev;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class EnvNet extends BroadcastReceiver {
	private static final String	TAG					= "EnvNet";
	/**
	 * Instruction ID prefixes. The config queue adds the device ID to the first two, so the delCfg
	 * pruning, which compares whole IDs, merges repeats only for the same device and the same kind
	 * of request.
	 */
	private static final String	getUpdateTime		= "CFG001";
	private static final String	getAllFile			= "All002";
	private static final String	GetZoneList			= "GZL002";
	/**
	 * Read only by stopCFGUpdate, which flags and interrupts these two threads if they are set.
	 */
	private static Thread		cFGThread			= null;
	private static boolean		cFGThreadState		= false;
	private static Thread		cLanFGThread		= null;
	private static boolean		cLanFGThreadState	= false;
	/**
	 * Lock around the per-device XML cache file and around the config worker's thread field and
	 * its start, stop and wake-up.
	 */
	private static String		synCFGUpdate		= "CFGUpdateSyn";

	/**
	 * Values of AllParam mode and svrinfo.netArea: 1 means the device is reached through the
	 * internet side, 0 means over the local network.
	 */
	private static int			Internet			= 1;
	private static int			Lan					= 0;
	/**
	 * Lock for paramSetingList. Building and ending the parameter worker also take it, so a worker
	 * that is ending cannot clear the field after a new worker was stored in it.
	 */
	private static String		synInternetParamSeting	= "InternetParamSetingSyn";
	private static Thread		InternetParamSetingThread	= null;	//外网    参数设置线程
	/**
	 * Stop flag for the parameter worker. stopInternetParamThread sets it and the worker reads it
	 * at the top of each pass.
	 */
	private static boolean		InternetParamSetingThreadState	= false;
	/**
	 * Queue of device commands. The head is the command in progress, and it stays in the list
	 * until delInternetParam or delSDKInternetParam removes it.
	 */
	private static List<AllParam> paramSetingList = new ArrayList<AllParam> ();
	/**
	 * Cap used by setInternetParamList. Once the size exceeds 200, index 1 is dropped before each
	 * append, so the list stays at no more than 201 entries.
	 */
	private static int			InternetParamListLength = 200;
	
	private static final String	EnterLearn 					= "ENL002";
	private static final String	ExitLearn 					= "EXL002";
	private static final String	RebootDev 					= "RBD001";   //  重启 设备
	/**
	 * Prefix of the cancel-alarm instruction ID. The alarm ID is joined after it, and the worker
	 * cuts it off again to report which alarm was cancelled.
	 */
	public	static final String	CancelAlarm					= "CancelAlarm";    // 取消报警
	
	/**
	 * Prefix that the parameter worker matches together with the device ID to fetch PUA network
	 * information.
	 */
	public static final String  GetPuaNet     		        = "GetPuaNet";    //  取  pua   网络信息
	
	private static String		synCfgUpdate		= "CfgUpdateSyn";
	private static Thread		CfgUpdateThread			= null;
	private static boolean		CfgUpdateThreadState	= false;
	/**
	 * Lock for CfgUpdateList. It is separate from synCfgUpdate, which guards the config worker's
	 * thread field.
	 */
	private static String		synCfgUpdateList		= "CfgUpdateListSyn";
	private static List<AllParam> CfgUpdateList = new ArrayList<AllParam> ();
	/**
	 * Same cap as the parameter queue: the list holds at most 201 entries, and overflow drops the
	 * entry just after the head.
	 */
	private static int			CfgUpdateLength = 200;
	
	/**
	 * Timeouts in milliseconds for reboot, cancel alarm, learn mode, zone list and full config
	 * fetch.
	 */
	public static int			recTimeout = 15 * 1000;
	public static int			sendTimeout = 15 * 1000;
	
	/**
	 * Library handle shared by this receiver and its worker threads. onReceive and the workers
	 * re-read the singleton into it before use.
	 */
	LibNet360					ln360 = null;

	/**
	 * Dispatches by intent action. Each branch either calls the library directly, starts a thread,
	 * or snapshots GlobalArea's AllParam, queues it and wakes the worker.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// Refreshed before any branch runs, because the helpers and threads below use the field
		// and not a local variable.
		ln360 = LibNet360.getInstance();

		String protocString = null;
		if (intent.getAction().equals(BroadcastType.B_GetVerifyCode_REQ)) {
			Bundle bundle = intent.getExtras();
			protocString = bundle.getString(BroadcastType.I_GetVerifyCode);

			UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo()
					+ " BroadcastType.B_GetVerifyCode_REQ  B_GetVerifyCode_REQ " + protocString);
			if (UtilYF.StringValidity(TAG, TAG + UtilYF.getLineInfo(),protocString)) {
				// The payload is "kind%value". Kind 0 asks the fixed login host for a code, kind 1
				// stores the login user and asks for server information with the phone ID, and
				// kinds 2 and 3 ask LoginSvr/LoginPort for a code; any other kind does nothing.
				// split drops trailing empty strings, so "0%" yields a single field and is logged
				// as a parameter error.
				String[] fields = protocString.split("%");
				if ((fields != null) && (fields.length == 2)) {
					if (Integer.valueOf(fields[0]) == 0) {
						ln360.getVerifyCode("www.login-server.example", GlobalArea.topPort, fields[1], Integer.valueOf(fields[0]));
					}
					if (Integer.valueOf(fields[0]) == 1) {
						GlobalArea.LoginUser = fields[1];
						ln360.getSvrInfo("www.login-server.example", GlobalArea.topPort, fields[1], "123456", GlobalArea.getPhoneID());
					}
					if ((Integer.valueOf(fields[0]) == 2) || (Integer.valueOf(fields[0]) == 3)) {
						ln360.getVerifyCode(GlobalArea.LoginSvr, GlobalArea.LoginPort, fields[1], Integer.valueOf(fields[0]));
					}
				}else{
					UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()
							+ " param error  is  " + protocString);					
				}
			}
		} else if (intent.getAction().equals(BroadcastType.B_RegisterUser_REQ)) {
			Bundle bundle = intent.getExtras();
			protocString = bundle.getString(BroadcastType.I_RegisterUser);

			UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo()
					+ " BroadcastType.B_RegisterUser_REQ  B_RegisterUser_REQ " + protocString);
			// Expects exactly five fields, sent to the top server and port. A null payload is not
			// checked here, unlike the verify-code branch.
			String[] fields = protocString.split("%");
			if ((fields != null) && (fields.length == 5)) {
				ln360.registerUser(GlobalArea.topSvr, GlobalArea.topPort, fields[0], fields[1], fields[2], fields[3], fields[4]);
			}else{
				UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()
						+ " param error  is  " + protocString);	
			}

		}else if (intent.getAction().equals(BroadcastType.B_StopUpdateUserInfo_REQ)) {
			Bundle bundle = intent.getExtras();
			int commandID = bundle.getInt(BroadcastType.I_StopUpdateUserInfo);

			UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo()
					+ " BroadcastType.B_StopUpdateUserInfo_REQ  "+commandID);
			
			// Passes the integer command ID from the extras on to the library, which stops the
			// registration.
			ln360.StopUserRegister(commandID);
		}else if (intent.getAction().equals(BroadcastType.B_ResetPassword_REQ)) {
			Bundle bundle = intent.getExtras();
			protocString = bundle.getString(BroadcastType.I_ResetPassword);

			UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo()
					+ " BroadcastType.B_ResetPassword_REQ  B_ResetPassword_REQ " + protocString);
			// Expects "a%b%c", sent to the current work server and port.
			String[] fields = protocString.split("%");
			if ((fields != null) && (fields.length == 3)) {
				ln360.resetPassword(EnvBuffer.workSvr, EnvBuffer.workPort, fields[0], fields[1], fields[2]);
			}else{
				UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()
						+ " param error  is  " + protocString);	
			}
		}else if (intent.getAction().equals(BroadcastType.B_UpdatePassword_REQ)) {
			Bundle bundle = intent.getExtras();
			protocString = bundle.getString(BroadcastType.I_UpdatePassword);

			UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo()
					+ " BroadcastType.B_UpdatePassword_REQ  B_UpdatePassword_REQ " + protocString);
			// Expects four fields, sent to the work server and port.
			String[] fields = protocString.split("%");
			if ((fields != null) && (fields.length == 4)) {
				ln360.updatePaasword(EnvBuffer.workSvr, EnvBuffer.workPort, fields[0], fields[1], fields[2], fields[3]);
			}else{
				UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()
						+ " param error  is  " + protocString);	
			}
		}else if (intent.getAction().equals(BroadcastType.B_StopUpdatePassword_REQ)) {
			ln360.stopUpdatePaasword();
		}else if (intent.getAction().equals(BroadcastType.B_GetParam_REQ)) {
			Bundle bundle = intent.getExtras();
			protocString = bundle.getString(BroadcastType.I_GetParam);

			UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo()
					+ " BroadcastType.B_GetParam_REQ  B_GetParam_REQ " + protocString);
			AllParam aParam = new AllParam();
			aParam.setAllParam(GlobalArea.getAllParam());
		}else if (intent.getAction().equals(BroadcastType.B_SetParam_REQ)) {
			Bundle bundle = intent.getExtras();
			protocString = bundle.getString(BroadcastType.I_SetParam);

			UtilYF.Log(UtilYF.KeyProcess, "partsEnvNet", UtilYF.getLineInfo()
					+ " BroadcastType.B_SetParam_REQ  B_SetParam_REQ " + protocString);
			// Queues a copy of GlobalArea's AllParam with its instruction ID unchanged, so the
			// worker's general set-parameter branch sends its XML. LAN entries carry an empty
			// transit IP.
			AllParam aParam = new AllParam();
			aParam.setAllParam(GlobalArea.getAllParam());
			if (aParam.getMode() == Lan){
				aParam.setTransIP("");
			}
			aParam.print(TAG, UtilYF.getLineInfo());
			setInternetParamList(aParam);
			// Only cuts the worker's 2-second sleep short. startInternetParamThread clears this
			// queue, so anything queued before the worker starts is lost.
			interruptInternetParamThread();

		}else if (intent.getAction().equals(BroadcastType.B_GetLastConfig_REQ)) {

			UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo()
					+ " BroadcastType.B_GetLastConfig_REQ  B_GetLastConfig_REQ " + protocString);
			
			AllParam aParam = new AllParam();
			aParam.setAllParam(GlobalArea.getAllParam());
			if (aParam.getMode() == Lan){
				aParam.setTransIP("");
			}
			// Goes on the config queue with the full-fetch ID plus the device ID, so CfgHandler
			// downloads the whole configuration for that device.
			aParam.setInstructID(getAllFile+aParam.getDevID());
			setCfgList(aParam);
			interruptCfgThread();
		}else if (intent.getAction().equals(BroadcastType.B_StopSendParam_REQ)) {
			Bundle bundle = intent.getExtras();
			// The payload is an instruction ID. Every queued entry after the head that carries it
			// is dropped, then the library is told to stop its current get.
			protocString = bundle.getString(BroadcastType.I_StopSendParam);
			if(UtilYF.StringValidity(TAG,TAG+UtilYF.getLineInfo(), protocString)){
				delInternetParamID(protocString);
				ln360.StopGetParam();
			}
		}else if (intent.getAction().equals(BroadcastType.B_CFGUpdate_REQ)) {
			UtilYF.Log(UtilYF.KeyProcess, "AsdkEnvNet", UtilYF.getLineInfo()
					+ " B_CFGUpdate_REQ state:  start  param thread. ");
			// Starts the config worker and then the parameter worker (see
			// startInternetParamThread), and broadcasts YES for the electric-device message
			// request.
			startInternetParamThread();
			
			SendBroadcast mBroadcast = SendBroadcast.getInstance();
			mBroadcast.sendBroadcastAPI(BroadcastType.B_ElectricDevSendMsg_REQ, BroadcastType.I_ElectricDevSendMsg, "YES");
		}else if (intent.getAction().equals(BroadcastType.B_StopCFGUpdate_REQ)) {
			UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo()
					+ " B_StopCFGUpdate_REQ state:  errorID ");
			// Flags the parameter worker to stop and stops the config worker as well.
			stopInternetParamThread();
		}else if (intent.getAction().equals(BroadcastType.B_AddDevToUser_REQ)) {
			Bundle bundle = intent.getExtras();
			protocString = bundle.getString(BroadcastType.I_AddDevToUser);

			UtilYF.Log(UtilYF.KeyProcess, "addEnvNet", UtilYF.getLineInfo()
					+ " BroadcastType.B_AddDevToUser_REQ  : "+ protocString);
			// Expects "user%password%devID". The add runs on its own thread.
			String[] fields = protocString.split("%");
			if ((fields != null) && (fields.length == 3)) {
				addDevToUser(fields[0], fields[1],fields[2]);
			}else{
				UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()
						+ " param error  is  " + protocString);	
			}
		}else if (intent.getAction().equals(BroadcastType.B_FromUserDelDev_REQ)) {
			Bundle bundle = intent.getExtras();
			protocString = bundle.getString(BroadcastType.I_FromUserDelDev);

			UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo()
					+ " BroadcastType.B_FromUserDelDev_REQ  : "+ protocString);
			// Same "user%password%devID" layout as the add request, for removing the device.
			String[] fields = protocString.split("%");
			if ((fields != null) && (fields.length == 3)) {
				fromUserDelDev(fields[0], fields[1],fields[2]);
			}else{
				UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()
						+ " param error  is  " + protocString);	
			}
		}else if (intent.getAction().equals(BroadcastType.B_EnterQuitLearnMode_REQ)) {
			AllParam aParam = new AllParam();
			aParam.setAllParam(GlobalArea.getAllParam());
			UtilYF.Log(UtilYF.KeyProcess, "EnvNet", UtilYF.getLineInfo()
					+ " BroadcastType.B_EnterQuitLearnMode_REQ  B_EnterQuitLearnMode_REQ " + aParam.getDevID());
			// The learn-mode branches, reboot and zone list differ only in the fixed instruction
			// ID. The worker recognises each ID and answers with its own response broadcast.
			aParam.setInstructID(EnterLearn);
			if (aParam.getMode() == Lan){
				aParam.setTransIP("");
			}
			setInternetParamList(aParam);
			interruptInternetParamThread();
		}else if (intent.getAction().equals(BroadcastType.B_ExitQuitLearnMode_REQ)) {
			AllParam aParam = new AllParam();
			aParam.setAllParam(GlobalArea.getAllParam());
			UtilYF.Log(UtilYF.KeyProcess, "EnvNet", UtilYF.getLineInfo()
					+ " BroadcastType.B_EnterQuitLearnMode_REQ  B_EnterQuitLearnMode_REQ " + aParam.getDevID());
			aParam.setInstructID(ExitLearn);
			if (aParam.getMode() == Lan){
				aParam.setTransIP("");
			}
			setInternetParamList(aParam);
			interruptInternetParamThread();
		}else if (intent.getAction().equals(BroadcastType.B_Reboot_REQ)) {
			UtilYF.Log(UtilYF.KeyProcess, "EnvNet", UtilYF.getLineInfo()
					+ " BroadcastType.B_Reboot_REQ  B_Reboot_REQ ");
			AllParam aParam = new AllParam();
			aParam.setAllParam(GlobalArea.getAllParam());
			aParam.setInstructID(RebootDev);
			if (aParam.getMode() == Lan){
				aParam.setTransIP("");
			}
			setInternetParamList(aParam);
			interruptInternetParamThread();
		}else if (intent.getAction().equals(BroadcastType.B_CancelCurrentAlarm_REQ)) {

			AllParam aParam = new AllParam();
			aParam.setAllParam(GlobalArea.getAllParam());
			// Here GlobalArea's instruction ID holds the alarm ID. An invalid one is logged and
			// nothing is queued. For example, ID "7" becomes "CancelAlarm7".
			if (!UtilYF.StringValidity(TAG, TAG+UtilYF.getLineInfo(), aParam.getInstructID())) {
				UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()
						+  "B_CancelCurrentAlarm_REQ  param is eror  ID is null "  );
			}else{
				UtilYF.Log(UtilYF.KeyProcess, "EnvNet", UtilYF.getLineInfo()
						+ " BroadcastType.B_CancelCurrentAlarm_REQ  B_CancelCurrentAlarm_REQ " + aParam.getDevID());
				aParam.setInstructID(CancelAlarm+aParam.getInstructID());
				if (aParam.getMode() == Lan){
					aParam.setTransIP("");
				}
				aParam.print(TAG, UtilYF.getLineInfo());
				setInternetParamList(aParam);
				interruptInternetParamThread();
			}

		}else if (intent.getAction().equals(BroadcastType.B_GetZoneList_REQ)) {
			UtilYF.Log(UtilYF.KeyProcess, "EnvNet", UtilYF.getLineInfo()
					+ " BroadcastType.B_GetZoneList_REQ  B_GetZoneList_REQ ");
			AllParam aParam = new AllParam();
			aParam.setAllParam(GlobalArea.getAllParam());
			aParam.setInstructID(GetZoneList);
			if (aParam.getMode() == Lan){
				aParam.setTransIP("");
			}
			setInternetParamList(aParam);
			interruptInternetParamThread();
			
		}else if (intent.getAction().equals(BroadcastType.B_PUAInteruptENVThread_REQ)) {
			UtilYF.Log(UtilYF.KeyProcess, "EnvNet", UtilYF.getLineInfo()
					+ " BroadcastType.B_PUAInteruptENVThread_REQ  B_PUAInteruptENVThread_REQ ");
		
			// Only wakes the worker, so whatever is already queued is handled without waiting out
			// its sleep. The queue itself is not changed.
			interruptInternetParamThread();
			
		}else if (intent.getAction().equals(BroadcastType.B_ChangeTo360Device_REQ)) {
				UtilYF.Log(UtilYF.KeyProcess, "EnvNet", UtilYF.getLineInfo()
						+ " BroadcastType.B_ChangeTo360Device_REQ  B_ChangeTo360Device_REQ ");
			
				ChangeTo360Device();
				
			}else if (intent.getAction().equals(BroadcastType.B_PTZControl_REQ)) {
			// Handled by PTZControl on a new thread. A payload without 14 fields is logged and
			// dropped.
			protocString = intent.getExtras().getString(BroadcastType.I_PTZControl);
			UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo()
					+ " BroadcastType.B_PTZControl_REQ  B_PTZControl_REQ " + protocString);
			PTZControl(protocString);
		}else if (intent.getAction().equals(BroadcastType.B_AXV2PtzControl_REQ)) {
			UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo()
					+ " BroadcastType.B_AXV2PtzControl_REQ  B_AXV2PtzControl_REQ ");
			// Takes the request that was left in GlobalArea and sends no payload through the
			// intent.
			AXV2PtzControl(GlobalArea.getAX2MULSetInfo());
		}
	}

	/**
	 * Turns a generation-2 camera. The fields of LibAnxinVideo.PTZControl's message: svr, port, user,
	 * password, client, direction, speed, Xstep, retCode, local IP, local port, mode, devID, Ystep.
	 */
	public void PTZControl(final String protocString){
		// split drops trailing empty fields, so a message whose final device fields are empty has
		// fewer than 14 entries and is rejected here.
		final String[] fields = protocString.split("%");
		if (fields.length != 14) {
			UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo() + " param error  is  " + protocString);
			return;
		}
		// The library call runs off the receiver thread. fields[8] is the caller's retCode, echoed
		// back so the response can be matched to the request.
		new Thread(){
			@Override
			public void run(){
				// The argument order is not the field order: 0 and 1 (server, port), then 9, 10
				// and 11 (local IP, local port, mode), then 2 to 7, then 13 (Ystep) and 12
				// (devID).
				int ret = LibNet360.getInstance().PTZControl(fields[0], Integer.valueOf(fields[1]), fields[9], Integer.valueOf(fields[10]),
						Integer.valueOf(fields[11]), fields[2], fields[3], fields[4], Integer.valueOf(fields[5]), Integer.valueOf(fields[6]),
						Integer.valueOf(fields[7]), Integer.valueOf(fields[13]), fields[12]);
				sendPTZControlResp(fields[8], ret);
			}
		}.start();
	}

	/**
	 * Turns a generation-1 camera with the request LibAnxinVideo.PTZControl left in GlobalArea.
	 */
	public void AXV2PtzControl(final AX2MULSetInfo info){
		// The info object is read on the new thread, and info.getExtra() is returned as the
		// retCode.
		new Thread(){
			@Override
			public void run(){
				int ret = LibSingleDev.getInstance().AXV2PTZControl(info.getDevID(), info.getDevType(), info.getLocalIp(),
						info.getMsgPort(), info.getTransIP(), info.getTransport(), info.getUser(), info.getPassword(),
						info.getMode(), info.getControl());
				sendPTZControlResp(info.getExtra(), ret);
			}
		}.start();
	}

	/**
	 * As the multi-channel PTZ answers: retCode, YES or NO, and the library's code (-1 for any failure).
	 */
	private static void sendPTZControlResp(String retCode, int ret) {
		// A non-negative library result gives YES with that number. Any negative result gives NO
		// with -1; for example, ret -7 with retCode "r5" reports "r5", "NO", "-1".
		String msg = UtilYF.createMsgPercent(retCode, ret >= 0 ? "YES" : "NO", "" + (ret >= 0 ? ret : -1));
		SendBroadcast.getInstance().sendBroadcastAPIEx(BroadcastType.B_PTZControl_RESP, BroadcastType.I_PTZControl, msg, "ptz");
	}
	
	/**
	 * Runs on a new thread and does nothing when the phone ID is invalid. No response broadcast is
	 * sent from this method.
	 */
	public void addDevToUser(final String user,final  String password,final  String devid){

        new Thread(){
       	 @Override
       	 public void run(){

       		String phoneID = GlobalArea.getPhoneID();
             if (UtilYF.StringValidity("EnvNet", "EnvNet"+UtilYF.getLineInfo(), phoneID)) {
            	 UtilYF.Log(UtilYF.KeyProcess, "addEnvNet", UtilYF.getLineInfo()
 						+ " New360AddSubUserDevice------ " );
  				// The call goes to the current work server and port with the phone ID added.
  				ln360.New360AddSubUserDevice(EnvBuffer.workSvr, EnvBuffer.workPort, user, password, devid, phoneID);
  				UtilYF.Log(UtilYF.KeyProcess, "addEnvNet", UtilYF.getLineInfo()
						+ " New360AddSubUserDevice------  END " );
             }
       	 }
        }.start();
             
	}
	
	/**
	 * Reads the mode-change request from GlobalArea on a new thread. The phone ID and the device
	 * ID must both be valid, otherwise nothing is sent.
	 */
	public void ChangeTo360Device(){

        new Thread(){
       	 @Override
       	 public void run(){

       		String phoneID = GlobalArea.getPhoneID();
             ChangDeviceMode cdm = new ChangDeviceMode();
             cdm.setChangDeviceMode(GlobalArea.getChangDeviceMode());
             
             if(UtilYF.StringValidity("EnvNet", "EnvNet"+UtilYF.getLineInfo(), phoneID, cdm.getDevID())){
            	 // Reassigns the shared field from this thread.
            	 ln360  = LibNet360.getInstance();
            	 int ret =ln360.ChangeTo360Device(cdm.getDevID(), 
            			 cdm.getLocalIp(), cdm.getMsgPort(), cdm.getTransIP(), 
            			 cdm.getTransport(), cdm.getUser(), cdm.getMode(),
            			 cdm.isIs360(), cdm.getOfUser(), 
            			 cdm.isEnablewifi(), cdm.getSsid(), cdm.getWifiPassword(), cdm.getSecuritytype());
            	 String msg = null;
            	 SendBroadcast mBroadcast = SendBroadcast.getInstance();
            	 // The payload is "YES" or "NO", the device ID and the raw result; for example,
            	 // device A1 with result -2 gives "NO%A1%-2".
            	 if(ret>=0){
            		 msg ="YES%"+cdm.getDevID()+"%"+ret; 
            	 }else{
            		 msg ="NO%"+cdm.getDevID()+"%"+ret; 
            	 }
            	 mBroadcast.sendBroadcastAPI(BroadcastType.B_ChangeTo360Device_RESP, BroadcastType.I_ChangeTo360Device, msg);
             }
       	 }
        }.start();
             
	}
	
	/**
	 * Same pattern as addDevToUser, but the library removes the device from the user. There is no
	 * broadcast here either.
	 */
	public void fromUserDelDev(final String user,final  String password,final  String devid){

        new Thread(){
       	 @Override
       	 public void run(){

       		String phoneID = GlobalArea.getPhoneID();
             if (UtilYF.StringValidity("EnvNet", "EnvNet"+UtilYF.getLineInfo(), phoneID)) {
  				ln360.New360DelSubUserDevice(EnvBuffer.workSvr, EnvBuffer.workPort, user, password, devid, phoneID);
             }
       	 }
        }.start();
             
	}
	
	/**
	 * Callback for add or remove results. State 1 gives "YES%errorID" and state 0 gives
	 * "NO%errorID"; other states leave the payload null. Type 0 answers the add request, type 1
	 * the delete request, and other types send nothing.
	 */
	public static void addAndDelDevStatus(int state, int type, int errorID) {
		UtilYF.Log(UtilYF.KeyProcess, "sdkEnvNet", UtilYF.getLineInfo()
				+ " B_AddDevToUser_RESP state: " + state + " type " + type
				+ " errorID " + errorID);
		SendBroadcast mSendBroadcast = SendBroadcast.getInstance();
		String sendString = null;
		if (1 == state) {
			sendString = "YES%" + errorID;
		} else if (state == 0) {
			sendString = "NO%" + errorID;
		}
		if (type == 0) {
			mSendBroadcast.sendBroadcastAPI(
					BroadcastType.B_AddDevToUser_RESP,
					BroadcastType.I_AddDevToUser,sendString);
		}
		if (type == 1) {
			mSendBroadcast.sendBroadcastAPI(
					BroadcastType.B_FromUserDelDev_RESP,
					BroadcastType.I_FromUserDelDev,sendString);
		}
	}
	
	/**
	 * State 1 always reports "YES%0", state 0 reports "NO%errorID", and other states leave the
	 * payload null.
	 */
	public static void reprotGetVerifyCode(int state, int errorID) {
		UtilYF.Log(UtilYF.KeyProcess, "EnvNet", UtilYF.getLineInfo()
				+ " reprotGetVerifyCode state: " + state + " errorID "
				+ errorID);
		SendBroadcast mSendBroadcast = SendBroadcast.getInstance();
		String sendString = null;
		if (1 == state) {
			sendString = "YES%0";
		} else if (state == 0) {
			sendString = "NO%" + errorID;
		}
		mSendBroadcast.sendBroadcastAPI(
				BroadcastType.B_GetVerifyCode_RESP,
				BroadcastType.I_GetVerifyCode,sendString);
	}

	/**
	 * Same YES/NO scheme as reprotGetVerifyCode, answering the reset-password request.
	 */
	public static void reprotResetPassword(int state, int errorID) {
		UtilYF.Log(UtilYF.KeyProcess, "EnvNet", UtilYF.getLineInfo()
				+ " reprotGetVerifyCode state: " + state + " errorID "
				+ errorID);
		SendBroadcast mSendBroadcast = SendBroadcast.getInstance();
		String sendString = null;
		if (1 == state) {
			sendString = "YES%0";
		} else if (state == 0) {
			sendString = "NO%" + errorID;
		}

		mSendBroadcast.sendBroadcastAPI(
				BroadcastType.B_ResetPassword_RESP,
				BroadcastType.I_ResetPassword,sendString);
	}
	
	/**
	 * On success the server text is cut and parsed for server information, and the reply is
	 * "YES%0%" followed by the registered user. On failure the reply is "NO%errorID%". A parse
	 * error is only printed and does not change the YES reply.
	 */
	public static void reprotRegsiterUser(int state, int errorID, String parm) {
		SendBroadcast mSendBroadcast = SendBroadcast.getInstance();
		UtilYF.Log(UtilYF.KeyProcess, "EnvNet", UtilYF.getLineInfo()
				+ " reprotGetVerifyCode state: " + state + " errorID "
				+ errorID+" msg "+parm);
		String sendString = null;
		LibJson LJson = LibJson.getInstance();
		if(1==state){

			String body;
			// The cut starts 12 characters after the quoted key begins (9 for the key with its
			// quotes, 3 more) and ends 2 characters before the end. If the key is missing, indexOf
			// gives -1 and the cut starts at index 11.
			int jumpSvrInfoTag="\"mainSvr\"".length();
			body=parm.substring(parm.indexOf("\"mainSvr\"")+3+jumpSvrInfoTag, parm.length()-2);
				UtilYF.Log(UtilYF.KeyProcess, "EnvNet", UtilYF.getLineInfo()
						+ "tmp content: " + body);
			sendString= "YES%0";
			try {
					LJson.PareSvrInfo(body);
				} catch (JSONException ex) {
					ex.printStackTrace();
				}
				
				sendString= sendString+"%"+GlobalArea.registerUser;
			}else if(state==0){
				sendString= "NO%" + errorID;
				sendString= sendString+"%";
		}
		
		mSendBroadcast.sendBroadcastAPIEx( BroadcastType.B_RegisterUser_RESP,
				BroadcastType.I_RegisterUser,sendString,"sdk");
		
	}
	
	/**
	 * Login callback. State 1 with a parse result other than -1 sends two YES broadcasts, one for
	 * the second login step and one for the reset-password flow. Any other state answers both
	 * login and verify code with NO.
	 */
	public static void reprotSvrInfo(int state, int errorID, String parm) {
		UtilYF.Log(UtilYF.KeyProcess, "EnvNet", UtilYF.getLineInfo()
				+ " reprotSvrInfo state: " + state + " errorID "
				+ errorID+" msg "+parm);
		LibJson LJson = LibJson.getInstance();
		SendBroadcast mBroadcast = SendBroadcast.getInstance();
		LibNet360.getInstance();
		// Stays -1 when PareSvrInfo throws, so a parse error is reported as a failed login.
		int pareState = -1;
		if (1 == state) {

			String body;
			int jumpSvrInfoTag="\"mainSvr\"".length();
			body=parm.substring(parm.indexOf("\"mainSvr\"")+3+jumpSvrInfoTag, parm.length()-2);
			try {
				pareState =LJson.PareSvrInfo(body);
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
			// Same cut arithmetic as in reprotRegsiterUser.
			if (pareState == -1) {
				mBroadcast.sendBroadcastAPI(
						BroadcastType.B_InternetLogin_RESP,
						BroadcastType.I_InternetLogin, "NO");
			} else {
				mBroadcast.sendBroadcastAPI(
						BroadcastType.B_InternetLoginSecond_REQ,
						BroadcastType.I_InternetLoginSecond, "YES");
				
				mBroadcast.sendBroadcastAPI(
						BroadcastType.B_ResetPasswordReciveSvrInfo_REQ,
						BroadcastType.I_ResetPasswordReciveSvrInfo, "YES");
			}
		} else {
			mBroadcast.sendBroadcastAPI(
					BroadcastType.B_InternetLogin_RESP,
					BroadcastType.I_InternetLogin, "NO");
			mBroadcast.sendBroadcastAPI(
					BroadcastType.B_GetVerifyCode_RESP,
					BroadcastType.I_GetVerifyCode, "NO"+"%"+errorID);
		}
	}
	/**
	 * Only logs. The set and get callbacks below do the same.
	 */
	public static void reportParamInfo(int state, String parm) {
		UtilYF.Log(UtilYF.KeyProcess, "EnvNet", UtilYF.getLineInfo()
				+ " reportParamInfo state: " + state +" msg "+parm);
	}
	
	public static void reportSetResp(int state, String parm) {
		UtilYF.Log(UtilYF.KeyProcess, "EnvNet", UtilYF.getLineInfo()
				+ " reportParamInfo state: " + state +" msg "+parm);
		
	}
	
	public static void reportGetResp(int state, String parm) {
		UtilYF.Log(UtilYF.KeyProcess, "EnvNet", UtilYF.getLineInfo()
				+ " reportParamInfo state: " + state +" msg "+parm);
		
	}
	
	public  void stopCFGUpdate(){
		if(cFGThread!=null){
			cFGThreadState=true;
			cFGThread.interrupt();
		}
		if(cLanFGThread!=null){
			cLanFGThreadState=true;
			cLanFGThread.interrupt();
		}
	}
	
	/**
	 * One update target. hostFwd and portFwd hold the discovered LAN address when netArea is Lan,
	 * and the P2P or message-server address when it is Internet.
	 */
	public class svrinfo{
		String user;
		String devid;
		String hostFwd;
		int portFwd;
		int netArea;
		boolean flage;
		
	}
	/**
	 * Fills updateList from the internet device list. Devices of category 2 are skipped. A device
	 * qualifies when its online state is "1" or it is also in the LAN list, and the LAN address is
	 * preferred when both apply. Only generation-2 devices are added.
	 */
	private void genUpdateList(List<svrinfo> updateList){
		for(int index=0;index<LanDeviceList.getInternetDeviceListLength();index++){
    		if(LanDeviceList.getInternetDeviceListLength()>0){
    			String devID = LanDeviceList.getInternetDeviceListNode(index).getDevID();
    			int type=LanDeviceList.getInternetDeviceListNode(index).getType();
    			int catroy = HHDeviceType.DeviceCatroy(type);
    			if(2 == catroy){
    				UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo()
    						+ " devID " + devID+"  type  "+type);
    			}else{
	    			boolean exitsLanDevList = LanDeviceList.findDevFromLanDevList(devID);
	        		if((LanDeviceList.getInternetDeviceListNode(index).getonlinestate().equals("1"))||exitsLanDevList){
	        			svrinfo svi = new svrinfo();
	          			svi.user =GlobalArea.LoginUser;
	          			if(exitsLanDevList){
	        				DiscoverDeviceNode node = LanDeviceList.getLanDeviceListNode(devID);
	          				// A device reported in the LAN list but without a node is skipped
	          				// rather than falling back to its internet address.
	          				if(node==null)	continue;
	          				svi.devid =node.getDevID();
	            			svi.hostFwd =node.getD360().getIp();
	            			svi.portFwd =node.getD360().getPort();
	            			svi.netArea=Lan;
	            			svi.flage=false;
	          			}else{
		        			svi.devid =LanDeviceList.getInternetDeviceListNode(index).getDevID();
		        			svi.hostFwd =LanDeviceList.getInternetDeviceListNode(index).getP2pIp();
		        			svi.portFwd =LanDeviceList.getInternetDeviceListNode(index).getP2pPort();
		        			svi.netArea=Internet;
		        			svi.flage=false;
	          			}
	          			
	        			int gen = HHDeviceType.productGeneration(type);
	        			if(gen==2){
	        				updateList.add(svi);
	        			}else{
		        			UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo()
		        					+ "  type  XXXXXXXXXXX  "+type+" not update  cfg  and  update time. ");
	        			}
	        		}
    			}
    		}
		}
		
		
	}
	
	/**
	 * Queues a config request on the parameter queue for every target, without waking the worker.
	 * The bare full-fetch ID is used when no cached XML exists for the device, otherwise the bare
	 * update-time ID.
	 */
	public void WlanCFGUpdate(){

		LibNet360.getInstance();
		
		svrinfo svi;
		List<svrinfo> updateList =new ArrayList<svrinfo>();
		
		genUpdateList(updateList);
			
		for(int index=0;index<updateList.size();index++){
			svi =updateList.get(index);
			if(svi==null)	continue;
			
			if(!UtilYF.StringValidity(TAG, TAG+UtilYF.getLineInfo(), svi.devid))	continue;

			AllParam ap = new AllParam();
			// A placeholder only. setInternetParamList rejects an empty ID, so it must be replaced
			// before the entry is queued.
			ap.setInstructID("");
			ap.setDevID(svi.devid);
			ap.setLocalIp("");
			ap.setUser(GlobalArea.LoginUser);
			ap.setFlage(false);
			if(svi.netArea==Internet){
	          ap.setTransIP(svi.hostFwd);
	          ap.setTransport(svi.portFwd);
	          ap.setMode(Internet);
			}else if(svi.netArea==Lan){
				ap.setLocalIp(svi.hostFwd);
				ap.setMsgPort(svi.portFwd);
	        	ap.setMode(Lan);
			}

			File xmlFlie = new File(FileUtil.getDevMXLPath() + svi.devid + ".xml");
    		if(xmlFlie.exists()){
    			 ap.setInstructID(getUpdateTime);
    		}else{
    			 ap.setInstructID(getAllFile);
    		}
    		if(paramSetingList != null){
    			setInternetParamList(ap);
	    	}
		}
		
		
			
		
		if(updateList!=null)	updateList.clear();
	}
	
	/**
	 * Like genUpdateList, but reads the SDK device list. It has no category filter, uses isOnline
	 * and the message-server address, and logs devices that are reachable neither way.
	 */
	private void genSDKUpdateList(List<svrinfo> updateList){
		
		for(int index=0;index<SDKInternetDeviceList.getInternetDevLength();index++){
    		if(SDKInternetDeviceList.getInternetDevLength()>0){
    			String devID = SDKInternetDeviceList.getInternetDevListNode(index).getDevID();
    			int type=SDKInternetDeviceList.getInternetDevListNode(index).getType();
    			boolean exitsLanDevList = LanDeviceList.findDevFromLanDevList(devID);
        		if((SDKInternetDeviceList.getInternetDevListNode(index).isOnline())||exitsLanDevList){
        			svrinfo svi = new svrinfo();
          			svi.user =GlobalArea.LoginUser;
          			if(exitsLanDevList){
        				DiscoverDeviceNode node = LanDeviceList.getLanDeviceListNode(devID);
          				if(node==null)	continue;
          				svi.devid =node.getDevID();
            			svi.hostFwd =node.getD360().getIp();
            			svi.portFwd =node.getD360().getPort();
            			svi.netArea=Lan;
            			svi.flage=false;
          			}else{
		        			svi.devid =devID;
		        			svi.hostFwd =SDKInternetDeviceList.getInternetDevListNode(index).getMsgSvrIp();
		        			svi.portFwd =SDKInternetDeviceList.getInternetDevListNode(index).getMsgSvrPort();
		        			svi.netArea=Internet;
		        			svi.flage=false;
          			}
          			
        			int gen = HHDeviceType.productGeneration(type);
        			if(gen==2){
        				updateList.add(svi);
        			}else{
	        			UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo()
	        					+ "  type  XXXXXXXXXXX  "+type+" not update  cfg  and  update time. ");
        			}
        		}else{
        			UtilYF.Log(UtilYF.KeyProcess,SdkManager.sdkTag + TAG, UtilYF.getLineInfo()
        					+ " devID " + devID+"  wlan  off ,and ... no  lan  an off");
        		}
    		}
		}
		
		
	}
	/**
	 * Returns the value of the first attribute (index 0, whatever its name) of the first Message
	 * start tag, or "" when there is none. The stream is not closed here.
	 */
	public String getMakeTime(InputStream is) throws XmlPullParserException, IOException{
		String makeTime ="";
        XmlPullParserFactory factory;
		factory = XmlPullParserFactory.newInstance();
        XmlPullParser xmlPullParser = factory.newPullParser();
        xmlPullParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        xmlPullParser.setInput(is, "UTF-8" );
        xmlPullParser.next();
        int eventType = xmlPullParser.getEventType();
        while(eventType != XmlPullParser.END_DOCUMENT){
			if(eventType == XmlPullParser.START_TAG && xmlPullParser.getName().equals("Message")){
				makeTime = xmlPullParser.getAttributeValue(0);
				break;
			}
			eventType = xmlPullParser.next();
		}
		return makeTime;
	}
	/**
	 * True only when a DSW_RESULT start tag with ERRCODE "0" appears before the end of the
	 * document.
	 */
	public boolean ConfigRespState(InputStream is) throws XmlPullParserException, IOException{
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser xmlPullParser = factory.newPullParser();
        xmlPullParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        xmlPullParser.setInput(is, "UTF-8" );
        xmlPullParser.next();
		boolean flage=false;
        int eventType = xmlPullParser.getEventType();
        while(eventType != XmlPullParser.END_DOCUMENT){
			if(eventType == XmlPullParser.START_TAG && xmlPullParser.getName().equals("DSW_RESULT")
					&& xmlPullParser.getAttributeValue(null, "ERRCODE").equals("0")){
				flage=true;
				break;
			}
			eventType = xmlPullParser.next();
		}
		return flage;
	}
	/**
	 * Overwrites or creates the file with the UTF-8 bytes of xml. The result is always false, and
	 * ReleaseHandlerCfg ignores it.
	 */
	private boolean saveCFG(String xml, String fileName) throws UnsupportedEncodingException, IOException{
		FileOutputStream fos = new FileOutputStream(fileName);
		fos.write(xml.getBytes("UTF-8"));
		return false;
	}
	
	public int getParamSetingListLength(){
		int len;
		synchronized (synInternetParamSeting) {
			if (paramSetingList != null) {
				len = paramSetingList.size();
			} else {
				len =0;
			}
		}
		return len;
	}
	
    /**
     * Peeks without removing. The head stays in the list until the worker finishes, which is why
     * the cap and delInternetParamID leave index 0 alone.
     */
    public AllParam getParamSetingNode(){
    	AllParam ap=null;
		synchronized (synInternetParamSeting){
			if(paramSetingList.size()>0){
				ap=paramSetingList.get(0);
			}
		}
		return ap;
	}
	
	
	/**
	 * The device ID and instruction ID must both be valid or the entry is dropped. flage is reset
	 * because pruning uses it to mark entries for removal.
	 */
	public static void setInternetParamList(AllParam ap) {
		if(!UtilYF.StringValidity(TAG, TAG, ap.getDevID(), ap.getInstructID())){
			UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()+"AllParam ap.getDevID(): "+ap.getDevID()+" ap.getInstructID(): "+ap.getInstructID());
			return;
		}
		synchronized (synInternetParamSeting) {
			ap.setFlage(false);
			// At 201 entries, index 1 is removed and the new one appended, so the list stays at
			// 201.
			if(paramSetingList.size()>InternetParamListLength){
				paramSetingList.remove(1);
			}
			paramSetingList.add(ap);

		}
	}
	private void clearInternetParam(){
		synchronized (synInternetParamSeting) {
			if (paramSetingList != null) {
				paramSetingList.clear();
			}
		}
	}
	
	/**
	 * Pops the head, broadcasts msg on the channel that matches its instruction ID if broadType is
	 * set, then prunes duplicates. Anything that is not a learn-mode, reboot, zone or cancel-alarm
	 * command is answered on the set-parameter channel as "msg%instructID%state", for example
	 * "YES%X%0".
	 */
	public void delInternetParam(String msg,boolean broadType) {
		synchronized (synInternetParamSeting) {
			if (paramSetingList == null) {
				paramSetingList = new ArrayList<AllParam>();
			} else if ((paramSetingList != null) && (paramSetingList.size() > 0)
					&& (paramSetingList.get(0) != null)) {
				String instructID = paramSetingList.get(0).getInstructID();
				int state = paramSetingList.get(0).getState();
				paramSetingList.remove(0);
				if(broadType){
					SendBroadcast mBroadcast = SendBroadcast.getInstance();
					if(instructID.equals(EnterLearn)){
						mBroadcast.sendBroadcastAPI(BroadcastType.B_EnterQuitLearnMode_RESP, BroadcastType.I_EnterQuitLearnMode, msg);
					}else if(instructID.equals(ExitLearn)){
						mBroadcast.sendBroadcastAPI(BroadcastType.B_ExitQuitLearnMode_RESP, BroadcastType.I_ExitQuitLearnMode, msg);
					}else if(instructID.equals(RebootDev)){
						mBroadcast.sendBroadcastAPI(BroadcastType.B_Reboot_RESP, BroadcastType.I_Reboot, msg);
					}else if(instructID.equals(GetZoneList)){
						mBroadcast.sendBroadcastAPI(BroadcastType.B_GetZoneList_RESP, BroadcastType.I_GetZoneList, msg);
					}else if((instructID.length()>CancelAlarm.length()&&(instructID.subSequence(0, CancelAlarm.length()).equals(CancelAlarm)))){
						mBroadcast.sendBroadcastAPI(BroadcastType.B_CancelCurrentAlarm_RESP, BroadcastType.I_CancelCurrentAlarm, msg);
					}else{
						String s = msg+"%"+instructID+"%"+state;
						mBroadcast.sendBroadcastAPI(BroadcastType.B_SetParam_RESP, BroadcastType.I_SetParam, s);
					}
				}
				
				//去除较老命令
				for(int index=0;index<paramSetingList.size();index++){
					if(!paramSetingList.get(index).isFlage()){
						String tmpid = paramSetingList.get(index).getInstructID();
						int len = paramSetingList.size();
						for(int index1=index+1;index1<len;index1++){
							if(tmpid.equals(paramSetingList.get(index1).getInstructID())&&(index1<len-1)){
								paramSetingList.get(index1).setFlage(true);
							}
						}
					}
				}
				
				// Restarting at 0 after each removal keeps the indexes right while the list
				// shrinks.
				for(int index=0;index<paramSetingList.size();){
					if(paramSetingList.get(index).isFlage()){
						paramSetingList.remove(index);
						index=0;
					}else{
						index++;
					}
				}
			}
		}
	}

	
	/**
	 * Pops the head and, if broadType is set, answers SDK-style commands. On YES it first updates
	 * the DeviceSysteam caches: mirror state, alarm zones, device name. For plan and Wi-Fi changes
	 * it wakes the config worker instead. Instruction IDs not listed here are popped with no
	 * broadcast, and the same duplicate pruning follows.
	 */
	public void delSDKInternetParam(String msg,boolean broadType) {
		synchronized (synInternetParamSeting) {
			if (paramSetingList == null) {
				paramSetingList = new ArrayList<AllParam>();
			} else if ((paramSetingList != null) && (paramSetingList.size() > 0)
					&& (paramSetingList.get(0) != null)) {
				String id = paramSetingList.get(0).getDevID();
				String instructID = paramSetingList.get(0).getInstructID();
				int state = paramSetingList.get(0).getState();
				// The additional data is the zone ID, and the SDK data holds the command's extra
				// fields separated by '%'.
				String ID = paramSetingList.get(0).getAdditionalDada();
				String sdkdata = paramSetingList.get(0).getSDKData();
				paramSetingList.remove(0);
				DeviceSysteam mDeviceSysteam = DeviceSysteam.getDeviceSysteam();
				if(broadType){
					SendBroadcast mBroadcast = SendBroadcast.getInstance();
					if(instructID.equals(EnvContinueString.Mirror)){
						if("YES".equals(msg)){
							mDeviceSysteam.SetDevImageMirrorBuffer(id, state, DeviceSysteam.INNER_PASSWORD);
						}
						String s = msg+"%"+id+"%"+state;
						UtilYF.Log(UtilYF.KeyProcess, TAG+SdkManager.sdkTag, UtilYF.getLineInfo()
								+ " EnvContinueString.Mirror B_MirrorControl_RESP "+s);
						mBroadcast.sendBroadcastAPI(BroadcastType.B_MirrorControl_RESP, BroadcastType.I_MirrorControl, s);
					}else if(instructID.equals(EnvContinueString.addSmartDevice)){
						if("YES".equals(msg)){
							SDKAlarmZones mAlarmZones = new SDKAlarmZones();
							mAlarmZones.setDevID(id);
							mAlarmZones.setZoneID(ID);
							// Expects "name%delay%action%type"; for example, "Door%30%arm%2"
							// stores delay 30 and type 2. Any other field count is logged and no
							// zone is added, but the response is still sent.
							String[] fields = sdkdata.split("%");
							if ((fields != null) && (fields.length == 4)) {
								mAlarmZones.setZoneName(fields[0]);
								mAlarmZones.setZoneDelay(Integer.valueOf(fields[1]));
								mAlarmZones.setZoneAction(fields[2]);
								mAlarmZones.setZoneType(Integer.valueOf(fields[3]));
								mDeviceSysteam.AddDevZonesBuffer(mAlarmZones, DeviceSysteam.INNER_PASSWORD);
							}else{
								UtilYF.Log(UtilYF.SeriousError, TAG+SdkManager.sdkTag, UtilYF.getLineInfo()
										+ "sdkData error:" + sdkdata);
							}
							
						}
						String s = msg+"%"+id+"%"+ID;
						UtilYF.Log(UtilYF.KeyProcess, TAG+SdkManager.sdkTag, UtilYF.getLineInfo()
								+ " EnvContinueString.Mirror B_AddSmartDevice_RESP "+s);
						mBroadcast.sendBroadcastAPI(BroadcastType.B_AddSmartDevice_RESP, BroadcastType.I_AddSmartDevice, s);
					}else if(instructID.equals(EnvContinueString.DelSmartDevice)){
						if("YES".equals(msg)){
							mDeviceSysteam.DelDevZonesBuffer(id, ID,DeviceSysteam.INNER_PASSWORD);
						}
						String s = msg+"%"+id+"%"+ID;
						UtilYF.Log(UtilYF.KeyProcess, TAG+SdkManager.sdkTag, UtilYF.getLineInfo()
								+ " EnvContinueString.Mirror B_DelSmartDevice_RESP "+s);
						mBroadcast.sendBroadcastAPI(BroadcastType.B_DelSmartDevice_RESP, BroadcastType.I_DelSmartDevice, s);
					}else if(instructID.equals(EnvContinueString.UpdateSmartDevice)){
						if("YES".equals(msg)){
							
							// Expects "name%flag%number". The flag goes through Boolean.valueOf,
							// so any text other than "true" (case ignored) becomes false.
							String[] fields = sdkdata.split("%");
							if ((fields != null) && (fields.length == 3)) {
								mDeviceSysteam.UpdateDevZonesBuffer(id, ID, fields[0], Boolean.valueOf(fields[1]), Integer.valueOf(fields[2]), DeviceSysteam.INNER_PASSWORD);
							}else{
								UtilYF.Log(UtilYF.SeriousError, TAG+SdkManager.sdkTag, UtilYF.getLineInfo()
										+ "sdkData error:" + sdkdata);
							}
							
						}
						String s = msg+"%"+id+"%"+ID;
						UtilYF.Log(UtilYF.KeyProcess, TAG+SdkManager.sdkTag, UtilYF.getLineInfo()
								+ " EnvContinueString.Mirror B_UpdateSmartDevice_RESP "+s);
						mBroadcast.sendBroadcastAPI(BroadcastType.B_UpdateSmartDevice_RESP, BroadcastType.I_UpdateSmartDevice, s);
					}else if(instructID.equals(EnvContinueString.DeviceName)){
						if("YES".equals(msg)){
							mDeviceSysteam.SetDeviceNameBuffer(id, sdkdata, DeviceSysteam.INNER_PASSWORD);
						}
						String s = msg+"%"+id;
						UtilYF.Log(UtilYF.KeyProcess, TAG+SdkManager.sdkTag, UtilYF.getLineInfo()
								+ " EnvContinueString.DeviceName  B_SetDeviceName_RESP "+s);
						mBroadcast.sendBroadcastAPI(BroadcastType.B_SetDeviceName_RESP, BroadcastType.I_SetDeviceName, s);
					}else if(instructID.equals(EnvContinueString.UpdateAlarmPan)){
						if("YES".equals(msg)){
							// Only interrupts the config worker's sleep. It re-checks its own
							// queue but does not reset its refresh counter.
							interruptCfgThread();
						}
						String s = msg+"%"+id;
						UtilYF.Log(UtilYF.KeyProcess, TAG+SdkManager.sdkTag, UtilYF.getLineInfo()
								+ " EnvContinueString.UpdateAlarmPan "+s);
						mBroadcast.sendBroadcastAPIEx(BroadcastType.B_UpdateAlarmPlan_RESP, BroadcastType.I_UpdateAlarmPlan, s,"");
					}else if(instructID.equals(EnvContinueString.UpdateRecordPan)){
						if("YES".equals(msg)){
							interruptCfgThread();
						}
						String s = msg+"%"+id;
						UtilYF.Log(UtilYF.KeyProcess, TAG+SdkManager.sdkTag, UtilYF.getLineInfo()
								+ " EnvContinueString.UpdateRecordPan  "+s);
						mBroadcast.sendBroadcastAPIEx(BroadcastType.B_UpdateRecordPlan_RESP, BroadcastType.I_UpdateRecordPlan, s,"sdk");
					}else if(instructID.equals(EnvContinueString.setX03Wifi)){
						if("YES".equals(msg)){
							interruptCfgThread();
						}
						String s = msg+"%"+id;
						UtilYF.Log(UtilYF.KeyProcess, TAG+SdkManager.sdkTag, UtilYF.getLineInfo()
								+ " EnvContinueString.setX03Wifi  "+s);
						mBroadcast.sendBroadcastAPIEx(BroadcastType.B_SetX03Wifi_RESP, BroadcastType.I_SetX03Wifi, s,"sdk");
					}
				}
				
				for(int index=0;index<paramSetingList.size();index++){
					if(!paramSetingList.get(index).isFlage()){
						String tmpid = paramSetingList.get(index).getInstructID();
						int len = paramSetingList.size();
						for(int index1=index+1;index1<len;index1++){
							if(tmpid.equals(paramSetingList.get(index1).getInstructID())&&(index1<len-1)){
								paramSetingList.get(index1).setFlage(true);
							}
						}
					}
				}
				
				for(int index=0;index<paramSetingList.size();){
					if(paramSetingList.get(index).isFlage()){
						paramSetingList.remove(index);
						index=0;
					}else{
						index++;
					}
				}
			}
		}
	}
	
	/**
	 * Marks the entries after the head that carry instructID, along with the usual duplicates. The
	 * inner index always starts at 1 or more, so the head is never marked. For [X,Y,X] with "X",
	 * the trailing X is marked and [X,Y] remains.
	 */
	public void delInternetParamID(String instructID) {
		synchronized (synInternetParamSeting) {
			
			if(paramSetingList.size()>0){
				for(int index=0;index<paramSetingList.size();index++){
					if(!paramSetingList.get(index).isFlage()){
						String tmpid = paramSetingList.get(index).getInstructID();
						int len = paramSetingList.size();
						for(int index1=index+1;index1<len;index1++){
							if(tmpid.equals(paramSetingList.get(index1).getInstructID())&&(index1<len-1)){
								paramSetingList.get(index1).setFlage(true);
							}
							
							if(index1>0){
								if(paramSetingList.get(index1).getInstructID().equals(instructID)){
									paramSetingList.get(index1).setFlage(true);
								}
							}
						}
					}
				}
				// the head node is the one in progress and stays
				for(int index=1;index<paramSetingList.size();){
					if(paramSetingList.get(index).isFlage()){
						paramSetingList.remove(index);
						index=1;
					}else{
						index++;
					}
				}
			}
		
		}
	}
	/**
	 * Only builds the worker and stores it in the field; startInternetParamThread starts it. Each
	 * pass loads the head, runs the branch its instruction ID selects, and removes the head
	 * whatever the outcome, so a failed command is not retried.
	 */
	public void InternetParamHandler(){
		InternetParamSetingThread = new Thread() {
			@Override
			public void run() {
				// Used only in log lines.
				int ncount = 100;
				LibSingleDev mSingleDev = LibSingleDev.getInstance();
				LibMulDev	mulDev = LibMulDev.getInstance();
				AllParam	aParam = new AllParam();
				UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo()
						+ "   start  param seting thread ......     ");
				InternetParamSetingThreadState=false;
				String s = "";
				ln360 = LibNet360.getInstance();
				// The stop flag is checked only at the top of each pass. stopInternetParamThread
				// sets it before interrupting, so an interrupted sleep returns into a loop that
				// then exits. A worker that a newer one replaced exits there too.
				while (!InternetParamSetingThreadState && InternetParamSetingThread == this) {
						if(getParamSetingListLength()>0){
							ln360 = LibNet360.getInstance();
							AllParam head=getParamSetingNode();
							if(head!=null){
								aParam.setAllParam(head);
								
								
								boolean state = false;
								if (aParam.getInstructID().equals(RebootDev)) {
									state = rebootDev(aParam);
									s = "NO";
									if (state)
										s = "YES";
									delInternetParam(s, true);
									// Goes straight to the next pass without sleeping, so queued
									// commands are sent back to back.
									continue;
								}

								if (aParam.getInstructID().equals(EnterLearn)) {
									state = enterOrExitLearn(aParam,1);
									s = "NO";
									if (state)
										s = "YES";
									delInternetParam(s, true);
									continue;
								}
								if (aParam.getInstructID().equals(ExitLearn)) {
									UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo()
											+ "  ncount " + ncount);
									state = enterOrExitLearn(aParam,0);
									s = "NO";
									if (state)
										s = "YES";
									delInternetParam(s, true);
									continue;
								}
								if (aParam.getInstructID().equals(GetZoneList)) {
									UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo()
											+ "  ncount " + ncount);
									state = getZoneInfo(aParam);
									s = "NO";
									if (state)
										s = "YES";
									delInternetParam(s, true);
									continue;
								}
								
								
								// Generation-2 devices fetch the PUA network information through
								// LibNet360 and parse it. Other devices use the single-channel or
								// multi-channel library according to their channel count (1, or 4
								// and 8); any other count fetches nothing. No response is
								// broadcast.
								if (aParam.getInstructID().equals(GetPuaNet+aParam.getDevID())) {
									int type = HHDeviceType.productGeneration(aParam.getDevType());
									UtilYF.Log(UtilYF.KeyProcess, "UdpTagSNEnvNet", UtilYF.getLineInfo()
											+ "  GetPuaNet+aParam.getDevID() " + GetPuaNet+aParam.getDevID()
											+" aParam.getTransIP() "+aParam.getTransIP()
											+"   aParam.getUser() "+aParam.getUser()+" device " +type);

									int ch = HHDeviceType.getProductChanel(aParam.getDevType());

									String puaNetInfo;

									if(2 == type){
										puaNetInfo = ln360.D360GetPUANetInfoEx(aParam.getDevID(), aParam.getTransIP(), aParam.getTransport(), 
												aParam.getUser(), 15000, 15000);
										LibJson mJson = LibJson.getInstance();
										mJson.parePUANetInfo(puaNetInfo, aParam.getDevID());
									}
									else if(1 == ch)
									{
										mSingleDev.GetSingleChnDevNetInfo(aParam.getDevID(), aParam.getTransIP(), aParam.getTransport(), aParam.getUser(), 
												TestData.recTimeout, TestData.sendTimeout);
									}
									else if(4 == ch || 8 == ch)
									{
										mulDev.GetMulDevNetInfo(aParam.getDevID(), aParam.getTransIP(), aParam.getTransport(), aParam.getUser(), 
												TestData.recTimeout, TestData.sendTimeout);
									}

									delInternetParam(s, false);
									continue;
								}
								
								
								
								if ((aParam.getInstructID().length()>CancelAlarm.length()&&(aParam.getInstructID().subSequence(0, CancelAlarm.length()).equals(CancelAlarm)))) {
									UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo()
											+ "  CancelAlarm :  " + CancelAlarm +aParam.getDevID() + "ID " + aParam.getInstructID());
									// For example, "CancelAlarm7" yields "7", and the response
									// reads "YES%devID%7" or "NO%devID%7".
									String ID=(String) aParam.getInstructID().subSequence(CancelAlarm.length(), aParam.getInstructID().length());
									state = cancelCurrentAlarm(aParam);
									s = "NO";
									if (state)
										s = "YES";
									delInternetParam(s+"%"+aParam.getDevID()+"%"+ID, true);
									continue;
								}
								

								UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo()
										+ " aParam.getDevID() " + aParam.getDevID() 
										+ " aParam.getLocalIp() "+aParam.getLocalIp()
										+" aParam.getTransIP() "+aParam.getTransIP()
										+" aParam.getTransport() "+aParam.getTransport()
										+" aParam.getUser() "+aParam.getUser()
										+" aParam.getMode() "+aParam.getMode()
										+" aParam.getMsgPort() "+aParam.getMsgPort()
										+" xml "+aParam.getXml());
							
								
								// Any other instruction ID is sent as a set-parameter request
								// carrying the entry's XML. The result is answered through
								// delSDKInternetParam, which broadcasts only for the SDK
								// instruction IDs.
								state = ln360.lib360SetParamInfo(aParam.getDevID(), aParam.getLocalIp(), aParam.getMsgPort(), aParam.getTransIP(), aParam.getTransport(),
										aParam.getUser(), aParam.getMode(), 15000, 15000, aParam.getXml());
								
								s = "NO";
								if (state)
									s = "YES";
								delSDKInternetParam(s, true);
								continue;
							} else {
								// The head vanished between the length check and the peek.
								// delInternetParam does nothing on an empty list.
								delInternetParam(s, true);
							}
						}else{
								// An interrupt ends the sleep early. The exception is only
								// printed, and the loop re-checks the stop flag and the queue.
								try {
									Thread.sleep(1000*2);// 等待2秒
									ncount++;
								} catch (InterruptedException ex) {
									ex.printStackTrace();
								}
						}
				}
				
				// Runs once the stop flag ends the loop. Clearing the field lets a later start
				// build a new thread. A replaced worker leaves the newer one's request and field alone.
				synchronized (synInternetParamSeting) {
					if (InternetParamSetingThread == this) {
						ln360.StopGetParam();
						InternetParamSetingThread=null;
					}
				}
			}
		};
	}
	
	/**
	 * Asks the device for its last-modified value and compares it, under the file lock, with the
	 * Message attribute of the cached XML. When they are equal it returns; otherwise it queues a
	 * full fetch with the bare ID on the parameter queue. Nothing is queued when no cached file
	 * exists.
	 */
	private void getConfigUpdateTime(AllParam aParam){

		LibJson mJson = LibJson.getInstance();
    	String  lastMaketime = ln360.lib360GetConfigLastModified(aParam.getDevID(), aParam.getLocalIp(), aParam.getMsgPort(), aParam.getTransIP(), 
    			aParam.getTransport(), aParam.getUser(), aParam.getMode(), 15000, 15000);
    	UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo()
				+ " rlastMaketime " + lastMaketime);
    	if(UtilYF.StringValidity(TAG, TAG+UtilYF.getLineInfo(), lastMaketime)){
    		lastMaketime = mJson.pareMakeTime(lastMaketime,aParam.getDevID());
    		if(UtilYF.StringValidity(TAG, TAG+UtilYF.getLineInfo(), aParam.getDevID())){
    			File xmlFlie = new File(FileUtil.getDevMXLPath() + aParam.getDevID() + ".xml");
			      if(xmlFlie.exists()){
			        	try{
	    				synchronized (synCFGUpdate) {
			        	    	  InputStream is=new FileInputStream(xmlFlie);
			        	    	  // The cached file is read under the same lock ReleaseHandlerCfg
			        	    	  // writes under, so it is never read halfway through a rewrite.
			        	    	  if((getMakeTime(is).equals(lastMaketime))&&(UtilYF.StringValidity(TAG, TAG+UtilYF.getLineInfo(), lastMaketime))){
									 UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo()
												+ " reportParamInfo state:   no chang.");
									 return ;
									}
			                          
			        	    }
						}catch (FileNotFoundException ex) { 
							ex.printStackTrace();
						} catch (XmlPullParserException ex) {
							ex.printStackTrace();
						} catch (IOException ex) {
							ex.printStackTrace();
						}
		    			
		    			AllParam ap = new AllParam();
		    			ap.setDevID(aParam.getDevID());
		    			ap.setLocalIp("");
		    			ap.setFlage(false);
		    			ap.setInstructID(getAllFile);
		    			ap.setUser(GlobalArea.LoginUser);
		    			if(aParam.getMode()==Internet){
		      	          ap.setTransIP(aParam.getTransIP());
		      	          ap.setTransport(aParam.getTransport());
		      	          ap.setMode(Internet);
		    			}else if(aParam.getMode()==Lan){
		    				ap.setLocalIp(aParam.getLocalIp());
		    				ap.setMsgPort(aParam.getMsgPort());
		        	        ap.setMode(Lan);
		    			}

		    			if(paramSetingList != null){
		    				setInternetParamList(ap);
		    			}
				      }
    			}
    	}
	}
	/**
	 * The four command helpers pass both the LAN and the transit address with the entry's mode and
	 * 15-second timeouts, and return the library's boolean.
	 */
	private boolean rebootDev(AllParam ap){
		boolean state = ln360.lib360Reboot(ap.getDevID(), ap.getLocalIp(), ap.getMsgPort(), ap.getTransIP(), ap
				.getTransport(), ap.getUser(), ap.getMode(), recTimeout, sendTimeout);
		UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo()
				+ "lib360Reboot  " + state);
		return state;
	}
	
	private boolean cancelCurrentAlarm(AllParam ap){
		// Also passes the entry's remote state on to the library.
		boolean state = ln360.lib360CancelCurrentAlarm(ap.getDevID(), ap.getLocalIp(), ap.getMsgPort(), ap.getTransIP(), ap
				.getTransport(), ap.getUser(), ap.getMode(), recTimeout, sendTimeout,ap.getRemoteState());
		UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo()
				+ "cancelCurrentAlarm::   " + state);
		return state;
	}
	
	/**
	 * mode is 1 to enter learn mode and 0 to exit, as the worker's two branches pass it.
	 */
	private boolean enterOrExitLearn(AllParam ap,int mode){
		boolean state = ln360.lib360EnterQuitLearnMode(ap.getDevID(), ap.getLocalIp(), ap.getMsgPort(), ap.getTransIP(), ap
				.getTransport(), ap.getUser(), ap.getMode(), recTimeout, sendTimeout,mode);
		UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo()
				+ "enterOrExitLearn::   " + state);
		return state;
	}
	
	private boolean getZoneInfo(AllParam ap){
		boolean state = ln360.lib360GetZoneList(ap.getDevID(), ap.getLocalIp(), ap.getMsgPort(), ap.getTransIP(), ap
				.getTransport(), ap.getUser(), ap.getMode(), recTimeout, sendTimeout);
		UtilYF.Log(UtilYF.KeyProcess, "905EnvNet", UtilYF.getLineInfo()
				+ " lib360GetZoneList  " + state);
		return state;
	}
	
	/**
	 * Downloads the full configuration and parses it only when both the response and the device ID
	 * are valid; otherwise it logs the failure.
	 */
	private void getConfigFile(AllParam ap){
   		String resp = ln360.lib360GetAllParamInfo(ap.getDevID(), ap.getLocalIp(), ap.getMsgPort(), ap.getTransIP(), 
   				ap.getTransport(), ap.getUser(), ap.getMode(), recTimeout, sendTimeout);

    	if(UtilYF.StringValidity(TAG, TAG+UtilYF.getLineInfo(), resp,ap.getDevID())){
    		SDKHandlerCFG(resp,ap.getDevID());
    	}else{
        	UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()
        			+ " getConfigFile error  resp  or  devid is null.");
    	}
	}
	
	/**
	 * Deletes the cached XML, writes the new one and broadcasts the device ID as a config update.
	 * An I/O error is printed and skips the broadcast.
	 */
	private void ReleaseHandlerCfg(String resp,String devID){
		File xmlFlie = new File(FileUtil.getDevMXLPath() + devID + ".xml");
    	synchronized (synCFGUpdate) {
    	  try{
    	      if(xmlFlie.exists()){
    	     	  xmlFlie.delete();	
    	      }
    	    	
    	      UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo()
    					+ " delete dev xml over.  resp "+resp.length());
    	      saveCFG(resp, FileUtil.getDevMXLPath() + devID + ".xml");
    			SendBroadcast msBroadcast=SendBroadcast.getInstance();
    			msBroadcast.sendBroadcastAPI(BroadcastType.B_CFGUpdate_RESP, BroadcastType.I_CFGUpdate, devID);
       }catch (UnsupportedEncodingException ex) {
    		ex.printStackTrace();
       }catch (IOException ex) {
    		ex.printStackTrace();
       }
       }
		
	}
	/**
	 * Parses the configuration XML for devID with DevCfgInfoPullParer.
	 */
	private void SDKHandlerCFG(String xml,String devID){
		DeviceSysteam mDeviceSysteam = DeviceSysteam.getDeviceSysteam();
    	DevCfgInfoPullParer mcfg = new DevCfgInfoPullParer();
    	mcfg.ParserDeviceCofigString(xml,devID);
		
	}
	/**
	 * Starts the config worker first, then empties the parameter queue, so commands queued earlier
	 * are dropped even when the running worker is kept.
	 */
	public void startInternetParamThread() {
		startCfgThread();
			clearInternetParam();
			
			
			// A worker that runs and was not told to stop goes on alone; a second one would send
			// and pop the same entries.
			if (InternetParamSetingThread != null && InternetParamSetingThread.isAlive() && !InternetParamSetingThreadState) {
				return;
			}
			// Cleared before the new worker is built, so its loop runs. Any older worker still
			// alive exits because it is no longer the stored thread.
			InternetParamSetingThreadState = false;
			// Under the lock an ending worker takes, so it never clears the new worker's field.
			synchronized (synInternetParamSeting) {
				InternetParamHandler();
			}
			if (InternetParamSetingThread != null) {
				InternetParamSetingThread.start();
			}
	}
	/**
	 * Static so that static callers can wake the worker. It does nothing until a worker has been
	 * built.
	 */
	public static void interruptInternetParamThread(){
		if (InternetParamSetingThread != null) {
			InternetParamSetingThread.interrupt();
		}
	}
	/**
	 * The worker sees the flag at its next loop check, then calls StopGetParam and clears the
	 * field.
	 */
	public void stopInternetParamThread(){
			InternetParamSetingThreadState = true;
			if (InternetParamSetingThread != null) {
				InternetParamSetingThread.interrupt();
			}
			
			stopCfgThread();
	}
	
	public int getCfgListLength(){
		int len;
		synchronized (synCfgUpdateList) {
			if (CfgUpdateList != null) {
				len = CfgUpdateList.size();
			} else {
				len =0;
			}
		}
		return len;
	}
	
    /**
     * Peeks only. delCfg removes the head after the worker has finished with it.
     */
    public AllParam getCfgNode(){
    	AllParam ap=null;
		synchronized (synCfgUpdateList){
			if(CfgUpdateList.size()>0){
				ap=CfgUpdateList.get(0);
			}
		}
		return ap;
	}
	
	
	/**
	 * Same validation, flag reset and 201-entry cap as setInternetParamList, on the config queue.
	 */
	public static void setCfgList(AllParam ap) {
		if(!UtilYF.StringValidity(TAG, TAG, ap.getDevID(), ap.getInstructID())){
			UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()+"setCfgList ap.getDevID(): "+ap.getDevID()+" ap.getInstructID(): "+ap.getInstructID());
			return;
		}
		synchronized (synCfgUpdateList) {
			ap.setFlage(false);
			if(CfgUpdateList.size()>CfgUpdateLength){
				CfgUpdateList.remove(1);
			}
			CfgUpdateList.add(ap);

		}
	}
	
	private void clearCfg(){
		synchronized (synCfgUpdateList) {
			if (CfgUpdateList != null) {
				CfgUpdateList.clear();
			}
		}
	}
	
	/**
	 * Pops the head and prunes repeated IDs exactly as delInternetParam does, but never
	 * broadcasts. For [U-A, U-B, U-A, U-A], where U is the update-time prefix, [U-A, U-B, U-A]
	 * remains.
	 */
	public void delCfg(String msg,boolean broadType) {
		synchronized (synCfgUpdateList) {
			if (CfgUpdateList == null) {
				CfgUpdateList = new ArrayList<AllParam>();
			} else if ((CfgUpdateList != null) && (CfgUpdateList.size() > 0)
					) {
				CfgUpdateList.remove(0);
				
				//去除较老命令
				for(int index=0;index<CfgUpdateList.size();index++){
					if(!CfgUpdateList.get(index).isFlage()){
						String tmpid = CfgUpdateList.get(index).getInstructID();
						int len = CfgUpdateList.size();
						for(int index1=index+1;index1<len;index1++){
							if(tmpid.equals(CfgUpdateList.get(index1).getInstructID())&&(index1<len-1)){
								CfgUpdateList.get(index1).setFlage(true);
							}
						}
					}
				}
				
				for(int index=0;index<CfgUpdateList.size();){
					if(CfgUpdateList.get(index).isFlage()){
						CfgUpdateList.remove(index);
						index=0;
					}else{
						index++;
					}
				}
			}
		}
	}
	

	/**
	 * Empties the config queue, then starts a new worker unless a live worker that was not told to
	 * stop already exists.
	 */
	public void startCfgThread() {
		clearCfg();
		
		synchronized (synCfgUpdate) {
			// A worker that runs and was not told to stop goes on alone; a second one would send
			// and pop the same entries.
			if (CfgUpdateThread != null && CfgUpdateThread.isAlive() && !CfgUpdateThreadState) {
				return;
			}
			CfgUpdateThreadState = false;
			CfgHandler();
			if (CfgUpdateThread != null) {
				CfgUpdateThread.start();
			}
		}
	}
	public static void interruptCfgThread(){
		synchronized (synCfgUpdate) {
			if (CfgUpdateThread != null) {
				CfgUpdateThread.interrupt();
			}
		}
	}
	/**
	 * The flag is set under the lock, so a start in progress sees either the old worker stopping
	 * or the new one.
	 */
	public void stopCfgThread(){
		synchronized (synCfgUpdate) {
			CfgUpdateThreadState = true;
			if (CfgUpdateThread != null) {
				CfgUpdateThread.interrupt();
			}
		}
	}
	/**
	 * Builds the config worker. An update-time ID plus the device ID compares the device's time
	 * with the stored one, and a full-fetch ID plus the device ID downloads the config. Any other
	 * entry is popped untouched. When idle, it periodically queues checks for all SDK devices.
	 */
	public void CfgHandler() {
		CfgUpdateThread = new Thread() {
			@Override
			public void run() {
				// Starting at 97, the first refresh comes after three counted sleeps. Each refresh
				// resets the count to 208, which reaches the next multiple of 20, 220, after
				// twelve more sleeps.
				int ncount = 97;
				AllParam aParam = new AllParam();

				UtilYF.Log(UtilYF.KeyProcess, "AsdkEnvNet", UtilYF.getLineInfo()
						+ "   start  CfgHandler seting thread ......    getCfgListLength() "+getCfgListLength());
				CfgUpdateThreadState = false;
				String s = "";
				ln360 = LibNet360.getInstance();
				// A worker that a newer one replaced (after a stop) exits here too.
				while (!CfgUpdateThreadState && CfgUpdateThread == this) {
						if(getCfgListLength()>0){
							ln360 = LibNet360.getInstance();
							AllParam head=getCfgNode();
							if(head!=null){
								aParam.setAllParam(head);
								UtilYF.Log(UtilYF.KeyProcess, "AsdkEnvNet", UtilYF.getLineInfo()
										+ " send list  getCfgListLength() " + getCfgListLength()
										+ " aParam.getInstructID() " + aParam.getInstructID()
										+ " aParam.getDevID() " + aParam.getDevID());
								if (aParam.getInstructID().equals(getUpdateTime+aParam.getDevID())) {
									UtilYF.Log(UtilYF.KeyProcess, "AsdkEnvNet", UtilYF.getLineInfo()
											+ " getAllFile ncount " + ncount+" deVID "+aParam.getDevID());
									getNewConfigUpdateTime(aParam);
								} else if (aParam.getInstructID().equals(getAllFile+aParam.getDevID())) {
									getConfigFile(aParam);
								}
								// The head is removed even when its request failed, so a failed
								// device waits for the next periodic refresh.
								delCfg(s, false);
								continue;
							} else {
								delCfg(s, true);
							}
						}else{
							if((ncount==100)||(ncount%20==0)){
								ncount=208;
					            	  WlanSDKCFGUpdate();
							}
							try {
								Thread.sleep(2 * 1000);// 等待2秒
								// Not reached when the sleep is interrupted, so wake-ups do not
								// bring the next refresh forward.
								ncount++;
							} catch (InterruptedException ex) {
								ex.printStackTrace();
							}						
						}
				}
				// Under the lock startCfgThread builds under, so the newer worker's field stays.
				synchronized (synCfgUpdate) {
					if (CfgUpdateThread == this) {
						CfgUpdateThread = null;
					}
				}
			}
		};
	}
	
	/**
	 * Like WlanCFGUpdate, but it queues on the config queue with the device ID appended to the
	 * instruction ID, and wakes the config worker after each entry.
	 */
	public void WlanNewCFGUpdate(){

		LibNet360.getInstance();
		
		svrinfo svi;
		List<svrinfo> updateList =new ArrayList<svrinfo>();
		
		genUpdateList(updateList);
			
		for(int index=0;index<updateList.size();index++){
			svi =updateList.get(index);
			if(svi==null)	continue;
			
			if(!UtilYF.StringValidity(TAG, TAG+UtilYF.getLineInfo(), svi.devid))	continue;

			AllParam ap = new AllParam();
			ap.setInstructID("");
			ap.setDevID(svi.devid);
			ap.setLocalIp("");
			ap.setUser(GlobalArea.LoginUser);
			ap.setFlage(false);
			if(svi.netArea==Internet){
	          ap.setTransIP(svi.hostFwd);
	          ap.setTransport(svi.portFwd);
	          ap.setMode(Internet);
			}else if(svi.netArea==Lan){
				ap.setLocalIp(svi.hostFwd);
				ap.setMsgPort(svi.portFwd);
	        	ap.setMode(Lan);
			}

			File xmlFlie = new File(FileUtil.getDevMXLPath() + svi.devid + ".xml");
    		if(xmlFlie.exists()){

    			 ap.setInstructID(getUpdateTime+ap.getDevID());
    		}else{

    			 ap.setInstructID(getAllFile+ap.getDevID());
    		}
    		if(CfgUpdateList != null){
    			setCfgList(ap);
    			interruptCfgThread();
	    	}
		}
		
		
			
		
		if(updateList!=null)	updateList.clear();
	}
	
	/**
	 * Queues a check for each SDK target. The full fetch is chosen when DeviceSysteam has no valid
	 * stored update time for this server, user and device. When the config worker itself runs
	 * this, interruptCfgThread sets its own interrupt flag, so its next sleep throws at once and
	 * the new entries are handled without a 2-second wait.
	 */
	public void WlanSDKCFGUpdate(){
		
		LibNet360 ln360 = LibNet360.getInstance();
		
		svrinfo svi;
		List<svrinfo> updateList =new ArrayList<svrinfo>();
		
		genSDKUpdateList(updateList);
		
		UtilYF.Log(UtilYF.KeyProcess, SdkManager.sdkTag+TAG, UtilYF.getLineInfo()
				+ "WlanSDKCFGUpdate  "+" updateList size "+updateList.size());
			
		for(int index=0;index<updateList.size();index++){
			svi =updateList.get(index);
			if(svi==null)	continue;
			
			if(!UtilYF.StringValidity(TAG, TAG+UtilYF.getLineInfo(), svi.devid))	continue;

			AllParam ap = new AllParam();
			ap.setInstructID("");
			ap.setDevID(svi.devid);
			ap.setLocalIp("");
			ap.setUser(GlobalArea.LoginUser);
			ap.setFlage(false);
			if(svi.netArea==Internet){
	          ap.setTransIP(svi.hostFwd);
	          ap.setTransport(svi.portFwd);
	          ap.setMode(Internet);
			}else if(svi.netArea==Lan){
				ap.setLocalIp(svi.hostFwd);
				ap.setMsgPort(svi.portFwd);
	        	ap.setMode(Lan);
			}
			DeviceSysteam mDeviceSysteam = DeviceSysteam.getDeviceSysteam();
			String tmpUpdateTime ;
			// Read with the logged-in user. getNewConfigUpdateTime later reads it with the entry's
			// user, which is set to the same login user.
			tmpUpdateTime = mDeviceSysteam.getDevCfgUpdate(SdkManager.Svr, GlobalArea.LoginUser, svi.devid, DeviceSysteam.INNER_PASSWORD);
			if(UtilYF.StringValidity(TAG, TAG, tmpUpdateTime)){
    			 ap.setInstructID(getUpdateTime+ap.getDevID());
    		}else{
    			 ap.setInstructID(getAllFile+ap.getDevID());
    		}
    		if(CfgUpdateList != null){
    			setCfgList(ap);
    			interruptCfgThread();
	    	}
		}
		

			
		if(updateList!=null)	updateList.clear();
	}
	
	/**
	 * Queues a full fetch, and wakes the config worker, only when the device's parsed
	 * last-modified value is valid and differs from the stored one. For example, stored "t1"
	 * against device "t2" queues a fetch, while equal values queue nothing.
	 */
	private void getNewConfigUpdateTime(AllParam aParam){
		boolean GetCfg=false;
		LibJson mJson = LibJson.getInstance();
    	String  lastMaketime = ln360.lib360GetConfigLastModified(aParam.getDevID(), aParam.getLocalIp(), aParam.getMsgPort(), aParam.getTransIP(), 
    			aParam.getTransport(), aParam.getUser(), aParam.getMode(), 15000, 15000);
    	if(UtilYF.StringValidity(TAG, TAG+UtilYF.getLineInfo(), lastMaketime)){
    		lastMaketime = mJson.pareMakeTime(lastMaketime, aParam.getDevID());
		      if(UtilYF.StringValidity(TAG, TAG, lastMaketime)){
		        	DeviceSysteam mDevice = DeviceSysteam.getDeviceSysteam();
		        	String tmpUpdateTime = mDevice.getDevCfgUpdate(SdkManager.Svr, aParam.getUser(), aParam.getDevID(), DeviceSysteam.INNER_PASSWORD);
		        	if(!tmpUpdateTime.equals(lastMaketime)){
		        		GetCfg=true;
		        	}
		      }
		            	// The new entry goes behind the head still being handled. delCfg removes
		            	// only the head, so this entry survives.
		            	if(GetCfg){
		    				AllParam ap = new AllParam();
		    				ap.setDevID(aParam.getDevID());
		    				ap.setLocalIp("");
		    				ap.setFlage(false);
		    				ap.setInstructID(getAllFile+ap.getDevID());
		    				ap.setUser(GlobalArea.LoginUser);
		    				if(aParam.getMode()==Internet){
		    					ap.setTransIP(aParam.getTransIP());
		    					ap.setTransport(aParam.getTransport());
		    					ap.setMode(Internet);
		    				}else if(aParam.getMode()==Lan){
		    					ap.setLocalIp(aParam.getLocalIp());
		    					ap.setMsgPort(aParam.getMsgPort());
		    					ap.setMode(Lan);
		    				}

		    				if(CfgUpdateList != null){
		    					setCfgList(ap);
		    					interruptCfgThread();
		    				}
		            	} 
    	}
	}
}
