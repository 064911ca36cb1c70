/*
 * Parses the fixed 20-byte header at the start of each video frame buffer into a
 * Cam360VideoStreamHead holding sign bytes, serial, a seconds and sub-second timestamp pair, and a
 * length. It then checks the first payload bytes to flag key frames. Both decode methods read the
 * same layout and differ only in that decodeStreamHead also sets the shared videoFlage. Each
 * decode overwrites the static lastVideoSerial and, when asked, passes the frame's millisecond
 * time to GlobalArea as the player time. The other members are plain accessors over the parsed
 * fields.
 */
package com.syvorix.lib360net.videoUtil;

import com.syvorix.lib360net.Util.Tools;
import com.syvorix.lib360net.Util.UtilYF;
import com.syvorix.lib360net.net.NetBufferList;
import com.sellavio.common.GlobalArea;

import java.util.Arrays;

public class Cam360VideoStreamHead {
	private static final String TAG = "Cam360VideoStreamHead";
	/**
	 * Shared by all callers; the first decodeStreamHead call sets it to true, and nothing in this
	 * class sets it back to false.
	 */
	public static boolean                videoFlage = false;
	private static String AVTAG = "AVHandlerVideo";
	/**
	 * Holds the serial of the most recently decoded header from either decode method; being
	 * static, the last caller's value wins.
	 */
	private static long					lastVideoSerial = 0;
	public byte[] sign = new byte[4];
	public long serial;
	public long timestampSecond;
	public long timestampMilSecond;
	public long videoTick;
	public long videoMillTimestamp;

	public int length;
	public boolean		keyFrame;
	protected int		StreamType;
	/**
	 * Header size in bytes: five 4-byte fields (sign, serial, seconds, sub-second value, length),
	 * so the payload starts at offset 20.
	 */
	private static final int COUNT_SIZE = 20;

	public static int getHeadsize(){
    	return COUNT_SIZE;
    }
	 
    /**
     * Reads the header from the start of data, which must hold at least 20 bytes or
     * System.arraycopy throws. Each numeric field is copied into the reused 4-byte intdata buffer
     * and converted with Tools.bytesToIntL_H.
     */
    public static Cam360VideoStreamHead decodeStreamHead(byte[] data,
			int length, boolean setServertime) {
    	int                                    offset              = 0;
    	byte[]                                 intdata             = new byte[4];
    	Arrays.fill(intdata, (byte) 0);
    	Cam360VideoStreamHead                           streamHead          = new Cam360VideoStreamHead();

    	System.arraycopy(data, offset, streamHead.sign, 0, 4);
    	offset = offset + 4;
		System.arraycopy(data, offset, intdata, 0, 4);
    	streamHead.serial = Tools.bytesToIntL_H(intdata);
    	streamHead.keyFrame = false;
    	offset += 4;
    	Arrays.fill(intdata, (byte) 0);
    	System.arraycopy(data, offset, intdata, 0, 4);
    	streamHead.timestampSecond = Tools.bytesToIntL_H(intdata);
    	offset += 4;
    	Arrays.fill(intdata, (byte) 0);
    	System.arraycopy(data, offset, intdata, 0, 4);
    	streamHead.timestampMilSecond = Tools.bytesToIntL_H(intdata);
    	offset += 4;
    	
    	Arrays.fill(intdata, (byte) 0);
    	System.arraycopy(data, offset, intdata, 0, 4);
    	// The length field is narrowed from the long returned by the converter to int.
    	streamHead.length = (int) Tools.bytesToIntL_H(intdata);
    	
    	lastVideoSerial = streamHead.serial;		
    	long tmpmils;
    	// Adds the seconds field times 1000 to the second field divided by 1000, for example
    	// seconds 12 and 345000 give 12000 + 345 = 12345.
    	tmpmils = streamHead.timestampSecond * 1000 + streamHead.timestampMilSecond/1000;
		if (false == videoFlage) {
			videoFlage = true; 
		}
		streamHead.videoMillTimestamp = tmpmils;    	

		// An H.264 start code followed by an SPS NAL unit marks a key frame
		if ((data.length > COUNT_SIZE + 4)
				&& (data[COUNT_SIZE + 0] == 0) && (data[COUNT_SIZE + 1] == 0)
				&& (data[COUNT_SIZE + 2] == 0) && (data[COUNT_SIZE + 3] == 1)
				&& ((data[COUNT_SIZE + 4] & 0x1F) == 7)) {
	        // Reached only when bytes 20 to 23 are 00 00 00 01 and the low five bits of byte 24
	        // equal 7; the data.length guard keeps index 24 in range.
	        UtilYF.Log(UtilYF.KeyProcess, "avCam360VideoStreamHead", UtilYF.getLineInfo()
	        		+ "IIIIIIIIIIIIIIIIIIIIIIIIIIIIIIIIIIII "
	        		+NetBufferList.getDataListLength()
	        		+ " cam360VideoStreamHead.serial "
	        		+ streamHead.serial);
			
			streamHead.keyFrame = true;
		}
    	
		// The player time uses the same millisecond formula as videoMillTimestamp.
		if (setServertime) {
			GlobalArea.setSDPlayerTime(streamHead.timestampSecond * 1000 + streamHead.timestampMilSecond/1000);
		}    	
    	return streamHead;
		
	}
    
  

	public byte[] getSign() {
		return sign;
	}

	public void setSign(byte[] sign) {
		this.sign = sign;
	}

	public long getSerial() {
		return serial;
	}

	public void setSerial(long serial) {
		this.serial = serial;
	}

	public long getTimestampSecond() {
		return timestampSecond;
	}

	/**
	 * Takes an int but stores it in a long field, so values set here stay within int range.
	 */
	public void setTimestampSecond(int timestampSecond) {
		this.timestampSecond = timestampSecond;
	}

	public long getTimestampMilSecond() {
		return timestampMilSecond;
	}

	public void setTimestampMilSecond(int timestampMilSecond) {
		this.timestampMilSecond = timestampMilSecond;
	}

	

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}
	public static int getCountSize() {
		return COUNT_SIZE;
	}
	public long getVideoTick() {
		return videoTick;
	}
	public void setVideoTick(long videoTick) {
		this.videoTick = videoTick;
	}
	public long getVideoMillTimestamp() {
		return videoMillTimestamp;
	}
	public void setVideoMillTimestamp(long videoMillTimestamp) {
		this.videoMillTimestamp = videoMillTimestamp;
	}
	
	/**
	 * @return the keyFrame
	 */
	public boolean isKeyFrame() {
		return keyFrame;
	}

	/**
	 * @param keyFrame the keyFrame to set
	 */
	public void setKeyFrame(boolean keyFrame) {
		this.keyFrame = keyFrame;
	}
	public int getStreamType() {
		return StreamType;
	}
	public void setStreamType(int streamType) {
		StreamType = streamType;
	}
	
	

	
	
	
	 /**
	  * Same parsing, key-frame check and optional player-time update as decodeStreamHead, except
	  * that videoFlage is left unchanged.
	  */
	 public static Cam360VideoStreamHead decodeStreamHeadTmp(byte[] data,
				int length, boolean setServertime) {
	    	int                                    offset              = 0;
	    	byte[]                                 intdata             = new byte[4];
	    	Arrays.fill(intdata, (byte) 0);
	    	Cam360VideoStreamHead                           streamHead          = new Cam360VideoStreamHead();

	    	System.arraycopy(data, offset, streamHead.sign, 0, 4);
	    	offset = offset + 4;
			System.arraycopy(data, offset, intdata, 0, 4);
	    	streamHead.serial = Tools.bytesToIntL_H(intdata);
	    	streamHead.keyFrame = false;
	    	offset += 4;
	    	Arrays.fill(intdata, (byte) 0);
	    	System.arraycopy(data, offset, intdata, 0, 4);
	    	streamHead.timestampSecond = Tools.bytesToIntL_H(intdata);
	    	offset += 4;
	    	Arrays.fill(intdata, (byte) 0);
	    	System.arraycopy(data, offset, intdata, 0, 4);
	    	streamHead.timestampMilSecond = Tools.bytesToIntL_H(intdata);
	    	offset += 4;
	    	
	    	Arrays.fill(intdata, (byte) 0);
	    	System.arraycopy(data, offset, intdata, 0, 4);
	    	streamHead.length = (int) Tools.bytesToIntL_H(intdata);
	    	
	    	lastVideoSerial = streamHead.serial;		
	    	long tmpmils;
	    	tmpmils = streamHead.timestampSecond * 1000 + streamHead.timestampMilSecond/1000;
			streamHead.videoMillTimestamp = tmpmils;

			// An H.264 start code followed by an SPS NAL unit marks a key frame
			if ((data.length > COUNT_SIZE + 4)
					&& (data[COUNT_SIZE + 0] == 0) && (data[COUNT_SIZE + 1] == 0)
					&& (data[COUNT_SIZE + 2] == 0) && (data[COUNT_SIZE + 3] == 1)
					&& ((data[COUNT_SIZE + 4] & 0x1F) == 7)) {
		        UtilYF.Log(UtilYF.KeyProcess, "Cam360VideoStreamHead", UtilYF.getLineInfo()
		        		+ "IIIIIIIIIIIIIIIIIIIIIIIIIIIIIIIIIIII "
		        		+NetBufferList.getDataListLength()
		        		+ " cam360VideoStreamHead.serial "
		        		+ streamHead.serial);
				
				streamHead.keyFrame = true;
			}

			if (setServertime) {
				GlobalArea.setSDPlayerTime(streamHead.timestampSecond * 1000 + streamHead.timestampMilSecond/1000);
			}
	    	return streamHead;
			}
	    

}
