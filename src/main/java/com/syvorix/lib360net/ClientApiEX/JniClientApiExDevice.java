/*
 * Lazily created singleton that exposes three native calls to add, delete and update a smart
 * device on the server given by svr and port. Add and update take the same fourteen parameters.
 * Delete needs only the device ID, the smart ID and the user.
 */
package com.syvorix.lib360net.ClientApiEX;

public class JniClientApiExDevice {

	private static JniClientApiExDevice mClientApiExDevice = null;

	public static JniClientApiExDevice getInstance() {
		if (mClientApiExDevice == null) {
			mClientApiExDevice = new JniClientApiExDevice();
		}
		return mClientApiExDevice;
	}

	public native int addSmartDevice( String svr,  int port,  int count,  String devID,  long smartID,  String name,  long zoneAction,  long delay,  long zoneType,  String user,  int ptzSet,  int bindVideoChn,  int live,  int chn);

	public native int delSmartDevice( String svr,  int port,  String devID,  long smartID,  String user);

	public native int updateSmartDevice( String svr,  int port,  int count,  String devID,  long smartID,  String name,  long zoneAction,  long delay,  long zoneType,  String user,  int ptzSet,  int bindVideoChn,  int live,  int chn);

}
