/*
 * Static helpers for a networking library: a level-filtered logger that the other helpers report
 * through, string, IP and port checks, hex dumps and hex-string decoding of byte buffers,
 * little-endian integer reads, random even numbers, and formatting and comparing of "yyyy-MM-dd
 * HH:mm:ss" timestamps. Log compares each message level with the shared RunDebugLevel, so
 * setRunLevel changes what every caller prints. Each time method builds its own SimpleDateFormat,
 * so no formatter is shared between threads. The two 20-second alarm checks write to
 * android.util.Log directly and skip the level filter.
 */
package com.syvorix.lib360net.Util;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * 
 * 所有工具类型的入口 为其他地方提供一些日志处理或通用跨工程的工具
 * 
 * 
 */
public class UtilYF {
	private static String TAG="YF";
	
	//运行时调试等级，超过这个打印等级的日志不打印
	public static int RunDebugLevel = 4;
	
	/**
	 * 完全屏蔽日志开关，所有日志不打印
	 */
	public static int ForbitLog = 0;
	
	/**
	 * 日志等级定义隔绝
	 */
	public static int FirstDebug = 1;
	public static int SecondDebug = 2;
	public static int ThirdDebug = 3;
	public static int FourDebug = 4;
	public static int FiveDebug = 5;
	public static int SixDebug = 6;
	public static int SevenDebug = 7;

	/**
	 * 设备关键错误
	 */
	public static int SeriousError = 1;
	/**
	 * 一般错误级别
	 */
	public static int GeneralError = 2;
	/**
	 * 关键流程
	 */
	public static int KeyProcess = 3;
	/**
	 * 关键的 值信息，设备相关的
	 */
	public static int KeyValue = 4;
	/**
	 * 一般值信息
	 */
	public static int GeneralValue = 5;
	/**
	 * 详细流程记录
	 */
	public static int DetailProcess = 6;
	/**
	 * 临时调试
	 */
	public static int TempDebug = 7;
	
	public String MRFBP = "rfbp";
	
	//字符串验证，为空返回false
	public  static boolean StringValidity(String className,String founction,String... strings) {
		// Stays false for an empty argument list because the loop never runs; it turns true after
		// each non-blank entry and goes back to false at the first null, empty or literal "null"
		// string, where the loop stops.
		Boolean retBoolean = false;
		
		//为空确认返回错误
		if (strings.length <= 0) {
			retBoolean = false;
		}
		int i = 0;	
		// i outlives the loop so the log names the index of the first bad argument, e.g. ("a", "",
		// "b") stops at i = 1.
		for (i = 0; i < strings.length; i++) {
				if (strings[i] == null || strings[i].length() == 0 ||
						"null".equals(strings[i])) {
					retBoolean = false;
					break;
				}
				retBoolean=true;
			}
		// Logged at FirstDebug, which equals SeriousError, so it goes out as an error whenever
		// RunDebugLevel is at least 1.
		if(retBoolean == false)
		Log(FirstDebug, TAG, className +"."+ founction +" Invalid argument start:" +i+":end");
		return retBoolean;
	}

	
	/**
	 * A message prints only when its level is at or under RunDebugLevel; with the default 4,
	 * KeyProcess (3) prints as a warning, SeriousError (1) as an error under a tag with an "iyf"
	 * prefix, and GeneralValue (5) is dropped.
	 */
	public static void Log(int runLevel,String MOdeName,String content){
		if(runLevel<=RunDebugLevel){
			if(runLevel<=SeriousError)
			{
				MyLog.e("iyf"+TAG+MOdeName, content);
			}else{
				MyLog.w(TAG+MOdeName, content);	
			}
		}
	}
	
	/**
	 * The threshold is static, so this applies to every later Log call in the process; 0 silences
	 * all the levels from 1 to 7 declared above.
	 */
	public static void setRunLevel(int levl){
		RunDebugLevel = levl;
	}
	
	/**
	 * 用多个参数创建一个以%分隔的字符串
	 * （第一个参数后加%，中间参数后加%，最后一个参数后不加）
	 * @return
	 */

	public static String createMsgPercent(String... msg) {
		// Returns null for no arguments; one argument keeps a trailing %, e.g. ("a") gives "a%",
		// while ("a", "b", "c") gives "a%b%c".
		String content = null;
		if(msg.length>0)
		{
			content = msg[0]+"%";
			for(int i=1;i<msg.length;i++)
			{
				if(i==msg.length - 1)
				{
					content = content+msg[i];
				}
				else
				{
					content = content+msg[i]+"%";
				}
			}
		}
		return content;
		
	}
	
	public static String getLineInfo(){   
		 // Index 0 is this method's own frame, so index 1 is the caller and the number reported is
		 // the line that called getLineInfo.
		 StackTraceElement ste = new Throwable().getStackTrace()[1];  
		 return "Line: " +ste.getLineNumber()+ ": " ;  
	}  
	
	public static void printHexString(byte[] b,int length) {

		 // length must not exceed b.length; each byte is masked to 0..255 and padded to two
		 // lowercase hex digits, e.g. 10 logs as 0x0a.
		 for (int i = 0; i < length; i++) {

		    String hex = Integer.toHexString(b[i] & 0xFF);

		    if (hex.length() == 1) {

		      hex = '0' + hex;

		    }

		     // Logged at SeriousError, so these lines print whenever RunDebugLevel is 1 or more.
		     Log(SeriousError,"UdpTagSN"+TAG+"AlarmHandler"," "+i+": 0x" + hex);
		 }
	}
	
	public static Boolean snwHeadValidity(byte[] b,int leng) {
		Boolean state = false;
	    // Null gives false; otherwise the first two bytes must equal 83 and 75, so the array needs
	    // at least two bytes.
	    if (null != b) {
	    	if(b[0]==83&&b[1]==75)
	    	{
	    		state = true;
	    	}
	    }
		return state;
	}	

	
	//全部带了0的，需要在这儿提醒
	public static String getHexStringEx(byte[] b,int offset,int length) {

			// Only the byte at offset is converted, as two lowercase hex digits, e.g. -1 gives
			// "ff".
			String hex = Integer.toHexString(b[offset+0] & 0xFF);

		    if (hex.length() == 1) {
		      hex = '0' + hex;
		    }
		    return hex;
	}     

	public static void printHexStringEx(byte[] b,int offset,int length) {
		 for (int i = 0; i < length; i++) {
			// The logged position is the absolute index i + offset; offset + length must not
			// exceed b.length.
			String hex = Integer.toHexString(b[i+offset] & 0xFF);

		    if (hex.length() == 1) {

		      hex = '0' + hex;

		    }

		    // KeyProcess (3) prints under the default level 4 and disappears once setRunLevel goes
		    // below 3.
		    Log(KeyProcess,"printHexString"," "+(i+offset)+": 0x" + hex);
		    
		 }
	}
	
	public static void printHexStringEx20151021(String TAG ,byte[] b,int offset,int length) {
		 for (int i = 0; i < length; i++) {
			// Same dump as printHexStringEx but under the caller's tag, which shadows the class
			// TAG here.
			String hex = Integer.toHexString(b[i+offset] & 0xFF);

		    if (hex.length() == 1) {

		      hex = '0' + hex;

		    }

		    Log(KeyProcess,TAG," "+(i+offset)+": 0x" + hex);
		    
		 }
	}
	
	//输出一下带有偏移量的字节数组处于16进制的排列
	public static void printHexStringExEx(byte[] b,int offset,int length) {
		 for (int i = 0; i < length; i++) {
			String hex = Integer.toHexString(b[i+offset] & 0xFF);

		    if (hex.length() == 1) {

		      hex = '0' + hex;

		    }

		    Log(KeyProcess,"printHexString"," "+(i+offset)+": 0x" + hex);
		 }
	}
	
	//输出一下带有偏移量的字节数组处于16进制的排列
	public static void printHexString(short[] b,int offset,int length) {
		 for (int i = 0; i < length; i++) {
			String hex = Integer.toHexString(b[i+offset] & 0xFF);

		    if (hex.length() == 1) {

		      hex = '0' + hex;

		    }

		    Log(KeyProcess,"printHexString"," "+(i+offset)+": 0x" + hex);
		 }
	}
	
	public static byte uniteBytes(byte src0, byte src1) { 
        // Each byte is read as one hex digit through Byte.decode, which throws
        // NumberFormatException for a non-hex character; the high digit moves to the top nibble
        // and XOR joins the low one, e.g. '1','a' gives 0x10 ^ 0x0a = 0x1a.
        byte high = Byte.decode("0x" + new String(new byte[]{src0})).byteValue(); 
        high = (byte)(high << 4); 
        byte low = Byte.decode("0x" + new String(new byte[]{src1})).byteValue(); 
        return (byte)(high ^ low); 
    } 
	
	public static byte[] HexString2Bytes(String src){ 
		// The count is length / 2, so an odd-length string drops its last character: "1a2" gives
		// one byte, 0x1a.
		byte[] ret = new byte[src.length()/2]; 
	    byte[] digits = src.getBytes(); 
        for(int i=0; i<src.length()/2; i++){ 
        	ret[i] = uniteBytes(digits[i*2], digits[i*2+1]); 
        } 
	    return ret; 
	
	} 
	
	/**
	 * 获取当前时间戳(秒)
	 * 
	 * @return
	 */
	public static long getCurrentS() {
		// Integer division truncates, so 1999 ms past a second still reports that second.
		return System.currentTimeMillis() / 1000;
	}

	
	
	/**
	 * 获取当前时间的string类型  年月日 时分秒
	 * @return
	 */

	public static String getCurrentDateTime(){
	    // Formats in the device's default time zone.
	    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    Date curDate = new Date(System.currentTimeMillis());
	    return formatter.format(curDate);
	}
	/**
	 * 获取当前时间的前2天 string类型
	 * @return
	 */
	public static String get2DayBCurrentDateTime(){
	    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    long ct = System.currentTimeMillis();
	    String s = "";
	    // 172800000 ms is 2 × 24 × 3600 × 1000, two days; if the clock reads no later than that,
	    // an error is logged and the empty string is returned.
	    if(ct>172800000L)
	    {
	    	ct = ct - 172800000L;
		    Date curDate = new Date(ct);
		    s = formatter.format(curDate);
	    }
	    else
	    {
	    	Log(SeriousError,TAG,getLineInfo()+"  ct is error. "+ct);
	    }
	    
	    return s;
	}
	
	/**
	 * 获取当前时间的string类型  年月日 时分秒 10分钟前
	 * @return
	 */
	public static String getCurrentDateTime_10minut(){
	    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    // 10 × 60 × 1000 = 600000 ms is subtracted before formatting.
	    Date curDate = new Date(System.currentTimeMillis()-10*60*1000);
	    return formatter.format(curDate);
	}
	
	/**
	 * 毫秒时间戳转换为string类型  年月日 时分秒，非正数返回空串
	 * @return
	 */
	public static String millisecondsTimeToString(long milliseconds){
		String dateTime="";
	 if(milliseconds<=0)
	 {
		 
	 }
	 else
	 {
	    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    Date curDate = new Date(milliseconds);
	    dateTime = formatter.format(curDate);
	 }
	    return dateTime;
	}
	
	/**
	 * myDate 是否在 startDate 与 endDate 之间（不含两端）
	 * @param myDate
	 * @param startDate
	 * @param endDate
	 * @return
	 * @throws ParseException
	 */
	public static Boolean EffectiveDate(String myDate,String startDate,String endDate) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	 
		// Each parse throws ParseException when its string does not match the pattern, and all
		// three are parsed before any comparison.
		Date start  = sdf.parse(startDate);
		Date end  = sdf.parse(endDate);
		Date my  = sdf.parse(myDate);
	 
		return my.getTime() < end.getTime() && my.getTime() > start.getTime() ? true : false;
	 }
	
	/**
	 * myDate 是否早于 endDate（startDate 仅做格式校验）
	 * @param myDate
	 * @param startDate
	 * @param endDate
	 * @return
	 * @throws ParseException
	 */
	public static Boolean EffectiveDateTask(String myDate,String startDate,String endDate) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	 
		sdf.parse(startDate);
		Date end  = sdf.parse(endDate);
		Date my  = sdf.parse(myDate);
	 
		// Equal times give false, since the comparison is strict.
		return my.getTime() < end.getTime()  ? true : false;
	 }
	
	/**
	 * myDate 与startDate 对比
	 * 时间差在 interval 毫秒之内 true 
	 * @param myDate
	 * @param startDate
	 * @return
	 * @throws ParseException
	 */
	public static Boolean EffectiveTime(String myDate,String startDate,long interval,String Line) throws ParseException {
		// Either null skips parsing, logs the caller-supplied Line text with both values, and
		// returns false.
		if(myDate!=null&&startDate!=null)
		{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		 
			Date start  = sdf.parse(startDate);
			Date my  = sdf.parse(myDate);
			
			// The difference is absolute, so order does not matter; stamps 30 s apart give 30000,
			// which fails an interval of 20000 and passes 30000, since the bound is inclusive.
			long millis = Math.abs(start.getTime() - my.getTime());
		
			return  millis<=interval? true : false;
		}
		else
		{
			Log(SeriousError,TAG,Line+" myDate : "+myDate+" startDate: "+startDate);
			return false;
		}
	
	}
	
	/**
	 * myDate 与startDate 对比
	 * 时间 前后20秒之内 true 
	 * @param myDate
	 * @param startDate
	 * @return
	 * @throws ParseException
	 */
	public static Boolean endAlarmActiveTime(String myDate,String startDate) throws ParseException {
		// Writes through android.util.Log directly, so it prints regardless of RunDebugLevel.
		Log.e(TAG,"mey data  "+myDate+"  l  "+startDate);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	 
		Date start  = sdf.parse(startDate);
		Date my  = sdf.parse(myDate);
		
		long millis = Math.abs(start.getTime() - my.getTime());
		
	    Log.e(TAG,"sssssssss "+millis);
	
		// Inclusive bound: stamps exactly 20000 ms apart still return true.
		return  millis<=20*1000? true : false;
	}
	
	/**
	 * myDate 与startDate 对比
	 * 时间 前后20秒之内 true 
	 * @param myDate
	 * @param startDate
	 * @return
	 * @throws ParseException
	 */
	public static Boolean AlarmActiveTime(String myDate,String startDate) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	 
		Date start  = sdf.parse(startDate);
		Date my  = sdf.parse(myDate);
		
		long millis = Math.abs(start.getTime() - my.getTime());
		
	    Log.e(TAG,"sssssssss "+millis);
	
		return  millis<=20*1000? true : false;
	}
	
	public static long bytesToIntL_H(byte[] bytes, int i) {
		
		
		// A null array returns 0, which cannot be told apart from four zero bytes.
		if (bytes == null) {
           return 0;
        } else {
        	 // Reads four bytes from i as a little-endian unsigned value, e.g. 0x78, 0x56, 0x34,
        	 // 0x12 give 0x12345678; each mask keeps a negative byte's sign extension out of the
        	 // higher bits, and the long mask keeps the top byte unsigned. i + 3 must lie within
        	 // the array.
        	 long addr = bytes[i + 0] & 0xFF;
             addr |= ((bytes[i + 1] << 8) & 0xFF00);
             addr |= ((bytes[i + 2] << 16) & 0xFF0000);
             addr |= ((bytes[i + 3] << 24) & 0xFF000000L);
             
             
             if(addr<0)
             {
            	 addr = Integer.MAX_VALUE + addr;
             }
             return addr;
        }
    }
	
	/**
	 * 取出下标 i 处的字节，按无符号值返回
	 */
	public static int bytesToInt(byte[] bytes, int i) {
		
		
		if (bytes == null) {
           return 0;
        } else {
        	 // Masking turns a signed byte into 0..255, e.g. -1 becomes 255.
        	 return bytes[i] & 0xFF;
        }
    }
	
	/**
	 * 返回2到2*base之间的随机偶数
	 * @param base 随机范围
	 * @return
	 */
	public static int getRandPort(int base)
	{
		Random r = new Random();
		// nextInt(base) yields 0..base-1, so base 5 gives one of 2, 4, 6, 8, 10; base must be
		// positive or Random throws IllegalArgumentException.
		return (r.nextInt(base)+1)*2;
	}
	
	
	/**
	 * 验证IP地址是否正确
	 * @param ip
	 * @return
	 */
	public static boolean EffectiveIP(String ip)
	{
		boolean ret = false;
		// Null, empty and "null" fail first, logged with TAG as both class and method name.
		if(StringValidity(TAG, TAG, ip))
		{
			String[] parts = ip.split("\\.");

			if(parts != null && parts.length == 4)
			{
				if(!ip.equals("0.0.0.0"))
				{
					ret = true;
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * 验证port是否在正确范围内
	 * @param port
	 * @return
	 */
	public static boolean EffectivePort(int port)
	{
		// Accepts 1 through 65529.
		return (port < 65530) & (port>0);
	}
	
}
