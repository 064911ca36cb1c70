/*
 * Static helpers for byte-array decoding and encoding, spherical distance, host lookup, timestamp
 * strings and date comparison. Several decoders read four or two bytes little-endian and then
 * adjust a negative result by adding Integer.MAX_VALUE or Short.MAX_VALUE. Among the byte decoders
 * only bytesToIntL_H2 checks bounds, so callers must supply arrays long enough for the fixed
 * offsets.
 */
package com.syvorix.lib360net.Util;

import android.util.Log;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Tools {
	private static String TAG = "Tools";

	/**
	 * Reads big-endian, shifting the total left 8 bits per byte, so {0x01,0x02} with len 2 gives
	 * 258. With more than 8 bytes the earliest bytes are shifted out.
	 */
	public static long bytes2Long(byte[] byteNum, int len) {
		long num = 0;
		for (int ix = 0; ix < len; ++ix) {
			num <<= 8;
			num |= (byteNum[ix] & 0xff);
		}
		return num;
	}

	
	/**
	 * Returns the byte at offset as an unsigned value 0..255, so (byte)0xF0 gives 240.
	 */
	public static int bytesToByte(byte[] bytes,int offset) {
		int addr = bytes[offset] & 0xff;
		if(addr  < 0){
			addr = addr + 127;
		}
		return addr;
	}
	
	/**
	 * Reads bytes 0..3 big-endian with no adjustment, so {0,0,1,0} gives 256 and a set top bit in
	 * bytes[0] yields a negative int.
	 */
	public static int bytesToInt(byte[] bytes) { 
		int addr = bytes[3] & 0xFF;
		addr |= ((bytes[2] << 8) & 0xFF00); 
		addr |= ((bytes[1] << 16) & 0xFF0000); 
		addr |= ((bytes[0] << 24) & 0xFF000000);
		return addr; 
	}
	
	/**
	 * Same as bytesToInt but little-endian, with bytes[0] as the low byte, so {0,1,0,0} gives 256.
	 */
	public static int bytesToRealInt(byte[] bytes) { 
		int addr = bytes[0] & 0xFF;
		addr |= ((bytes[1] << 8) & 0xFF00); 
		addr |= ((bytes[2] << 16) & 0xFF0000); 
		addr |= ((bytes[3] << 24) & 0xFF000000);
		return addr; 
	} 
	
	/**
	 * Reads four bytes little-endian at pos. A negative result has Integer.MAX_VALUE added, so FF
	 * FF FF FF (-1) becomes 2147483646.
	 */
	public static int bytesToIntL_H(byte[] src, int pos) {  
		int addr = src[pos + 0] & 0xFF;
		addr |= ((src[pos + 1] << 8) & 0xFF00); 
		addr |= ((src[pos + 2] << 16) & 0xFF0000); 
		addr |= ((src[pos + 3] << 24) & 0xFF000000);
		if(addr < 0){
			addr += Integer.MAX_VALUE;
		}
		return addr;   
  }  
	
	/**
	 * The masked terms are ints, so a set top bit sign-extends when it is ORed into the long.
	 * Bytes FF FF FF FF therefore give -1, not 4294967295.
	 */
	public static long bytesToIntL_errorCode(byte[] src, int pos) {  
		long addr = src[pos + 0] & 0xFF;
		addr |= ((src[pos + 1] << 8) & 0xFF00); 
		addr |= ((src[pos + 2] << 16) & 0xFF0000); 
		addr |= ((src[pos + 3] << 24) & 0xFF000000);
		if(addr > Integer.MAX_VALUE){
			addr -= Integer.MAX_VALUE;
		}
		return addr;   
}  
	
	/**
	 * Same decode as bytesToIntL_H(src, pos) at position 0, widened to long after the int
	 * adjustment.
	 */
	public static long bytesToIntL_H(byte[] src) {  
		int addr = src[0] & 0xFF;
		addr |= ((src[1] << 8) & 0xFF00); 
		addr |= ((src[2] << 16) & 0xFF0000); 
		addr |= ((src[3] << 24) & 0xFF000000);
		if(addr < 0){
			addr += Integer.MAX_VALUE;
		}
		return addr;   
	}  

	/**
	 * The int-typed top-byte term sign-extends into temp, so results match the int version; for
	 * example, FF FF FF FF gives 2147483646.
	 */
	public static long BytesToInt(byte[] b,int offset) {
		 int mask = 0xff;
	        long temp = 0;
	        temp = b[0+offset] & mask;
	        temp |= (b[1+offset] << 8) & 0xff00;
			temp |= (b[2+offset] << 16) &  0xff0000;
			temp |= (b[3+offset] << 24)  & 0xff000000;
	        if(temp < 0){
				temp += Integer.MAX_VALUE;
			}
			return  temp;
	}
	
	
	/**
	 * Inverse of bytesToRealInt, writing the low byte first, so 256 gives {0,1,0,0}.
	 */
	public static byte[] int4Byte(int data) {  
		  
        byte[] temp = new byte[4];  
        temp[3] = (byte) ((data >> 24) & 0xFF);
        temp[2] = (byte) ((data >> 16) & 0xFF);
        temp[1] = (byte) ((data >> 8) & 0xFF);
        temp[0] = (byte) ((data & 0xFF));
        return temp;  
    }  
	
	/**
	 * Keeps only the low 16 bits, low byte first, so 0x12345 gives {0x45,0x23}.
	 */
	public static byte[] int2Byte(int data) {  
		  
        byte[] temp = new byte[2];  
        temp[1] = (byte) ((data >> 8) & 0xFF);
        temp[0] = (byte) ((data & 0xFF));
        return temp;  
    }  
	
	
	/**
	 * Little-endian 16-bit read. A negative short has Short.MAX_VALUE added, so {0xFF,0xFF} (-1)
	 * becomes 32766.
	 */
	public static int bytesToShortL_H(byte[] bytes) { 
		int addr = bytes[0] & 0xFF;
		// interpret the two bytes as a signed 16-bit value
		addr = (short) (addr | ((bytes[1] << 8) & 0xFF00)); 
		if(addr < 0 ){
			addr += Short.MAX_VALUE;
		}
		return addr; 
	} 
	
	/**
	 * Same conversion as bytesToShortL_H, but reading the two bytes starting at offset.
	 */
	public static  int BytesToShort(byte[] b, int offset) {
        int mask = 0xff;
        int temp = 0;
        temp = b[offset + 0] & mask;
        temp = (short) (temp | ((b[1 + offset] << 8) & 0xff00));
        if(temp < 0){
			temp += Short.MAX_VALUE;
		}
		return  temp;    
    }
	 
	
	/**
	 * Returns -1 when fewer than four bytes remain from pos; for example, pos 7 in a 10-byte array
	 * fails since 7 > 6. Otherwise it decodes like bytesToIntL_H(src, pos).
	 */
	public static long bytesToIntL_H2(byte[] src, int pos) {  
		  
		if( pos < 0 || pos > src.length - 4){
			return -1;
		}
		int addr = src[pos + 0] & 0xFF;
		addr |= ((src[pos + 1] << 8) & 0xFF00); 
		addr |= ((src[pos + 2] << 16) & 0xFF0000); 
		addr |= ((src[pos + 3] << 24) & 0xFF000000);
		if(addr < 0){
			addr += Integer.MAX_VALUE;
		}
		return addr;  
		  
} 
	
	 /**
	  * Converts degrees to radians, so 180 gives Math.PI.
	  */
	 private static double rad(double d) {  
		  
         return d * Math.PI / 180.0;  
 
	 }  

	/**
	 * Sphere radius in metres that scales the central angle, so distances come out in metres.
	 */
	private static final double EARTH_RADIUS = 6378137;
 
	 /**
	  * Haversine formula: a and b are the latitude and longitude differences in radians, and s is
	  * first the central angle. The result is rounded to four decimals, so 1.23456789 becomes
	  * 1.2346.
	  */
	 public static double DistanceOfTwoPoints(double lat1, double lng1, double lat2, double lng2) {    
		 double radLat1 = rad(lat1);  
		 double radLat2 = rad(lat2);  
		 double a = radLat1 - radLat2;  
		 double b = rad(lng1) - rad(lng2);  
		 double s = 2 * Math.asin(Math.sqrt(  
		 Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1)  
		 * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));  
		 s = s * EARTH_RADIUS;  
		 s = Math.round(s * 10000) / 10000.0;  
		 return s;  
	 }  
	 
	 
   /**
    * Returns null when UtilYF.StringValidity rejects the domain or the name cannot be resolved.
    * InetAddress.getByName does a blocking DNS lookup for names that are not literal addresses.
    */
   public static String fromDomainGetIp(String domain){  
	   String ipTemp = null;
	   if(!UtilYF.StringValidity("fromDomainGetIp", "fromDomainGetIp", domain)){
		   Log.e("fromDomainGetIp", "fromDomainGetIp IS NULL.");
		   return ipTemp;
	   }
	   try {
		   InetAddress address = InetAddress.getByName(domain);
		   ipTemp = address.getHostAddress();
	   } catch (UnknownHostException e) {
		   e.printStackTrace();
	   }
	   return ipTemp;
   }  

   /**
    * Returns null for a null or empty array. Otherwise it gives two zero-padded lowercase hex
    * digits per byte, so {0x0A,(byte)0xFF} gives "0aff".
    */
   public static String bytesToHexString(byte[] src) {
       StringBuilder stringBuilder = new StringBuilder("");
      if (src == null || src.length <= 0) {
         return null;
      }
      for (int i = 0; i < src.length; i++) {
         int v = src[i] & 0xFF;
         String hv = Integer.toHexString(v);
         if (hv.length() < 2) {
            stringBuilder.append(0);
         }
         stringBuilder.append(hv);
      }
      return stringBuilder.toString();
   }
   
   /**
    * Widens a byte as unsigned, so -1 gives 255.
    */
   public static short UnBytetoShort(byte  data){
	   return (short)(data >= 0 ? data  : 256+data); 
   }
   
   /**
    * SimpleDateFormat uses the device's default time zone and locale here.
    */
   public static String getDateyyyyMMdd_HHmmss(){
	   SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");       
       Date curDate = new Date(System.currentTimeMillis());
       return formatter.format(curDate);
   }
   
   /**
    * Splits a dotted string and returns lastOctet*4 + mBase + mInside; a four-part string ending
    * in 10 with base 8000 and inside 1 gives 8041. Any other part count gives -1, and a
    * non-numeric last part throws NumberFormatException.
    */
   public static int getUpnpPort(String mip, int mBase, int mInside){
	    UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo( ) + "  ddddd" );
		String[] octets = mip.split("\\.");
		UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo( ) + "  newsplitstr.length  " +
				octets.length   + " newsplitstr[3] " + (octets.length > 3 ? octets[3] : ""));
		int port = -1;
		if(octets.length == 4){
			int lastOctet = Integer.valueOf(octets[3]);
			port = lastOctet*4+ mBase + mInside;  
		}      
		return port; 
   }
   
   /**
    * Writes each short high byte first at index 2*i, so 0x1234 becomes {0x12,0x34}. byteB needs at
    * least 2*shortSize bytes, and the method always returns true.
    */
   public static boolean shortConvertToByte(short[] shrotB, byte[] byteB,int shortSize){
	  for(int i = 0;i < shortSize;i++){
		  short node = shrotB[i];
		  byteB[i*2] = (byte)(node>>8);
		  byteB[i*2 + 1] = (byte)node;
	  }
	   return true;
   }
   /**
    * True only for sample rates 8000 and 16000.
    */
   public static boolean getAudioSample(int sample){
	   boolean state = false;
	   if(8000 == sample  || 16000 == sample){
		   state = true;
	   }
	   return state;
   }
   /**
    * After the replacements the text has the form yyyy-MM-dd_HH-mm-ss-SSS. The sample literals
    * serve only as lengths: 19 characters of date-time and the 3 millisecond digits from index 20,
    * joined with '_'.
    */
   public static String getyyyyMMdd_hhmmss_SSS(){
	   SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");       
	   Date curDate = new Date(System.currentTimeMillis());
	   String time = formatter.format(curDate);
	   time = time.replace(":", "-");
	   time = time.replace(" ", "_");
	   
	   String dateTime = (String)time.subSequence(0, "2015-01-09_05-52-18".length());
	   String millis = (String)time.subSequence("2015-01-09_05-55-57-".length(),"2015-01-09_05-55-57-682".length());
	   String dest = dateTime + "_" + millis;
	   System.out.println("   dest:  " + dest);
	   return dest;
   }
   /**
    * Returns null after logging when UtilYF.StringValidity rejects mtime. Otherwise it applies the
    * same replacements, so "12:30:05" becomes "12-30-05".
    */
   public static String getyyyyMMdd_hhmmss(String mtime){
	   if(!UtilYF.StringValidity(TAG, UtilYF.getLineInfo( ) + TAG, mtime)){
		   UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo( ) + " mtime is " + mtime);
		   return null;
	   }
	   String time = mtime;
	   time = time.replace(":", "-");
	   time = time.replace(" ", "_");
	   return time;
   }
   

	/**
	 * Parses both strings as yyyy-MM-dd HH:mm:ss and returns true when myDate is equal to or later
	 * than currentDate. Null input returns false after logging, and unparseable text throws
	 * ParseException.
	 */
	public static Boolean CompareDate(String myDate,String currentDate , String tag, String Line) throws ParseException {  
		if(null == myDate || null == currentDate ){
			  UtilYF.Log(UtilYF.SeriousError, tag, Line + " myDate : " + myDate + " startDate: " + currentDate);
			  return false;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
		Date current = sdf.parse(currentDate);  
		Date my = sdf.parse(myDate);  
		Boolean b = null;
		if(my.getTime() - current.getTime() >= 0){ 
			b = true;  
		}else{ 
			b = false;  
		} 
		return b;  
	}  

	/**
	 * Parses myDate in the default time zone and compares it with currentDate as epoch
	 * milliseconds; equal times give true.
	 */
	public static Boolean CompareDate(String myDate,long currentDate , String tag, String Line) throws ParseException {  
		if(null == myDate){
			UtilYF.Log(UtilYF.SeriousError, tag, Line + " myDate : " + myDate + " startDate: " + currentDate);
			return false;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
		Date my = sdf.parse(myDate);  
		boolean b;
		if(my.getTime() - currentDate  >= 0){ 
			b = true;  
		}else{ 
			b = false;  
		} 
		return b;   
	}  
	/**
	 * Plain millisecond comparison that returns true when myDate - currentDate is zero or more, so
	 * 1000 against 999 gives true.
	 */
	public static Boolean CompareDate(long myDate,long currentDate , String tag, String Line) throws ParseException {   
		boolean b=false;  
		if(myDate - currentDate  >= 0){ 
			b = true;  
		}else{ 
			b = false;  
		} 
		return b;   
	}  
}
