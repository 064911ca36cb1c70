package com.sellavio.lib360.video;

/**
 * Link state of the generation-1 stream: set to -1 by a requested stop and counted up each time
 * the stream call returns.
 */
public class Ax2AVStreamMontor {
	public static volatile int AX2StreamLinkState;
}
