/*
 * A lazily created singleton that passes the library version and dealer name to native code.
 * InitVersion first calls LibSmartHome.getInstance(), then calls the native InitLibVersion on the
 * singleton with LibCppVersion and SvrConfig.dealerNameDebug, and logs the jar version.
 */
package com.syvorix.lib360net.cfg;

import com.syvorix.lib360net.Util.UtilYF;
import com.libSmartHome.LibSmartHome;

public class VersionCifg {
	public static final String LibVersion="20160414";
	public static final int LibCppVersion =1+21+1;
	public static final String LibJarVersion ="2016 11-5 14:13";
	public static final int LibJarIDVersion =100;
	
	private static String Tag ="VersionCifg";
	private static VersionCifg mDevice =null;
	public static VersionCifg getInstance(){
		if(null == mDevice){
			mDevice = new VersionCifg();
		}
		
		return mDevice;
	}
	public int InitVersion(){
		int ret =-1;
		LibSmartHome.getInstance();
		// If getInstance was never called, mDevice is null and this returns -1 without making the
		// native call.
		if(null !=mDevice){
			ret =mDevice.InitLibVersion(LibCppVersion,SvrConfig.dealerNameDebug);
		}
		
		UtilYF.Log(UtilYF.KeyProcess,Tag+"veryf",UtilYF.getLineInfo()+" LibJarVersion  "+LibJarVersion);
		return ret;
	}
	public native int InitLibVersion(int version,String name);
}
