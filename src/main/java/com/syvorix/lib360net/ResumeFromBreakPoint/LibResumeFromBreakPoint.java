/*
 * Runs one background worker that repeatedly clears finished downloads and starts pending ones in
 * RFBPList. Two static volatile flags coordinate it: LibRFBPThreadState asks the loop to stop, and
 * LibRFBPExit reports whether a loop is still running. startLibRFBPThreadFun builds and starts a
 * new thread. stopLibRFBPThreadFun interrupts the download threads, raises the stop flag,
 * interrupts the worker and waits briefly for it to report exit.
 */
package com.syvorix.lib360net.ResumeFromBreakPoint;

import com.syvorix.lib360net.Util.UtilYF;
import com.taldaza.sdkinterface.DeviceSysteam;

public class LibResumeFromBreakPoint {
	protected static final String TAG = "LibRFBP";
	private static Thread LibRFBPThread = null;
	private static volatile boolean LibRFBPThreadState = false;// fales 运行
														// true，退出线程
	private static volatile boolean LibRFBPExit = true;

	// *******************************************************************
	// 启用，通知线程
	// *******************************************************************
	private static void LibRFBPThreadFun() {
		// The worker loop runs every 300 ms, calling RFBPList.DelDownloadThread and then
		// StartDownloadThread. When GetPhoneNetworkUsedType reports no connected network, that
		// round is skipped and the wait grows to 3 s.
		LibRFBPThread = new Thread() {
			@Override
			public void run() {
				UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo()
						+ " start  LibRFBPThread  ");
				LibRFBPExit = false;

				int delay = 1;
				DeviceSysteam mSysteam = DeviceSysteam.getDeviceSysteam();
				while (!LibRFBPThreadState) {
					try {
						// An interrupt during this sleep throws InterruptedException, which is
						// caught, so the loop goes straight back to checking the stop flag.
						sleep(delay * 300);
						if (!mSysteam.GetPhoneNetworkUsedType()) {
							delay = 10;
							UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo()+"  无可用网络....");
							continue;
						}
						delay = 1;
						
						int count = RFBPList.DelDownloadThread();
						if (count > 0) {
							UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo()+" 删除的线程 数量 "+count);
						}

						RFBPList.StartDownloadThread();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				// Resets the shared fields on the way out, so a later start builds a fresh thread
				// with the flags in their idle state.
				LibRFBPThread = null;
				LibRFBPThreadState = false;
				LibRFBPExit = true;
				UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo()
						+ " end  LibRFBPThread  ");
			}
		};
	}

	public static void startLibRFBPThreadFun() {
		// Clears the stop flag before building the thread; otherwise the new loop would end at
		// once.
		LibRFBPThreadState = false;
		LibRFBPThreadFun();
		if (LibRFBPThread != null) {
			LibRFBPThread.start();
		}
	}

	/**
	 * Only wakes the worker from its sleep; the loop keeps running unless the stop flag is set.
	 */
	public void interruptLibRFBPThreadFun() {
		if (LibRFBPThread != null) {
			LibRFBPThread.interrupt();
		}
	}

	public static void stopLibRFBPThreadFun() {

		// 中断线程的睡眠，便于尽快退出

		RFBPList.interuptedDownloadThreadList();
		LibRFBPThreadState = true;
		if (LibRFBPThread != null) {
			LibRFBPThread.interrupt();
		}

		// Polls every 200 ms for up to 1500 ms, and gives up sooner if this waiting thread is
		// interrupted.
		long mill = System.currentTimeMillis();
		while (!LibRFBPExit) {
			if( (System.currentTimeMillis() - mill) >= 1500 ) {
				break;
			}
			
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
				break;
			}
		}
		// A timed-out wait is only logged; the worker may still exit later.
		if (!LibRFBPExit) {
			UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo()
					+ " LibRFBPThread exit failure ");
		}else{
			UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo()
					+ " LibRFBPThread exit succesfully ");
		}
	}
}
