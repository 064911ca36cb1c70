/*
 * Names for dealer builds, with getDealerName mapping the fixed dealer code to one of them.
 */
package com.syvorix.lib360net.cfg;

public class SvrConfig {	
	public static final String Anxin360 ="";
	public static final String XXOO ="";
	public static final String cuncun8="cuncun8";
	public static final String firecc="firecc";
	public static final String mlag8 = "mlag8";
	public static final String OATEST="OATEST";
	public static final String SINGPO="Singapore";
	public static final String EFUD="efud110";
	public static final String WanLink="WanLink";
	public static final String Guiyang="Guiyang Mobile";
	
	public static String dealerNameDebug =firecc;
	public static final int dealer =7;
	
	public static String dealerName ="anxin";
	/**
	 * Because dealer is the constant 7, this always overwrites dealerName with firecc and returns
	 * it; the initial value lasts only until the first call.
	 */
	public static String getDealerName(){
		switch (dealer) {
			case 7:
				dealerName= firecc;
				break;
			default:
				dealerName=Anxin360;
				break;
		}
		
		return dealerName;
	}
}
