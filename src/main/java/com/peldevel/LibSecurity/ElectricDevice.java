/*
 * Wraps native police-alarm-service calls behind a lazily created singleton. Each public request
 * method checks its string arguments and returns 0 or -1 at once. When the check passes, it runs
 * the native call on a new thread. That thread reads the server address, port and phone id from
 * EnvBuffer and GlobalArea, turns the native result into "YES" or "NO", and reports it through
 * SendBroadcast under an action and extra pair from BroadcastType. Callers therefore learn the
 * outcome only from the broadcast, not from the return value.
 */
package com.peldevel.LibSecurity;

import com.syvorix.lib360net.Data.EnvBuffer;
import com.syvorix.lib360net.Util.UtilYF;
import com.sellavio.common.BroadcastType;
import com.sellavio.common.GlobalArea;
import com.sellavio.common.SendBroadcast;

public class ElectricDevice {
    
    /**
     * Created on the first getInstance call and returned on every later call; nothing in this
     * class resets it.
     */
    private static ElectricDevice mDevice = null;
    /**
     * Serves as the log tag, as both tag arguments to StringValidity, and as the last argument of
     * every broadcast.
     */
    private static String Tag="sdkElectricDeviceJava";
    public static ElectricDevice getInstance(){
        if (mDevice == null) {
            mDevice = new ElectricDevice();
        }
        return mDevice;
    }
    
    /**
     * 
     * 请求接口获取报警服务设备列表
     * @param username
     * 
     * 
     * 已做广播接收
     * 广播:B_DevPoliceServiceState_RESP
     * 广播Action:I_DevPoliceServiceState
     * 
     */
    public int GetDevListPoliceState(final String username,final String pass)
    {
        // 0 only means the request thread was started; -1 means the username or pass check failed
        // and no thread or broadcast follows.
        int res=0;
        if(UtilYF.StringValidity(Tag, Tag,username,pass))
        {
            // Each call starts its own thread, so the blocking native call never runs on the
            // caller's thread.
            Thread thread=new Thread()
            {
                public void run()
                {
                    
                    SendBroadcast mBroadcast=SendBroadcast.getInstance();
                    String action=BroadcastType.B_DevPoliceServiceState_RESP;
                    String extra = BroadcastType.I_DevPoliceServiceState;
                    // Starts as success and is switched to "NO" only when the native call fails.
                    String jsonmsg="YES";
                    String phoneid=GlobalArea.getPhoneID();
                    // If the server address or phone id fails the check, only a log is written and
                    // no broadcast is sent, so a listener waiting for B_DevPoliceServiceState_RESP
                    // hears nothing.
                    if(UtilYF.StringValidity(Tag, Tag, EnvBuffer.workSvr,phoneid))
                    {
                        int libRes=libGetPoliceStateList(EnvBuffer.workSvr,EnvBuffer.workPort,username,pass,phoneid);
                        // Trace: libRes 0 or 1 broadcasts "YES" and keeps the police defence list;
                        // libRes 2 broadcasts "YES" and clears it; any negative value broadcasts
                        // "NO" and clears it.
                        if(libRes>-1)
                        {
                             if(libRes==2)
                             {
                                 SDKPoliceDefenceEngine.cleanSDKPolicdDefenceInfoList();
                             }   
                        }
                        else
                        {
                            jsonmsg="NO";
                            SDKPoliceDefenceEngine.cleanSDKPolicdDefenceInfoList();
                        }
                        mBroadcast.sendBroadcastAPIEx(action, extra, jsonmsg, Tag);
                    }
                    else
                    {
                        UtilYF.Log(UtilYF.SeriousError, Tag, UtilYF.getLineInfo()+" EnvBuffer.workSvr "+EnvBuffer.workSvr+"  phoneid "+phoneid);
                    }
                    
                }
            };
            thread.start();
        }
        else
        {
            // The password is written as "****" so it never reaches the log.
            UtilYF.Log(UtilYF.SeriousError, Tag, UtilYF.getLineInfo()+"  "+username+"  ****");
            res=-1;
        }
        return res;
    }
    
    
    /**
     * 
     * 请求接口开启报警服务
     * @param username
     * 
     * 
     * 
     * 已做广播接收
     * 广播:B_CommitPoliceServiceInfo_RESP
     * 广播Action:I_CommitPoliceServiceInfo
     * 
     * 
     */
    
    public int CommitPoliceServiceInfo(final String username,final String pass,
            final String contact,final String mtel,final String phone)
    {
        int res=0;
       
        // All five strings must pass the check; one failing value rejects the whole request with
        // -1.
        if(UtilYF.StringValidity(Tag,Tag, username,pass,contact,mtel,phone))
        {
            Thread thread=new Thread()
            {
                public void run()
                {
                    SendBroadcast mBroadcast=SendBroadcast.getInstance();
                    String action=BroadcastType.B_CommitPoliceServiceInfo_RESP;
                    String extra = BroadcastType.I_CommitPoliceServiceInfo;
                    String jsonmsg="YES";
                    String phoneid=GlobalArea.getPhoneID();
                    if(UtilYF.StringValidity(Tag, Tag, EnvBuffer.workSvr,phoneid))
                    {
                        int libRes=lib360CommitPolice(EnvBuffer.workSvr,EnvBuffer.workPort,username,pass,phoneid,contact,mtel,phone);
                        // Only exactly 0 counts as success, so 1 and -1 both broadcast "NO";
                        // unlike the list query, no cached list is cleared here.
                        if(libRes==0)
                        {
                        }
                        else
                        {
                            jsonmsg="NO";
                        }
                        mBroadcast.sendBroadcastAPIEx(action, extra, jsonmsg, Tag);
                    }   
                    else
                    {
                        UtilYF.Log(UtilYF.SeriousError, Tag, UtilYF.getLineInfo()+" EnvBuffer.workSvr "+EnvBuffer.workSvr+"  phoneid "+phoneid);
                    }
                    
                }
            };
            thread.start();
        }
        else
        {
            UtilYF.Log(UtilYF.SeriousError, Tag, UtilYF.getLineInfo()+"  "+username+"  ****  "+contact+"  "+mtel+"  "+phone);
            res=-1;
        }
    
        return res;
    }
    
    
    /**
     * 
     * 请求接口取消报警服务
     * @param username
     * 
     * 
     * 
     * 已做广播接收
     * 广播:B_CancelPoliceService_RESP
     * 广播Action:I_CancelPoliceService
     * 
     */
    
    public int CancelPoliceService(final String username,final String pass)
    {
        int res=0;
      
        if(UtilYF.StringValidity(Tag, Tag,username,pass))
        {
            Thread thread=new Thread()
            {
                public void run()
                {
                    
                    SendBroadcast mBroadcast=SendBroadcast.getInstance();
                    String action=BroadcastType.B_CancelPoliceService_RESP;
                    String extra = BroadcastType.I_CancelPoliceService;
                    String jsonmsg="YES";
                    String phoneid=GlobalArea.getPhoneID();
                    if(UtilYF.StringValidity(Tag, Tag, EnvBuffer.workSvr,phoneid))
                    {
                        int libRes=libCancelPoliceService(EnvBuffer.workSvr,EnvBuffer.workPort,username,pass,phoneid);
                        // Uses the same mapping as the commit request: 0 broadcasts "YES", any
                        // other value broadcasts "NO".
                        if(libRes==0)
                        {
                        }
                        else
                        {
                            jsonmsg="NO";
                           
                        }
                        mBroadcast.sendBroadcastAPIEx(action, extra, jsonmsg, Tag);
                    }
                    else
                    {
                        UtilYF.Log(UtilYF.SeriousError, Tag, UtilYF.getLineInfo()+" EnvBuffer.workSvr "+EnvBuffer.workSvr+"  phoneid "+phoneid);
                    }
                    
                }
            };
            thread.start();
        }
        else
        {
            UtilYF.Log(UtilYF.SeriousError, Tag, UtilYF.getLineInfo()+"  "+username+"  ****");
            res=-1;
        }
    
        return res;
    }
    
    
    /**
     * JNI declarations with no Java body. None of the six electric-device methods is called by the
     * request methods above.
     */
    public native int libElectricInit(String svrip,int port,String user,String pass,String devId);
    
    public native int libElectricSendMessage(String devId,String msg);
            
    public native int libGetElectricDeviceState(String devId);  
                
    public native int libSetElectricComputerName(String devId,String devName); 
                      
    public native int libBindElectricDeviceCamera(String cameraid,String cameraName); 
                             
    public native int libGetElectricAlarmList(String devId,String begTime,String endTime);  
    

       /**
        * This and the next two natives receive EnvBuffer.workSvr, EnvBuffer.workPort and
        * GlobalArea.getPhoneID() from the request threads above, and their int result decides the
        * broadcast text.
        */
       public native int lib360CommitPolice(final String svrIP, int svrPort, final String username, final String password, final String phoneID,
       final String contactname,final String contactmtel,final String contactphone);

       public native int libCancelPoliceService(String svrIP, int svrPort, String username, String password, String phoneID);

       public native int libGetPoliceStateList(String svrIP, int svrPort, String username, String password, String phoneID);

}
