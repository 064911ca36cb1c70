/*
 * Compile-time feature switches, each paired with a matching debug switch. Because they are static
 * final booleans, their values are inlined into the classes that read them, so changing one means
 * recompiling those classes as well.
 */
package com.syvorix.lib360net.cfg;

public class DebugConfig {
	public static final boolean enableSmartLock =false;
	public static final boolean enableElectric =true;
	public static final boolean enableRFBP =true;
	public static final boolean enableXXX =false;
	
	public static final boolean enableFromSuperNodeOverTCP =true;
	public static final boolean enableUdpP2P =false;
	
	public static final boolean enableSmartLockDebug =false;
	public static final boolean enableElectricDebug =true;
	public static final boolean enableRFBPDebug =true;
	public static final boolean enableXXXDebug =false;
	
	public static final boolean enableDeviceShare =true;
	public static final boolean enableDeviceShareDebug =true;
	
	public static final boolean enableUdpP2PDebug =false;
}
