/*
 * Static test drivers that call SDK operations with fixed device IDs, accessory codes, timestamps
 * and record numbers, using the login user and password read from GlobalArea at call time, and log
 * start and end through UtilYF. The smart-accessory and cancel-police-service tests run on the
 * caller's thread. Most other methods start a new Thread that sleeps several seconds before
 * calling the SDK, so the caller gets control back at once. Every int-returning method returns 0
 * before its thread has done anything, whatever the SDK call later yields. GetZoneListTest is the
 * only method that calls another method of this class.
 */
package com.syvorix.lib360net.SDKTest;

import com.syvorix.lib360net.ClientApiEX.CSAgent;
import com.syvorix.lib360net.ClientApiEX.ClientApiExAssaint;
import com.syvorix.lib360net.Data.HHEnum;
import com.syvorix.lib360net.ResumeFromBreakPoint.RFBPAssistant;
import com.syvorix.lib360net.Util.UtilYF;
import com.syvorix.lib360net.agency.SDKAssistant;
import com.taldaza.sdkData.SDKDowloadPlan;
import com.taldaza.sdkinterface.DeviceSysteam;
import com.sellavio.common.GlobalArea;

public class SDKTest {

    private static final String TAG = "SDKTest";

    /**
     * 设备ID
     */
    private static final String TD104NID = "XS-DSW-2015072400005";

    /**
     * The device the smart-device and PTZ tests below target.
     */
    private static final String TD104DPTZ = "XS-DSW-2015072400006";


    /**
     * Runs on the caller's thread and blocks until CancelPoliceService returns; its result is only
     * turned into text inside the log message.
     */
    public static void SDKAssistantTest()
    {
        // The tag becomes name plus "SDKTest", so the log tag here is "SDKSDKTest".
        String name = "SDK";
        UtilYF.Log(UtilYF.KeyProcess,  name+"SDKTest",  UtilYF.getLineInfo() +
         " 测试取消设备联防的状态列表方法调用状态 " + SDKAssistant.CancelPoliceService(GlobalArea.LoginUser, GlobalArea.LoginPassword));
    }


    /**
     * Runs synchronously and discards whatever addSmartDevice returns; only the start and end log
     * lines show that it ran.
     */
    public static void AddSmartTest()
    {
        UtilYF.Log(UtilYF.KeyProcess, "904SDKTest", UtilYF.getLineInfo() + " 添加智能配件测试 start ");

        // The accessory ID differs from the one that UpdateSmartDeviceTest and DelSmartTest use.
        ClientApiExAssaint.addSmartDevice(GlobalArea.LoginUser, GlobalArea.LoginPassword  ,  TD104DPTZ  ,  "8080FF81" ,  "itestuser104"   ,  5 ,   "XXX" ,  0 , 0);

        UtilYF.Log(UtilYF.KeyProcess, "904SDKTest", UtilYF.getLineInfo() + " 添加智能配件测试  end ");

    }


    /**
     * Targets accessory "808AFFFF" on the same device, which is also the accessory DelSmartTest
     * removes; the call runs on the caller's thread and its result is not read.
     */
    public static void UpdateSmartDeviceTest()
    {
        UtilYF.Log(UtilYF.KeyProcess, "904SDKTest", UtilYF.getLineInfo() + " 更新 智能配件 测试 start ");

        ClientApiExAssaint.UpdateSmartDevice(GlobalArea.LoginUser, GlobalArea.LoginPassword  ,
                TD104DPTZ, "808AFFFF", "testusern"  , 5 , false  ,  "XXX", 0, 0);


        UtilYF.Log(UtilYF.KeyProcess, "904SDKTest", UtilYF.getLineInfo() + "  更新 智能配件 测试  end ");

    }

    /**
     * Runs on whichever thread calls it, including the background thread started by
     * GetZoneListTest.
     */
    public static void DelSmartTest()
    {
        UtilYF.Log(UtilYF.KeyProcess, "904SDKTest", UtilYF.getLineInfo() + " 删除 智能配件测试 start ");

        ClientApiExAssaint.Delete(GlobalArea.LoginUser, GlobalArea.LoginPassword  ,
                TD104DPTZ, "808AFFFF", "XXX");

        UtilYF.Log(UtilYF.KeyProcess, "904SDKTest", UtilYF.getLineInfo() + "  删除 智能配件测试  end ");
    }



    /**
     * Starts one background thread that sends four moves to the same device, UP, DOWN, LEFT, then
     * RIGHT, each after a 3 s pause, so the last move goes out about 12 s after start; the method
     * itself returns at once.
     */
    public static void TestMULPTZControl()
    {
        new Thread(){
            public void run() {
                UtilYF.Log(UtilYF.KeyProcess, "mulptzSDKTest", UtilYF.getLineInfo() + " PTZcontrol start ");
                try {
                    // An interrupt only prints the stack trace; the sequence goes on with the next
                    // move immediately instead of stopping the thread.
                    sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Every move passes the same arguments except the direction, so only the direction
                // changes between steps.
                ClientApiExAssaint.MULV3PTZControl(GlobalArea.LoginUser, GlobalArea.LoginPassword  ,
                        TD104DPTZ, 1, HHEnum.PTZMULV3DIR.UP, 3, "");
                UtilYF.Log(UtilYF.KeyProcess, "mulptzSDKTest", UtilYF.getLineInfo() + " UP ");

                try {
                    sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                ClientApiExAssaint.MULV3PTZControl(GlobalArea.LoginUser, GlobalArea.LoginPassword  ,
                        TD104DPTZ, 1, HHEnum.PTZMULV3DIR.DOWN, 3, "");
                UtilYF.Log(UtilYF.KeyProcess, "mulptzSDKTest", UtilYF.getLineInfo() + " DOWN ");

                try {
                    sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                ClientApiExAssaint.MULV3PTZControl(GlobalArea.LoginUser, GlobalArea.LoginPassword  ,
                        TD104DPTZ, 1, HHEnum.PTZMULV3DIR.LEFT, 3, "");
                UtilYF.Log(UtilYF.KeyProcess, "mulptzSDKTest", UtilYF.getLineInfo() + " RIGHT ");


                try {
                    sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                ClientApiExAssaint.MULV3PTZControl(GlobalArea.LoginUser, GlobalArea.LoginPassword  ,
                        TD104DPTZ, 1, HHEnum.PTZMULV3DIR.RIGHT, 3, "");
                // No pause follows the final move, so the end line is logged right after RIGHT is
                // sent.
                UtilYF.Log(UtilYF.KeyProcess, "mulptzSDKTest", UtilYF.getLineInfo() + "  PTZcontrol  end ");

            }
        }.start();



    }



    /**
     * Starts a thread that waits 3 s, deletes accessory "808AFFFF" through DelSmartTest, then only
     * sleeps and logs for 15 s, 10 s and 18 s more, so the thread lives about 46 s plus the delete
     * time.
     */
    public static void GetZoneListTest()
    {


       new Thread()
       {
           @Override
           public void run() {

                   UtilYF.Log(UtilYF.KeyProcess, "905SDKTest", UtilYF.getLineInfo() + " -----------------------");
               try {
                   sleep(3000);
               } catch (InterruptedException e) {
                   e.printStackTrace();

               }

               UtilYF.Log(UtilYF.KeyProcess, "905SDKTest", UtilYF.getLineInfo() + " 添加905防区测试 start ");

               DelSmartTest();

               UtilYF.Log(UtilYF.KeyProcess, "905SDKTest", UtilYF.getLineInfo() + " 添加905防区测试 end " + " start sleep " + 5);
               try {
                    // This sleep and the next one run back to back with nothing between them,
                    // giving a 25 s wait in total.
                    sleep(15000);
               } catch (InterruptedException e) {
                   e.printStackTrace();

               }

               try {
                   sleep(10000);
               } catch (InterruptedException e) {
                   e.printStackTrace();

               }
               UtilYF.Log(UtilYF.KeyProcess, "905SDKTest", UtilYF.getLineInfo() + " 获取905防区信息测试 end --- ");

               UtilYF.Log(UtilYF.KeyProcess, "905SDKTest", UtilYF.getLineInfo() + "UpdateSmartDeviceTest" + " 获取905防区信息测试 start --- ");

               UtilYF.Log(UtilYF.KeyProcess, "905SDKTest", UtilYF.getLineInfo() + "UpdateSmartDeviceTest" + " 获取905防区信息测试 end --- ");

               try {
                   sleep(18000);
               } catch (InterruptedException e) {
                   e.printStackTrace();

               }
       }
       }.start();
        // Runs on the caller's thread right after start(), so this line is normally logged before
        // the worker's first line, which comes only after its 3 s sleep.
        UtilYF.Log(UtilYF.KeyProcess, "905SDKTest", UtilYF.getLineInfo() + " 获取905防区信息测试 end ");

    }


    /**
     * After a 5 s wait the worker requests the log from the fixed timestamp; the 0 returned here
     * means only that the thread was started.
     */
    public static int GetAlarmLog()
    {
        new Thread()
        {
            @Override
            public void run() {
                UtilYF.Log(UtilYF.KeyProcess, "905SDKTest",UtilYF.getLineInfo() + " 获取布撤防日志 ");
                try {
                    sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }


                CSAgent.GetAlarmLog("2016-10-10 10:00:00", 0);
                UtilYF.Log(UtilYF.KeyProcess, "905SDKTest",UtilYF.getLineInfo() + " 获取布撤防日志 end");

            }
        }.start();
        return 0;
    }

    /******************************** 获取邀请码************************************************/
    public static int GetInviteCode()
    {
        // After 5 s the worker requests an invite code for the fixed device ID; the result is not
        // read here.
        new Thread(){
            public void run() {
                UtilYF.Log(UtilYF.KeyProcess, "DSISDKTest",UtilYF.getLineInfo() + " 获取邀请码 ");
                try {
                    sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                CSAgent.GetInviteCode("VS-360-2015102800002", 0);
                UtilYF.Log(UtilYF.KeyProcess, "DSISDKTest",UtilYF.getLineInfo() + " 获取邀请码 end");

            }
        }.start();

        return 0;
    }
    /******************************** 提交邀请码************************************************/
    public static int CommitInviteCode()
    {
        // Waits 5 s, commits the code, waits another 5 s, then prints every shared-device node
        // that CSAgent reports.
        new Thread(){
            @Override
            public void run() {
                UtilYF.Log(UtilYF.KeyProcess, "DSISDKTest",UtilYF.getLineInfo() + " 提交邀请码 ");
                try {
                    sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                CSAgent.CommitInviteCode("57831299");
                try {
                    sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

               // The count is read again on each pass; if it is 0 the loop body never runs and
               // nothing is printed.
               for(int i = 0 ; i <  CSAgent.GetSharedDeviceCount(); i++)
               {
                   CSAgent.GetSharedDeviceNode(i).print("DSISDKTest");
               }

                UtilYF.Log(UtilYF.KeyProcess, "DSISDKTest",UtilYF.getLineInfo() + " 提交邀请码 end");

            }
        }.start();

        return 0;
    }
    /******************************** 查询设备共享信息************************************************/
    public static int QuerDeviceShareInfo()
    {
        // After 5 s the worker calls QueryShareInfo; nothing in this method reads what it returns.
        new Thread(){
            public void run() {
                UtilYF.Log(UtilYF.KeyProcess, "DSISDKTest",UtilYF.getLineInfo() + " 设备共享  查询 ");
                try {
                    sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                CSAgent.QueryShareInfo();
                UtilYF.Log(UtilYF.KeyProcess, "DSISDKTest",UtilYF.getLineInfo() + "设备共享信息  查询 end");

            }
        }.start();
        return 0;
    }
    /******************************** 删除 设备共享信息************************************************/
    public static int DelDeviceShare()
    {
        // Deletes share record 2802, the same record UpdatePermission changes, so running both
        // tests acts on one entry.
        new Thread(){
            public void run() {
                UtilYF.Log(UtilYF.KeyProcess, "DSISDKTest",UtilYF.getLineInfo() +  "删除 设备共享  查询 ");
                try {
                    sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                CSAgent.DelShareInfo(2802);
                UtilYF.Log(UtilYF.KeyProcess, "DSISDKTest",UtilYF.getLineInfo() + "删除 设备共享信息  查询 end");

            }
        }.start();
        return 0;
    }
    /******************************** 设备共享信息- 更新权限************************************************/
    public static int UpdatePermission()
    {
        // After 5 s the worker passes record 2802 and value 8 to UpdateSharePermission and logs
        // the end without checking the result.
        new Thread(){
            public void run() {
                UtilYF.Log(UtilYF.KeyProcess, "DSISDKTest",UtilYF.getLineInfo() + " 设备共享  更新权限");
                try {
                    sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                CSAgent.UpdateSharePermission(2802,  8);
                UtilYF.Log(UtilYF.KeyProcess, "DSISDKTest",UtilYF.getLineInfo() + "设备共享信息  更新权限 end");

            }
        }.start();
        return 0;
    }



    public static void TEST()
    {
    }

    /**
     * After 5 s the worker asks for two alarm files from the same device, 10:00:04 first and
     * 09:53:07 one second later, both with the same final argument 2.
     */
    public static  int DownloadFile()
    {
        new Thread()
        {
            public void run()
            {
                try {
                    sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                RFBPAssistant.DownloadAlarmFile("VS-360-2015102800004","2016-11-01 10:00:04",2);
                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                RFBPAssistant.DownloadAlarmFile("VS-360-2015102800004","2016-11-01 09:53:07",2);
            }
        }.start();

            return 0;

    }

    /**
     * After 5 s the worker reads the stored download plan for the 10:00:04 file, logs it or its
     * absence, then asks RFBPAssistant for the same file's progress and logs that value.
     */
    public static  int GetDownloadPer()
    {
        new Thread()
        {
            public void run()
            {
                try {
                    sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Starts at 0, so the no-data log line always ends with 0; the real value is only
                // assigned afterwards.
                int per = 0;
                DeviceSysteam mSysteam = DeviceSysteam.getDeviceSysteam();
                SDKDowloadPlan info = mSysteam.queryDowloadFileInfo("VS-360-2015102800004", "2016-11-01 10:00:04", GlobalArea.LoginUser, 34, DeviceSysteam.INNER_PASSWORD);
                if (info == null)
                {
                    UtilYF.Log(UtilYF.SeriousError, "rfbpSDKTest", UtilYF.getLineInfo() + "--没有数据 查询到   " + per);
                }else
                {
                    // When a plan is found, its own print method writes it at SeriousError level
                    // with tag "rfbp".
                    info.print(UtilYF.SeriousError, "rfbp");
                }
                // Replaces the placeholder 0 with the progress for the same device, time and user;
                // the last argument here is 2, while the plan query above passed 34.
                per = RFBPAssistant.GetDownloadPer("VS-360-2015102800004", "2016-11-01 10:00:04", GlobalArea.LoginUser, 2);
                UtilYF.Log(UtilYF.SeriousError, "rfbpSDKTest", UtilYF.getLineInfo() + "-------------- per   " + per);


            }
        }.start();

        return 0;
    }

    /**
     * Each call starts a thread that never ends: it calls QuerySupportRFBP every 5 s, and an
     * interrupt only prints a stack trace, so calling it twice leaves two such loops running.
     */
    public static  int GetSVR()
    {
        new Thread()
        {
            public void run()
            {
                while (true)
                {
                    try {
                        sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    RFBPAssistant.QuerySupportRFBP();

                }

            }
        }.start();

        // Returned right after the thread starts, before its first 5 s sleep is over.
        return 0;
    }
}
