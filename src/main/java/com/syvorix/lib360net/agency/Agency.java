/*
 * Runs the audio side of a device session through one shared instance. start hands the work to a
 * new thread that waits up to 3 s for GlobalArea.internetVideoConnectMode to leave -1, then,
 * holding the instance lock, starts a decoder chosen from the device type, then capture, then
 * playback; stop takes the same lock, cancels any pending start and tears the three down. The
 * static muteListen, muteSpeak and ListenStateFromUI flags hold the mute state, changed by the
 * mute methods and by a delay thread that can unmute listening after 500 ms.
 */
package com.syvorix.lib360net.agency;

import com.Engine.audioEngine.AudioEngineAngnacy;
import com.syvorix.lib360net.Util.HHDeviceType;
import com.syvorix.lib360net.Util.UtilYF;
import com.syvorix.lib360net.net.LibNet360;
import com.sellavio.common.GlobalArea;
import com.sellavio.mb.core.audio.D360AudioPlay;
import com.sellavio.mb.core.audio.D360RecordListenAudioList;
import com.sellavio.mb.core.audio.Speex;
import com.sellavio.mb.core.audio.YFRecordAudio;

public class Agency {
    private static final String TAG = "Agency";
	private static Agency mediator = new Agency();
	/**
	 * Public and static, so all callers share it; it starts false and start sets it true for
	 * video-capable device types.
	 */
	public static boolean muteListen = false;
	/**
	 * Starts true and each start resets it to true, so speaking stays muted after a start until
	 * disableMuteSpeak is called.
	 */
	public static boolean muteSpeak = true;
	/**
	 * Whether the UI last asked to hear audio; MuteListen sets it false so startVideoListen will
	 * not unmute, while start, disableMuteListen and the delay thread set it true.
	 */
	private static boolean ListenStateFromUI = true;
	private static Thread listenDelayThread = null;
	/**
	 * Set true by stoplistenDelayThreadFun so a pending delay thread quits without unmuting;
	 * volatile so the thread sees it after waking.
	 */
	private static volatile boolean listenDelayThreadState = false;
	/**
	 * True whenever no delay thread is running; stoplistenDelayThreadFun polls it to learn the
	 * thread has ended.
	 */
	private static boolean listenDelayExit = true;
	/**
	 * True from startlistenDelayThreadFun until the delay thread finishes; disableMuteListenEx
	 * reads it to choose between starting a thread and interrupting one.
	 */
	private static boolean listenDelayStart = false;
	private D360AudioPlay d360AudioPlay = null;
	private LibNet360 ln360Instance = null;
	private YFRecordAudio recordInstance = null;
	/**
	 * The thread of the latest start; stop clears it, so a start thread still waiting then starts
	 * nothing.
	 */
	private volatile Thread startThread = null;

	/**
	 * 获取中介实例
	 * 
	 * @return
	 */
	public static Agency getMediator() {
		if (mediator == null) {
			mediator = new Agency();
		}
		return mediator;
	}

	/**
	 * Returns false at once while the work runs on a new thread. It waits up to 3 s for the
	 * connect mode, then starts the decoder, capture and playback in that order, unless stop or a
	 * later start came meanwhile.
	 */
	public boolean start(long devType) {
		ListenStateFromUI = true;
		Thread thread = new Thread() {
			public void run() {
				// The local copy may be set to 0 below, while devType itself still decides the
				// video check.
				long type = devType;
				long current = System.currentTimeMillis();
				if(HHDeviceType.supportVideoFunction(devType))
				{
					// Video-capable types begin with listening muted; startVideoListen clears it
					// later if the UI has not muted.
					muteListen = true;
				}
				// 最多等待3秒，直到视频连接模式确定
				while (System.currentTimeMillis() - current < 3000) {
					// Checked every 20 ms; an interrupt ends the wait early, and if 3000 ms pass
					// with the mode still -1, type is left unchanged.
					if (GlobalArea.internetVideoConnectMode != -1) {
						break;
					}
					try {
						sleep(20);
					} catch (InterruptedException ex) {
						ex.printStackTrace();
						break;
					}
				}
				// Mode 5 forces type 0 for the decoder, capture and playback calls below.
				if (GlobalArea.internetVideoConnectMode == 5) {
					type = 0;
				}
				// Under the lock stop takes, so a stop either comes first and nothing starts, or
				// comes after and stops it all.
				synchronized (Agency.this) {
					if (startThread != this) {
						return;
					}
					// Reset before the decoder starts again, as stop also does.
					Speex.mspeexInit = false;
					muteSpeak = true;
					startAudioPreBuffer(type);
					UtilYF.Log(UtilYF.KeyProcess, "VOA104Agency", UtilYF.getLineInfo() + "  startCall ");
					startCall(type);
					UtilYF.Log(UtilYF.KeyProcess, "VOA104Agency", UtilYF.getLineInfo() + "  startListen ");
					startListen(type);
				}
			}
		};
		// Stored before thread.start so the thread's check under the lock finds itself; a second
		// start overwrites it and the earlier thread returns without starting anything.
		startThread = thread;
		thread.start();

		return false;

	}

	// 停止启动的流
	public synchronized boolean stop() {
		startThread = null;
		// Capture and playback are stopped before the decoder is.
		stopCall();
		stopListen();
		stopAudioPreBuffer();
		Speex.mspeexInit = false;
		return false;
	}

	/**
	 * 界面未设置静音时，取消收听静音
	 */
	public boolean startVideoListen() {
		if (ListenStateFromUI) {
			muteListen = false;
		}
		return false;
	}

	/**
	 * 设置静音
	 */
	public boolean MuteListen() {
		// Queued listen audio is dropped first so nothing already buffered plays after muting; the
		// 100 ms sleep blocks the caller.
		D360RecordListenAudioList.clearListenList();
		muteListen = true;
		ListenStateFromUI = false;
		try {
			sleepMill(100);
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * 取消静音
	 */
	public boolean disableMuteListen() {
		// Also drops queued audio, so playback resumes from new data.
		D360RecordListenAudioList.clearListenList();
		muteListen = false;
		ListenStateFromUI = true;
		try {
			sleepMill(50);
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * 清空说话数据，目前不做任何处理
	 */
	public boolean CleanSpeak() {
		return false;
	}

	/**
	 * 设置说话为静音
	 */
	public boolean MuteSpeak() {
		muteSpeak = true;
		try {
			sleepMill(50);
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * 取消说话静音
	 */
	public boolean disableMuteSpeak() {
		muteSpeak = false;
		try {
			sleepMill(50);
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * 获取收听是否静音
	 */
	public boolean getListen() {
		return muteListen;
	}

	/**
	 * 开启对讲的采集
	 */
	private void startCall(long type) {
		// The cast truncates type to int; if no recorder instance exists, the failure is only
		// logged.
		recordInstance = YFRecordAudio.getInstance();
		UtilYF.Log(UtilYF.KeyProcess, "VOA104Agency", UtilYF.getLineInfo()
				+ "  startcall ------- ");
		if (recordInstance != null) {
			recordInstance.startRecordAudio((int)type);
		} else {
			UtilYF.Log(UtilYF.KeyProcess, "A104Agency",
					UtilYF.getLineInfo() + "  record INSTANCE IS null ");
		}
	}

	/**
	 * 停止当前的语音对讲
	 */
	private void stopCall() {
		recordInstance = YFRecordAudio.getInstance();
		if (recordInstance != null) {
			recordInstance.stopRecode();
		}
	}

	/**
	 * 开启音频数据
	 */
	private void startListen(long type) {
		d360AudioPlay = D360AudioPlay.getInstance();
		if (d360AudioPlay != null) {
			d360AudioPlay.startPlay((int)type);
		}
	}

	private void stopListen() {
		d360AudioPlay = D360AudioPlay.getInstance();
		if (d360AudioPlay != null) {
			d360AudioPlay.stopPlay();
		}
	}

	private void startAudioPreBuffer(long type) {
		Speex mSpeex = Speex.getInstance();
		// Generation 2 with encoding 0 uses the D360 Speex decoder; generation 1, or encoding 1,
		// uses the G.711 pre-decoder for the two multi types or encoding 1 and the AXV2 Speex
		// decoder otherwise, so generation 2 with encoding 1 goes to G.711; any other mix is only
		// logged.
		int generation = HHDeviceType.productGeneration((int)type);
		UtilYF.Log(UtilYF.SeriousError, "VOAgency", UtilYF.getLineInfo()
				+ " start audio pre buffer  type " + type + " device   "
				+ generation);
		// With no Speex instance nothing starts, the G.711 path included.
		if (mSpeex != null) {
			if ( 2== generation && HHDeviceType.DeviceAudioEncode(type )== 0) {
				mSpeex.startD360SpeexDecode();
			}
			else if ( 1== generation || HHDeviceType.DeviceAudioEncode(type) == 1) {

				if (HHDeviceType.HHDeviceTypeMulti_4_8 == type || HHDeviceType.HHDeviceTypeMulti_4 == type || HHDeviceType.DeviceAudioEncode(type) == 1) {

					AudioEngineAngnacy mAudioEngineAngnacy = AudioEngineAngnacy
							.getAudioEngineAngnaceyInstance();
					mAudioEngineAngnacy.startG711PreDecode(type);

				} else {
					mSpeex.startAXV2SpeexDecode();
				}

			} else {
				UtilYF.Log(UtilYF.SeriousError, "A104Agency", UtilYF
						.getLineInfo()
						+ "  type " + type + " device   " + generation);
			}
		}
	}

	private void stopAudioPreBuffer() {
		Speex mSpeex = Speex.getInstance();
		// Both decoders are stopped whatever start picked, so stop needs no device type.
		if (mSpeex != null) {
			mSpeex.stopSpeexDecode();
		}
		AudioEngineAngnacy mEngineAngnacy = AudioEngineAngnacy
				.getAudioEngineAngnaceyInstance();
		if (mEngineAngnacy != null) {
			mEngineAngnacy.stopG711ThreadFun();
		}
	}

	private void sleepMill(long mill) throws InterruptedException {
		Thread.sleep(mill);

	}

	/**
	 * 延时取消静音
	 */
	public boolean disableMuteListenEx() {
		// A call while a delay is pending interrupts it, and the interrupted thread sleeps another
		// full 500 ms, so repeated calls push the unmute back.
		if (!listenDelayStart) {
			startlistenDelayThreadFun();
		} else {
			interruptlistenDelayThreadFun();
		}
		return false;
	}

	private void listenDelayThreadFun() {
		// Only builds the thread; startlistenDelayThreadFun starts it.
		listenDelayThread = new Thread() {
			public void run() {
				UtilYF.Log(UtilYF.KeyProcess, "Agency", UtilYF.getLineInfo() + " start  listenDelayThread  ");
				listenDelayExit = false;
				// An interrupt lands in the catch and continue re-checks the stop flag: if
				// stoplistenDelayThreadFun set it the loop ends without unmuting, otherwise the
				// 500 ms wait begins again.
				while (!listenDelayThreadState) {
					try {
						sleep(500);
					} catch (InterruptedException ex) {
						ex.printStackTrace();
						continue;
					}
					// Reached only after a full uninterrupted 500 ms sleep.
					D360RecordListenAudioList.clearListenList();
					muteListen = false;
					ListenStateFromUI = true;
					break;// 一定要跳出while循环
				}
				// Cleanup runs on both exits; listenDelayStart is cleared last, so
				// disableMuteListenEx starts a new thread only once the rest is reset.
				listenDelayThread = null;
				listenDelayThreadState = false;
				listenDelayExit = true;
				UtilYF.Log(UtilYF.KeyProcess, "Agency", UtilYF
						.getLineInfo()
						+ " end  listenDelayThread  ");
				listenDelayStart = false;
			}
		};
	}

	public void startlistenDelayThreadFun() {
		// A new Thread is built every time because a finished Thread cannot be started again. The
		// flags are set here, not in the thread, so a second call or a stop that comes before it
		// runs is not lost.
		listenDelayThreadState = false;
		listenDelayStart = true;
		listenDelayThreadFun();
		if (listenDelayThread != null) {
			listenDelayThread.start();
		}
	}

	public void interruptlistenDelayThreadFun() {
		// Read once into a local because the thread sets the field to null as it ends.
		Thread thread = listenDelayThread;
		if (thread != null) {
			thread.interrupt();
		}
	}

	public void stoplistenDelayThreadFun() {
		// Set before the interrupt so the woken thread sees it and quits instead of waiting again.
		listenDelayThreadState = true;
		Thread thread = listenDelayThread;
		if (thread != null) {
			thread.interrupt();
		} else {
			UtilYF.Log(UtilYF.KeyProcess, "Agency", UtilYF
					.getLineInfo()
					+ " listenDelayThread is NULL ");
			// With no thread there is nothing to wait for, so the poll below ends at once.
			listenDelayExit = true;
		}

		// 最多等待500毫秒，等待延时线程退出
		long mill = System.currentTimeMillis();
		// Sleeps in 200 ms steps while under 500 ms have passed, checking at about 0, 200, 400 and
		// 600 ms, so the wait can last about 600 ms.
		while (!listenDelayExit && (System.currentTimeMillis() - mill < 500)) {
			try {
				Thread.sleep(200);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
				break;
			}
		}
		if (!listenDelayExit) {
			UtilYF.Log(UtilYF.KeyProcess, "Agency", UtilYF.getLineInfo() + " listenDelayThread exit failure ");
		} else {
			UtilYF.Log(UtilYF.KeyProcess, "Agency", UtilYF.getLineInfo() + " listenDelayThread exit succesfully ");
		}
	}

}
