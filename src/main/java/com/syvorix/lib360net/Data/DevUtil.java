package com.syvorix.lib360net.Data;

/**
 * Kinds of device and of connection.
 */
public class DevUtil {
	/** The ordinal is stored as the kind of a discovered device. */
	public enum DevType {
		IPC, D360
	}

	/**
	 * How a stream reaches a device: LAN, TCP to the device, TCP from the device to this phone, or
	 * through the relay. playMode is the number the stream calls take for it.
	 */
	public enum ConnectMode {
		LANC(4), TCPC(2), TCPS(3), FWD(0);

		final int playMode;

		ConnectMode(int playMode) {
			this.playMode = playMode;
		}
	}
}
