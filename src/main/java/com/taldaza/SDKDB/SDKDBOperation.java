/*
 * Keeps a local SQLite store of device data for the SDK: basic info, media settings, run state,
 * record and alarm plans, smart detectors (alarm zones), channels and file download progress. Each
 * public method gets the readable or writable database from the DBManager built in the
 * constructor. It runs one parameterized statement, or a short fixed sequence, and maps cursor
 * rows onto the SDK data objects. Every public method is synchronized on the instance, so calls
 * through one object run one at a time. UpdateDevZonesBuffer and AddDevZonesBuffer call other
 * synchronized methods of this class and rely on that lock being reentrant. Most failures come
 * back as -1, null, 0, an empty list or a default object; the update and delete methods outside
 * try/catch let an SQLException reach the caller.
 */
package com.taldaza.SDKDB;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.syvorix.lib360net.Util.HHDeviceType;
import com.syvorix.lib360net.Util.UtilYF;
import com.syvorix.lib360net.net.SmartDeviceAssistant;
import com.taldaza.sdkData.MirrorInfo;
import com.taldaza.sdkData.SDKAlarmZones;
import com.taldaza.sdkData.SDKDeviceBasicInfo;
import com.taldaza.sdkData.SDKDowloadPlan;
import com.sellavio.SDKInterface.AlarmPlan;
import com.sellavio.SDKInterface.AlarmZones;
import com.sellavio.SDKInterface.ChannelInfo;
import com.sellavio.SDKInterface.DevRunState;
import com.sellavio.SDKInterface.DeviceBasicInfo;
import com.sellavio.SDKInterface.RecordPlan;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 本地DB 操作 接口  sqlite 操作
 */
public class SDKDBOperation {

    /**
     * Used as the log tag, and passed twice as the first two arguments of every
     * UtilYF.StringValidity check in this class.
     */
    private static final String TAG = "SDKDBOperation";
    /**
     * DBManager 实例
     */
    private DBManager DBMangerInstance = null;

    public SDKDBOperation(Context ctx) {
        // Each SDKDBOperation builds its own DBManager from the given Context. Two instances
        // therefore use two managers and do not share the lock taken by the synchronized methods
        // below.
        this.DBMangerInstance = new DBManager(ctx);
    }

    /**
     * 查询设备配置文件更新时间
     *
     * @param Svrip
     * @param user
     * @param DevID
     */
    public synchronized String queryDevCfgUpdteTime(String Svrip, String user, String DevID) {
        String sql = null;
        String UpdateTime = "";

        if (DBMangerInstance == null) {// 判空操作
            UtilYF.Log(UtilYF.SeriousError, TAG,
                    UtilYF.getLineInfo() + "DBManger instance is null.");
            return UpdateTime;
        }

        // Matches on server, user and device together, so the same device stored under another
        // server or account has its own update time.
        sql = "select updateTicker from DeviceBasic where svrIP=? and user=? and devID=?";
        Cursor cursor = DBMangerInstance.getReadableDatabase().rawQuery(sql, new String[]{Svrip, user, DevID});

        if (cursor != null) {
            // On an empty result moveToFirst fails and isAfterLast is true at once, so the loop is
            // skipped and UpdateTime keeps its initial value.
            cursor.moveToFirst();// 将游标移动到第一条数据
            while (!cursor.isAfterLast()) {// 遍历查询结果
                UpdateTime = cursor.getString(0);// 获取对象中的第一列数据，其他的列同理
                // Rows are read in order until one passes StringValidity. If none passes,
                // UpdateTime holds the last row's value; for example, rows null then T return T at
                // the second row.
                if (UtilYF.StringValidity(TAG, TAG, UpdateTime)) {
                    UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo() + "  devID  "
                            + DevID + "设备配置文件更新时间 " + UpdateTime);
                    break;// 取到有效的更新时间即退出
                }
                cursor.moveToNext();// 移动游标
            }
            // The cursor is closed only on this normal path, after the loop has read or stopped.
            cursor.close();
        } else {
            UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()
                    + "   sql no data   " + sql);

        }

        return UpdateTime;
    }

    /**
     * query device Basic INfo
     *
     * @param Svr
     * @param user
     * @param DevID
     */
    public synchronized DeviceBasicInfo queryDeviceBasicInfo(String Svr, String user, String DevID) {
        String sql = null;
        DeviceBasicInfo mBasicInfo = null;

        if (DBMangerInstance == null) {//非空判断
            UtilYF.Log(UtilYF.SeriousError, TAG,
                    UtilYF.getLineInfo() + "DBManger instance is null.");
            return mBasicInfo;
        }
        // query local Db Info
        sql = "select devID,devName,devType,appVer,RomVer,alarmEn,alPreTime,alRecTime,alInterval,alContinueTime  from DeviceBasic where devID=?";
        Cursor cursor = DBMangerInstance.getReadableDatabase().rawQuery(sql, new String[]{DevID});

        if (cursor != null) { //判定 是否能查询到设备信息
            cursor.moveToFirst();// 将游标移动到第一条数据
            while (!cursor.isAfterLast()) {// 第一条数据
                // The object is created only when a row exists, so the caller gets null both when
                // the manager is missing and when the device has no DeviceBasic row.
                mBasicInfo = new DeviceBasicInfo();
                mBasicInfo.setDevID(cursor.getString(cursor.getColumnIndex("devID")));
                mBasicInfo.setDevName(cursor.getString(cursor.getColumnIndex("devName")));
                mBasicInfo.setDevType(cursor.getString(cursor.getColumnIndex("devType")));
                mBasicInfo.setDevAppVersion(cursor.getString(cursor.getColumnIndex("appVer")));
                mBasicInfo.setDevROMVersion(cursor.getString(cursor.getColumnIndex("RomVer")));
                mBasicInfo.setAlarmEnable(cursor.getInt(cursor.getColumnIndex("alarmEn")));
                mBasicInfo.setPreRecTime(cursor.getInt(cursor.getColumnIndex("alPreTime")));
                mBasicInfo.setRecTime(cursor.getInt(cursor.getColumnIndex("alRecTime")));
                mBasicInfo.setAlarmTerval(cursor.getInt(cursor.getColumnIndex("alInterval")));
                mBasicInfo.setAlarmContinuedTime(cursor.getInt(cursor.getColumnIndex("alContinueTime")));

                // This unconditional break makes the while act as an if. With two rows for the
                // device, only the first is mapped.
                break;//直接退出 这里认为 只需要第一条记录
            }
            cursor.close();
        } else {
            UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()
                    + "   sql no data   " + sql);

        }

        return mBasicInfo;
    }


    /**
     * query device record Plan
     *
     * @param DevID
     */
    public synchronized List<RecordPlan> queryDeviceRecordPlan(String DevID) {
        String sql = null;
        // The list is created before any check, so callers always get a non-null list, which is
        // empty on failure or when the device has no plans.
        List<RecordPlan> recordPlans = new ArrayList<RecordPlan>();

        if (DBMangerInstance == null) {
            UtilYF.Log(UtilYF.SeriousError, TAG,
                    UtilYF.getLineInfo() + "DBManger instance is null.");
            return recordPlans;
        }
        // query local Db Info
        sql = "select devID,startTime,endTime,recycle from recPlan where devID=?";
        Cursor cursor = DBMangerInstance.getReadableDatabase().rawQuery(sql, new String[]{DevID});

        if (cursor != null) {
            cursor.moveToFirst();// 将游标移动到第一条数据

            while (!cursor.isAfterLast()) {// 遍历查询结果
                // One RecordPlan per row, in cursor order. devID is selected but not copied into
                // the plan, since every row belongs to the requested device.
                RecordPlan recordPlan = new RecordPlan();
                recordPlan.setStartAlarmTime(cursor.getString(cursor.getColumnIndex("startTime")));
                recordPlan.setEndAlarmTime(cursor.getString(cursor.getColumnIndex("endTime")));
                recordPlan.setRecycle(cursor.getInt(cursor.getColumnIndex("recycle")));

                recordPlans.add(recordPlan);

                // moveToNext must run on each pass. Without it isAfterLast never becomes true and
                // the loop never ends.
                cursor.moveToNext();// 移动游标
            }
            cursor.close();
        } else {
            UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()
                    + "   sql no data   " + sql);

        }

        return recordPlans;
    }


    /**
     * query device alarm Plan
     *
     * @param DevID
     */
    public synchronized List<AlarmPlan> queryDeviceAlarmPlan(String DevID) {
        String sql = null;
        List<AlarmPlan> alarmPlans = new ArrayList<AlarmPlan>();

        if (DBMangerInstance == null) {
            UtilYF.Log(UtilYF.SeriousError, TAG,
                    UtilYF.getLineInfo() + "DBManger instance is null.");
            return alarmPlans;
        }
        // query local Db Info
        sql = "select devID,startTime,endTime,recycle,alarmAction from alarmPlan where devID=?";
        Cursor cursor = DBMangerInstance.getReadableDatabase().rawQuery(sql, new String[]{DevID});

        if (cursor != null) {
            cursor.moveToFirst();// 将游标移动到第一条数据

            while (!cursor.isAfterLast()) {// 遍历查询结果
                AlarmPlan plan = new AlarmPlan();
                plan.setStartAlarmTime(cursor.getString(cursor.getColumnIndex("startTime")));
                plan.setEndAlarmTime(cursor.getString(cursor.getColumnIndex("endTime")));
                plan.setRecycle(cursor.getInt(cursor.getColumnIndex("recycle")));
                // The alarmAction column becomes the plan's alarm state; AddAlarmPlan stores
                // getAlarmState into that same column.
                plan.setAlarmState(cursor.getInt(cursor.getColumnIndex("alarmAction")));
                alarmPlans.add(plan);

                cursor.moveToNext();// 移动游标
            }
            cursor.close();
        } else {
            UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()
                    + "   sql no data   " + sql);

        }

        return alarmPlans;
    }

    /**
     * query smart detectors of a device
     *
     * @param DevID
     */
    public synchronized List<AlarmZones> querySmartDeviceInfo(String DevID) {
        String sql = null;
        List<AlarmZones> zones = new ArrayList<AlarmZones>();

        if (DBMangerInstance == null) {
            UtilYF.Log(UtilYF.SeriousError, TAG,
                    UtilYF.getLineInfo() + "DBManger instance is null.");
            return zones;
        }
        // query local Db Info
        sql = "select smartID,smName,smAction,smDelay,smType from smartDetector where devID=?";
        Cursor cursor = DBMangerInstance.getReadableDatabase().rawQuery(sql, new String[]{DevID});

        if (cursor != null) {
            cursor.moveToFirst();// 将游标移动到第一条数据

            while (!cursor.isAfterLast()) {// 遍历查询结果
                AlarmZones zone = new AlarmZones();
                zone.setZoneID(cursor.getString(cursor.getColumnIndex("smartID")));
                zone.setZoneName(cursor.getString(cursor.getColumnIndex("smName")));
                // smAction is kept as text. UpdateDevZonesBuffer later parses it with
                // Integer.valueOf, so a stored value must be numeric for that update to work.
                zone.setZoneAction(cursor.getString(cursor.getColumnIndex("smAction")));
                zone.setZoneDelay(cursor.getInt(cursor.getColumnIndex("smDelay")));
                zone.setZoneType(cursor.getInt(cursor.getColumnIndex("smType")));
                zones.add(zone);

                cursor.moveToNext();// 移动游标
            }
            cursor.close();
        } else {
            UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()
                    + "   sql no data   " + sql);

        }

        return zones;
    }

    /**
     * query sdk  alarm ZOne
     *
     * @param DevID
     * @param SamrtID
     */
    public synchronized SDKAlarmZones querySmartDeviceInfo(String DevID, String SamrtID) {
        String sql = null;
        // Stays null unless a row matches both devID and smartID; UpdateDevZonesBuffer uses that
        // null to reject an unknown detector.
        SDKAlarmZones zone = null;

        if (DBMangerInstance == null) {
            UtilYF.Log(UtilYF.SeriousError, TAG,
                    UtilYF.getLineInfo() + "DBManger instance is null.");
            return zone;
        }
        // query local Db Info
        sql = "select smartID,smName,smAction,smDelay,smType,smX,smY from smartDetector where devID=? and smartID= ?";
        Cursor cursor = DBMangerInstance.getReadableDatabase().rawQuery(sql, new String[]{DevID, SamrtID});

        if (cursor != null) {
            cursor.moveToFirst();// 将游标移动到第一条数据

            // There is no break here, unlike in queryDeviceBasicInfo. Each matching row replaces
            // zone with a fresh object, so the last row read is returned.
            while (!cursor.isAfterLast()) {// 遍历查询结果
                zone = new SDKAlarmZones();
                zone.setZoneID(cursor.getString(cursor.getColumnIndex("smartID")));
                zone.setZoneName(cursor.getString(cursor.getColumnIndex("smName")));
                zone.setZoneAction(cursor.getString(cursor.getColumnIndex("smAction")));
                zone.setZoneDelay(cursor.getInt(cursor.getColumnIndex("smDelay")));
                zone.setZoneType(cursor.getInt(cursor.getColumnIndex("smType")));
                zone.setSmX(cursor.getInt(cursor.getColumnIndex("smX")));
                zone.setSmY(cursor.getInt(cursor.getColumnIndex("smY")));

                cursor.moveToNext();// 移动游标
            }
            cursor.close();
        } else {
            UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()
                    + "   sql no data   " + sql);

        }

        return zone;
    }


    /**
     * query device image mirror
     *
     * @param DevID
     */
    public synchronized int getDeviceMirror(String DevID) {
        String sql = null;
        // -1 is returned when the manager is missing or the device has no DeviceMedia row.
        // Otherwise the last row's mirror wins; for example, rows with 0 then 1 return 1.
        int ret = -1;

        if (DBMangerInstance == null) {
            UtilYF.Log(UtilYF.SeriousError, TAG,
                    UtilYF.getLineInfo() + "DBManger instance is null.");
            return ret;
        }
        // query local Db Info
        sql = "select mirror from DeviceMedia where devID=?";
        Cursor cursor = DBMangerInstance.getReadableDatabase().rawQuery(sql,
                new String[]{DevID});

        if (cursor != null) {
            cursor.moveToFirst();// 将游标移动到第一条数据

            while (!cursor.isAfterLast()) {// 遍历查询结果
                ret = cursor.getInt(cursor.getColumnIndex("mirror"));
                cursor.moveToNext();// 移动游标
            }
            cursor.close();
        } else {
            UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()
                    + "   sql no data   " + sql);

        }

        return ret;
    }


    /**
     * query device media info
     *
     * @param DevID
     */
    public synchronized MirrorInfo getDeviceMirrorInfo(String DevID) {
        String sql = null;
        MirrorInfo mirrorInfo = null;

        if (DBMangerInstance == null) {
            UtilYF.Log(UtilYF.SeriousError, TAG,
                    UtilYF.getLineInfo() + "DBManger instance is null.");
            return mirrorInfo;
        }
        // query local Db Info
        sql = "select mirror,Hue,saturation,sharpness,contrast from DeviceMedia where devID=?";
        Cursor cursor = DBMangerInstance.getReadableDatabase().rawQuery(sql,
                new String[]{DevID});

        if (cursor != null) {
            cursor.moveToFirst();// 将游标移动到第一条数据
            // Created before the loop, so a device with no DeviceMedia row still yields a non-null
            // MirrorInfo whose fields this method never set. Only a missing manager gives null.
            mirrorInfo = new MirrorInfo();
            while (!cursor.isAfterLast()) {// 遍历查询结果
                // The setters run once per row, so with several rows the values of the last one
                // remain.
                mirrorInfo.setMirror(cursor.getInt(cursor.getColumnIndex("mirror")));
                mirrorInfo.setContrast(cursor.getInt(cursor.getColumnIndex("contrast")));
                mirrorInfo.setHue(cursor.getInt(cursor.getColumnIndex("Hue")));
                mirrorInfo.setSaturation(cursor.getInt(cursor.getColumnIndex("saturation")));
                mirrorInfo.setSharpness(cursor.getInt(cursor.getColumnIndex("sharpness")));
                cursor.moveToNext();// 移动游标
            }
            cursor.close();
        } else {
            UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()
                    + "   sql no data   " + sql);

        }

        return mirrorInfo;
    }

    /**
     * get Dev RunState
     *
     * @param DevID
     */
    public synchronized DevRunState getDevRunState(String DevID) {
        String sql = null;
        DevRunState runState = null;

        if (DBMangerInstance == null) {
            UtilYF.Log(UtilYF.SeriousError, TAG,
                    UtilYF.getLineInfo() + "DBManger instance is null.");
            return runState;
        }
        // query local Db Info
        sql = "select devID,alarm,record,secret,signal from  DevRunState where devID=?";
        Cursor cursor = DBMangerInstance.getReadableDatabase().rawQuery(sql,
                new String[]{DevID});

        if (cursor != null) {
            cursor.moveToFirst();// 将游标移动到第一条数据
            // Same pattern as getDeviceMirrorInfo: a non-null DevRunState is returned even when no
            // row exists, and only a missing manager gives null.
            runState = new DevRunState();
            while (!cursor.isAfterLast()) {// 遍历查询结果

                runState.setAlarm(cursor.getInt(cursor.getColumnIndex("alarm")));
                runState.setRecord(cursor.getInt(cursor.getColumnIndex("record")));
                runState.setSecret(cursor.getInt(cursor.getColumnIndex("secret")));
                runState.setSignal(cursor.getInt(cursor.getColumnIndex("signal")));
                // devID is copied from the row, so a DevRunState built without any row is left
                // without a device ID.
                runState.setDevID(cursor.getString(cursor.getColumnIndex("devID")));

                cursor.moveToNext();// 移动游标
            }
            cursor.close();
        } else {
            UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()
                    + "   sql no data   " + sql);

        }

        return runState;
    }


    /**
     * delete device plans, smart detectors, basic and media info
     *
     * @param svrIP
     * @param user
     * @param devID
     */
    public synchronized int deleteDevInfo(String svrIP, String user, String devID) {
        String sql = null;
        int ret = -1;

        if (DBMangerInstance == null) {
            UtilYF.Log(UtilYF.SeriousError, TAG,
                    UtilYF.getLineInfo() + "DBManger instance is null.");

            return ret;
        }

        // The five deletes run as separate statements, without a transaction. If one throws
        // SQLException, the tables already cleared stay cleared, the later ones are untouched, and
        // -1 is returned.
        try {

            // delete record plan
            sql = "delete from  recPlan WHERE devID=?";
            DBMangerInstance.getWritableDatabase().execSQL(sql, new String[]{devID});

            // delete alarm plan
            sql = "delete from  AlarmPlan WHERE devID=?";
            DBMangerInstance.getWritableDatabase().execSQL(sql, new String[]{devID});

            // delete smart detectors
            sql = "delete from  smartDetector WHERE devID=?";
            DBMangerInstance.getWritableDatabase().execSQL(sql, new String[]{devID});

            // delete basic info
            sql = "delete from  DeviceBasic WHERE devID=?";
            DBMangerInstance.getWritableDatabase().execSQL(sql, new String[]{devID});

            // delete media info
            sql = "delete from  DeviceMedia WHERE devID=?";
            DBMangerInstance.getWritableDatabase().execSQL(sql, new String[]{devID});

            // Reached only after all five deletes returned. Deleting from a table with no matching
            // rows is not an error, so a device with nothing stored still gives 0.
            ret = 0;
        } catch (SQLException e) {

        }

        return ret;

    }

    /**
     * Inserts one smartDetector row from the zone's fields, in the column order listed, and
     * returns 0. It returns -1 when the manager is missing or execSQL throws SQLException. No
     * duplicate check is made: a second call with the same devID and smartID adds another row
     * unless a table constraint rejects it, and querySmartDeviceInfo(devID, smartID) then returns
     * the last of them. A null argument throws NullPointerException, which the catch does not
     * cover.
     */
    public synchronized int AddSmartDetector(SDKAlarmZones mAlarmZones) {
        String sql = null;
        int ret = -1;

        if (DBMangerInstance == null) {
            UtilYF.Log(UtilYF.SeriousError, TAG,
                    UtilYF.getLineInfo() + "DBManger instance is null.");
            return ret;
        }
        try {
            sql = "insert into smartDetector(devID,smartID,smName,smAction,smDelay,smType,smX,smY) values(?,?,?,?,?,?,?,?)";
            DBMangerInstance.getWritableDatabase().execSQL(sql,
                    new Object[]{mAlarmZones.getDevID(),
                            mAlarmZones.getZoneID(),
                            mAlarmZones.getZoneName(),
                            mAlarmZones.getZoneAction(),
                            mAlarmZones.getZoneDelay(),
                            mAlarmZones.getZoneType(),
                            mAlarmZones.getSmX(),
                            mAlarmZones.getSmY()});

            ret = 0;
        } catch (SQLException e) {

        }

        return ret;
    }

    /**
     * add media Info
     *
     * @param devID
     * @param mirror
     * @param hue
     * @param saturation
     * @param sharpness
     * @param contrast
     */
    public synchronized int AddDeviceMediaInfo(String devID, int mirror,
                                               int hue, int saturation, int sharpness, int contrast) {
        String sql = null;
        int ret = -1;

        if (DBMangerInstance == null) {
            UtilYF.Log(UtilYF.SeriousError, TAG,
                    UtilYF.getLineInfo() + "DBManger instance is null.");
            return ret;
        }
        try {
            // A plain insert: a second call for the same devID adds a second DeviceMedia row
            // unless a constraint rejects it, which gives -1. getDeviceMirror and
            // getDeviceMirrorInfo then report the last row read, and SetDevImageMirrorBuffer
            // updates every row of the device.
            sql = "insert into DeviceMedia(devID,mirror,Hue,saturation,sharpness,contrast) values(?,?,?,?,?,?)";
            DBMangerInstance.getWritableDatabase().execSQL(sql,
                    new Object[]{devID,
                            mirror,
                            hue,
                            saturation,
                            sharpness,
                            contrast});

            ret = 0;
        } catch (SQLException e) {

        }

        return ret;

    }


    public synchronized int AddAlarmPlan(String devID, AlarmPlan mAlarmPlan) {
        String sql = null;
        int ret = -1;

        if (DBMangerInstance == null) {
            UtilYF.Log(UtilYF.SeriousError, TAG,
                    UtilYF.getLineInfo() + "DBManger instance is null.");
            return ret;
        }
        try {
            // devID comes from the argument, not from the plan. The plan's alarm state goes to
            // alarmAction, which queryDeviceAlarmPlan maps back through setAlarmState.
            sql = "insert into alarmPlan(devID,alarmAction,startTime,endTime,recycle) values(?,?,?,?,?)";
            DBMangerInstance.getWritableDatabase().execSQL(sql,
                    new Object[]{devID,
                            mAlarmPlan.getAlarmState(),
                            mAlarmPlan.getStartAlarmTime(),
                            mAlarmPlan.getEndAlarmTime(),
                            mAlarmPlan.getRecycle()});

            ret = 0;
        } catch (SQLException e) {
        }
        return ret;

    }


    /**
     * add recPlan
     *
     * @param devID
     * @param mRecPlan
     */
    public synchronized int AddRecPlan(String devID, RecordPlan mRecPlan) {
        String sql = null;
        int ret = -1;

        if (DBMangerInstance == null) {
            UtilYF.Log(UtilYF.SeriousError, TAG,
                    UtilYF.getLineInfo() + "DBManger instance is null.");
            return ret;
        }
        try {
            // Appends one recPlan row per call, so plans for a device accumulate. To replace a
            // device's plans, the old rows must be removed first; deleteDevInfo removes them along
            // with the rest of the device's data.
            sql = "insert into recPlan(devID,startTime,endTime,recycle) values(?,?,?,?)";
            DBMangerInstance.getWritableDatabase().execSQL(
                    sql,
                    new Object[]{devID, mRecPlan.getStartAlarmTime(),
                            mRecPlan.getEndAlarmTime(),
                            mRecPlan.getRecycle()});
            ret = 0;
        } catch (SQLException e) {
        }
        return ret;
    }

    /**
     * add device running State
     *
     * @param devRunState
     */
    public synchronized int AddDevRunState(DevRunState devRunState) {
        String sql = null;

        int ret = -1;

        if (DBMangerInstance == null) {
            UtilYF.Log(UtilYF.SeriousError, TAG,
                    UtilYF.getLineInfo() + "DBManger instance is null.");
            return ret;
        }
        try {
            // devID is taken from the object itself. getDevRunState reads these five columns back
            // and keeps the last row if several exist for the device.
            sql = "insert into DevRunState(devID, alarm , record , secret, signal) VALUES(?,?,?,?,?)";
            DBMangerInstance.getWritableDatabase().execSQL(
                    sql,
                    new Object[]{devRunState.getDevID(),
                            devRunState.getAlarm(),
                            devRunState.getRecord(),
                            devRunState.getSecret(),
                            devRunState.getSignal()});

            ret = 0;
        } catch (SQLException e) {
        }
        return ret;

    }


    /**
     * AddDeviceBasic
     *
     * @param mBasicInfo
     */
    public synchronized int AddDeviceBasic(SDKDeviceBasicInfo mBasicInfo) {
        String sql = null;
        int ret = -1;

        if (DBMangerInstance == null) {
            UtilYF.Log(UtilYF.SeriousError, TAG,
                    UtilYF.getLineInfo() + "DBManger instance is null.");

            return ret;

        }

        try {
            // No column list is given, so values bind by position. The 28 values below must match
            // the number and order of DeviceBasic's columns exactly; a column added to or moved in
            // the table shifts every later value or makes the insert fail with -1.
            sql = "insert into DeviceBasic  values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            DBMangerInstance.getWritableDatabase().execSQL(
                    sql,
                    new Object[]{mBasicInfo.getSvrIP(),
                            mBasicInfo.getUser(),
                            mBasicInfo.getDevID(),
                            mBasicInfo.getUpdateTicker(),
                            mBasicInfo.getDevName(),
                            mBasicInfo.getDevType(),
                            mBasicInfo.getDevCenterSvr(),
                            mBasicInfo.getDevCentPort(),
                            mBasicInfo.getOwnerName(),
                            mBasicInfo.getMode360(),
                            mBasicInfo.getDevAppVersion(),
                            mBasicInfo.getDevROMVersion(),
                            mBasicInfo.getAlarmEnable(),
                            mBasicInfo.getPreRecTime(),
                            mBasicInfo.getRecTime(),
                            mBasicInfo.getAlarmTerval(),
                            mBasicInfo.getAlarmContinuedTime(),
                            mBasicInfo.getEthType(),
                            mBasicInfo.getEthIP(),
                            mBasicInfo.getEthMast(),
                            mBasicInfo.getEthGW(),
                            mBasicInfo.getEthMac(),
                            mBasicInfo.getWfEnable(),
                            mBasicInfo.getWfSSID(),
                            mBasicInfo.getWfPassword(),
                            mBasicInfo.getWfSecurity(),
                            mBasicInfo.getWfHex(),
                            mBasicInfo.getNch()});

            ret = 0;
        } catch (SQLException e) {
        }

        return ret;

    }

    /**
     * set Device Name Buffer
     *
     * @param devID
     * @param name
     */
    public synchronized int SetDeviceNameBuffer(String devID, String name) {
        String sql = null;
        int ret = -1;

        if (DBMangerInstance == null) {
            UtilYF.Log(UtilYF.SeriousError, TAG,
                    UtilYF.getLineInfo() + "DBManger instance is null.");
            return ret;
        }

        // devID and name must both pass StringValidity; otherwise nothing is written and -1 is
        // returned.
        if (!UtilYF.StringValidity(TAG, TAG, devID, name)) {
            UtilYF.Log(UtilYF.SeriousError, TAG,
                    UtilYF.getLineInfo() + " devID " + devID + " name " + name);

            return ret;
        }

        // update device name
        sql = "update DeviceBasic set devName=? where devID=?";
        // This update is not inside try/catch, so an SQLException reaches the caller instead of
        // becoming -1. execSQL reports no count of changed rows, so 0 is returned even when no
        // DeviceBasic row has this devID.
        DBMangerInstance.getWritableDatabase().execSQL(sql,
                new Object[]{name, devID});

        ret = 0;
        return ret;

    }


    /**
     * set Dev Image Mirror Buffer
     *
     * @param devID
     * @param mirror
     */
    public synchronized int SetDevImageMirrorBuffer(String devID, int mirror) {
        String sql = null;

        int ret = -1;

        if (DBMangerInstance == null) {
            UtilYF.Log(UtilYF.SeriousError, TAG,
                    UtilYF.getLineInfo() + "DBManger instance is null.");
            return ret;
        }

        if (!UtilYF.StringValidity(TAG, TAG, devID)) {
            UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()
                    + "----------- devID " + devID);

            return ret;
        }

        // update mirror
        sql = "update DeviceMedia set mirror=? where devID=?";
        // Updates every DeviceMedia row of the device and returns 0 whether or not a row existed.
        // Use AddDeviceMediaInfo to create the row first; an SQLException is not caught here.
        DBMangerInstance.getWritableDatabase().execSQL(sql,
                new Object[]{mirror, devID});

        ret = 0;
        return ret;

    }

    /**
     * update Dev Zones Buffer
     *
     * @param devID
     * @param smartID
     * @param smartName
     * @param enableSmart
     * @param smartDelay
     */
    public synchronized int UpdateDevZonesBuffer(String devID, String smartID,
                                                 String smartName, boolean enableSmart, int smartDelay) {
        String sql = null;

        int ret = -1;

        if (DBMangerInstance == null) {
            UtilYF.Log(UtilYF.SeriousError, TAG,
                    UtilYF.getLineInfo() + "DBManger instance is null.");
            return ret;
        }

        // Only devID and smartName are checked. smartID goes straight to the lookup, and a value
        // that matches no row ends the call with -1.
        if (!UtilYF.StringValidity(TAG, TAG, devID, smartName)) {
            UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()
                    + "----------- devID " + devID);

            return ret;
        }

        // get smartDetector
        SDKAlarmZones zone = querySmartDeviceInfo(devID, smartID);
        if (zone == null) {
            UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()
                    + "buffer no find  ----------- devID " + devID + " samrtID "
                    + smartID);
            return ret;
        }
        // compute the zone action with the enable flag
        SmartDeviceAssistant mAssistant = SmartDeviceAssistant.getInstance();
        // Integer.valueOf parses the stored smAction text, so a non-numeric value throws
        // NumberFormatException out of this method. The assistant combines the current action with
        // enableSmart to give the new action value that the update below writes.
        int zoneAction = mAssistant.GetZoneAble(Integer.valueOf(zone.getZoneAction()), enableSmart);

        zone.setZoneAction(String.valueOf(zoneAction));

        // update smartDetector
        sql = "update smartDetector set smName=?,smAction=?,smDelay=?,smType=?,smX = ?,smY=?  where devID=? and smartID=?";
        // smName, smAction and smDelay get new values. smType, smX and smY are written back
        // unchanged from the row just read, and every row matching the pair is updated.
        DBMangerInstance.getWritableDatabase().execSQL(
                sql,
                new Object[]{smartName, zone.getZoneAction(), smartDelay,
                        zone.getZoneType(), zone.getSmX(), zone.getSmY(), devID,
                        smartID});
        // As with the other updates, an SQLException from execSQL is not caught, and 0 does not
        // prove that a row changed.
        ret = 0;
        return ret;

    }


    /**
     * add Dev Zones Buffer
     *
     * @param mAlarmZones
     */
    public synchronized int AddDevZonesBuffer(SDKAlarmZones mAlarmZones) {
        int ret = -1;

        // This entry point checks for a null zone and a valid devID and zone name before
        // inserting; AddSmartDetector makes neither check.
        if (DBMangerInstance == null || mAlarmZones == null) {
            UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()
                    + "DBManger instance is null or mAlarmZones is null.");
            return ret;
        }

        if (!UtilYF.StringValidity(TAG, TAG,
                mAlarmZones.getDevID(), mAlarmZones.getZoneName())) {
            UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()
                    + "----------- devID " + mAlarmZones.getDevID());

            return ret;
        }

        // Reentrant call on the same lock; its 0 or -1 result is passed straight back.
        ret = AddSmartDetector(mAlarmZones);

        return ret;

    }

    /**
     * del Dev Zones Buffer
     *
     * @param devID
     * @param samrtID
     */
    public synchronized int DelDevZonesBuffer(String devID, String samrtID) {
        String sqlCommand = null;

        int ret = -1;

        if (DBMangerInstance == null) {
            UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()
                    + "DBManger instance is null or mAlarmZones is null.");
            return ret;
        }

        if (!UtilYF.StringValidity(TAG, TAG, devID, samrtID)) {
            UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()
                    + "----------- devID " + devID + " samrtID " + samrtID);

            return ret;
        }
        // delete smartDetector
        sqlCommand = "delete from  smartDetector WHERE devID=? and smartID = ?";
        // Removes every row matching the pair, including duplicates left by repeated inserts, and
        // returns 0 even if none matched. An SQLException is not caught.
        DBMangerInstance.getWritableDatabase().execSQL(sqlCommand, new String[]{devID, samrtID});

        ret = 0;
        return ret;

    }


    /**
     * set dev Alarm State Buffer
     *
     * @param devID
     * @param state
     */
    public synchronized int SetDeviceAlarmBuffer(String devID, int state) {
        String sql = null;
        int ret = -1;

        if (DBMangerInstance == null) {
            UtilYF.Log(UtilYF.SeriousError, TAG,
                    UtilYF.getLineInfo() + "DBManger instance is null.");
            return ret;
        }

        if (!UtilYF.StringValidity(TAG, TAG, devID)) {
            UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()
                    + " devID " + devID);

            return ret;
        }

        // update dev alarmEn
        sql = "update DeviceBasic set alarmEn=? where devID=?";
        // Writes state to alarmEn, the column queryDeviceBasicInfo returns through setAlarmEnable.
        // Returns 0 even if the device has no DeviceBasic row.
        DBMangerInstance.getWritableDatabase().execSQL(sql,
                new Object[]{state, devID});

        ret = 0;
        return ret;

    }


    /**
     * del Channel Info
     *
     * @param devID
     */
    public synchronized int DelChannelInfo(String devID) {
        String sqlCommand = null;

        int ret = -1;

        if (DBMangerInstance == null) {
            UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()
                    + "DBManger instance is null or mAlarmZones is null.");
            return ret;
        }

        if (!UtilYF.StringValidity(TAG, TAG, devID)) {
            UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()
                    + "----------- devID " + devID);

            return ret;
        }
        // delete chnelInfo
        sqlCommand = "delete from  chnelInfo WHERE devID=?";
        // Clears all channel rows of the device. AddChannelInfo only appends, so this is how a
        // device's channels are dropped before a fresh set is stored.
        DBMangerInstance.getWritableDatabase().execSQL(sqlCommand,
                new String[]{devID});

        ret = 0;
        return ret;

    }


    /**
     * AddChannelINfo
     *
     * @param devID
     * @param nchn
     * @param nextern
     * @param online
     * @param ChannelName
     * @param enable
     */
    public synchronized int AddChannelInfo(String devID, int nchn, int nextern,
                                           int online, String ChannelName, int enable) {
        String sql = null;

        int ret = -1;

        if (DBMangerInstance == null) {
            UtilYF.Log(UtilYF.SeriousError, TAG,
                    UtilYF.getLineInfo() + "DBManger instance is null.");
            return ret;
        }

        if (!UtilYF.StringValidity(TAG, TAG, devID)) {
            UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()
                    + "----------- devID " + devID);

            return ret;
        }

        try {
            // The column is spelled chnnelName here and in queryDevChannelInfo, and both must
            // match the table. Each call appends one row, so storing the same channel number twice
            // makes it appear twice in the list query, unless a constraint rejects it.
            sql = "insert into chnelInfo(devID , chn , nextern, online,chnnelName,enable) VALUES(?,?,?,?,?,?)";
            DBMangerInstance.getWritableDatabase().execSQL(
                    sql,
                    new Object[]{devID, nchn, nextern,
                            online, ChannelName, enable});
            ret = 0;
        } catch (SQLException e) {


        }
        return ret;
    }

    /**
     * query devChannel Info
     *
     * @param DevID
     * @param devType
     */
    public synchronized List<ChannelInfo> queryDevChannelInfo(String DevID, int devType) {
        String sql = null;
        // Starts as null, unlike the other list queries. A missing manager therefore yields null,
        // not an empty list, and callers must handle both.
        List<ChannelInfo> channels = null;

        if (DBMangerInstance == null) {
            UtilYF.Log(UtilYF.SeriousError, TAG,
                    UtilYF.getLineInfo() + "DBManger instance is null.");
            return channels;
        }


        // query local Db Info
        sql = "select devID , chn , nextern, online,chnnelName,enable from chnelInfo where devID=?";
        Cursor cursor = DBMangerInstance.getReadableDatabase().rawQuery(sql, new String[]{DevID});

        if (cursor != null) {
            channels = new ArrayList<ChannelInfo>();

            cursor.moveToFirst();// 将游标移动到第一条数据

            while (!cursor.isAfterLast()) {// 遍历查询结果
                // The result depends only on devType, so it is the same for every row of the loop.
                boolean supportLocalCh = HHDeviceType.supportLocalChannel(devType);
                // Rows with nextern 0 are dropped when the device type has no local channels. For
                // example, with an unsupported devType and rows with nextern 0, 1, 1, the list
                // holds two channels; with a supported type it holds all three.
                int nextern = cursor.getInt(cursor.getColumnIndex("nextern"));

                // 这些设备没有本地通道号 只有外置信号
                if (supportLocalCh == false && nextern == 0) {
                    UtilYF.Log(UtilYF.SeriousError, "AsdkSDKDBOperation", UtilYF.getLineInfo() + "     no support local cheannnl info ....  ");
                    // The cursor must advance before continue. Otherwise the loop would read the
                    // same row again and never end.
                    cursor.moveToNext();// 移动游标
                    continue;
                }

                ChannelInfo channelInfo = new ChannelInfo();

                channelInfo.setDevID(cursor.getString(cursor.getColumnIndex("devID")));
                channelInfo.setChnnelName(cursor.getString(cursor.getColumnIndex("chnnelName")));
                channelInfo.setChn(cursor.getInt(cursor.getColumnIndex("chn")));
                channelInfo.setEnable(cursor.getInt(cursor.getColumnIndex("enable")));
                channelInfo.setNextern(cursor.getInt(cursor.getColumnIndex("nextern")));
                channelInfo.setOnline(cursor.getInt(cursor.getColumnIndex("online")));

                // Logs each channel that is kept, under a fixed tag that differs from TAG.
                UtilYF.Log(UtilYF.SeriousError, "AsdkSDKDBOperation", UtilYF.getLineInfo() + "channelInfo chn " + channelInfo.getChn() + " name " + channelInfo.getChnnelName());

                channels.add(channelInfo);

                cursor.moveToNext();// 移动游标
            }
            cursor.close();
        } else {
            UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()
                    + "   sql no data   " + sql);

        }

        return channels;
    }


    /**
     * delete File Download  info
     *
     * @param devID
     * @param user
     * @param alarmTime
     * @param fileType
     */
    public synchronized int DelDownloadPlan(String devID, String user, String alarmTime, int fileType) {
        String sqlCommand = null;

        int ret = -1;

        if (DBMangerInstance == null) {
            UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()
                    + "DBManger instance is null or mAlarmZones is null.");
            return ret;
        }

        // devID, user, alarmTime and fileType together identify one download. The first three must
        // pass StringValidity; fileType is not checked.
        if (!UtilYF.StringValidity(TAG, TAG, devID, user, alarmTime)) {
            UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()
                    + "----------- devID " + devID + " alarmTime " + alarmTime + " user " + user);

            return ret;
        }
        // delete DowloadPlan
        sqlCommand = "delete from  DowloadPlan WHERE devID=? and user = ? and alarmTime = ? and filetype = ?";
        // fileType is bound as text; for example, 2 becomes "2". The update and both queries
        // convert it the same way, so the filetype comparison behaves alike in all of them. An
        // SQLException is not caught.
        DBMangerInstance.getWritableDatabase().execSQL(sqlCommand, new String[]{devID, user, alarmTime, String.valueOf(fileType)});

        ret = 0;
        return ret;

    }

    /**
     * Add Dowload Plan Rec
     *
     * @param dplan
     */
    public synchronized int AddDowloadPlanRec(SDKDowloadPlan dplan) {
        String sql = null;
        int ret = -1;

        if (DBMangerInstance == null) {
            UtilYF.Log(UtilYF.SeriousError, TAG,
                    UtilYF.getLineInfo() + "DBManger instance is null.");

            return ret;

        }

        try {
            // No validity check is made; a null dplan throws NullPointerException, which the catch
            // does not cover. per, pos and length set the starting progress, which
            // UpdateDowloadPlan later overwrites and GetFileDowloadInfo reads.
            sql = "insert into DowloadPlan(user, devID , alarmTime , filename, filetype,per,pos,length) VALUES(?,?,?,?,?,?,?,?)";
            DBMangerInstance.getWritableDatabase().execSQL(
                    sql,
                    new Object[]{dplan.getUser(), dplan.getDevid(),
                            dplan.getAlarmTime(), dplan.getFileName(), dplan.getFileType(), dplan.getPer(), dplan.getPos(), dplan.getLength()});
            ret = 0;
        } catch (SQLException e) {

        }
        return ret;
    }


    /**
     * Update Dowload Plan
     *
     * @param devID
     * @param user
     * @param alarmTime
     * @param fileType
     * @param pos
     * @param per
     */
    public synchronized int UpdateDowloadPlan(String devID, String user, String alarmTime, int fileType, int pos, int per) {
        String sql = null;

        int ret = -1;

        if (DBMangerInstance == null) {
            UtilYF.Log(UtilYF.SeriousError, TAG,
                    UtilYF.getLineInfo() + "DBManger instance is null.");
            return ret;
        }

        if (!UtilYF.StringValidity(TAG, TAG, devID, user, alarmTime)) {
            UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()
                    + "----------- devID " + devID);

            return ret;
        }


        // update download progress
        sql = "update DowloadPlan set pos=?,per=?  where devID=? and user=? and alarmTime=? and filetype=?";
        // pos and per are bound as strings. The key is devID, user, alarmTime and filetype, as in
        // DelDownloadPlan. Returns 0 even when no row matches, so progress is stored only if
        // AddDowloadPlanRec added the plan first.
        DBMangerInstance.getWritableDatabase().execSQL(
                sql,
                new Object[]{String.valueOf(pos), String.valueOf(per), devID, user, alarmTime, String.valueOf(fileType)});
        ret = 0;
        return ret;
    }

    /**
     * query dowload plan per
     *
     * @param devID
     * @param alarm
     * @param user
     * @param type
     */
    public synchronized int queryDowloadPlanPer(String devID, String alarm, String user, int type) {
        String sql = null;
        // 0 is also the failure value, so a missing manager, an invalid key or an absent row
        // cannot be told apart from a stored progress of 0.
        int per = 0;

        if (DBMangerInstance == null) {
            UtilYF.Log(UtilYF.SeriousError, TAG,
                    UtilYF.getLineInfo() + "DBManger instance is null.");
            return per;
        }

        if (UtilYF.StringValidity(TAG, TAG, devID, alarm,
                user) == false) {
            UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()
                    + " devid " + devID + " alarm " + alarm + " user " + user + "  is null");
            return per;
        }

        // query local Db Info
        sql = "select per from DowloadPlan where devID=? and alarmTime= ? and user= ? and filetype= ?";
        Cursor cursor = DBMangerInstance.getReadableDatabase().rawQuery(sql,
                new String[]{devID, alarm, user, String.valueOf(type)});

        if (cursor != null) {

            cursor.moveToFirst();// 将游标移动到第一条数据

            while (!cursor.isAfterLast()) {// 遍历查询结果

                // If several rows match the key, the per of the last one read is returned.
                per = cursor.getInt(cursor.getColumnIndex("per"));

                cursor.moveToNext();// 移动游标
            }
            cursor.close();
        } else {
            UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()
                    + "   sql no data   " + sql);

        }

        return per;
    }

    /**
     * get File dowload info
     *
     * @param devID
     * @param alarm
     * @param user
     * @param type
     */
    public synchronized SDKDowloadPlan GetFileDowloadInfo(String devID, String alarm, String user, int type) {
        String sql = null;
        SDKDowloadPlan dowloadPlan = null;

        if (DBMangerInstance == null) {
            UtilYF.Log(UtilYF.SeriousError, TAG,
                    UtilYF.getLineInfo() + "DBManger instance is null.");
            return dowloadPlan;
        }

        if (UtilYF.StringValidity(TAG, TAG, devID, alarm,
                user) == false) {
            UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()
                    + " devid " + devID + " alarm " + alarm + " user " + user + "  is null");
            return dowloadPlan;
        }

        // query local Db Info
        sql = "select user,devID,alarmTime, filename,filetype,per,pos,length from DowloadPlan where devID=? and alarmTime= ? and user= ? and filetype= ?";
        Cursor cursor = DBMangerInstance.getReadableDatabase().rawQuery(sql,
                new String[]{devID, alarm, user, String.valueOf(type)});

        if (cursor != null) {

            cursor.moveToFirst();// 将游标移动到第一条数据
            // Created before the loop, so a download with no stored row still returns a non-null
            // object whose fields this method never set. Null means only a missing manager or an
            // invalid key. With several matching rows the last one's values remain.
            dowloadPlan = new SDKDowloadPlan();

            while (!cursor.isAfterLast()) {// 遍历查询结果
                dowloadPlan.setAlarmTime(cursor.getString(cursor.getColumnIndex("alarmTime")));
                dowloadPlan.setDevid(cursor.getString(cursor.getColumnIndex("devID")));
                dowloadPlan.setPer(cursor.getInt(cursor.getColumnIndex("per")));
                dowloadPlan.setUser(cursor.getString(cursor.getColumnIndex("user")));
                dowloadPlan.setFileType(cursor.getInt(cursor.getColumnIndex("filetype")));
                dowloadPlan.setFileName(cursor.getString(cursor.getColumnIndex("filename")));
                dowloadPlan.setLength(cursor.getInt(cursor.getColumnIndex("length")));
                dowloadPlan.setPos(cursor.getInt(cursor.getColumnIndex("pos")));
                cursor.moveToNext();// 移动游标
            }
            cursor.close();
        } else {
            UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()
                    + "   sql no data   " + sql);

        }

        return dowloadPlan;
    }

}
