/*
 * Creates and migrates the app's SQLite database through SQLiteOpenHelper, which calls onCreate
 * when the database file does not exist and onUpgrade when its stored version is below 4. onCreate
 * logs and runs one CREATE TABLE IF NOT EXISTS statement per table, covering device settings,
 * channels, smart detectors, alarm and recording plans, run state, media settings and downloads.
 * onUpgrade rebuilds only the two plan tables.
 */
package com.taldaza.SDKDB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syvorix.lib360net.Util.UtilYF;

public class DBManager extends SQLiteOpenHelper {

	
	private static final String name = "SDKFircc.db"; // 数据库名称

	private static final int version = 4; // 数据库版本
	
	/**
	 * Log tag passed to UtilYF.Log for every statement.
	 */
	private String tag = "DBManagerSDK";

	public DBManager(Context context) {
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Rows are keyed by the server, user and device triple, so one device can have separate
		// rows per server and user; devCentPort is declared without a type and defaults to 700.
		String sqlCommand = "CREATE table if not exists DeviceBasic(svrIP text not null,user text not null,devID text not null,updateTicker text not null"
				+",devName text,devType int,devCenterSvr text,devCentPort DEFAULT 700,ownerName text,mode360 int"
				+" ,appVer text,RomVer text,alarmEn int DEFAULT 0,alPreTime int DEFAULT 3 ,alRecTime int DEFAULT 15,alInterval int DEFAULT 60,alContinueTime int"
				+",ethType int ,ethIP text ,ethMast text,ethGW text,ethMac text"
				+",wfEnable int,wfSSID text,wfPassword text,wfSecurity int,wfHex int,nch int"
				+",primary key(svrIP,user,devID))";
		UtilYF.Log(UtilYF.KeyProcess, tag, UtilYF.getLineInfo() + "sql command " + sqlCommand);
		db.execSQL(sqlCommand);

		sqlCommand = "CREATE table if not exists chnelInfo(id integer primary key autoincrement, devID text not null," 
				+ " chn int, nextern int, online int,chnnelName text,enable int)";
		UtilYF.Log(UtilYF.KeyProcess, tag, UtilYF.getLineInfo() + "sql command " + sqlCommand);
		db.execSQL(sqlCommand);
		
		// Keyed by smartID and devID together; smX and smY default to -1 when an insert omits
		// them.
		sqlCommand = "CREATE table if not exists smartDetector(devID text not null,smartID text not null,smName text,smAction text" 
				+ ",smDelay int,smType int,smX int DEFAULT(-1),smY int DEFAULT(-1)"
				+ ",primary key(smartID,devID))";
		UtilYF.Log(UtilYF.KeyProcess, tag, UtilYF.getLineInfo() + "sql command " + sqlCommand);
		db.execSQL(sqlCommand);
		
		sqlCommand = "CREATE table if not exists alarmPlan(id integer primary key autoincrement, devID text not null," 
				+ " alarmAction int,startTime text,endTime text,recycle int)";
		UtilYF.Log(UtilYF.KeyProcess, tag, UtilYF.getLineInfo() + "sql command " + sqlCommand);
		db.execSQL(sqlCommand);
		
		sqlCommand = "CREATE table if not exists recPlan(id integer primary key autoincrement,  devID text not null," 
				+ "startTime text,endTime text,recycle int)";
		UtilYF.Log(UtilYF.KeyProcess, tag, UtilYF.getLineInfo() + "sql command " + sqlCommand);
		db.execSQL(sqlCommand);
		
		
		// DevRunState and DeviceMedia are both keyed by devID alone, allowing one row per device.
		sqlCommand = "CREATE TABLE if not exists DevRunState (devID text PRIMARY KEY NOT NULL,"
				+"alarm int,record int,secret int,signal int)";
		UtilYF.Log(UtilYF.KeyProcess, tag, UtilYF.getLineInfo() + "sql command " + sqlCommand);
		db.execSQL(sqlCommand);

		sqlCommand = "CREATE TABLE if not exists DeviceMedia (devID text PRIMARY KEY NOT NULL,"
				+"mirror int,Hue int,saturation int,sharpness  int, contrast int)";
		UtilYF.Log(UtilYF.KeyProcess, tag, UtilYF.getLineInfo() + "sql command " + sqlCommand);
		db.execSQL(sqlCommand);
		
		
		// Only user, devID and alarmTime are required; the other columns may be left null.
		sqlCommand = "CREATE table if not exists DowloadPlan(id integer primary key autoincrement, user text not null, devID text not null," 
				+ "alarmTime text not null,filename text,filetype int,per int,pos int,length int)";
		UtilYF.Log(UtilYF.KeyProcess, tag, UtilYF.getLineInfo() + "sql command " + sqlCommand);
		db.execSQL(sqlCommand);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		UtilYF.Log(UtilYF.SeriousError, tag, UtilYF.getLineInfo()+"DB: oldVersion "+oldVersion+" newVersion "+newVersion );
		// Because version is 4, SQLiteOpenHelper only calls this with oldVersion of 3 or less, so
		// the branch runs on every upgrade.
		if (oldVersion < 5 )
		{
			// Dropping discards every stored plan row, while all other tables keep their data;
			// both tables must exist, since these statements have no IF EXISTS clause.
			db.execSQL("drop table recPlan");
			db.execSQL("drop table alarmPlan");
			
			// The recreated tables use the same definitions as in onCreate.
			String sqlCommand = "CREATE table if not exists recPlan(id integer primary key autoincrement,  devID text not null," 
					+ "startTime text,endTime text,recycle int)";
			UtilYF.Log(UtilYF.KeyProcess, tag, UtilYF.getLineInfo() + "sql command " + sqlCommand);
			db.execSQL(sqlCommand);
			sqlCommand = "CREATE table if not exists alarmPlan(id integer primary key autoincrement, devID text not null," 
					+ " alarmAction int,startTime text,endTime text,recycle int)";
			UtilYF.Log(UtilYF.KeyProcess, tag, UtilYF.getLineInfo() + "sql command " + sqlCommand);
			db.execSQL(sqlCommand);
		}
	}
}
