package com.sellavio.lib360.push;

/**
 * Callback type UtilJavaSocket.sendData takes.
 */
public interface GJCallback {

	// the reply's body: length bytes of data (a 4-byte body is the server's error code)
	public void CallBack(byte[] data, int length);

}
