package com.syvorix.lib360net.Data;

/**
 * Receive and send timeouts, in ms, of the device network requests.
 */
public class TestData {
	public static int recTimeout = 15000;
	public static int sendTimeout = 15000;
}
