/*
 * Receives broadcast requests for electric devices and runs each one on its own worker thread
 * against the ElectricDevice singleton. Each worker answers with a matching response broadcast
 * whose payload is "YES" or "NO", then '%', then the device ID. The first broadcast after
 * start-up, or after initElectricMode(), initialises the device library with the GlobalArea login
 * settings, starts a background poller and starts a bind call. Every 30 seconds the poller walks
 * the internet device list and requests the alarm list and pre-alarm state of each category-2
 * device. Static flags shared by the poller and the start and stop methods coordinate its
 * shutdown.
 */
package com.peldevel.LibSecurity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syvorix.lib360net.Data.LanDeviceList;
import com.syvorix.lib360net.Util.HHDeviceType;
import com.syvorix.lib360net.Util.UtilYF;
import com.sellavio.common.BroadcastType;
import com.sellavio.common.GlobalArea;
import com.sellavio.common.SendBroadcast;

public class ElectricHandler extends BroadcastReceiver {
	private static final String TAG="ElectricHandler";
	/**
	 * Static, so every receiver instance shares it: false until the first broadcast runs the
	 * library init, and initElectricMode sets it false again.
	 */
	private static boolean initElectricMode=false;
	/**
	 * The current poller. A finishing poller clears this only if it still points at itself.
	 */
	private static Thread ElectricAlarmMsgThread = null;
	/**
	 * Set true to ask the poller to stop. The loop condition reads it before each pass.
	 */
	private static boolean ElectricAlarmMsgThreadState = false;
	/**
	 * True while no poller is running. The poller sets it false when it starts and true when it
	 * exits, and the stop method waits on it.
	 */
	private static boolean ElectricAlarmMsgExit = true;
	
	/**
	 * Makes the next broadcast repeat the library init and restart the poller. It first stops the
	 * current poller, which can block for about 1.5 s.
	 */
	public static void initElectricMode()
	{
		initElectricMode=false;
		stopElectricAlarmMsgThreadFun();
	}
	/**
	 * Calls the bind with two empty strings on a worker thread. Only a negative result is logged,
	 * and nothing is broadcast.
	 */
	private void updateElectricInfo() {
		new Thread() {
			public void run() {

				int ret = ElectricDevice.getInstance().libBindElectricDeviceCamera("",
						"");
				if (ret < 0) {
					UtilYF.Log(
							UtilYF.SeriousError,
							TAG,
							UtilYF.getLineInfo()
									+ "  electric UpdateElectricBuffer  error. ret "
									+ ret);
				}
			}
		}.start();

	}
	@Override
	public void onReceive(Context context, Intent intent) {
			// Lazy init on the first broadcast. The flag is set before the init call, so later
			// broadcasts never repeat it, even if init fails.
			if(initElectricMode==false){
				UtilYF.Log(
						UtilYF.KeyProcess,
						TAG,
						UtilYF.getLineInfo()
								+ "-------------XXXXXXXX  initElectricModeinitElectricMode initElectricMode  "+initElectricMode);
			initElectricMode=true;
			ElectricDevice eDevice =ElectricDevice.getInstance();
			eDevice.libElectricInit(GlobalArea.LoginSvr, GlobalArea.LoginPort, GlobalArea.LoginUser, GlobalArea.LoginPassword, GlobalArea.getPhoneID());
			startElectricAlarmMsgThreadFun();
			updateElectricInfo();
		}
			// Each branch reads one string extra under its own key and hands it to the matching
			// handler. An action not listed is ignored once init has run.
			if (intent.getAction().equals(
				BroadcastType.B_ElectricDevSetName_REQ)) {
			Bundle bundle = intent.getExtras();
			String protocString = bundle
					.getString(BroadcastType.I_ElectricDevSetName);
			UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo()
					+ " BroadcastType.B_ElectricDevSetName_REQ  " + "B_ElectricDevSetName_REQ "+protocString);
			handlerElectricDevSetName(protocString);
		} else if (intent.getAction().equals(
				BroadcastType.B_GetElectricDevState_REQ)) {
			Bundle bundle = intent.getExtras();
			String protocString = bundle
					.getString(BroadcastType.I_GetElectricDevState);
			UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo()
					+ " BroadcastType.B_TestBroadcast_REQ  " + "B_TestBroadcast_REQ "+protocString);
			handlerGetElectricDevState(protocString);
		} else if (intent.getAction().equals(
				BroadcastType.B_GetElectricDevAlarm_REQ)) {
			Bundle bundle = intent.getExtras();
			String protocString = bundle
					.getString(BroadcastType.I_GetElectricDevAlarm);
			UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo()
					+ " BroadcastType.B_GetElectricDevAlarm_REQ  " + "B_GetElectricDevAlarm_REQ "+protocString);
			handlerGetElectricAlarmList(protocString,true);
		} else if (intent.getAction().equals(
				BroadcastType.B_ElectricDevSendMsg_REQ)) {
			Bundle bundle = intent.getExtras();
			String protocString = bundle
					.getString(BroadcastType.I_ElectricDevSendMsg);
			UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo()
					+ "------------- BroadcastType.B_ElectricDevSendMsg_REQ  " + "B_ElectricDevSendMsg_REQ "+protocString);
			handlerElectricSendMessage(protocString);
		} else if (intent.getAction().equals(
				BroadcastType.B_BindElectricDeviceCamera_REQ)) {
			Bundle bundle = intent.getExtras();
			String protocString = bundle
					.getString(BroadcastType.I_BindElectricDeviceCamera);
			UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo()
					+ " BroadcastType.B_BindElectricDeviceCamera_REQ  " + "B_BindElectricDeviceCamera_REQ "+protocString);
			handlerBindElectricDeviceCamera(protocString);
		}else if(intent.getAction().equals(
				BroadcastType.B_GetPreAlarmShould_REQ)){
			Bundle bundle = intent.getExtras();
			String protocString = bundle
					.getString(BroadcastType.I_GetPreAlarmShould);
			UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo()
					+ " BroadcastType.B_GetPreAlarmShould_REQ  " + "B_GetPreAlarmShould_REQ "+protocString);
			// Only this branch validates the string here, and the handler validates it again on
			// its own thread.
			if(UtilYF.StringValidity(TAG, TAG, protocString))
			{
				handlerGetPreAlarmSHould(protocString);
			}
		}

	}
	/**
	 * Expects "id%name". Because split drops trailing empty fields, "D1%" yields one field and is
	 * dropped without a reply. With "D1%Kitchen", a result of 0 gives "YES%D1" and any other
	 * result gives "NO%D1".
	 */
	private void handlerElectricDevSetName(final String protocString) {
		new Thread() {
			public void run() {
				if (!UtilYF.StringValidity(TAG, TAG + UtilYF.getLineInfo(),
						protocString))
					return;
				String[] fields = protocString.split("%");
				if (fields == null || fields.length != 2) {
					return;
				}
				ElectricDevice mDevice = ElectricDevice.getInstance();
				int ret = mDevice.libSetElectricComputerName(fields[0],
						fields[1]);
				SendBroadcast mBroadcast = SendBroadcast.getInstance();
				String ContentString = "NO";
				if (ret == 0) {
					ContentString = "YES";
				}
				ContentString += "%" + fields[0];

				mBroadcast.sendBroadcastAPIEx(
						BroadcastType.B_ElectricDevSetName_RESP,
						BroadcastType.I_ElectricDevSetName, ContentString, TAG);

			}
		}.start();
	}

	/**
	 * Expects "id%start%end". Unlike the other handlers, any result >= 0 counts as success. The
	 * result stays -1 when any field fails validation, which gives "NO%id".
	 */
	private void handlerGetElectricAlarmList(final String protocString,final boolean isSend) {
		new Thread() {
			public void run() {
				if (!UtilYF.StringValidity(TAG, TAG + UtilYF.getLineInfo(),
						protocString))
					return;
				String[] fields = protocString.split("%");
				if (fields == null || fields.length != 3) {
					return;
				}
				ElectricDevice mDevice = ElectricDevice.getInstance();
				int ret =-1;
				if (UtilYF.StringValidity(TAG, TAG, fields[0],
						fields[1], fields[2])) {

					ret = mDevice.libGetElectricAlarmList(fields[0],
							fields[1], fields[2]);
				}
				SendBroadcast mBroadcast = SendBroadcast.getInstance();
				String ContentString="";
				UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo() + "   ret "+ret);
				if (ret >=0) {
					ContentString = "YES";
				}else{
					ContentString = "NO";
				}
				ContentString += "%" + fields[0];
				// With isSend false (the poller's calls), a failure is not broadcast. So only
				// requests that come in as broadcasts get a "NO" reply.
				if(isSend ||ret>=0)
				{
					mBroadcast.sendBroadcastAPIEx(
							BroadcastType.B_GetElectricDevAlarm_RESP,
							BroadcastType.I_GetElectricDevAlarm, ContentString,
							TAG);

				}

			}
		}.start();
	}
	/**
	 * Takes a bare device ID rather than a '%'-joined string and sends a fixed message to it. A
	 * result >= 0 answers "YES%id"; otherwise it answers "NO%id".
	 */
	private void handlerGetPreAlarmSHould(final String smartID)
    {
	   new Thread(){
		public void run(){
			if (!UtilYF.StringValidity(TAG, TAG + UtilYF.getLineInfo(),
					smartID))
				return;
			String ContentString="";
			ElectricDevice mDevice=ElectricDevice.getInstance();
			UtilYF.Log(UtilYF.KeyProcess, "elc"+TAG, UtilYF.getLineInfo()+" handlerGetPreAlarmSHould smartID:  "+smartID);
			int ret=mDevice.libElectricSendMessage(smartID, "123456");
			SendBroadcast mBroadcast = SendBroadcast.getInstance();
			ContentString="YES";
			UtilYF.Log(UtilYF.KeyProcess, "elc"+TAG, UtilYF.getLineInfo()+"  B_GetPreAlarmShould_REQ ret "+ret);
			if (ret >=0) {
				ContentString+= "%" + smartID;
			}
			else {
				ContentString="NO"+"%"+smartID;
			}
			mBroadcast.sendBroadcastAPIEx(BroadcastType.B_GetPreAlarmShould_RESP, BroadcastType.I_GetPreAlarmShould, ContentString, TAG);


		}
	   }.start();
    }
	/**
	 * Expects "id%message", and only a result of 0 counts as "YES". The reply echoes the ID, not
	 * the message.
	 */
	private void handlerElectricSendMessage(final String protocString) {
		new Thread() {
			public void run() {
				if (!UtilYF.StringValidity(TAG, TAG + UtilYF.getLineInfo(),
						protocString))
					return;
				String[] fields = protocString.split("%");
				if (fields == null || fields.length != 2) {
					return;
				}
				ElectricDevice mDevice = ElectricDevice.getInstance();
				int ret = mDevice.libElectricSendMessage(fields[0],
						fields[1]);
				SendBroadcast mBroadcast = SendBroadcast.getInstance();

				String ContentString = "NO";
				if (ret == 0) {
					ContentString = "YES";
				}
				ContentString += "%" + fields[0];

				mBroadcast.sendBroadcastAPIEx(
						BroadcastType.B_ElectricDevSendMsg_RESP,
						BroadcastType.I_ElectricDevSendMsg, ContentString, TAG);

			}
		}.start();
	}

	/**
	 * Same "a%b" input shape and YES/NO reply as the set-name handler, but it calls the bind and
	 * answers with the bind response action.
	 */
	private void handlerBindElectricDeviceCamera(final String protocString) {
		new Thread() {
			public void run() {
				if (!UtilYF.StringValidity(TAG, TAG + UtilYF.getLineInfo(),
						protocString))
					return;
				String[] fields = protocString.split("%");
				if (fields == null || fields.length != 2) {
					return;
				}
				ElectricDevice mDevice = ElectricDevice.getInstance();
				int ret = mDevice.libBindElectricDeviceCamera(fields[0],
						fields[1]);
				SendBroadcast mBroadcast = SendBroadcast.getInstance();

				String ContentString = "NO";
				if (ret == 0) {
					ContentString = "YES";
				}
				ContentString += "%" + fields[0];

				mBroadcast
						.sendBroadcastAPIEx(
								BroadcastType.B_BindElectricDeviceCamera_RESP,
								BroadcastType.I_BindElectricDeviceCamera,
								ContentString, TAG);

			}
		}.start();
	}
	/**
	 * The whole string is used as the device ID without splitting, and it is echoed back after the
	 * YES/NO.
	 */
	private void handlerGetElectricDevState(final String protocString) {
		new Thread() {
			public void run() {
				if (!UtilYF.StringValidity(TAG, TAG + UtilYF.getLineInfo(),
						protocString))
					return;
				ElectricDevice mDevice = ElectricDevice.getInstance();
				int ret = mDevice.libGetElectricDeviceState(protocString);
				SendBroadcast mBroadcast = SendBroadcast.getInstance();

				String ContentString = "NO";
				if (ret == 0) {
					ContentString = "YES";
				}
				ContentString += "%" + protocString;

				mBroadcast.sendBroadcastAPIEx(
						BroadcastType.B_GetElectricDevState_RESP,
						BroadcastType.I_GetElectricDevState, ContentString, TAG);
			}
		}.start();
	}

	/******************************************************************************
	 * 功能: 为每个电力设备请求报警列表和预警状态
	 ******************************************************************************/
	private void MakeElectricDeviceList() {
		SendBroadcast mBroadcast = SendBroadcast.getInstance();

		int elctricIndex=0;

		UtilYF.Log(UtilYF.SeriousError,TAG, UtilYF.getLineInfo()
				+ "auto get elctric msg  start ######  " 
				+"elctricIndex:");
		// The list length is read again on every iteration, so each pass covers whatever the list
		// holds as it goes.
		for (int index = 0; index < LanDeviceList.getInternetDeviceListLength(); index++) {
			if (LanDeviceList.getInternetDeviceListLength() > 0) {
				String devID = LanDeviceList.getInternetDeviceListNode(index)
						.getDevID();
				
				int mType = LanDeviceList.getInternetDeviceListNode(index).getType();
				// Only devices whose type maps to category 2 are polled. elctricIndex only counts
				// them for the log.
				if (2 == HHDeviceType.DeviceCatroy(mType)) {
					if (UtilYF.StringValidity(TAG, TAG, devID)) {
						elctricIndex++;
						// The query window runs from the device's stored start time to now. If
						// either end fails validation, no alarm request is made, but the pre-alarm
						// query below still runs.
						String startTime = GlobalArea
								.GetElectricDeviceStartTime(devID);
						String endTime = UtilYF.getCurrentDateTime();
						UtilYF.Log(UtilYF.SeriousError,TAG, UtilYF.getLineInfo()
								+ "auto get elctric msg elctricIndex:"+elctricIndex+": devID "+devID+"  type  "+mType+" startTime "+startTime
								+" endtIME: "+endTime);
						if (UtilYF.StringValidity(TAG, TAG, devID, startTime,
								endTime)) {

							String protocString = devID + "%" + startTime + "%"
									+ endTime;
							// Passing false means a failed poll sends no broadcast. The request
							// runs on its own thread, and the 500 ms pause spaces out the requests
							// for successive devices.
							handlerGetElectricAlarmList(protocString,false);
							 {
								try {
									Thread.sleep(500);
								} catch (InterruptedException e) {
									e.printStackTrace();
									// An interrupt here (a stop) abandons the rest of the pass; it is
									// kept, so the thread's 30 s wait ends at once and sees the stop.
									Thread.currentThread().interrupt();
									return;
								}
							}

						} else {
							UtilYF.Log(UtilYF.SeriousError, TAG,
									UtilYF.getLineInfo() + " devID " + devID
											+ "  startTime  " + startTime
											+ " endTime " + endTime);
						}
						 {
							 // Runs for every valid category-2 device, whether or not the alarm
							 // request was made.
							 handlerGetPreAlarmSHould(devID);
						}
						
					}
				}
			}
		}

	}

	/******************************************************************************
	 * 功能: 线程
	 ******************************************************************************/
	private void ElectricAlarmMsgThreadFun() {
		// Only builds the thread object; startElectricAlarmMsgThreadFun starts it.
		ElectricAlarmMsgThread = new Thread() {
			public void run() {

				UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()
						+ " start  " + "ElectricAlarmMsgThread  ");

				// Marks a poller as running, so a stop call now waits for this thread to finish.
				ElectricAlarmMsgExit = false;
				ElectricAlarmMsgThreadState = false;

				// Loops until stopElectricAlarmMsgThreadFun sets the state flag, or a newer poller
				// replaces this one. An interrupt alone only cuts the 30 s wait short and triggers an
				// immediate new pass.
				while (!ElectricAlarmMsgThreadState == true && ElectricAlarmMsgThread == this) {

					MakeElectricDeviceList();
					try {
						sleep(30000);// 30秒线程
					} catch (InterruptedException ex) {
						ex.printStackTrace();
						UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF
								.getLineInfo()
								+ " ElectricAlarmMsgThread   "
								+ "interrupt .....  interupt ... ");
					}
				}
				// Clears the shared fields before signalling exit so a waiting stop sees a
				// finished thread. A poller that a newer one replaced leaves them to that one.
				synchronized (ElectricHandler.class) {
					if (ElectricAlarmMsgThread == this) {
						ElectricAlarmMsgThread = null;
						ElectricAlarmMsgThreadState = false;
						ElectricAlarmMsgExit = true;
					}
				}
				UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo()
						+ " end  " + "ElectricAlarmMsgThread  ");
			}
		};
	}

	/******************************************************************************
	 * 功能: 开启
	 ******************************************************************************/
	public void startElectricAlarmMsgThreadFun() {

		// Cleared first so the new poller's loop does not end at once. Any older poller is not
		// stopped here, but its loop ends at its next check because the field no longer points at
		// it.
		ElectricAlarmMsgThreadState = false;

		// Under the lock the ending poller takes, so it never clears the new poller's field.
		synchronized (ElectricHandler.class) {
			ElectricAlarmMsgThreadFun();
		}

		if (ElectricAlarmMsgThread != null) {
			// Only a freshly built thread reaches this line, so start() is called once per thread.
			ElectricAlarmMsgThread.start();
		}
	}

	/******************************************************************************
	 * 功能: 中断
	 ******************************************************************************/
	public void interruptElectricAlarmMsgThreadFun() {
		// An interrupt does not stop the poller. If it lands in the 30 s wait, or in a 500 ms
		// pause (which ends the pass with the flag kept), a new pass starts at once.
		if (ElectricAlarmMsgThread != null) {
			ElectricAlarmMsgThread.interrupt();
		}
	}

	/**
	 * Asks the poller to stop, then waits up to about 1.5 s, checking every 200 ms, for it to
	 * report that it exited. It returns either way and only logs whether the exit was seen.
	 */
	public static void stopElectricAlarmMsgThreadFun() {

		ElectricAlarmMsgThreadState = true;

		if (ElectricAlarmMsgThread != null) {
			// Wakes the poller from its wait or pause so it can see the flag without sleeping out
			// the full 30 s.
			ElectricAlarmMsgThread.interrupt();
		}

		long mill = System.currentTimeMillis();
		while (true) {
			// 等待线程退出
			if (ElectricAlarmMsgExit == true) {

				break;
			}

			long now = System.currentTimeMillis();
			if (now - mill >= 1500) {
				break;
			}

			try {
				Thread.sleep(200);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
				// If the waiting thread is itself interrupted, it stops waiting early and only the
				// log reflects the outcome.
				break;
			}

		}

		if (ElectricAlarmMsgExit == false) {
			UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo()
					+ " ElectricAlarmMsgThread exit failure ");
		}

		else {
			UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo()
					+ " ElectricAlarmMsgThread exit succesfully ");
		}

	}

}
