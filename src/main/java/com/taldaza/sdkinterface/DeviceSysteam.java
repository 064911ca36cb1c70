/*
 * Turns app-level requests about remote security devices into either local database work or
 * network requests. Most remote changes follow one path: a device's address is looked up in the
 * LAN or internet device lists, the XML from XmlFactory and the connection details are packed into
 * an AllParam stored in GlobalArea, and then a broadcast announces the request. Cache writes go
 * straight to SDKDBOperation and only run when the caller passes INNER_PASSWORD. A static
 * instance, created once a Context is known, is shared with worker threads. Voice Wi-Fi setup runs
 * a static polling thread that stops either on its own or through StopVoiceSetWifi.
 */
package com.taldaza.sdkinterface;

import android.content.Context;

import com.syvorix.lib360net.Data.DiscoverDeviceNode;
import com.syvorix.lib360net.Data.LanDeviceList;
import com.syvorix.lib360net.ResumeFromBreakPoint.NetWorkUtils;
import com.syvorix.lib360net.Util.UtilYF;
import com.syvorix.lib360net.net.LibNet360;
import com.syvorix.lib360net.net.SmartDeviceAssistant;
import com.taldaza.SDKDB.SDKDBOperation;
import com.taldaza.SDKXML.XmlFactory;
import com.taldaza.sdkData.EnvContinueString;
import com.taldaza.sdkData.MirrorInfo;
import com.taldaza.sdkData.SDKAlarmZones;
import com.taldaza.sdkData.SDKDeviceBasicInfo;
import com.taldaza.sdkData.SDKDowloadPlan;
import com.taldaza.sdkData.SDKInternetDeviceList;
import com.taldaza.sdkData.SdkInternetDevice;
import com.taldaza.sdkData.SdkManager;
import com.api.Voice.IVoiceSeting;
import com.sellavio.SDKInterface.AlarmPlan;
import com.sellavio.SDKInterface.AlarmZones;
import com.sellavio.SDKInterface.ChannelInfo;
import com.sellavio.SDKInterface.DevRunState;
import com.sellavio.SDKInterface.DeviceBasicInfo;
import com.sellavio.SDKInterface.RecordPlan;
import com.sellavio.common.AllParam;
import com.sellavio.common.BroadcastType;
import com.sellavio.common.ExternDeviceInfo;
import com.sellavio.common.GlobalArea;
import com.sellavio.common.SendBroadcast;

import java.security.SecureRandom;
import java.util.List;
import java.util.Random;

import static com.syvorix.lib360net.Util.UtilYF.KeyProcess;
import static com.syvorix.lib360net.Util.UtilYF.Log;
import static com.syvorix.lib360net.Util.UtilYF.SeriousError;
import static com.syvorix.lib360net.Util.UtilYF.getLineInfo;
import static com.taldaza.sdkData.SdkManager.sdkTag;
import static com.sellavio.common.GlobalArea.topPort;

/**
 * <p/>
 * 描述： 操作远程设备
 */
public class DeviceSysteam {
    /**
     * Database helper built in the constructor; it stays null when no Context was given, which is
     * why many readers check it before use.
     */
    private SDKDBOperation mSDKDB = null;
    /**
     * Holds the same text as Tag; methods use one or the other as the log tag and as the first two
     * arguments of UtilYF.StringValidity.
     */
    private static String tag = "DeviceSysteamSDK";
    private static String Tag = "DeviceSysteamSDK";
    /**
     * Shared instance handed out by getDeviceSysteam; the alarm-cache update in
     * PhoneVirtualityRemote's worker thread goes through it.
     */
    private static DeviceSysteam mDeviceSysteam = null;
    /**
     * Shared by every instance and by the static members; the constructor, InitContext and
     * GetPhoneNetworkUsedType all use it.
     */
    private static Context mContext = null;
    /**
     * XmlFactory and SendBroadcast singletons are fetched again on each request and kept in these
     * shared statics.
     */
    private static XmlFactory mFactory = null;
    private static SendBroadcast mBroadcast = null;
    private static IVoiceSeting ivs = null;
    /**
     * One-character code from getRandomString, sent inside the sound-encoded Wi-Fi data and then
     * matched against the set ID that LAN devices report.
     */
    private static String verifyCode = "";

    /**
     * Fixed values passed to setAllParam in place of a smart ID or SDK data when a request has
     * none of its own.
     */
    private static final String TestSmart = "Test";
    private static final String TestSDKData = "TestData";

    // 内部缓存操作的口令
    public static final String INNER_PASSWORD = "YOUR_INNER_PASSWORD";


    /**
     * Connection details for one device, filled only by GetSDKDeviceNetInfo. netArea selects how
     * hostFwd and portFwd are used: for 0 they are the device's own LAN address, for 1 they are
     * its message server.
     */
    public class svrinfo {
        int deviceType;
        String devid;

        boolean flage;
        int netArea;//0 内网  1 外网
        int portFwd;
        String hostFwd;
        String user;


    }

    /**
     * Also replaces the shared static context, so a new instance changes the context that
     * getDeviceSysteam and GetPhoneNetworkUsedType later use.
     */
    public DeviceSysteam(Context context) {
        Log(SeriousError, sdkTag + tag + "rfbp", getLineInfo() + " new  DeviceSysteam  DeviceSysteam ");
        mContext = context;
        if (context != null) {
            mSDKDB = new SDKDBOperation(context);
        } else {
            Log(SeriousError, sdkTag + tag + "rfbp", getLineInfo() + "DBOperation instance is error .. context is null.  ");
        }
    }

    /**
     * Must be called with a non-null context before getDeviceSysteam can build the shared
     * instance. A null context is only logged and is still stored.
     */
    public static void InitContext(Context context) {
        Log(SeriousError, sdkTag + tag + "rfbp", getLineInfo() + " new  DeviceSysteam  DeviceSysteam ");
        if (context == null)
            Log(SeriousError, sdkTag + tag + "rfbp", getLineInfo() + " nullll null null  nulll nulllll....... ");
        mContext = context;
    }

    /**
     * Lazily creates the shared instance on the first call after a non-null context is known.
     * Until then it returns null, so callers must handle a null result.
     */
    public static DeviceSysteam getDeviceSysteam() {

        if ((mDeviceSysteam == null) && (mContext != null)) {
            Log(SeriousError, sdkTag + tag + "rfbp", getLineInfo() + " create DeviceSysteam succsull.... ");
            mDeviceSysteam = new DeviceSysteam(mContext);
        }
        return mDeviceSysteam;
    }


    /**
     * Looks in the LAN list first and falls back to the internet device list. Returns null when
     * the ID is in neither list or when the matched node is missing.
     */
    private svrinfo GetSDKDeviceNetInfo(String devID) {
        svrinfo svi = null;

        // The internet list is only searched when it is non-empty; a device found on the LAN is
        // used even if the internet list is empty.
        if (SDKInternetDeviceList.getInternetDevLength() > 0 || LanDeviceList.findDevFromLanDevList(devID)) {
            // A LAN entry takes precedence over an internet entry for the same ID, so a device
            // reachable in both places is always addressed directly.
            if (LanDeviceList.findDevFromLanDevList(devID)) {
                DiscoverDeviceNode node = LanDeviceList.getLanDeviceListNode(devID);
                if (node != null) {
                    svi = new svrinfo();
                    svi.netArea = 0;
                    svi.devid = devID;
                    svi.flage = false;
                    svi.hostFwd = node.getD360().getIp();
                    svi.portFwd = node.getD360().getPort();
                    svi.deviceType = node.getD360().getType();

                }

            } else {

                SdkInternetDevice node = SDKInternetDeviceList.getInternetDevListNode(devID);
                if (node != null) {
                    svi = new svrinfo();
                    svi.netArea = 1;
                    svi.devid = devID;
                    svi.flage = false;
                    svi.hostFwd = node.getMsgSvrIp();
                    svi.portFwd = node.getMsgSvrPort();
                    svi.deviceType = node.getType();
                }

            }
        }

        return svi;
    }


    /*
    * 里面 sdkData 的key是不一样的
    *
    * */

    private int setAllParam(String user, String password, String devID, int state, String xml, String instructID, String samrtID, String sdkData) {
        int ret = -1;
        svrinfo svi = GetSDKDeviceNetInfo(devID);
        if (svi != null) {
            AllParam mAllParam = new AllParam();
            mAllParam.setDevID(devID);
            mAllParam.setDevType(svi.deviceType);
            mAllParam.setState(state);
            mAllParam.setInstructID(instructID);
            mAllParam.setAdditionalDada(samrtID);
            if (svi.netArea == 1) {
                mAllParam.setLocalIp("127.0.0.1");
                mAllParam.setMsgPort(80);
                mAllParam.setTransIP(svi.hostFwd);
                mAllParam.setTransport(svi.portFwd);
            } else {
                mAllParam.setLocalIp(svi.hostFwd);
                mAllParam.setMsgPort(svi.portFwd);
                mAllParam.setTransIP("127.0.0.1");
                mAllParam.setTransport(80);
            }
            // The mode is the raw netArea value: 0 for LAN and 1 for internet.
            mAllParam.setMode(svi.netArea);
            mAllParam.setXml(xml);

            mAllParam.setPassword(password);
            mAllParam.setUser(user);


            mAllParam.setSDKData(sdkData);
            GlobalArea.setAllParam(mAllParam);
            ret = 0;
        }
        return ret;
    }


    /*
    切换镜像
     */
    public int setDeviceImagMirror(String user, String password, String devID, int mirror, int callID) {
        int ret = -1;
        if (mSDKDB != null) {
            // The cached record is needed so that the other stored media settings go out unchanged
            // alongside the new mirror value.
            MirrorInfo mirrorInfo = mSDKDB.getDeviceMirrorInfo(devID);
            mirrorInfo.setMirror(mirror);
            mFactory = XmlFactory.getInstance();
            /*-----------------下面是生成mirror xml-----------------------*/
            if (setAllParam(user, password, devID, mirror, mFactory.CreatMirrorSeting(mirrorInfo), EnvContinueString.Mirror, TestSmart, TestSDKData) != 0)
                return -1;
            mBroadcast = SendBroadcast.getInstance();
            mBroadcast.sendBroadcastAPI(BroadcastType.B_SetParam_REQ, BroadcastType.I_SetParam, "YES");

            ret = 0;
        }
        return ret;
    }

    /*
            修改设备名称
        */
    public int setDeviceName(String user, String password, String devID, String deviceName) {
        int ret = -1;
        if (mSDKDB != null) {
            // All four strings must pass the validity check; otherwise only an error is logged and
            // -1 is returned.
            if (!UtilYF.StringValidity(tag, tag, user, password, devID, deviceName)) {
                Log(SeriousError, tag, getLineInfo() + "  addSmartDevice user:" + user + " deviD " + devID + " deviceName " + deviceName);
            } else {

                mFactory = XmlFactory.getInstance();
                if (setAllParam(user, password, devID, 0, mFactory.CreatDeviceName(deviceName), EnvContinueString.DeviceName, TestSmart, deviceName) != 0)
                    return -1;
                mBroadcast = SendBroadcast.getInstance();
                mBroadcast.sendBroadcastAPI(BroadcastType.B_SetParam_REQ, BroadcastType.I_SetParam, "YES");
                ret = 0;
            }
        }

        return ret;
    }


    /*
        delay 报警延时时间
    */
    public int Add(String user, String password, String devID, String smartID, String name, int delay) {
        int ret = -1;
        if (!UtilYF.StringValidity(Tag, Tag, devID, smartID)) {
            Log(SeriousError, Tag, getLineInfo() + "devid or smartid is null ");
        } else {

            AlarmZones addZone = new AlarmZones();
            addZone.setZoneDelay(delay);
            addZone.setZoneID(smartID);
            addZone.setZoneName(name);
            SmartDeviceAssistant mAssistant = SmartDeviceAssistant.getInstance();
            int zoneAction = mAssistant.GetZoneAction(smartID);
            addZone.setZoneAction(String.valueOf(zoneAction));
            int zoneType = mAssistant.GetZoneType(smartID);
            addZone.setZoneType(zoneType);
            // The cached zones are read here so that the new zone is sent together with the
            // existing ones.
            List<AlarmZones> zones = mSDKDB.querySmartDeviceInfo(devID);


            mFactory = XmlFactory.getInstance();

            // Packs the new zone's fields with '%' between them. For example, name "Door", delay
            // 30, action 1 and type 2 give "Door%30%1%2".
            String sdkData = name + "%" + delay + "%" + zoneAction + "%" + zoneType;

            if (setAllParam(user, password, devID, 0, mFactory.CreatZonesListXml(zones, addZone), EnvContinueString.addSmartDevice, smartID, sdkData) != 0)
                return -1;
            mBroadcast = SendBroadcast.getInstance();
            mBroadcast.sendBroadcastAPI(BroadcastType.B_SetParam_REQ, BroadcastType.I_SetParam, "YES");
            ret = 0;
        }
        return ret;
    }


    /**
     * Sends the device's cached zone list built without the given smart ID, and passes that ID
     * along as additional data.
     */
    public int Delete(String user, String password, String devID, String smartID) {
        int ret = -1;

        if (!UtilYF.StringValidity(Tag, Tag, devID, smartID)) {
            Log(SeriousError, Tag, getLineInfo() + "devid or smartid is null ");
        } else {

            List<AlarmZones> zones = mSDKDB.querySmartDeviceInfo(devID);
            mFactory = XmlFactory.getInstance();
            if (setAllParam(user, password, devID, 0, mFactory.CreatZonesListXml(zones, smartID), EnvContinueString.DelSmartDevice, smartID, TestSDKData) != 0)
                return -1;
            mBroadcast = SendBroadcast.getInstance();
            mBroadcast.sendBroadcastAPI(BroadcastType.B_SetParam_REQ, BroadcastType.I_SetParam, "YES");
            ret = 0;
        }
        return ret;
    }


    /**
     * Edits the matching zone in the cached list, then sends the whole list. Returns -1 without
     * sending anything when no cached zone has the smart ID.
     */
    public int Update(String user, String password, String devID, String smartID, String smartName, boolean enableSmart, int smartDelay) {
        int ret = -1;
        if (UtilYF.StringValidity(Tag, Tag, devID, smartID)) {
            SmartDeviceAssistant mAssistant = SmartDeviceAssistant.getInstance();
            List<AlarmZones> zones = mSDKDB.querySmartDeviceInfo(devID);
            // Only the first zone with a matching ID is changed. The zone action is stored as a
            // decimal string, so it is parsed, passed through GetZoneAble with the enable flag,
            // and written back as a string.
            for (int i = 0; i < zones.size(); i++) {
                if (zones.get(i).getZoneID().equals(smartID)) {
                    zones.get(i).setZoneDelay(smartDelay);
                    zones.get(i).setZoneName(smartName);
                    int zoneAction = Integer.valueOf(zones.get(i).getZoneAction());
                    zoneAction = mAssistant.GetZoneAble(zoneAction, enableSmart);

                    zones.get(i).setZoneAction(String.valueOf(zoneAction));
                    ret = 0;
                    break;
                }
            }
            if (ret != 0) {
                Log(SeriousError, Tag, getLineInfo() + "devid  " + devID + "  no samrtID" + smartID);
                return ret;
            }
            mFactory = XmlFactory.getInstance();
            // For example, name "Door", enabled and delay 30 give "Door%true%30".
            String sdkData = smartName + "%" + enableSmart + "%" + smartDelay;
            if (setAllParam(user, password, devID, 0, mFactory.CreatZonesListXml(zones), EnvContinueString.UpdateSmartDevice, smartID, sdkData) != 0)
                return -1;
            mBroadcast = SendBroadcast.getInstance();
            mBroadcast.sendBroadcastAPI(BroadcastType.B_SetParam_REQ, BroadcastType.I_SetParam, "YES");
            ret = 0;
        } else {
            Log(SeriousError, Tag, getLineInfo() + "devid or smartid is null ");
        }
        return ret;
    }


    /**
     * Runs the request on a new thread and returns 0 at once, so the return value never shows
     * whether the device call worked. The outcome arrives later in the
     * B_PhoneVirtualityRemote_RESP broadcast.
     */
    public int PhoneVirtualityRemote(String user, String paswword, String devID, int state, int callID) {
        int ret = 0;

        new Thread() {
            @Override
            public void run() {
                // This ret is separate from the outer one. It only becomes 0 when the device's
                // address was found, and no broadcast goes out otherwise.
                int ret = -1;
                String msg = "NO";
                if (!UtilYF.StringValidity(Tag, Tag, devID, user, paswword)) {
                    Log(SeriousError, Tag, getLineInfo() + "devid or user password is null  ");

                } else {
                    svrinfo svi = GetSDKDeviceNetInfo(devID);

                    if (svi != null) {
                        String localIP = "127.0.0.1";
                        String transIp = "127.0.0.1";
                        int localPort = 80;
                        int transPort = 80;
                        if (svi.netArea == 1) {
                            transIp = svi.hostFwd;
                            transPort = svi.portFwd;
                        } else {
                            localIP = svi.hostFwd;
                            localPort = svi.portFwd;
                        }

                        LibNet360 ln360 = LibNet360.getInstance();

                        // Both timeout arguments are 15000; the call blocks this worker thread,
                        // not the caller.
                        boolean st = ln360.lib360CancelCurrentAlarm(devID, localIP, localPort, transIp, transPort, user, svi.netArea, 15000, 15000, state);
                        if (st)
                            msg = "YES";
                        // The reply keeps YES or NO followed by the request details. For example,
                        // success for device dev1 with state 4 and callID 7 gives "YES%dev1%4%7".
                        msg = msg + "%" + devID + "%" + state + "%" + callID;
                        ret = 0;
                    }
                }

                if (ret == 0) {
                    // Only states 4 and 8 update the cached arm flag, to 0 and 1 respectively. Any
                    // other state leaves the cache unchanged but still sends the reply.
                    int alarmEn = -1;
                    if (4 == state) {
                        alarmEn = 0;
                    } else if (8 == state) {
                        alarmEn = 1;

                    }
                    if (alarmEn != -1)
                        mDeviceSysteam.SetDeviceAlarmBuffer(devID, alarmEn, INNER_PASSWORD);

                    mBroadcast = SendBroadcast.getInstance();
                    Log(KeyProcess, tag, getLineInfo() + "B_PhoneVirtualityRemote_RESP " + msg);
                    mBroadcast.sendBroadcastAPI(BroadcastType.B_PhoneVirtualityRemote_RESP, BroadcastType.I_PhoneVirtualityRemote, msg);
                }
            }
        }.start();
        return ret;

    }


    /**
     * Reads from the cache only; returns null when the device ID fails the validity check.
     */
    public DevRunState getDevRunState(String devID) {
        DevRunState mDevRunState = null;
        if (UtilYF.StringValidity(Tag, Tag, devID)) {
            mDevRunState = mSDKDB.getDevRunState(devID);
        }
        return mDevRunState;
    }


    /**
     * The query uses SdkManager.Svr; the Svr argument only takes part in the validity check.
     * Returns null and logs an error when any check fails.
     */
    public DeviceBasicInfo GetDeviceBasicInfo(String Svr, String user, String devID) {
        DeviceBasicInfo mDeviceBasicInfo = null;
        if ((UtilYF.StringValidity(Tag, Tag, devID, user, Svr)) && (mSDKDB != null)) {

            mDeviceBasicInfo = mSDKDB.queryDeviceBasicInfo(SdkManager.Svr, user, devID);
        } else {
            Log(SeriousError, Tag, getLineInfo() + "mSDKDB or devid or user password is null  " + "user " + user + "devid " + devID + "svr" + Svr);
        }
        return mDeviceBasicInfo;
    }

    /**
     * Returns the cached record plans, or null when the ID is invalid or there is no database.
     */
    public List<RecordPlan> GetDeviceRecordPlan(String devID) {
        List<RecordPlan> recordPlans = null;
        if ((UtilYF.StringValidity(Tag, Tag, devID)) && (mSDKDB != null)) {
            recordPlans = mSDKDB.queryDeviceRecordPlan(devID);
        } else {
            Log(SeriousError, Tag, getLineInfo() + "mSDKDB or devid or user password is null  " + "devid " + devID);
        }
        return recordPlans;

    }


    /**
     * Sends the given plans as XML. The additional-data and SDK-data fields are passed as empty
     * strings.
     */
    public int SetDeviceRecordPlan(String user, String password, String devID, List<RecordPlan> recordPlans) {
        int ret = -1;
        if (!UtilYF.StringValidity(tag, tag, user, password, devID)) {
            Log(SeriousError, Tag, getLineInfo() + "recordPlans is null  " + "devid " + devID + " user " + user);
        } else {
            mFactory = XmlFactory.getInstance();
            String xml = mFactory.CreatRecordListXml(recordPlans);
            if (setAllParam(user, password, devID, 0, xml, EnvContinueString.UpdateRecordPan, "", "") != 0)
                return -1;
            mBroadcast = SendBroadcast.getInstance();
            mBroadcast.sendBroadcastAPI(BroadcastType.B_SetParam_REQ, BroadcastType.I_SetParam, "YES");
            ret = 0;
        }
        return ret;
    }


    /**
     * The SSID and password go into the XML from CreatAnxinWifi; all five strings must pass the
     * validity check.
     */
    public int SetAnxinX03Wifi(String user, String password, String devID, String wifi, String wifiPassword) {
        int ret = -1;
        if (!UtilYF.StringValidity(tag, tag, user, password, devID, wifi, wifiPassword)) {
            Log(SeriousError, Tag, getLineInfo() + "recordPlans is null  " + "devid " + devID + " user " + user);
        } else {
            mFactory = XmlFactory.getInstance();
            String xml = mFactory.CreatAnxinWifi(wifi, wifiPassword);
            if (setAllParam(user, password, devID, 0, xml, EnvContinueString.setX03Wifi, "", "") != 0)
                return -1;
            mBroadcast = SendBroadcast.getInstance();
            mBroadcast.sendBroadcastAPI(BroadcastType.B_SetParam_REQ, BroadcastType.I_SetParam, "YES");
            ret = 0;
        }
        return ret;
    }

    /**
     * Stores an AllParam with empty XML and then sends the reboot broadcast, not the set-parameter
     * one.
     */
    public int RebootDevice(String user, String password, String devID) {
        int ret = -1;
        if (!UtilYF.StringValidity(tag, tag, user, password, devID)) {
            Log(SeriousError, Tag, getLineInfo() + "recordPlans is null  " + "devid " + devID + " user " + user);
        } else {
            mFactory = XmlFactory.getInstance();
            String xml = "";
            if (setAllParam(user, password, devID, 0, xml, EnvContinueString.setX03Wifi, "", "") != 0)
                return -1;
            mBroadcast = SendBroadcast.getInstance();
            mBroadcast.sendBroadcastAPI(BroadcastType.B_Reboot_REQ, BroadcastType.I_Reboot, "YES");
            ret = 0;
        }
        return ret;
    }


    /**
     * Sends the alarm plans the same way SetDeviceRecordPlan sends record plans, using the
     * alarm-plan XML and instruct ID.
     */
    public int SetDeviceAlarmPlan(String user, String password, String devID, List<AlarmPlan> alarmPlans) {
        int ret = -1;
        if (!UtilYF.StringValidity(tag, tag, user, password, devID)) {
            Log(SeriousError, Tag, getLineInfo() + "recordPlans is null  " + "devid " + devID);
        } else {
            mFactory = XmlFactory.getInstance();
            String xml = mFactory.CreatAlarmListXml(alarmPlans);
            if (setAllParam(user, password, devID, 0, xml, EnvContinueString.UpdateAlarmPan, "", "") != 0)
                return -1;
            mBroadcast = SendBroadcast.getInstance();
            mBroadcast.sendBroadcastAPI(BroadcastType.B_SetParam_REQ, BroadcastType.I_SetParam, "YES");
            ret = 0;
        }
        return ret;
    }


    /**
     * Returns 0 as soon as the worker thread starts; the result of the server call is not passed
     * back here.
     */
    public int AddDevToUser(final String svr, final int port, final String user, final String password, final String devID, final String phoneID) {
        int ret = -1;
        if (!UtilYF.StringValidity(tag, tag, user, password, devID, svr)) {
            Log(SeriousError, Tag, getLineInfo() + "addDevToUser is" + "devid " + devID + " user " + user);
        } else {

            new Thread() {
                @Override
                public void run() {
                    LibNet360 ln360 = LibNet360.getInstance();
                    ln360.New360AddSubUserDevice(svr, port, user, password, devID, phoneID);
                }
            }.start();
            ret = 0;
        }
        return ret;
    }

    /**
     * Unlike AddDevToUser, svr is not part of the validity check. The deletion runs on its own
     * thread, and 0 only means that the thread was started.
     */
    public int DelDevFromUser(final String svr, final int port, final String user, final String password, final String devID, final String phoneID) {
        int ret = -1;
        if (!UtilYF.StringValidity(tag, tag, user, password, devID)) {
            Log(SeriousError, Tag, getLineInfo() + "DelDevFromUser is" + "devid " + devID + " user " + user);
        } else {

            new Thread() {
                @Override
                public void run() {
                    LibNet360 ln360 = LibNet360.getInstance();
                    ln360.New360DelSubUserDevice(svr, port, user, password, devID, phoneID);
                }
            }.start();
            ret = 0;
        }
        return ret;
    }


    /**
     * A new verify code is made for each attempt and sent in the encoded Wi-Fi data. The search
     * thread then waits for that code to show up as the set ID of the target device on the LAN.
     * Returns -1 without starting anything when any string fails the check.
     */
    public static int StartVoiceSetWifi(String devID, String WifiSSID, String wifiPassword) {
        int ret = -1;
        verifyCode = "";
        verifyCode = getRandomString();
        if (UtilYF.StringValidity(tag, tag, devID, WifiSSID, wifiPassword, verifyCode)) {
            ivs = IVoiceSeting.getInstance();
            ivs.StartEncodeAPInfo(WifiSSID, wifiPassword, verifyCode);
            startWifiUpdateThreadFun(devID);
            ret = 0;
        }
        return ret;
    }


    /**
     * Stops the encoding first and then the search thread; this can block for up to about 1.5
     * seconds while the thread exits. Always returns 0.
     */
    public static int StopVoiceSetWifi() {

        ivs = IVoiceSeting.getInstance();
        ivs.StopEncodeAPI();

        stopWifiUpdateThreadFun();
        return 0;
    }

    /**
     * Set to true to end the search loop, either by the loop itself or by stopWifiUpdateThreadFun.
     */
    private static boolean WifiUpdateThreadState = false;
    private static Thread WifiUpdateThread = null;
    /**
     * True whenever no search thread is running; it starts true, the thread sets it to false when
     * it starts and back to true on exit, and the stop routine polls it.
     */
    private static boolean WifiUpdateExit = true;

    /**
     * Only builds the thread; startWifiUpdateThreadFun starts it. On a match the thread broadcasts
     * YES, and after the search limit it broadcasts NO.
     */
    private static void WifiUpdateThreadFun(final String devID) {
        WifiUpdateThread = new Thread() {
            @Override
            public void run() {
                Log(KeyProcess, Tag, getLineInfo() + " start  WifiUpdateThread  ");
                WifiUpdateExit = false;
                WifiUpdateThreadState = false;
                int ncount = 0;
                boolean ret = false;
                ExternDeviceInfo mDeviceInfo = new ExternDeviceInfo();
                SendBroadcast mBroadcast = null;
                // 每 2 秒在局域网设备中查找带有本次校验码的目标设备
                while (!WifiUpdateThreadState) {
                    try {
                        // An interrupt from stopWifiUpdateThreadFun ends this sleep early. The
                        // loop goes back to its condition, which the stop routine has already set,
                        // and so exits.
                        sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        continue;
                    }

                    // One search runs per 2-second sleep while the counter is still 0 to 50, which
                    // gives 51 searches. On the 52nd pass, about 104 seconds in, NO is broadcast
                    // instead.
                    if (ncount++ <= 50) {
                        for (int j = 0; j < SDKLanDeviceList.getExternDeviceInfoListLength(); j++) {
                            ret = SDKLanDeviceList.getSDKLanDevice(j, mDeviceInfo);
                            if (ret) {
                             Log(KeyProcess, tag, getLineInfo() + "id "
                             + mDeviceInfo.getDevID() + " name "
                             + mDeviceInfo.getDevName() + " devtype "
                             + mDeviceInfo.getDevType() + "  "
                             + mDeviceInfo.getSappver() + "SID:"
                             + mDeviceInfo.getSetid() + " verifyCode " + verifyCode);
                                if (UtilYF.StringValidity(tag, tag, mDeviceInfo.getSetid())) {

                                    // Both the set ID and the device ID must match. The break only
                                    // leaves the for loop, and the while condition, now true, ends
                                    // the thread.
                                    if ((verifyCode.equals(mDeviceInfo.getSetid())) && (devID.equals(mDeviceInfo.getDevID()))) {
                                        mBroadcast = SendBroadcast.getInstance();
                                        Log(SeriousError, tag, getLineInfo() + "id   B_VoiceSetWifi_REQ  B_VoiceSetWifi_REQ   ------------ YES yes");
                                        mBroadcast.sendBroadcastAPI(BroadcastType.B_VoiceSetWifi_REQ, BroadcastType.I_VoiceSetWifi, "YES");
                                        WifiUpdateThreadState = true;
                                        break;

                                    }
                                }
                            }
                        }


                    } else {
                        mBroadcast = SendBroadcast.getInstance();
                        Log(KeyProcess, tag, getLineInfo() + "id   B_VoiceSetWifi_REQ  B_VoiceSetWifi_REQ   ------------ XXXXX ");
                        mBroadcast.sendBroadcastAPI(BroadcastType.B_VoiceSetWifi_REQ, BroadcastType.I_VoiceSetWifi, "NO");
                        WifiUpdateThreadState = true;
                        break;
                    }


                }
                // Clearing the reference and setting the exit flag lets stopWifiUpdateThreadFun
                // see that the thread has finished.
                WifiUpdateThread = null;
                WifiUpdateThreadState = false;
                WifiUpdateExit = true;
                Log(KeyProcess, Tag, getLineInfo() + " end  WifiUpdateThread  ");
            }
        };

    }

    /**
     * The state flag is reset before the new thread is built, so a value left by an earlier stop
     * does not end the new loop at once.
     */
    private static void startWifiUpdateThreadFun(String devid) {

        WifiUpdateThreadState = false;
        WifiUpdateThreadFun(devid);
        if (WifiUpdateThread != null)
            WifiUpdateThread.start();
    }

    private static void interruptWifiUpdateThreadFun() {
        if (WifiUpdateThread != null)
            WifiUpdateThread.interrupt();
    }

    /**
     * Sets the stop flag before interrupting, so that the woken thread leaves its loop. It then
     * polls WifiUpdateExit every 200 ms for up to 1500 ms and only logs whether the thread
     * finished in that time.
     */
    private static void stopWifiUpdateThreadFun() {
        WifiUpdateThreadState = true;
        if (WifiUpdateThread != null) {
            WifiUpdateThread.interrupt();
        }
        long mill = System.currentTimeMillis();
        while (!WifiUpdateExit) {
            if ((System.currentTimeMillis() - mill) < 1500)
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            else
                break;
        }

        if (!WifiUpdateExit)
            Log(KeyProcess, Tag, getLineInfo() + " WifiUpdateThread exit failure ");
        else
            Log(KeyProcess, Tag, getLineInfo() + " WifiUpdateThread exit succesfully ");

    }

    /**
     * Picks length characters from base using SecureRandom. With length 1 the result is a single
     * character, for example one index from the 62 options.
     */
    private static String getRandomString() {
        int length = 1;//所属长度
        String base = "abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQSRTUVWXYZ";
        Random random = new SecureRandom();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();

    }


    /**
     * The message is built by UtilYF.createMsgPercent from empty, password, empty, phoneID and
     * dsc, and is sent with the extra "sdk" argument. There is no direct call to the server here.
     */
    public int RegisterUser(String password, String phoneID, String dsc) {
        int ret = -1;
        if (!UtilYF.StringValidity(tag, tag, password, phoneID, dsc)) {
            Log(SeriousError, Tag, getLineInfo() + "registerUser is password invalid");
        } else {
            String msg = UtilYF.createMsgPercent("", password, "", phoneID, dsc);
            mBroadcast = SendBroadcast.getInstance();
            mBroadcast.sendBroadcastAPIEx(BroadcastType.B_RegisterUser_REQ, BroadcastType.I_RegisterUser, msg, "sdk");
            ret = 0;
        }
        return ret;
    }


    /**
     * The request goes through LibNet360 using the shared topPort; 0 only means the call was made
     * after the checks passed.
     */
    public int GetUserSvrInfo(String user, String password, String phoneID) {
        int ret = -1;
        if (!UtilYF.StringValidity(tag, tag, user, password, phoneID)) {
            Log(SeriousError, tag, getLineInfo() + " user " + user + " phoneID  " + phoneID);
        } else {

            LibNet360 ln360 = LibNet360.getInstance();
            ln360.getSvrInfo("www.server.example", topPort, user, password, phoneID);

            ret = 0;
        }
        return ret;
    }


    /**
     * Returns the cached alarm plans, or null when the ID is invalid or there is no database.
     */
    public List<AlarmPlan> GetDeviceAlarmPlan(String devID) {
        List<AlarmPlan> alarmPlans = null;
        if ((UtilYF.StringValidity(Tag, Tag, devID)) && (mSDKDB != null)) {
            alarmPlans = mSDKDB.queryDeviceAlarmPlan(devID);
        } else {
            Log(SeriousError, Tag, getLineInfo() + "mSDKDB or devid or user password is null  " + "devid " + devID);
        }
        return alarmPlans;

    }

    /**
     * These are the same cached zones that Add, Delete and Update read before building their XML.
     */
    public List<AlarmZones> GetSmartDeviceInfo(String devID) {
        List<AlarmZones> zones = null;
        if ((UtilYF.StringValidity(Tag, Tag, devID)) && (mSDKDB != null)) {
            zones = mSDKDB.querySmartDeviceInfo(devID);
        } else {
            Log(SeriousError, Tag, getLineInfo() + "mSDKDB or devid or user password is null  " + "devid " + devID);
        }
        return zones;

    }


    /**
     * Returns -1 when the check fails; otherwise it returns whatever the database reports.
     */
    public int GetDeviceMirror(String devID) {
        int ret = -1;
        if ((UtilYF.StringValidity(Tag, Tag, devID)) && (mSDKDB != null)) {
            ret = mSDKDB.getDeviceMirror(devID);
        } else {
            Log(SeriousError, Tag, getLineInfo() + "mSDKDB or devid or user password is null  " + "devid " + devID);
        }
        return ret;

    }

    /*
        设备参数是否更新过
     */
    public String getDevCfgUpdate(String svr, String user, String devID, String password) {
        String lastUpdateTime = "";
        if ((UtilYF.StringValidity(Tag, Tag, devID, user, svr)) && (mSDKDB != null)) {
            if (INNER_PASSWORD.equals(password))
                lastUpdateTime = mSDKDB.queryDevCfgUpdteTime(svr, user, devID);
        } else {
            Log(SeriousError, Tag, getLineInfo() + "mSDKDB or devid or user password is null  " + "user " + user + " -devid " + devID + "svr" + svr);
        }
        return lastUpdateTime;

    }

    //  安防布撤防计划
    public int AddAlarmPlan(String devID, AlarmPlan mAlarmPlan, String password) {
        int ret = -1;
        if (!UtilYF.StringValidity(tag, tag, devID)) {
            Log(SeriousError, tag, getLineInfo() + " deviD  " + devID);
        } else {
            if (INNER_PASSWORD.equals(password))
                ret = mSDKDB.AddAlarmPlan(devID, mAlarmPlan);
        }
        return ret;

    }

    /**
     * All three key strings must pass the check before the password is compared.
     */
    public int deleteDevInfo(String svrIP, String user, String devID, String password) {
        int ret = -1;
        if (!UtilYF.StringValidity(tag, tag, devID, user, svrIP)) {
            Log(SeriousError, tag, getLineInfo() + " deviD  " + devID);
        } else {
            if (INNER_PASSWORD.equals(password))
                ret = mSDKDB.deleteDevInfo(svrIP, user, devID);
        }
        return ret;
    }


    //  AddSmartDetector 智能设备信息
    public int AddSmartDetector(SDKAlarmZones mAlarmZones, String password) {
        int ret = -1;
        if (mAlarmZones != null) {
            if (INNER_PASSWORD.equals(password))
                ret = mSDKDB.AddSmartDetector(mAlarmZones);


        }
        return ret;
    }

    //  AddDeviceMediaInfo 媒体信息
    public int AddDeviceMediaInfo(String devID, int mirror, int hue, int saturation, int sharpness, int contrast, String password) {
        int ret = -1;
        if (!UtilYF.StringValidity(tag, tag, devID)) {
            Log(SeriousError, tag, getLineInfo() + " deviD  " + devID);
        } else {
            if (INNER_PASSWORD.equals(password))
                ret = mSDKDB.AddDeviceMediaInfo(devID, mirror, hue, saturation, sharpness, contrast);


        }
        return ret;
    }

    //  AddRecPlan 增加录像计划表
    public int AddRecPlan(String devID, RecordPlan mRecPlan, String password) {
        int ret = -1;
        if (!UtilYF.StringValidity(tag, tag, devID)) {
            Log(SeriousError, tag, getLineInfo() + " deviD  " + devID);
        } else {
            if (INNER_PASSWORD.equals(password))
                ret = mSDKDB.AddRecPlan(devID, mRecPlan);
        }
        return ret;
    }


    //  AddDeviceBasic 设备基本信息
    public int AddDeviceBasic(SDKDeviceBasicInfo mBasicInfo, String password) {
        int ret = -1;
        if (mBasicInfo != null) {
            if (INNER_PASSWORD.equals(password))
                ret = mSDKDB.AddDeviceBasic(mBasicInfo);
        }
        return ret;
    }


    //  AddDevRunState 设备运行状态
    public int AddDevRunState(DevRunState devRunState, String password) {
        int ret = -1;
        if (devRunState != null) {
            if (INNER_PASSWORD.equals(password))
                ret = mSDKDB.AddDevRunState(devRunState);
        }
        return ret;
    }


    /**
     * The nested ifs only call the database when both the ID check and the password check pass;
     * failures are not logged.
     */
    public int AddDevChannelInfo(String devID, int nchn, int nextern, int online, String ChannelName, int enable, String password) {
        int ret = -1;
        if (UtilYF.StringValidity(tag, tag, devID))
            if (INNER_PASSWORD.equals(password)) {
                ret = mSDKDB.AddChannelInfo(devID, nchn, nextern, online, ChannelName, enable);
            }

        return ret;
    }


    /**
     * Removes every cached channel entry for the device; -1 when the checks fail.
     */
    public int DelDevChannelInfo(String devID, String password) {
        int ret = -1;
        if (UtilYF.StringValidity(tag, tag, devID))
            if (INNER_PASSWORD.equals(password)) {
                ret = mSDKDB.DelChannelInfo(devID);
            }
        return ret;
    }


    /**
     * The device type comes from the internet device list, so a device known only on the LAN gets
     * type 0 or below here. Then the call logs an error and returns null.
     */
    public List<ChannelInfo> QueryDevChannelInfo(String devID) {
        List<ChannelInfo> channels = null;
        if (!UtilYF.StringValidity(tag, tag, devID))
            Log(SeriousError, "Asdk" + tag, getLineInfo() + " devID is null");
        else {
            int type = SDKInternetDeviceList.getDevType(devID);
            if (type <= 0) {
                Log(SeriousError, "Asdk" + tag, getLineInfo() + "  type  not find dev  " + devID + "  devtype");
            } else
                channels = mSDKDB.queryDevChannelInfo(devID, type);
        }
        return channels;
    }

    /*设备是否在布防状态中  已经算好的 */
    public int SetDeviceAlarmBuffer(String devID, int state, String password) {
        int ret = -1;
        if (!UtilYF.StringValidity(tag, tag, devID)) {
            Log(SeriousError, tag, getLineInfo() + " deviD  " + devID);
        } else {
            if (INNER_PASSWORD.equals(password))
                ret = mSDKDB.SetDeviceAlarmBuffer(devID, state);
        }
        return ret;

    }

    /**
     * Only the device ID is checked; samrtID is passed to the database unchecked.
     */
    public int DelDevZonesBuffer(String devID, String samrtID, String password) {
        int ret = -1;
        if (!UtilYF.StringValidity(tag, tag, devID)) {
            Log(SeriousError, tag, getLineInfo() + " deviD  " + devID);
        } else {
            if (INNER_PASSWORD.equals(password))
                ret = mSDKDB.DelDevZonesBuffer(devID, samrtID);
        }
        return ret;

    }


    /**
     * Reads the device ID from mAlarmZones before any null check, so the argument must not be
     * null.
     */
    public int AddDevZonesBuffer(SDKAlarmZones mAlarmZones, String password) {
        int ret = -1;
        if (!UtilYF.StringValidity(tag, tag, mAlarmZones.getDevID())) {
            Log(SeriousError, tag, getLineInfo() + " mAlarmZones.getDevID()  " + mAlarmZones.getDevID());
        } else {
            if (INNER_PASSWORD.equals(password))
                ret = mSDKDB.AddDevZonesBuffer(mAlarmZones);
        }
        return ret;
    }

    /**
     * Both the ID and the name must pass the check before the password is compared.
     */
    public int SetDeviceNameBuffer(String devID, String name, String password) {
        int ret = -1;
        if (!UtilYF.StringValidity(tag, tag, devID, name)) {
            Log(SeriousError, tag, getLineInfo() + " mAlarmZones.devID devID" + devID + " name " + name);
        } else {
            if (INNER_PASSWORD.equals(password))
                ret = mSDKDB.SetDeviceNameBuffer(devID, name);
        }
        return ret;
    }

    /**
     * Stores only the mirror value in the cache; setDeviceImagMirror is the one that sends it to
     * the device.
     */
    public int SetDevImageMirrorBuffer(String devID, int mirror, String password) {
        int ret = -1;
        if (!UtilYF.StringValidity(tag, tag, devID)) {
            Log(SeriousError, tag, getLineInfo() + " mAlarmZones.devID devID" + devID);
        } else {
            if (INNER_PASSWORD.equals(password))
                ret = mSDKDB.SetDevImageMirrorBuffer(devID, mirror);
        }

        return ret;
    }

    /**
     * Needs the smart ID and name in addition to the device ID, the same fields that Update sends
     * to the device.
     */
    public int UpdateDevZonesBuffer(String devID, String smartID, String smartName, boolean enableSmart, int smartDelay, String password) {
        int ret = -1;
        if (!UtilYF.StringValidity(tag, tag, devID, smartID, smartName)) {
            Log(SeriousError, tag, getLineInfo() + " mAlarmZones.devID devID" + devID + "  smartID " + smartID + " smartName " + smartName);
        } else {
            if (INNER_PASSWORD.equals(password))
                ret = mSDKDB.UpdateDevZonesBuffer(devID, smartID, smartName, enableSmart, smartDelay);
        }
        return ret;
    }


    /**
     * Passes the database result through; -1 also covers an invalid ID or a password that does not
     * match.
     */
    public int queryDowloadPlanPer(String devID, String alarm, String user, int type, String password) {
        int ret = -1;
        if (!UtilYF.StringValidity(tag, tag, devID)) {
            Log(SeriousError, tag, getLineInfo() + " mAlarmZones.devID devID" + devID);
        } else {
            if (INNER_PASSWORD.equals(password))
                ret = mSDKDB.queryDowloadPlanPer(devID, alarm, user, type);
        }
        return ret;
    }

    /**
     * Returns null when the checks fail, and otherwise whatever the database returns.
     */
    public SDKDowloadPlan queryDowloadFileInfo(String devID, String alarm, String user, int type, String password) {
        SDKDowloadPlan fileInfo = null;
        if (!UtilYF.StringValidity(tag, tag, devID)) {
            Log(SeriousError, tag, getLineInfo() + " mAlarmZones.devID devID" + devID);
        } else {
            if (INNER_PASSWORD.equals(password))
                fileInfo = mSDKDB.GetFileDowloadInfo(devID, alarm, user, type);
        }
        return fileInfo;
    }


    /**
     * Unlike most cache writers here, no password is needed; only a null plan is rejected.
     */
    public int AddDowloadPlanRec(SDKDowloadPlan dplan) {
        int ret = -1;
        if (dplan == null) {
            Log(SeriousError, tag, getLineInfo() + "  dplan is null ");
        } else {
            ret = mSDKDB.AddDowloadPlanRec(dplan);
        }
        return ret;
    }


    /**
     * fileType is turned into text only so it can join the validity check; that text is never
     * empty. user is not checked.
     */
    public int DelDownloadPlan(String devID, String user, String alarmTime, int fileType) {
        int nret = -1;
        if (!UtilYF.StringValidity(tag, tag, devID, alarmTime, fileType + "")) {
            Log(SeriousError, tag, getLineInfo() + " mAlarmZones.devID devID" + devID);
        } else {
            nret = mSDKDB.DelDownloadPlan(devID, user, alarmTime, fileType);
        }
        return nret;
    }

    /**
     * Uses the same checks as DelDownloadPlan; pos and per are passed on to the database
     * unchanged.
     */
    public int UpdateDowloadPlan(String devID, String user, String alarmTime, int fileType, int pos, int per) {
        int nret = -1;
        if (!UtilYF.StringValidity(tag, tag, devID, alarmTime, fileType + "")) {
            Log(SeriousError, tag, getLineInfo() + " mAlarmZones.devID devID" + devID);
        } else {
            nret = mSDKDB.UpdateDowloadPlan(devID, user, alarmTime, fileType, pos, per);
        }
        return nret;
    }

    /**
     * Uses the shared static context, so the result depends on the context last given to
     * InitContext or the constructor.
     */
    public boolean GetPhoneNetworkUsedType() {
        return NetWorkUtils.isConnectionAvailable(mContext);
    }


}
