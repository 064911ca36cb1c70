/*
 * Keeps the account's phones in one static list that every caller shares. Each add appends in
 * arrival order, even when an equal entry is already listed, and a null node is only logged.
 */
package com.syvorix.lib360net.Data;

import com.syvorix.lib360net.Util.UtilYF;
import com.sellavio.common.TerminalInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Static list of the phones (terminals) of the account, guarded by synTerminalInfo.
 */
public class TerminalList {
	private static final String TAG = "TerminalList";
	private static List<TerminalInfo> TerminalInfoList = new ArrayList<TerminalInfo>();
	/**
	 * Adds and size reads both lock on this string, so they never run at once.
	 */
	private static String synTerminalInfo = "TerminalInfoSyn";

	public static void setTerminalInfoList(TerminalInfo node) {
		synchronized (synTerminalInfo) {
			if (node != null) {
				TerminalInfoList.add(node);
			} else {
				UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo() + " node is null.");
			}
		}
	}

	public static int getTerminalInfoListLength() {
		synchronized (synTerminalInfo) {
			return TerminalInfoList.size();
		}
	}
}
