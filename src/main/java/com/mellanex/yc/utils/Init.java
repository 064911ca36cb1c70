/*
 * Every value is a String under a fixed key in the private preferences file "init"; getters fall
 * back to a default when the key is absent, and setters write through commit. Screens and services
 * share state only through these keys: signedIn writes IsRegisted, PhoneNumber and Tup, and
 * UploadService reads PhoneNumber back as ts.
 */
package com.mellanex.yc.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.mellanex.yc.R;

/**
 * The app's stored settings and user data, one SharedPreferences file: getX(Context) reads a
 * value ("" when unset; "false" for the NeedSensor, OpenHelp and OpenShare switches) and
 * setX(value, Context) stores it.
 */
public class Init {
	/**
	 * Renaming this file would leave values already stored on devices unread, and every getter
	 * would return its default.
	 */
	private static final String FILE = "init";

	/**
	 * defValue is returned only when the key was never stored; a stored "" comes back as "" and is
	 * not replaced by the default.
	 */
	private static String get(String key, String defValue, Context context) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, defValue);
	}

	private static void set(String key, String value, Context context) {
		// commit writes synchronously on the calling thread and its success flag is ignored; a
		// later get in the same process sees the new value.
		context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/** The app server's address; defaults to the string resource server_ip. */
	public static String getIP(Context context) {
		// A stored IP overrides the resource; with none stored, the address comes from server_ip.
		return get("IP", context.getString(R.string.server_ip), context);
	}

	/** The app server's port; defaults to the string resource server_port. */
	public static String getPort(Context context) {
		return get("Port", context.getString(R.string.server_port), context);
	}

	/** The user's id on the server ("ts" in requests) is the phone number. */
	public static String getTs(Context context) {
		// Same key as getPhoneNumber, so both always return the same value.
		return getPhoneNumber(context);
	}

	/** The app's version name from the manifest. */
	public static String getAPPVersion(Context context) {
		try {
			// Read from the package manager on each call; a name-not-found error yields "" rather
			// than an exception.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getAddress(Context context) {
		// Returned raw; LoginFragment Base64-encodes it before sending it as dp.
		return get("Address", "", context);
	}

	/**
	 * Cid1 to Cid4, User1 to User4 and Pwd1 to Pwd4 are separate keys with no shared logic here;
	 * all default to "".
	 */
	public static String getCid1(Context context) {
		return get("Cid1", "", context);
	}

	public static String getCid2(Context context) {
		return get("Cid2", "", context);
	}

	public static String getCid3(Context context) {
		return get("Cid3", "", context);
	}

	public static String getCid4(Context context) {
		return get("Cid4", "", context);
	}

	public static String getUser1(Context context) {
		return get("User1", "", context);
	}

	public static String getUser2(Context context) {
		return get("User2", "", context);
	}

	public static String getUser3(Context context) {
		return get("User3", "", context);
	}

	public static String getUser4(Context context) {
		return get("User4", "", context);
	}

	public static String getPwd1(Context context) {
		return get("Pwd1", "", context);
	}

	public static String getPwd2(Context context) {
		return get("Pwd2", "", context);
	}

	public static String getPwd3(Context context) {
		return get("Pwd3", "", context);
	}

	public static String getPwd4(Context context) {
		return get("Pwd4", "", context);
	}

	public static String getCityCode(Context context) {
		return get("CityCode", "", context);
	}

	public static String getDataType(Context context) {
		return get("DataType", "", context);
	}

	public static String getGpsLat(Context context) {
		return get("GpsLat", "", context);
	}

	public static String getGpsLon(Context context) {
		return get("GpsLon", "", context);
	}

	public static String getHeadURL(Context context) {
		return get("HeadURL", "", context);
	}

	/**
	 * UploadService reads this number to dial after an alarm and then resets it to "", so an empty
	 * value means no call.
	 */
	public static String getHintPhone(Context context) {
		return get("HintPhone", "", context);
	}

	/**
	 * signedIn stores "1" here; unset reads as "", not "0".
	 */
	public static String getIsRegisted(Context context) {
		return get("IsRegisted", "", context);
	}

	public static String getKeyInfoList(Context context) {
		return get("KeyInfoList", "", context);
	}

	public static String getLat(Context context) {
		return get("Lat", "", context);
	}

	public static String getLon(Context context) {
		return get("Lon", "", context);
	}

	/**
	 * Stored by signedIn from the trimmed phone typed at login or registration.
	 */
	public static String getPhoneNumber(Context context) {
		return get("PhoneNumber", "", context);
	}

	public static String getPromotionCode(Context context) {
		return get("PromotionCode", "", context);
	}

	public static String getPromotionCodeType(Context context) {
		return get("PromotionCodeType", "", context);
	}

	public static String getRealName(Context context) {
		return get("RealName", "", context);
	}

	public static String getRegistrationID(Context context) {
		return get("RegistrationID", "", context);
	}

	/**
	 * Holds the password exactly as typed and untrimmed, as signedIn copied it from the request.
	 */
	public static String getTup(Context context) {
		return get("Tup", "", context);
	}

	/**
	 * These switches are strings too; unset reads as "false" rather than "".
	 */
	public static String getNeedSensor(Context context) {
		return get("NeedSensor", "false", context);
	}

	public static String getOpenHelp(Context context) {
		return get("OpenHelp", "false", context);
	}

	public static String getOpenShare(Context context) {
		return get("OpenShare", "false", context);
	}

	public static void setCid1(String value, Context context) {
		set("Cid1", value, context);
	}

	public static void setCid2(String value, Context context) {
		set("Cid2", value, context);
	}

	public static void setCid3(String value, Context context) {
		set("Cid3", value, context);
	}

	public static void setCid4(String value, Context context) {
		set("Cid4", value, context);
	}

	/**
	 * Storing "" here means no call after the next alarm, because UploadService skips dialling on
	 * an empty number.
	 */
	public static void setHintPhone(String value, Context context) {
		set("HintPhone", value, context);
	}

	public static void setIsRegisted(String value, Context context) {
		set("IsRegisted", value, context);
	}

	public static void setNeedSensor(String value, Context context) {
		set("NeedSensor", value, context);
	}

	public static void setOpenHelp(String value, Context context) {
		set("OpenHelp", value, context);
	}

	public static void setOpenShare(String value, Context context) {
		set("OpenShare", value, context);
	}

	public static void setPhoneNumber(String value, Context context) {
		set("PhoneNumber", value, context);
	}

	public static void setPwd1(String value, Context context) {
		set("Pwd1", value, context);
	}

	public static void setPwd2(String value, Context context) {
		set("Pwd2", value, context);
	}

	public static void setPwd3(String value, Context context) {
		set("Pwd3", value, context);
	}

	public static void setPwd4(String value, Context context) {
		set("Pwd4", value, context);
	}

	public static void setRealName(String value, Context context) {
		set("RealName", value, context);
	}

	public static void setShareOpen(String value, Context context) {
		set("ShareOpen", value, context);
	}

	public static void setTup(String value, Context context) {
		set("Tup", value, context);
	}

	public static void setUser1(String value, Context context) {
		set("User1", value, context);
	}

	public static void setUser2(String value, Context context) {
		set("User2", value, context);
	}

	public static void setUser3(String value, Context context) {
		set("User3", value, context);
	}

	public static void setUser4(String value, Context context) {
		set("User4", value, context);
	}
}
