package com.syvorix.lib360net.net;

import com.syvorix.lib360net.Util.UtilYF;
import com.sellavio.common.D360SDDirFileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Static list of the folders and files read from a device's SD card, guarded by synD360SDDirFile.
 */
public class D360SDList {
	private static final String TAG = "D360SDList";
	private static List<D360SDDirFileInfo> D360SDDirFileList = new ArrayList<D360SDDirFileInfo>();
	private static String synD360SDDirFile = "D360SDDirFileSyn";

	public static void setD360SDDirFileList(D360SDDirFileInfo node) {
		synchronized (synD360SDDirFile) {
			if (node != null) {
				D360SDDirFileList.add(node);
			} else {
				UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo() + " node is null.");
			}
		}
	}
}
