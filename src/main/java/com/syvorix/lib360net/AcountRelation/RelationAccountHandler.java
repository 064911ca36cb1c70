/*
 * Collects the related accounts in one static list shared by every caller. Adds append in call
 * order with no duplicate check, and a null node is logged and skipped rather than stored.
 */
package com.syvorix.lib360net.AcountRelation;

import com.syvorix.lib360net.Util.UtilYF;
import com.sellavio.common.RelatedUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Static list of the accounts related to this one, guarded by synUserInfo.
 */
public class RelationAccountHandler {
	private static final String TAG = "RelationAccountHandler";
	private static List<RelatedUserInfo> UserInfoList = new ArrayList<RelatedUserInfo>();
	/**
	 * Both methods synchronize on this string, so an add and a size read never interleave.
	 */
	private static String synUserInfo = "RelatedUserInfoSyn";

	public static void setUserInfoList(RelatedUserInfo node) {
		synchronized (synUserInfo) {
			if (node != null) {
				UserInfoList.add(node);
			} else {
				UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo() + " node is null.");
			}
		}
	}

	public static int getUserInfoListLength() {
		synchronized (synUserInfo) {
			return UserInfoList.size();
		}
	}
}
