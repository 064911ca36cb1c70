/*
 * Wraps the voice mediator from Agency.getMediator() in static calls that start and stop a two-way
 * voice session and switch which side is muted. Each method fetches the mediator again into the
 * shared static field before using it, and returns -1 when none is available and 0 otherwise.
 * Stopping works in this order: it flags and interrupts the video reconnect thread, starts a LAN
 * stream stop on a separate thread, pauses briefly, and only then stops the mediator.
 */
package com.syvorix.lib360net.agency;

import com.syvorix.lib360net.Util.UtilYF;
import com.syvorix.lib360net.net.HandlerVideo;
import com.syvorix.lib360net.net.LibNet360;
import com.sellavio.common.GlobalArea;

public class VoiceMediaEngine {
	private static String TAG ="VoiceMediaEngine";
    private static Agency m_voiceEngine =null;
    
    /**
     * 开启对讲
     * @param devType
     * @param enVoice
     * @return
     */
    public static int startVoiceMediaEngine(long devType,boolean enVoice){
    	int ret =-1;
    	m_voiceEngine = Agency.getMediator();
    	// Only a positive devType starts the session; zero or a negative value logs an error and
    	// returns -1. The later int cast keeps only the low 32 bits, so a devType above
    	// Integer.MAX_VALUE reaches start changed.
    	if(null != m_voiceEngine && 0 < devType){
    		if(enVoice){
    			// With enVoice, the global play flag is raised and the same mute pair as
    			// startVoiceChnnel is applied before start is called.
    			GlobalArea.RTVPlayState =true;
    			startVoiceChnnel();
    		}
    		m_voiceEngine.start((int)devType);
    		ret =0;
    	}else{
    		UtilYF.Log(UtilYF.SeriousError,TAG, UtilYF.getLineInfo()+"  xxx get  Mediator is null m_voiceEngine  ");
    	}
    	return ret;
    }
    /**
     * 开启麦克通道
     * @return
     */
    public static int startVoiceChnnel(){
    	int ret =-1;
    	m_voiceEngine = Agency.getMediator();
    	if(null != m_voiceEngine){
    		m_voiceEngine.disableMuteListen();
    		m_voiceEngine.MuteSpeak();
    		ret =0;
    	}
    	return ret;
    }
    /**
     * 打开喇叭声道，即关闭麦克通道
     * @return
     */
    public static int OpenSpeakerVoiceChnnel(){
    	int ret =-1;
    	m_voiceEngine = Agency.getMediator();
    	if(null != m_voiceEngine){
    		m_voiceEngine.MuteListen();
    		m_voiceEngine.disableMuteSpeak();
    		ret =0;
    	}
    	return ret;
    }  
    /**
     * 打开麦克通道，即关闭喇叭声道
     * @return
     */
    public static int CloseSpeakerVoiceChnnel(){
    	int ret =-1;
    	m_voiceEngine = Agency.getMediator();
    	if(null != m_voiceEngine){
    		m_voiceEngine.disableMuteListen();
    		m_voiceEngine.MuteSpeak();
    		ret =0;
    	}
    	return ret;
    }
    /**
     * 关闭麦克通道
     * @return
     */
    public static int CloseFarVoiceChnnel(){
    	int ret =-1;
    	m_voiceEngine = Agency.getMediator();
    	if(null != m_voiceEngine){
    		// Mutes listen only; the speak mute state is left as it was.
    		m_voiceEngine.MuteListen();
    		ret =0;
    	}
    	return ret;
    }
    /**
     * 停止对讲
     * @return
     */
    public static int stopVoiceMediaEngine(){
    	UtilYF.Log(UtilYF.SeriousError,"A104"+TAG, UtilYF.getLineInfo()+" start stopVoiceMediaEngine ");
    	final LibNet360 ln360Instance =LibNet360.getInstance();
		HandlerVideo.d360VideoReconnectThreadFlage =true;
		HandlerVideo.InterruptReconnectThread();
		// The stream stop runs on its own thread, so this method does not wait for it; the 10 ms
		// sleep gives it a head start but does not join it.
		new Thread(){
			public void run() {
				ln360Instance.New360LANStopStream(null, 0, 0, 0);
			}
		}.start();	
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
    	m_voiceEngine = Agency.getMediator();
    	if(null != m_voiceEngine){
    		m_voiceEngine.stop();
    	}
    	UtilYF.Log(UtilYF.SeriousError,"A104"+TAG, UtilYF.getLineInfo()+" exit stopVoiceMediaEngine ");
    	return 0;
    }
}
