/*
 * Process-wide static settings: the main and working server addresses and ports, a working server
 * version, a playback stream state and a view tag. The play time and stream stamp are each read
 * and written only inside a synchronized block on their own lock field. This keeps a value set on
 * one thread visible to readers on another.
 */
package com.syvorix.lib360net.Data;

public class EnvBuffer {
	public static String mainSvr="203.0.113.45";
	public static int port=7005;
	
	public static String workSvr="203.0.113.45";
	public static int workPort=7005;
	public static int workSvrVerion = 0;
	public static int palyStreamState = 0;
	public static String sdTag = "sdTag";   //SD卡视图
	
	private static String playTime="";
	private static String SynPlayTime="PlayTimeSyn";
	
	private static long streamStamp=0;
	private static String SynstreamStamp="streamStampSyn";
	/**
	 * Resets only palyStreamState to 0, leaving server settings and the two synchronized values as
	 * they were, and always returns true.
	 */
	public static boolean initEnv(){
		palyStreamState = 0;
		return true;
	}
	public static String getPlayTime() {
		synchronized(SynPlayTime){
			return playTime;
		}
	}
	public static void setPlayTime(final String time) {
		synchronized(SynPlayTime){
			playTime = time;
		}
	}
	
	public static long getstreamStamp() {
		synchronized(SynstreamStamp){
			return streamStamp;
		}
	}
	public static void setstreamStamp(final long stamp) {
		synchronized(SynstreamStamp){
			streamStamp = stamp;
		}
	}
	
	
}
