package com.syvorix.lib360net.ClientApiEX;

public class JniClientApiExDevice {

	private static JniClientApiExDevice mClientApiExDevice = null;

	/**
	 * Created lazily on the first call; all callers share one instance.
	 */
	public static JniClientApiExDevice getInstance() {
		if (mClientApiExDevice == null) {
			mClientApiExDevice = new JniClientApiExDevice();
		}
		return mClientApiExDevice;
	}

	/**
	 * These are native methods, so any change to a name, parameter type or parameter order needs
	 * the matching change in the native library, or the call fails at run time.
	 */
	public native int addSmartDevice( String deviceId,  int type,  int ext1_size,  String name,  long ext1,  String ext2,  long ext3,  long ext4,  long ext5,  String ext6,  int ext7,  int ext8,  int ext9,  int ext10);

	public native int delSmartDevice( String deviceId,  int type,  String name,  long ext1,  String ext2);

	public native int updateSmartDevice( String deviceId,  int type,  int ext1_size,  String name,  long ext1,  String ext2,  long ext3,  long ext4,  long ext5,  String ext6,  int ext7,  int ext8,  int ext9,  int ext10);

}
