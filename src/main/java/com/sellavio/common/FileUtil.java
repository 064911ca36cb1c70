package com.sellavio.common;

import android.content.Context;

import com.syvorix.lib360net.Util.UtilYF;

import java.io.File;

/**
 * Folders of the SDK's files, under the app's own storage of the Context given to
 * SendBroadcast.setContext. Each path ends with a separator, and its folder is made when asked for.
 */
public class FileUtil {
	private static final String TAG = "FileUtil";

	/** Where the device configuration XML files are kept. */
	public static String getDevMXLPath() {
		return getDir("devxml");
	}

	/** Where the alarm pictures of devID are downloaded. */
	public static String getDownPicturePath(String devID) {
		return getDir("download" + File.separator + devID + File.separator + "picture");
	}

	/** Where the alarm videos of devID are downloaded. */
	public static String getDownSDvideoPath(String devID) {
		return getDir("download" + File.separator + devID + File.separator + "video");
	}

	public static boolean fileIsExists(String path) {
		return path != null && new File(path).exists();
	}

	/**
	 * Before the SDK has a Context the folder is taken under the temporary directory (the app's
	 * cache on Android).
	 */
	private static String getDir(String name) {
		Context context = SendBroadcast.getContext();
		File dir = context != null ? new File(context.getFilesDir(), name) : new File(System.getProperty("java.io.tmpdir"), name);
		if (!dir.isDirectory() && !dir.mkdirs()) {
			UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo() + " cannot make " + dir);
		}
		return dir.getPath() + File.separator;
	}
}
