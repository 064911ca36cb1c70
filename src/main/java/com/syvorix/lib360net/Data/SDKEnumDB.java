package com.syvorix.lib360net.Data;

public class SDKEnumDB {
	/** Run state of a download thread. */
	public enum ThreadState {
		UNRun, Runing, STOP
	}
}
