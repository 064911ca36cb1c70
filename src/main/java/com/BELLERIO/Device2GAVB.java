/*
 * Takes raw video and audio buffers, copies them into new nodes and queues them. Every accepted
 * video buffer goes to D2gVideoList. Audio goes to D2gAudioList and also sets the global YFAVInfo
 * sample rate and encoding. Video buffers whose fifth byte after the 0,0,0,1 prefix is 103 or 104
 * are gathered in the static IFrame array, and a later buffer with 101 is appended so that the
 * whole concatenation is saved as one record frame.
 */
package com.BELLERIO;

import com.syvorix.lib360net.Util.UtilYF;
import com.syvorix.lib360net.net.NetBufferList;
import com.syvorix.lib360net.videoUtil.YFAVInfo;

public class Device2GAVB {
	private static final String TAG = "Device2GAVB";
	
	private static int offset, spsFlag;
	/**
	 * Shared accumulation buffer of 512000 bytes; offset is the next free byte in it and carries
	 * over between calls.
	 */
	private static byte[] IFrame = new byte[512*1000];
	
	public static void setAXV2VideoBuffer(byte[] buffer, int length, boolean isPlayStream, int streamSampleSec, long videoTick) {
		// Reset on each call, so the record path below uses the accumulated IFrame only when this
		// very buffer appended a 101 frame.
		spsFlag = 0;
		// length must exceed 5 because bytes 0 to 4 are inspected below.
		if (length > 5 && null != buffer && length < 1024*1024*2) {
			byte[] copy = new byte[length+1];
			if (null == copy) {
				UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()
						+ " tmp is null setAXV2VideoBuffer  length ");
			} else {
				System.arraycopy(buffer, 0, copy, 0, length);
				AXV2VideoNode myNode = new AXV2VideoNode();
				AXV2VideoNode videoNode = new AXV2VideoNode();
				if ( copy[0] == 0 && copy[1] == 0 && copy[2] == 0 && copy[3] == 1 && copy[4] == 103){
					myNode.setFrameType(1);
					UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo()
							+ "--------=============================  I Frame Frame  Frame Frame ...     ");
					// A 103 buffer restarts accumulation at 0; if it does not fit, offset is set
					// to 0 and nothing is stored.
					if (fitsIFrame(0, length)) {
						System.arraycopy(buffer, 0, IFrame, 0, length);
						offset = length;
					} else {
						offset = 0;
					}
				}
				if ( copy[0] == 0 && copy[1] == 0 && copy[2] == 0 && copy[3] == 1 && copy[4] == 104){
					myNode.setFrameType(4);
					if (fitsIFrame(offset, length)) {
						System.arraycopy(buffer, 0, IFrame, offset, length);
						offset += length;
					}
				}
				myNode.setData(copy);
				myNode.setLen(length);
				myNode.setDelFlage(false);
				myNode.setPlayStream(isPlayStream);
				myNode.setStreamSampleSec(streamSampleSec);
				myNode.setVideoTick(videoTick);
				myNode.setRecevieMills(System.currentTimeMillis());
				videoNode.setAXV2VideoNodeMsg(myNode);	
				D2gVideoList.setmD2gVideoList(myNode);
				
				if (1 != videoNode.getFrameType() && 4 != videoNode.getFrameType()) {
					if ( buffer[0] == 0 && buffer[1] == 0 && buffer[2] == 0 && buffer[3] == 1 && buffer[4] == 101){
						videoNode.setFrameType(1);
						if (fitsIFrame(offset, length)) {
							System.arraycopy(buffer, 0, IFrame, offset, length);
							offset += length;
							spsFlag = 1;
						}
					}
					// Example: a 30-byte 103 buffer, then a 10-byte 104 buffer, then a 5000-byte
					// 101 buffer leave offset at 30, 40 and 5040. The record copy is therefore the
					// 5040 accumulated bytes rather than the 5000-byte buffer alone.
					length = (1 == spsFlag ? offset : length);
					videoNode.setLen(length);
					byte[] recordCopy = new byte[length+1];
					if (null == recordCopy) {
						UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()
								+ " tmp is null setAXV2VideoBuffer  length ");
					} else {
						if (1 == spsFlag) {
							System.arraycopy(IFrame, 0, recordCopy, 0, length);		
						} else {
							System.arraycopy(buffer, 0, recordCopy, 0, length);
						}
						
						NetBufferList.SaveRecordVideoStream(recordCopy, 0, length, videoNode);
					}
				}
			} 
		} else {
			UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()
					+ "  setAXV2VideoBuffer  length " + length);
		}
	}

	private static boolean fitsIFrame(int start, int length) {
		// Written as start <= IFrame.length - length so that start + length cannot overflow; for
		// example, start 511000 with length 2000 fails because 511000 > 510000.
		if (start >= 0 && length >= 0 && start <= IFrame.length - length) {
			return true;
		}
		UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()
				+ " IFrame buffer too small  offset " + start + " length " + length);
		return false;
	}

	static int audioCount = 0;
	static long lastAudioTime = 0;
	public static void setAXV2AudioBuffer(byte[] buffer, int length, int codeType, int sample) {
		
		// Counts calls in windows of just over a second, logs the count and restarts it.
		if (System.currentTimeMillis() - lastAudioTime > 1000) {
			lastAudioTime = System.currentTimeMillis();
			
			UtilYF.Log(UtilYF.KeyProcess, "A104" + TAG, UtilYF.getLineInfo()
					+ " audioCount " + audioCount);
			audioCount = 0;
		}
		audioCount++;
		if (length > 5 && null != buffer && length < 1024*1024*2) {
			byte[] copy = new byte[length+1];
			if (null == copy) {
				UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()
						+ " tmp is null setAXV2AudioBuffer  length ");
			} else {
				System.arraycopy(buffer, 0, copy, 0, length);
				AXV2AdduioNode axv2audio = new AXV2AdduioNode();
				axv2audio.setCodeType(codeType);
				axv2audio.setLen(length);
				axv2audio.setData(copy);
				axv2audio.setSample(sample);
				axv2audio.setRecevieMills(System.currentTimeMillis());

				YFAVInfo.nSampleRate = sample;
				YFAVInfo.audioEncode = codeType;
				
				D2gAudioList.setmD2gAudioList(axv2audio);
			}
		} else {
			UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()
					+ "  setAXV2AudioBuffer  length " + length);
		}
	}

	
	
}
