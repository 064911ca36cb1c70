// Stand-in for the generation-1 multi-channel device library: no such device answers here.
package com.libmul;

public class LibMulDev {
	private static LibMulDev instance = null;

	public static synchronized LibMulDev getInstance() {
		if (instance == null) {
			instance = new LibMulDev();
		}
		return instance;
	}

	public int libmulInit() {
		return 0;
	}

	/**
	 * The device's network info would come back through LibJson.pareMULSIGPuaInfo; no device answers.
	 */
	public int GetMulDevNetInfo(String devID, String transIP, int transport, String user, int recTimeout, int sendTimeout) {
		return -1;
	}
}
