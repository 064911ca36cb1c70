package com.sellavio.lib360.push;

/**
 * The type of the device whose video is being played, which picks the decoder.
 */
public class GetuiApplication {
	public static int video_playing_dev_type;
}
