package com.syvorix.lib360net.videoUtil;

/**
 * Audio format of the stream being played: encoding, sample rate and sample size.
 */
public class YFAVInfo {
	public static int audioEncode;
	public static int nSampleRate;
	public static int nSampleSize;
}
