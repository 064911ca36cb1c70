/*
 * Dispatches device feedback strings, by their type string, to the matching LibJson parse method,
 * and only logs alarm messages. Type values other than the four handled ones are dropped without
 * any log.
 */
package com.peldevel.LibSecurity;

import com.syvorix.lib360net.Util.UtilYF;
import com.syvorix.lib360net.lib.LibJson;

public class ElectricDeviceComback {
    
    static final String send="sendMsg";
    static final String PoliceDevlist="polictDevlist";
    private static final String TAG = "ElectricDeviceComback"; 
    /**
     * 
     * 电气设备反馈
     * @param msg
     * @return N/A
     * 
     */
    public static void ElectricDeviceCombackState(String msg,String type)
    {
        LibJson mjs = LibJson.getInstance();
        // If either type or msg fails the validity check, nothing is parsed or logged here.
        if(UtilYF.StringValidity(TAG, TAG, type,msg))
        {
            if("electricState".equals(type))
            {
                mjs.pareElectricState(msg,"");
            }
            else if("electricAlarm".equals(type))
            {
                mjs.pareElectricAlarmInfo(msg);
            }
            else if(send.equals(type))
            {
                mjs.pareSendMsg(msg, "");
            }
            else if(PoliceDevlist.equals(type))
            {
                // The police device list payload is also logged in full at SeriousError level
                // before it is parsed.
                UtilYF.Log(UtilYF.SeriousError, "sdkElectricDeviceComback",UtilYF.getLineInfo()+" type:"+type+" ElectricDeviceCombackState: "+msg);
                mjs.parePoliceDevListState(msg);
            }
        }
    }
    
    
    /**
     * 
     * 电气设备告警信息
     * @param msg
     * @return N/A
     * 
     */
    public static void ElectricDeviceCombackAlarmMsg(String msg)
    {
       // The alarm message is only logged and is not passed to any LibJson parser.
       UtilYF.Log(UtilYF.SeriousError,"ElectricDeviceComback",UtilYF.getLineInfo()+" ElectricDeviceCombackAlarmMsg: "+msg);
    }
    
}
