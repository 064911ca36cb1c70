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
     * @param ac
     * @return N/A
     * 
     */
    public static void ElectricDeviceCombackState(String ac,String devid)
    {
        LibJson mjs = LibJson.getInstance();
        if(UtilYF.StringValidity(TAG, TAG, devid,ac))
        {
            if("electricState".equals(devid))
            {
                mjs.pareElectricState(ac,"");
            }
            else if("electricAlarm".equals(devid))
            {
                mjs.pareElectricAlarmInfo(ac);
            }
            else if(send.equals(devid))
            {
                mjs.pareSendMsg(ac, "");
            }
            else if(PoliceDevlist.equals(devid))
            {
                // The police list reply is logged at the serious error level before it is parsed.
                UtilYF.Log(UtilYF.SeriousError, "sdkElectricDeviceComback",UtilYF.getLineInfo()+" type:"+devid+" ElectricDeviceCombackState: "+ac);
                mjs.parePoliceDevListState(ac);
            }
        }
    }
    
    
    /**
     * 
     * 电气设备告警信息
     * @param ac
     * @return N/A
     * 
     */
    public static void ElectricDeviceCombackAlarmMsg(String ac)
    {
       UtilYF.Log(UtilYF.SeriousError,"ElectricDeviceComback",UtilYF.getLineInfo()+" ElectricDeviceCombackAlarmMsg: "+ac);
    }
    
}
