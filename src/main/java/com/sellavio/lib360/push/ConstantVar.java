package com.sellavio.lib360.push;

/**
 * Instruction numbers (header byte 5) of the work server's 'SK' protocol; 0 is the heartbeat.
 */
public class ConstantVar {
	/** Login request, and its accepted reply. */
	public static final int instructNumber = 1;
	public static final int instructNumberS = 2;
	/** File download request, also the reply that carries a 4-byte error code. */
	public static final int DownIamge = 3;
	/** Reply that carries the file's bytes. */
	public static final int DownIamgeS = 4;
}
