/*
 * Static entry points of an SDK that starts the networking libraries and service, keeps login
 * data, starts and stops live video from one device at a time, and sends pan/tilt commands. The
 * device type from SDKInternetDeviceList picks the path: product generation 1 streams through
 * LibSingleDev on a receive thread, and generation 2 streams through a P2PManager thread and stops
 * through LibNet360. State shared between calls sits in static fields: currentDevid tells
 * stopVideoPlay which teardown to run, and flags set by worker threads let each teardown wait a
 * bounded time. InitSystemSDK is meant to run first, with the device list and login set before
 * video or PTZ calls. Many requests leave as SendBroadcast broadcasts instead of direct calls, so
 * a 0 return often means only that the request was sent.
 */
package com.taldaza.sdkinterface;

import android.content.Context;
import android.content.Intent;

import com.BELLERIO.Ax2AudioPcmList;
import com.BELLERIO.D2gAudioList;
import com.BELLERIO.D2gVideoList;
import com.syvorix.lib360net.Data.ConnectMode;
import com.syvorix.lib360net.Data.DevConnectMode;
import com.syvorix.lib360net.Data.HHDeviceTools;
import com.syvorix.lib360net.Data.HHEnum;
import com.syvorix.lib360net.Util.HHDeviceType;
import com.syvorix.lib360net.Util.UtilYF;
import com.syvorix.lib360net.agency.Agency;
import com.syvorix.lib360net.net.HandlerVideo;
import com.syvorix.lib360net.net.LibNet360;
import com.syvorix.lib360net.net.NetBufferList;
import com.syvorix.lib360net.net.PUANetInfoList;
import com.syvorix.lib360net.videoUtil.D360AudioBufferList;
import com.taldaza.controlManager.NetService;
import com.taldaza.controlManager.P2PManager;
import com.taldaza.sdkData.SDKInternetDeviceList;
import com.taldaza.sdkData.SdkInternetDevice;
import com.taldaza.sdkData.SdkManager;
import com.sellavio.common.AX2MULSetInfo;
import com.sellavio.common.AxV2GetStream;
import com.sellavio.common.BroadcastType;
import com.sellavio.common.GlobalArea;
import com.sellavio.common.SendBroadcast;
import com.sellavio.lib360.video.Ax2AVStreamMontor;
import com.sellavio.lib360.video.PlaySurfaceView;
import com.sellavio.mb.core.audio.D360RecordListenAudioList;
import com.libSingleDev.LibSingleDev;
import com.libmul.LibMulDev;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LibAnxinVideo {
	/**
	 * Speed codes for PTZControl; the value goes unchanged into the generation-2 message and is
	 * not used on the generation-1 path.
	 */
	public static final int  SPEED_HIGH      = 0 ;
	public static final int  SPEED_MID       = 1 ;
	public static final int  SPEED_LOW       = 2 ;

	/**
	 * Direction codes for PTZControl; on both generation paths any other value makes it log and
	 * return -1 before anything is sent.
	 */
	public static final int  UP              = 0 ;
	public static final int  DOWN            = 1 ;
	public static final int  LEFT            = 2 ;
	public static final int  RIGHT           = 3 ;

	private static final String Tag = LibAnxinVideo.class.getSimpleName();
	/**
	 * Device of the last startPlayVideo call that passed the string check; stopVideoPlay reads it
	 * to choose a teardown. It is empty until then.
	 */
	private static String currentDevid = "" ;
	/**
	 * Created on the first getInstance call; every method shown here except clearAVBuffer is
	 * static, so the instance is not needed to call them.
	 */
	private static LibAnxinVideo mAnxinVideo = null ;

	/**
	 * Mediator from Agency.getMediator, fetched again at each start and teardown; start(type)
	 * follows a stream launch and stop() precedes the wait for the stream to end.
	 */
	private static Agency agent = null;
	private static Context mContext = null ;
	/**
	 * Holds the generation-1 receive thread; aX2GetStreamThreadExitState is cleared when that
	 * thread begins and set once its blocking stream call returns, and destroyAxV2AVEnv polls it.
	 */
	public static Thread aX2GetStreamThread = null ;
	public static boolean aX2GetStreamThreadState = false ;
	public static boolean aX2GetStreamThreadExitState = false ;
	/**
	 * Cleared by destroyVideoEnv and set by its helper thread once New360LANStopStream returns;
	 * the polling loop exits on it.
	 */
	static boolean stopSteamState = false ;


	public static LibAnxinVideo getInstance(){
		if(mAnxinVideo == null){
			mAnxinVideo = new LibAnxinVideo();
		}
		return mAnxinVideo;
	}

	/**
	 * Stores the context and brings up the stack in a fixed order: DeviceSysteam and SendBroadcast
	 * get the context, LibNet360, LibSingleDev and LibMulDev are initialised, then discovery, the
	 * config-update broadcast, NetService and PUA info updates start. It returns 0 after that, or
	 * -1 on a null context, when nothing else runs.
	 */
	public static int InitSystemSDK(Context context){
		int ret = -1 ;
		mContext = context;
		UtilYF.Log(UtilYF.KeyProcess, SdkManager.sdkTag + Tag, UtilYF.getLineInfo()+ "##########################################################################################");
		UtilYF.Log(UtilYF.KeyProcess, SdkManager.sdkTag + Tag, UtilYF.getLineInfo()+ "##########################################################################################");
		UtilYF.Log(UtilYF.KeyProcess, SdkManager.sdkTag + Tag, UtilYF.getLineInfo()+ "############################################# SDK JAR VERSION HHVS2.01 ###################");
		UtilYF.Log(UtilYF.KeyProcess, SdkManager.sdkTag + Tag, UtilYF.getLineInfo()+ "############################################# SDK JAR VERSION 示例科技测试版SDK ##############");
		UtilYF.Log(UtilYF.KeyProcess, SdkManager.sdkTag + Tag, UtilYF.getLineInfo()+ "##########################################################################################");
		UtilYF.Log(UtilYF.KeyProcess, SdkManager.sdkTag + Tag, UtilYF.getLineInfo()+ "##########################################################################################");


		// With a null context mContext also stays null, so a later LogoutSystem skips stopService.
		if(mContext == null){

			UtilYF.Log(UtilYF.KeyProcess, SdkManager.sdkTag + Tag, UtilYF.getLineInfo()+ " mContext is null is null........");
		}
		else {
			
		    DeviceSysteam.InitContext(mContext);
			SendBroadcast mBroadcast = SendBroadcast.getInstance();
			// The context is set here, before this block sends its first broadcast at the end.
			SendBroadcast.setContext(mContext);
			LibNet360 ln360 = LibNet360.getInstance();
			ln360.lib360Init(1);
			LibSingleDev mSingleDev = LibSingleDev.getInstance();
			mSingleDev.libSingleInit();

			LibMulDev mulDev = LibMulDev.getInstance();
			mulDev.libmulInit();
			// Discovery starts only after all three libraries have been initialised.
			ln360.lib360StartDevDiscover();
			mBroadcast.sendBroadcastAPI(BroadcastType.B_CFGUpdate_REQ, BroadcastType.I_CFGUpdate, "YES");


			context.startService(new Intent(context, NetService.class));
			// Starts PUANetInfoList updates; GetConnectDevMod later reads that list's nodes to
			// choose how to connect.
			PUANetInfoList.startPuaNetInfoUpdateFun();
			ret = 0 ;
		}
		return ret ;
	}

	/**
	 * Svr is only logged, never stored. When user and password pass StringValidity they go into
	 * GlobalArea, where MULV3PTZControl reads them; otherwise -1 and GlobalArea stays as it was.
	 */
	public static int initSysteamArea(String Svr , String user, String password){
		int ret = -1 ;
		if(!UtilYF.StringValidity(Tag,Tag, user,password)){
			UtilYF.Log(UtilYF.SeriousError, "Asdk" + Tag, UtilYF.getLineInfo()+ "  Svr "+Svr+" user  "+user);  
		}
		else {
			GlobalArea.LoginUser = user ;
			GlobalArea.LoginPassword = password ;
			ret = 0 ;
		}
		return ret ;
	}

	public static int LogoutSystem(){

		int ret = -1 ;
		// Undoes the start steps of InitSystemSDK: PUA updates stop, a stop-config broadcast goes
		// out, and NetService stops only if a context was stored.
		PUANetInfoList.stopPuaNetInfoUpdateFun();
		SendBroadcast mBroadcast = SendBroadcast.getInstance();
		mBroadcast.sendBroadcastAPI(BroadcastType.B_StopCFGUpdate_REQ, BroadcastType.I_StopCFGUpdate, "YES");
		if(mContext != null){
			mContext.stopService(new Intent(mContext, NetService.class));
		}
		UtilYF.Log(UtilYF.KeyProcess, SdkManager.sdkTag + Tag, UtilYF.getLineInfo()+ "##########################################################################################");
		UtilYF.Log(UtilYF.KeyProcess, SdkManager.sdkTag + Tag, UtilYF.getLineInfo()+ "##########################################################################################");
		UtilYF.Log(UtilYF.KeyProcess, SdkManager.sdkTag + Tag, UtilYF.getLineInfo()+ "############################################# SDK JAR VERSION HHVS1.01 Exit ##############");
		UtilYF.Log(UtilYF.KeyProcess, SdkManager.sdkTag + Tag, UtilYF.getLineInfo()+ "############################################# SDK JAR VERSION 示例科技测试版SDK Exit############");
		UtilYF.Log(UtilYF.KeyProcess, SdkManager.sdkTag + Tag, UtilYF.getLineInfo()+ "##########################################################################################");
		UtilYF.Log(UtilYF.KeyProcess, SdkManager.sdkTag + Tag, UtilYF.getLineInfo()+ "##########################################################################################");

		return ret ;

	}

	/*
	 * mode 0 adapter 1 forward 
	 * nch  channel
	 * nsubch stream type
	 */
	public static int startPlayVideo(final String user,final String devID,final int mode , final int nch ,final  int nsubch,final boolean externChannl){
		// Generation 2 launches P2PManager on a new thread; generation 1 launches the receive
		// thread in AX2StartRcevieStream, and any other generation returns -1 at once. Both
		// launches return before the stream starts, after which the mediator is started. The
		// result is 0 only when the mediator exists and the type is not -1.
		int ret = -1 ;
		UtilYF.Log(UtilYF.SeriousError, SdkManager.sdkTag + Tag, UtilYF.getLineInfo()+ "user "+user+" devID "+devID + " mode " + mode +" nch " 
		+nch +" nsubch "+nsubch); 
		if(!UtilYF.StringValidity(Tag,Tag, user,devID)){
			UtilYF.Log(UtilYF.SeriousError, SdkManager.sdkTag + Tag, UtilYF.getLineInfo()+ "CONNECT user........."+user+" devID "+devID + " mode " + mode);  
		}
		else {
			final int type = SDKInternetDeviceList.getDevType(devID);
			// Set before the generation check, so a device of unsupported type still becomes the
			// current one.
			currentDevid = devID ;
			if(2 == HHDeviceType.productGeneration(type)){
				UtilYF.Log(UtilYF.KeyProcess,SdkManager.sdkTag + Tag, UtilYF.getLineInfo()+ " oncreate ........3G3G.."); 
				new Thread(){
					public void run(){
						P2PManager p2p = new P2PManager();	
						// Example: nch 1 with externChannl on a device that supports local
						// channels becomes MapChn 5; otherwise nch is used as is.
						int MapChn = nch ;
						// external channels follow the four local ones
						if(externChannl && HHDeviceType.supportLocalChannel(type)){
							MapChn = MapChn + 4 ;
						}
						UtilYF.Log(UtilYF.SeriousError, "Asdk" + SdkManager.sdkTag + Tag, UtilYF.getLineInfo()+ "MapChn "+MapChn);
						p2p.InternetRateStreamThraead(user,devID, mode , MapChn , nsubch);

					}
				}.start();			
			}
			else if(1 == HHDeviceType.productGeneration(type)){
				// The external-channel shift is not applied on this path; nch goes through
				// unchanged.
				AX2StartRcevieStream(user, devID, mode , nch ,nsubch);
			}
			else {
				UtilYF.Log(UtilYF.SeriousError, SdkManager.sdkTag + Tag, UtilYF.getLineInfo()+ "type:  "+type+" devID "+devID);  
				return -1 ;
			}

			agent = Agency.getMediator();
			if(agent != null && type != -1){
				agent.start(type);
				ret = 0 ;
			}
			else {
				UtilYF.Log(UtilYF.SeriousError, SdkManager.sdkTag + Tag, UtilYF.getLineInfo()+ "type error." + type +" devID "+devID);  
			}
			// Reached on either supported generation, whether or not the mediator started.
			GlobalArea.RTVPlayState = true ;
		}
		return ret ;
	}


	/**
	 * Chooses the teardown from the generation of currentDevid; for any other generation nothing
	 * is stopped.
	 */
	public static int stopVideoPlay(){
		int ret = -1 ;
		int type = SDKInternetDeviceList.getDevType(currentDevid);
		int generation = HHDeviceType.productGeneration(type);
		if(generation == 1){
			// Set to -1 before teardown; the receive thread adds one when its stream call returns,
			// so after a normal stop it reads 0.
			Ax2AVStreamMontor.AX2StreamLinkState = -1 ;
			destroyAxV2AVEnv();
		}else if(generation == 2){
			destroyVideoEnv();
		}
		return ret ;
	}

	private static void destroyVideoEnv(){

		// The stop call runs on its own thread so that this method can give up after a bounded
		// wait instead of blocking on it.
		final LibNet360 ln360Instance = LibNet360.getInstance();
		long currentMill = 0 ;

		UtilYF.Log(UtilYF.SeriousError, SdkManager.sdkTag + Tag, UtilYF.getLineInfo()+ "recordFlage  2222222222222222222222222222"+"  .");
		// Cleared before the helper starts; a true left over from an earlier teardown would
		// otherwise end the wait at once.
		stopSteamState = false ;
		new Thread(){
			public void run(){
				ln360Instance.New360LANStopStream(null, 0, 0 ,0);
				stopSteamState = true ;
			}
		}.start();
		try {
			// Short pause so the helper thread can start before the mediator is stopped.
			Thread.sleep(10);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		agent = Agency.getMediator();
		if(agent != null){
			agent.stop();
		}

		// wait up to one second for the stream to stop
		currentMill = System.currentTimeMillis();
		while(true){
			if(stopSteamState){
				break ;
			}
			// Polls every 20 ms, so a stop that ends after 300 ms is seen by about 320 ms; if it
			// never ends, the loop quits after 1000 ms and logs.
			if(System.currentTimeMillis() - currentMill > 1000){
				break ;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		}

		if(!stopSteamState){
			UtilYF.Log(UtilYF.SeriousError, SdkManager.sdkTag + Tag, UtilYF.getLineInfo()+ "1 second lib360StopStream  fauiler.");
		}

		UtilYF.Log(UtilYF.KeyProcess, SdkManager.sdkTag + Tag, UtilYF.getLineInfo()+ "destroyVideoEnv exit. GlobalArea.udpThreadState ");
	}



	/**
	 * Runs stopAX2AVstream on its own thread and does not wait; the caller instead watches the
	 * exit flag set by the receive thread.
	 */
	private static void stopAx2StreamReceive(){
		new Thread(){
			public void run(){
				LibSingleDev mSingleDev = LibSingleDev.getInstance();
				mSingleDev.stopAX2AVstream();
			}
		}.start();
	}

	/**
	 * Same pattern as destroyVideoEnv with an 800 ms bound: ask the stream to stop, pause, stop
	 * the mediator, then poll every 20 ms for aX2GetStreamThreadExitState.
	 */
	private static void destroyAxV2AVEnv(){
		long last = System.currentTimeMillis();
		stopAx2StreamReceive();
		try {
			Thread.sleep(10);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		agent = Agency.getMediator();
		if(agent != null){
			agent.stop();
		}
		while(true){
			// If the receive thread found no device it never sets this flag, so the loop runs the
			// full 800 ms.
			if(aX2GetStreamThreadExitState){
				break ;
			}
			if(System.currentTimeMillis() - last > 800){
				break ;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		}

		if(!aX2GetStreamThreadExitState){
			UtilYF.Log(UtilYF.SeriousError, Tag, UtilYF.getLineInfo()+ "  destroyAxV2AVEnv  600 ms  fauiler.");
		}
		// Buffers are cleared whether or not the receive thread has exited.
		cleanAx2Buffer();
		UtilYF.Log(UtilYF.KeyProcess, Tag, UtilYF.getLineInfo() + "destroyAxV2AVEnv  destroyAxV2AVEnv   destroyAxV2AVEnv  destroyAxV2AVEnv exit. " );  
	}

	// replaces the internet device list with copies of the given devices
	public synchronized static int setInternetDeviceList(List<SdkInternetDevice> devicesList){
		int ret = -1 ;
		// Holds both the class lock and the list lock, so readers that sync on
		// synSDKInternetDevList never see a half-built list.
		synchronized (SDKInternetDeviceList.synSDKInternetDevList) {
			// A null list leaves the stored list unchanged and returns -1; an empty list clears it
			// and returns 0.
			if(devicesList != null){
				if(SDKInternetDeviceList.internetDevList == null){
					SDKInternetDeviceList.internetDevList = new ArrayList<SdkInternetDevice>();
				}
				SDKInternetDeviceList.internetDevList.clear();
				SdkInternetDevice copy ;
				for(int i = 0 ; i < devicesList.size() ; i ++){
					copy = new SdkInternetDevice();
					copy.setSdkInternetDevice(devicesList.get(i));
					SDKInternetDeviceList.internetDevList.add(copy);
				}
				ret = 0 ;
				// Called only after a successful swap, while the lock is still held.
				PUANetInfoList.interruptPuaNetInfoUpdateFun();
			}
			else {
				UtilYF.Log(UtilYF.KeyProcess, SdkManager.sdkTag + Tag, UtilYF.getLineInfo()+ " devicesList is null  ");
			}
			return ret ;
		}
	}

	/**
	 * Acts only when getApdaterOrFWd() is 1. It finds the first PUA node with the same device ID
	 * and copies its play mode: 2 takes the WAN IP and TCP port, 4 takes the LAN IP only, and any
	 * other mode becomes 0. No match sets play mode 0 and returns 0.
	 */
	private static int GetConnectDevMod(AxV2GetStream mInternet){
		int connectMode = 0 ;
		ConnectMode mConnectMode = new ConnectMode();
		boolean bfind = false ;
		if(1 == mInternet.getApdaterOrFWd()){
			for(int i = 0 ; i < PUANetInfoList.getPUANetInfoListLength() ; i ++){
				if(PUANetInfoList.getPUANetInfoListNode(i) != null && PUANetInfoList.getPUANetInfoListNode(i).getDevID().equals(mInternet.getDevID())){
					bfind = true ;
					mInternet.setStreamPlayMode(PUANetInfoList.getPUANetInfoListNode(i).getPlayModeInt());
					if(mInternet.getStreamPlayMode() == 2){
						mInternet.setLocalIP(PUANetInfoList.getPUANetInfoListNode(i).getWanIp());
						mInternet.setLocalPort(PUANetInfoList.getPUANetInfoListNode(i).getTcpPort());
						connectMode = 2 ;
					}
					else if(mInternet.getStreamPlayMode() == 4){
						mInternet.setLocalIP(PUANetInfoList.getPUANetInfoListNode(i).getLanIp());
						connectMode = 4 ;
					}
					else {
						mInternet.setStreamPlayMode(0);
						connectMode = 0 ;
					}
					break ;
				}
			}
			if(!bfind){
				mInternet.setStreamPlayMode(0);
				return connectMode ;
			}

			// A non-null DevConnectMode entry for this ID, IP and port resets the play mode to 0,
			// while the returned connectMode keeps 2 or 4; the caller reads the play mode, not the
			// return value.
			if(mConnectMode != null){
				if(DevConnectMode.getConnectMode(mInternet.getDevID(), mInternet.getLocalIP(), mInternet.getLocalPort()) != null){
					mInternet.setStreamPlayMode(0);
				}
			}
		}
		return connectMode ;
	}

	/**
	 * Runs the whole session on aX2GetStreamThread: it builds the stream request from the stored
	 * device entry, publishes the play mode, then blocks in GetAnxinV2AVStream until the stream
	 * ends.
	 */
	private static void AX2StartRcevieStream(final String user , final String devID,final int mode ,final int nch , final int nsubch ){
		aX2GetStreamThread = new Thread(){
			public void run(){
				aX2GetStreamThreadExitState = false ;
				AxV2GetStream axV2GetStream = new AxV2GetStream();
				LibSingleDev mSingleDev = LibSingleDev.getInstance();
				SendBroadcast mBroadcast = SendBroadcast.getInstance();
				SdkInternetDevice device = SDKInternetDeviceList.getInternetDevListNode(devID);
				if(device == null){
					UtilYF.Log(UtilYF.SeriousError, Tag, UtilYF.getLineInfo()+ "devID not find user........."+user+" devID "+devID+" mode "+mode);
				}
				else{
					axV2GetStream.setMode(mode);
					axV2GetStream.setChn(nch);
					axV2GetStream.setDevID(devID);
					axV2GetStream.setDevType(device.getType());
					axV2GetStream.setFwdHost(device.getStreamFwdIP());
					axV2GetStream.setFwdPort(device.getStreamFwdPort());
					axV2GetStream.setStreamType(nsubch);
					// mode also drives getApdaterOrFWd, so only mode 1 makes GetConnectDevMod
					// search the PUA list.
					axV2GetStream.setApdaterOrFWd(mode);
					axV2GetStream.setUser(user);
					axV2GetStream.setPassword("tmp");
					// Mode 0 fixes play mode 4 with no lookup; any mode other than 0 or 1 leaves
					// the play mode as AxV2GetStream holds it.
					if(axV2GetStream.getMode() == 0){
						axV2GetStream.setStreamPlayMode(4);
					}
					else {
						GetConnectDevMod(axV2GetStream);
					}
					UtilYF.Log(UtilYF.KeyProcess, Tag, UtilYF.getLineInfo() + " getStreamPlayMode exit .....   getStreamPlayMode " + axV2GetStream.getStreamPlayMode()+" axV2GetStream.getMode() "+axV2GetStream.getMode());
					// Published before the blocking call, so other code can read the chosen mode
					// while the stream runs.
					GlobalArea.internetVideoConnectMode = axV2GetStream.getStreamPlayMode();
					// blocks until the stream ends
					mSingleDev.GetAnxinV2AVStream(axV2GetStream.getDevID(), axV2GetStream.getFwdHost(), axV2GetStream.getFwdPort(), 
							axV2GetStream.getLocalIP(), axV2GetStream.getLocalPort(), axV2GetStream.getStreamPlayMode(),axV2GetStream.getChn(),axV2GetStream.getStreamType());
					// Set first after the return so that destroyAxV2AVEnv can stop waiting, then
					// the link state is bumped and a disconnect broadcast is sent.
					aX2GetStreamThreadExitState = true ;
					UtilYF.Log(UtilYF.KeyProcess, Tag, UtilYF.getLineInfo() + " Ax2AVStreamMontor.AX2StreamLinkState "+Ax2AVStreamMontor.AX2StreamLinkState);
					Ax2AVStreamMontor.AX2StreamLinkState ++ ;
					mBroadcast.sendBroadcastAPI(BroadcastType.B_RTVideoDisconnect_REQ, BroadcastType.I_RTVideoDisconnect, "YES");
					UtilYF.Log(UtilYF.KeyProcess, Tag, UtilYF.getLineInfo() + " AX2StartRcevieStream exit .....   aX2GetStreamThreadExitState " + aX2GetStreamThreadExitState);
				}
			}
		};

		if(aX2GetStreamThread != null){
			aX2GetStreamThread.start();
		}
	}

	/**
	 * Resets the last stream type and empties the 360-library network, audio, listen and record
	 * buffers.
	 */
	private void clearAVBuffer(){

		HandlerVideo.lastStreamType = 0 ;
		NetBufferList.clearMapList();
		D360RecordListenAudioList.clearListenList();
		D360AudioBufferList.clearD360AudioList();
		D360RecordListenAudioList.clearListenList();
		D360RecordListenAudioList.clearRecordList();
		NetBufferList.clearRecordList();
	}

	/**
	 * Empties the generation-1 video, audio and PCM lists; destroyAxV2AVEnv calls it last, after
	 * its wait.
	 */
	public static void cleanAx2Buffer(){
		D2gVideoList.cleanmD2gVideoList();
		D2gAudioList.cleanmD2gAudioList();
		Ax2AudioPcmList.clearListenList();
	}


	/**
	 * devID, user and password must all pass StringValidity; an invalid retCode becomes "PTZ",
	 * which travels as the tag of the request. Generation 1 sends a fixed control string per
	 * direction and generation 2 sends a %-separated message; 0 means only that the broadcast was
	 * sent.
	 */
	public static int PTZControl(String devID,String user,String password,int direction ,int speed, String retCode){
		int ret = -1 ;
		String retCodeEx = retCode ;
		if(!UtilYF.StringValidity(Tag,Tag,devID, user,password)){
			UtilYF.Log(UtilYF.SeriousError, Tag, UtilYF.getLineInfo()+ " devid "+devID+" user "+ user);
		}
		else{
			if(!UtilYF.StringValidity(Tag,Tag, retCodeEx)){
				retCodeEx = "PTZ";
			}
			SdkInternetDevice device = SDKInternetDeviceList.getInternetDevListNode(devID);
			if(device == null){
				UtilYF.Log(UtilYF.SeriousError, Tag, UtilYF.getLineInfo()+ "devID not find user........."+user+" devID "+devID+" direction "+direction);
			}
			else{
				SendBroadcast mBroadcast = SendBroadcast.getInstance();
				int type = SDKInternetDeviceList.getDevType(devID);
				int generation = HHDeviceType.productGeneration(type);
				if(1 ==  generation){
					AX2MULSetInfo ax2 = new AX2MULSetInfo();
					String controlCode ;
					if(direction == UP){
						controlCode = "ff010008002029"; 
					}
					else if(direction == DOWN){
						controlCode = "ff010010002031"; 
					}
					else if(direction == LEFT){
						controlCode = "ff010004002025"; 
					}
					else if(direction == RIGHT){
						controlCode = "ff010002002023";
					}
					else {
						UtilYF.Log(UtilYF.SeriousError, Tag, UtilYF.getLineInfo() + "  direction is error : " + direction);
						return -1 ;
					}
					ax2.setControl(controlCode);
					ax2.setDevID(device.getDevID());
					ax2.setDevType(device.getType());
					ax2.setTransIP(device.getMsgSvrIp());
					ax2.setTransport(device.getMsgSvrPort());
					ax2.setUser(user);
					ax2.setPassword(password);
					ax2.setMode(1);
					ax2.setLocalIp("127.0.0.1");
					ax2.setMsgPort(80);
					ax2.setExtra(retCodeEx);
					// The broadcast carries only "YES", so the request itself reaches its handler
					// through GlobalArea.
					GlobalArea.setAX2MULSetInfo(ax2);
					mBroadcast.sendBroadcastAPI(BroadcastType.B_AXV2PtzControl_REQ, BroadcastType.I_AXV2PtzControl, "YES");
					ret = 0 ;
				}else if(2 ==  generation){
					// Example: UP gives directionEx 1, Xstep 1, Ystep 180; LEFT gives directionEx
					// 3, Xstep 160, Ystep 0. DOWN and RIGHT differ from these only in directionEx.
					int StepX = 160 ;
					int StepY = 180 ;
					int Xstep = 0,Ystep = 0;
					int directionEx = 0 ;
					if(direction == UP){
						directionEx = 1 ; 
						Xstep = 1 ;
						Ystep = StepY ;
					}
					else if(direction == DOWN){
						directionEx = 2 ; 
						Xstep = 1 ;
						Ystep = StepY ;
					}
					else if(direction == LEFT){
						directionEx = 3 ; 
						Xstep = StepX ;
						Ystep = 0 ;
					}
					else if(direction == RIGHT){
						directionEx = 4 ;
						Xstep = StepX ;
						Ystep = 0 ;
					}
					else {
						UtilYF.Log(UtilYF.SeriousError, Tag, UtilYF.getLineInfo() + "  direction is error : " + direction);
						return -1 ;
					}


					// Fourteen fields in fixed order: server IP, port, user, password, "android",
					// directionEx, speed, Xstep, tag, local IP, port 80, "1", device ID, Ystep.
					String protolMsg = device.getMsgSvrIp() + "%" + device.getMsgSvrPort() + "%" + user + "%" + password + "%" + "android" + "%" + directionEx + "%" + speed + "%" + Xstep + "%" + retCodeEx + "%" + "127.0.0.1" + "%" + "80" + "%" + "1" + "%" + device.getDevID() + "%" + Ystep ;
					mBroadcast.sendBroadcastAPI(BroadcastType.B_PTZControl_REQ, BroadcastType.I_PTZControl, protolMsg);
					ret = 0 ;
				}
				else {
					UtilYF.Log(UtilYF.SeriousError, Tag, UtilYF.getLineInfo() + "no support type  " + type);
				}
			}
		}
		return ret ;
	}


	/**
	 * Rejects an invalid ID or a type of 0 or less, shifts external channels by four, and passes
	 * the credentials that initSysteamArea stored together with tag "Asdk". It returns what
	 * MULV3ControlSDK returns.
	 */
	public static int MULV3PTZControl(String devID , int nchn , boolean externChannle, HHEnum.PTZMULV3DIR direction, int duration){
		int ret = -1 ;
		int type = SDKInternetDeviceList.getDevType(devID);
		if(!UtilYF.StringValidity(Tag,Tag,devID)){
			UtilYF.Log(UtilYF.SeriousError, "PTZsdk" + Tag, UtilYF.getLineInfo()+ "devid is nulll");
		}
		else if(type <= 0){
			UtilYF.Log(UtilYF.SeriousError, "PTZsdk" + Tag, UtilYF.getLineInfo()+ "devid is nulll");
		}
		else {
			int MapChn = nchn ;
			if(externChannle && HHDeviceType.supportLocalChannel(type)){
				MapChn = MapChn + 4 ;
			}
			UtilYF.Log(UtilYF.SeriousError, "PTZsdk" + Tag, UtilYF.getLineInfo()+ "devid "+devID+" MapChn "+MapChn+" direction "+direction);
			ret = MULV3ControlSDK(GlobalArea.LoginUser, GlobalArea.LoginPassword, devID, MapChn, direction, duration,"Asdk");
		}
		return ret ;
	}
	/**
	 * Stays empty until InitImagStorageDir succeeds; a failed call keeps the previous value.
	 */
	private static String ImageStorageDir = "" ;
	/**
	 * Creates the path with any missing parents; 0 if it already exists or mkdirs succeeds,
	 * otherwise -1 and the stored directory is unchanged.
	 */
	public static int InitImagStorageDir(String dir){
		int ret = -1 ;
		File mFile = new File(dir);
		if(mFile != null){
			if(!mFile.exists()){
				boolean created = mFile.mkdirs();  
				if(created){
					ret = 0 ;
				}
			}
			else {
				ret = 0 ;
			}
		}
		if(ret == 0){
			ImageStorageDir = dir ;
			UtilYF.Log(UtilYF.SeriousError, SdkManager.sdkTag + Tag, UtilYF.getLineInfo()+ " ImageStorageDir: "+ImageStorageDir);
		}
		return ret ;
	}
	public static String getImageStorageDir(){
		return ImageStorageDir ;
	}

	/**
	 * Raises PlaySurfaceView.takePictrueLock: the player saves its next frame as a JPEG in the
	 * folder InitImagStorageDir set.
	 */
	public static void TakePictrue(){
		PlaySurfaceView.takePictrueLock = true ;
	}

	/**
	 * duration must be positive and is scaled by 100, so 3 is sent as 300. The call returns 0 once
	 * the worker starts; the real result comes later as a B_PTZControl_RESP broadcast tagged with
	 * Extra.
	 */
	public static int MULV3ControlSDK(String user,String password,String devID,int nchn,HHEnum.PTZMULV3DIR direction,int duration,final String Extra){
		final int _duration = duration * 100 ;
		int ret = -1 ;
		if(!UtilYF.StringValidity(Tag,Tag,devID,user,password) || duration <= 0){
			UtilYF.Log(UtilYF.SeriousError, "PTZsdk" + Tag, UtilYF.getLineInfo()+ "   devID   "+devID+" samrtID "+user);
		}
		else{
			final String ptzDev = devID ;
			final String ptzUser = user ;
			final String ptzPassword = password ;
			final int chn = nchn ;
			final HHEnum.PTZMULV3DIR dir  = direction ;
			new Thread(){
				public void run(){
					int ret = -1; 
					final SdkInternetDevice device = SDKInternetDeviceList.getInternetDevListNode(ptzDev);
					final String phoneID = GlobalArea.getPhoneID();
					if(device == null){
						UtilYF.Log(UtilYF.SeriousError, "PTZSDK" + Tag, UtilYF.getLineInfo()+ "devID not find user........."+ptzUser+" devID "+ptzDev+" direction "+dir);
					}
					else{
						String svr = device.getMsgSvrIp() ;
						int port = device.getMsgSvrPort() ;
						final int devtype = device.getType();

						if(!UtilYF.StringValidity(Tag,Tag,svr)){
							UtilYF.Log(UtilYF.SeriousError, "mulptz" + Tag, UtilYF.getLineInfo()+ " error   "+svr +" _devtype "+devtype);
						}
						else{
							// Devices whose getProductChanel value is 1 are refused; ret stays -1,
							// so a "NO" reply is still sent.
							if(1 == HHDeviceType.getProductChanel(devtype)){
								UtilYF.Log(UtilYF.SeriousError, "mulptz" + Tag, UtilYF.getLineInfo()+ "MULV3PTZControl: no support  _devtype "+devtype+" please look up founction.  ");
							}
							else {
								// Turns the caller's channel into the channel number and local
								// flag passed to LibNet360; a null result leaves ret at -1.
								HHDeviceTools.YFMulChnInfo chnInfo = HHDeviceTools.GetISExternChnInfo(chn, devtype);

								if(chnInfo != null){
									LibNet360 mLibNet360 = LibNet360.getInstance();
									UtilYF.Log(UtilYF.SeriousError, "PTZ" + Tag, UtilYF.getLineInfo()+ "svr "+svr+" pot "+port+" user "+ptzUser +" phoneid "+phoneID+" chn "+chnInfo.chn+" dvid "+ptzDev+" local "+chnInfo.local+" devtype "+devtype+" direc "+ HHEnum.JavaMulPtzToCPtz(dir));
									ret = mLibNet360.MULV3PTZControl(svr, port,"127.0.0.1",80,1,ptzUser,ptzPassword,phoneID,HHEnum.JavaMulPtzToCPtz(dir),chnInfo.chn,_duration,ptzDev,devtype,chnInfo.local);
								}
								else{
									UtilYF.Log(UtilYF.SeriousError, "PTZ" + Tag, UtilYF.getLineInfo()+ "llllllllllllllllll nul  ");
								}
							}
						}
					}
					String msg = "NO" ;
					String retCode = "" ;
					// Any result of 0 or more counts as success: ret 0 gives "YES" with code "0",
					// and failure gives "NO" with "-1".
					if(ret >= 0){
						msg = "YES" ;
						retCode = retCode + ret ;
					}else{
						retCode = retCode + -1 ;
					}
					// Joins the tag, status and code with createMsgPercent, so the receiver can
					// match the reply to its request.
					msg = UtilYF.createMsgPercent(Extra, msg, retCode);							
					SendBroadcast mBroadcast = SendBroadcast.getInstance();
					mBroadcast.sendBroadcastAPIEx(BroadcastType.B_PTZControl_RESP, BroadcastType.I_PTZControl, msg, "mulptz");
				}
			}.start();
			ret = 0 ;	
		}
		return ret ;
	}
}
