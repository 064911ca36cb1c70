/*
 * Captures mono 16-bit microphone audio on a background thread and passes each frame to an encoder
 * chosen by device type. startRecordAudio starts a thread that waits for a usable sample rate,
 * opens the recorder through initRecordHandler, then repeatedly fills the static byte buffer,
 * converts it into the static short buffer and dispatches the samples. stopRecode sets the shared
 * stop flag, interrupts that thread and releases the recorder; the read loop copies the recorder
 * field into a local before each read. YFProcessAudioRecordData separately lays out an audio
 * packet header and hands it to the network singleton.
 */
package com.sellavio.mb.core.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.Engine.audioEngine.AudioEngineAngnacy;
import com.syvorix.lib360net.Util.HHDeviceType;
import com.syvorix.lib360net.Util.Tools;
import com.syvorix.lib360net.Util.UtilYF;
import com.syvorix.lib360net.agency.Agency;
import com.syvorix.lib360net.net.LibNet360;
import com.syvorix.lib360net.videoUtil.YFAVInfo;

import java.util.Arrays;

public class YFRecordAudio extends Thread {
	private static final String TAG = "YFRecordAudio";
	private static YFRecordAudio mAudioRecord;
	
	/**
	 * Static, so a rate set by initRecordHandler or initRecordHandlerEx carries over to later
	 * recorders; it starts at 8000 Hz.
	 */
	private static int frequency = 8000;
	private static final int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
	
	/**
	 * Static counter stamped into each packet built by YFProcessAudioRecordData, incremented once
	 * per packet.
	 */
	private static int frameNum = 0;

	private volatile boolean isRecording = false;

	/**
	 * Allocated by the record thread and shared with byteArray2ShortArray, which writes into
	 * tempShortBuffer instead of allocating; both are set back to null when the loop ends.
	 */
	private static byte[] tempBuffer = null;
	private static short[] tempShortBuffer = null;

	
	private Speex spInstance = null;

	private int bufferSize;
	private AudioRecord recordInstance;

    /**
     * Replaced on every startRecordAudio call; stopRecode interrupts whichever thread it holds at
     * that moment.
     */
    public static Thread RecordThread = null;
    
    /**
     * Stop flag: the record thread clears it before its loop and checks it between and during
     * reads, and stopRecode sets it.
     */
    public static volatile boolean recordThreadState = false;
	private Recorddata mRecord;
	private YFRecordAudio() {
	}


	public void setInterFace(Recorddata record) {
		mRecord = record;
	}

	public interface Recorddata {
		void recordData(short[] recordData,int length);
	}
	
	/**
	 * Creates the object on the first call and returns that same object on every later call.
	 */
	public static YFRecordAudio getInstance() {


		if (mAudioRecord == null) {
			mAudioRecord = new YFRecordAudio();
		}
		return mAudioRecord;
	}

	private boolean initRecordHandler() {
		boolean state = false;
		
		// The rate from YFAVInfo is used only for these three encode values and only when
		// positive; otherwise the previous frequency stays.
		if((YFAVInfo.audioEncode == 17 ) || 
				(YFAVInfo.audioEncode == 22) || (YFAVInfo.audioEncode == 11) ){
			if(YFAVInfo.nSampleRate > 0){
				frequency = YFAVInfo.nSampleRate;
			}
		}

		// If the platform rejects the rate, this returns a negative error code, the AudioRecord
		// constructor then throws IllegalArgumentException, and the method returns false.
		bufferSize = AudioRecord.getMinBufferSize(frequency, AudioFormat.CHANNEL_IN_MONO,
				audioEncoding);

		UtilYF.Log(UtilYF.SeriousError,"A104YFRecordAudio", UtilYF.getLineInfo()+" XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX22233 bufferSize  " + bufferSize +
				" YFAVInfo.audioEncode " + YFAVInfo.audioEncode +"  YFAVInfo.nSampleRate " + YFAVInfo.nSampleRate );

		try {
			recordInstance = new AudioRecord(MediaRecorder.AudioSource.MIC,
					frequency, AudioFormat.CHANNEL_IN_MONO,
					audioEncoding, bufferSize);
			
			
			if (recordInstance != null) {
				recordInstance.startRecording();
				state = true;
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			UtilYF.Log(UtilYF.SeriousError,"YFRecordAudio", UtilYF.getLineInfo()+" IllegalStateException  error.........");

		}
		// True only when the recorder was built and startRecording did not throw.
		return state;
	}

	private boolean initRecordHandlerEx(int nsample) {
		boolean state = false;
		
		// Unlike initRecordHandler, the caller's rate is taken unconditionally and stored in the
		// static field, so it also affects later calls.
		frequency = nsample;
		bufferSize = AudioRecord.getMinBufferSize(frequency, AudioFormat.CHANNEL_IN_MONO,
				audioEncoding);
		
		try {
			recordInstance = new AudioRecord(MediaRecorder.AudioSource.MIC,
					frequency, AudioFormat.CHANNEL_IN_MONO,
					audioEncoding, bufferSize);
			
			if (recordInstance != null) {
				recordInstance.startRecording();
				state = true;
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		return state;
	}

	/**
	 * Little-endian: b[0]=0x34, b[1]=0x12 gives 0x1234; the masks keep a byte such as 0xFF from
	 * sign-extending to -1.
	 */
	public static short byteToShort(byte[] b) {  
        short s0 = (short) (b[0] & 0xff);// 最低位  
        short s1 = (short) (b[1] & 0xff);  
        s1 <<= 8;  //左移8位
        return (short) (s0 | s1);  
  
    }  
    /** 
     * byte 转化成 short 数组 
     */  

    public static short[] byteArray2ShortArray(byte[] b) {  
    	short[] re = null; 
    	if(b == null){
    		UtilYF.Log(UtilYF.SeriousError, TAG,  UtilYF.getLineInfo()+" byteArray2ShortArray is null ");
    	}else{
    		// Requires tempShortBuffer to hold b.length/2 values and b.length to be even; 7200
    		// bytes map onto the 3600 shorts allocated together with them.
    		re = tempShortBuffer;
    		int i = 0;
    		byte[] buf = new byte[2];
    		for (int k =0 ; k <b.length; k = k+2) {
    			buf[0] = b[k];
    			buf[1] = b[k+1];
    			re[i] = byteToShort(buf);
    			i++;
    		}
    	}
		return re;
    }

	public void startRecordAudio(final int type) {

		UtilYF.Log(UtilYF.KeyProcess,"A104YFRecordAudio", UtilYF.getLineInfo()+"  startRecordAudio ");
        RecordThread = new Thread() {

            @Override
            public void run() {
                int bytes_read = 0;
                int readByte = 0;
                // A negative Android thread priority ranks above the default, which helps the
                // capture keep up with the microphone.
                android.os.Process.setThreadPriority(-10);

                UtilYF.Log(UtilYF.SeriousError,"A104YFRecordAudio", UtilYF.getLineInfo()+" startRecordAudio start  record audio data. ");
                // Cleared so the wait below only ends once the rate is set again after this start.
                YFAVInfo.nSampleRate = 0;
                // wait until the speex engine is ready and the sample rate is known
                while(true){
                	if(Speex.mspeexInit && ((YFAVInfo.nSampleRate == 8000) || (YFAVInfo.nSampleRate ==16000) ) ){
                		UtilYF.Log(UtilYF.KeyProcess,"A104YFRecordAudio", UtilYF.getLineInfo()+" YFAVInfo.nSampleRate . "+YFAVInfo.nSampleRate  );

                		break;
                	}
                	try {
    					sleep(50);
    				} catch (InterruptedException e1) {
    					e1.printStackTrace();
    					UtilYF.Log(UtilYF.KeyProcess,"A104YFRecordAudio", UtilYF.getLineInfo()+"  exit RecordAudio thread.");
    	                return;

    				}
                	// With encode 11 at 8000 Hz the wait ends without the Speex ready flag; this
                	// check runs only after the 50 ms sleep.
                	if(YFAVInfo.audioEncode == 11){
	                	if(YFAVInfo.nSampleRate == 8000){
	                		UtilYF.Log(UtilYF.KeyProcess,"A104YFRecordAudio", UtilYF.getLineInfo()+" wait wait  encode type : "+YFAVInfo.audioEncode +"  YFAVInfo.nSampleRate "+YFAVInfo.nSampleRate );
	                		break;
	                	}
                	}
                }

                UtilYF.Log(UtilYF.KeyProcess,"A104YFRecordAudio", UtilYF.getLineInfo()+" YFAVInfo.nSampleRate . "+YFAVInfo.nSampleRate  );

                if (initRecordHandler()) {
                	// Sized for the largest frame: at 16000 Hz nLen is (16000/8000)*1600*2 = 6400
                	// bytes, below 7200.
                	tempBuffer = new byte[7200];
    				tempShortBuffer = new short[3600];

    				recordThreadState = false;
                    while (true) {
                    	if(recordThreadState){
                    		break;
                    	}

                    	// Bytes in one frame of 1600 samples per 8000 Hz: 8000 Hz gives 3200
                    	// bytes, 16000 Hz gives 6400.
                    	int nLen = (YFAVInfo.nSampleRate / 8000)*1600 * 2;

                    	if ((tempBuffer == null) || (tempShortBuffer == null)) {
                            UtilYF.Log(UtilYF.SeriousError,"A104YFRecordAudio", UtilYF.getLineInfo()+"tempBuffer tempShortBuffer is null ");
							break;
						}

						// Zeroing keeps bytes from an earlier frame out of the conversion, which
						// reads the whole 7200-byte buffer.
						Arrays.fill(tempBuffer, (byte) 0);
						Arrays.fill(tempShortBuffer, (short) 0);

                        int bytes_pkg = 0;

						// AudioRecord may return fewer bytes than asked, so reads repeat at the
						// current offset until a full frame is collected. Non-positive results add
						// nothing. The recorder is read once, as stopRecode may clear it meanwhile.
						do {
							AudioRecord record = recordInstance;
							if(record!=null)
							   bytes_read = record.read(tempBuffer,bytes_pkg, nLen -bytes_pkg);
							if(recordThreadState){
								UtilYF.Log(UtilYF.KeyProcess,"A104YFRecordAudio", UtilYF.getLineInfo()+" read audio break");
								break;
							}
							if (bytes_read > 0) {
								bytes_pkg += bytes_read;
								readByte = bytes_pkg;
							}
						} while (readByte < nLen);
                        byteArray2ShortArray(tempBuffer);
                        
                        if(!recordThreadState){

                        	
                        	// When muted, frames are still read and discarded, so the recorder
                        	// keeps being drained.
                        	if (!Agency.muteSpeak)
							{
								int deviceGeneration = HHDeviceType.productGeneration(type);

								// readByte / 2 converts bytes to 16-bit samples, e.g. 3200 bytes
								// become 1600 samples.
								if (deviceGeneration == 2 && HHDeviceType.DeviceAudioEncode(type) == 0) {

									Speex.getInstance().YFProcessD360AudioRecordData(
											tempShortBuffer,readByte / 2,YFAVInfo.nSampleRate,YFAVInfo.nSampleSize);
								}
								else if (deviceGeneration == 1
										|| (HHDeviceType.DeviceAudioEncode(type) == 1)) {
									// The two multi types and any device whose audio encode is 1
									// go to the G711 engine; other first-generation devices use
									// Speex.
									if (HHDeviceType.HHDeviceTypeMulti_4_8 == type || HHDeviceType.HHDeviceTypeMulti_4 == type || (HHDeviceType.DeviceAudioEncode(type) == 1)) {
										AudioEngineAngnacy mAudioEngineAngnacy = AudioEngineAngnacy.getAudioEngineAngnaceyInstance();
										mAudioEngineAngnacy.YFProcessAXV2AudioRecordDataG711(tempShortBuffer, readByte / 2,type);
									} else {
										Speex.getInstance().YFProcessAXV2AudioRecordData(
												tempShortBuffer,readByte / 2);
									}
								}
							}
                        }else{
                        	UtilYF.Log(UtilYF.KeyProcess,"YFRecordAudio", UtilYF.getLineInfo()+" break");
                        	break;
                        }
                        
                        try {
							// An interrupt from stopRecode during this pause ends the loop.
							sleep(10);
						} catch (InterruptedException e) {
					
							e.printStackTrace();
							UtilYF.Log(UtilYF.KeyProcess,"YFRecordAudio", UtilYF.getLineInfo()+"startRecordAudio  sleep interuptted break");
							break;
						}
					}
                    if (tempBuffer != null) {
                    	tempBuffer = null;
                    }
                    if (tempShortBuffer != null) {
                    	tempShortBuffer = null;
                    }
                    UtilYF.Log(UtilYF.KeyProcess,"A104YFRecordAudio", UtilYF.getLineInfo()+" RecordThread exit.");

                }else{
                	UtilYF.Log(UtilYF.SeriousError,"A104YFRecordAudio", UtilYF.getLineInfo()+" set audiorecord error.");
					UtilYF.Log(UtilYF.SeriousError,"YFRecordAudio", UtilYF.getLineInfo()+" XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX   ");

                }
            }
        };
		RecordThread.start();

	}

	public void YFProcessAudioRecordData(short[] recordData,int inLength){
		// The payload is this size only when len matches it; the check below keys on that.
		final int MAX_SPEEX53_SIZE = 380;
		byte[] encodeSpeexAudiodata = new byte[MAX_SPEEX53_SIZE];
		byte[] sendData = new byte[500];
		int len =0;
		if (len != MAX_SPEEX53_SIZE) {

			UtilYF.Log(UtilYF.KeyProcess,"YFRecordAudio", UtilYF.getLineInfo()+" MUTE mute auido. " + len + " inlength "+ inLength);
		}else{
			// The protocol string selects the header: "FWD" writes a 4-byte 408 and a 4-byte field
			// ending in 2, any other value a zero byte and a 2-byte 404.
			String PROTO = "TCP";
			int pos = 0;

			UtilYF.Log(UtilYF.KeyProcess,"YFRecordAudio", UtilYF.getLineInfo()+"XXXXXXX protocol: " +PROTO + " YFAVInfo.audioEncode " + YFAVInfo.audioEncode);

			if ("FWD".equals(PROTO)) {
				System.arraycopy(Tools.int4Byte(408), 0, sendData, pos, 4);
				pos += 4;

				byte[] tempBuffer = new byte[4];
				tempBuffer[3] = (byte) (2);
				System.arraycopy(tempBuffer, 0, sendData, pos, 4);
				pos += 4;
			}
			else {
				byte[] tempBuffer = new byte[1];
				tempBuffer[0] = (byte) (0);
				System.arraycopy(tempBuffer, 0, sendData, pos, 1);
				pos += 1;

				System.arraycopy(Tools.int2Byte(404), 0, sendData, pos, 2);
				pos += 2;
			}

			// Seven 4-byte fields follow the header: encode, volume, payload length, frame number,
			// epoch seconds and milliseconds within that second.
			System.arraycopy(Tools.int4Byte(YFAVInfo.audioEncode), 0, sendData, pos, 4);
			pos += 4;

			int volume = 0;
			System.arraycopy(Tools.int4Byte(volume), 0, sendData, pos, 4);
			pos += 4;

			System.arraycopy(Tools.int4Byte(len), 0, sendData, pos, 4);
			pos += 4;

			int frame = frameNum++;
			System.arraycopy(Tools.int4Byte(frame), 0, sendData, pos, 4);
			pos += 4;

			long time = System.currentTimeMillis();
			int second = (int) (time / 1000);
			System.arraycopy(Tools.int4Byte(second), 0, sendData, pos, 4);
			pos += 4;

			int millis = (int) (time % 1000);
			System.arraycopy(Tools.int4Byte(millis), 0, sendData, pos, 4);
			pos += 4;

			System.arraycopy(encodeSpeexAudiodata, 0, sendData, pos, len);
			pos += len;

			// One zero byte closes the packet; with a 380-byte payload the non-FWD layout totals
			// 3+24+380+1 = 408 bytes, within the 500-byte buffer.
			byte[] tailer = new byte[1];
			System.arraycopy(tailer, 0, sendData, pos, 1);
			pos += 1;
			LibNet360 ln360 = LibNet360.getInstance();
			UtilYF.Log(UtilYF.KeyProcess,"YFRecordAudio", UtilYF.getLineInfo()+" audio  speex  length "+pos);
			ln360.sendSpeak(sendData, pos);
		}
	}

    /**
     * The flag is set and the thread interrupted before the recorder is released. A recorder that
     * never initialized (no microphone right, say) is released without stop, which would throw.
     * IllegalStateException from stop is caught so release failures do not propagate.
     */
    public void stopRecode(){
    	try{
    		recordThreadState = true;

    		if(RecordThread != null){
    			RecordThread.interrupt();
    		}
	    	if(recordInstance!= null){
	    		if(recordInstance.getState() == AudioRecord.STATE_INITIALIZED)
	    			recordInstance.stop();
	    		recordInstance.release();
				UtilYF.Log(UtilYF.KeyProcess,"YFRecordAudio", UtilYF.getLineInfo()+" recordInstance  recordInstance  recordInstance .... ....  ... ");

	    		// Nulling the field makes the record loop's local copy skip reads, and the next
	    		// initRecordHandler assigns a new recorder.
	    		recordInstance = null;
				UtilYF.Log(UtilYF.KeyProcess,"YFRecordAudio", UtilYF.getLineInfo()+"222 recordInstance  recordInstance  recordInstance .... ....  ... ");

	    	}
    	}catch(IllegalStateException e){
			e.printStackTrace();
    	}
    }
}
