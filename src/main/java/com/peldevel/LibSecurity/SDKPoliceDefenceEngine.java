/*
 * Keeps one process-wide list of SDKPolicdDefenceInfo records, and every method locks the same
 * object around it. The class supports append, indexed read, delete by position, clear and a
 * newest-record lookup. The public readers copy camera ID, state and time into a
 * PolicdDefenceInfo. The list getter and the private node getter hand out the stored objects
 * themselves.
 */
package com.peldevel.LibSecurity;

import com.syvorix.lib360net.SDKUtil.SDKPolicdDefenceInfo;
import com.syvorix.lib360net.Util.UtilYF;
import com.sellavio.common.PolicdDefenceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SDKPoliceDefenceEngine {
	private static final String TAG="SDKPoliceDefenceEngine";
	private static List<SDKPolicdDefenceInfo>  SDKPolicdDefenceInfoList = new ArrayList<SDKPolicdDefenceInfo>();
	
	/**
	 * Static lock object that every method here synchronizes on.
	 */
	private static String synSDKPolicdDefenceInfo = "SDKPolicdDefenceInfoSyn";
	
	public static List<SDKPolicdDefenceInfo> getSDKPolicdDefenceInfoList() {
		synchronized (synSDKPolicdDefenceInfo) {
			return SDKPolicdDefenceInfoList;
		}

	}
	/**
	 * Returns the stored record itself, or null when the index is past the end.
	 */
	private static SDKPolicdDefenceInfo getSDKPolicdDefenceInfoListNode(int index) {
		synchronized (synSDKPolicdDefenceInfo) {
			SDKPolicdDefenceInfo mSDKPolicdDefenceInfo=null;
			if (SDKPolicdDefenceInfoList != null
					&& SDKPolicdDefenceInfoList.size() > index) {
				 mSDKPolicdDefenceInfo = SDKPolicdDefenceInfoList.get(index);
			}
			return mSDKPolicdDefenceInfo;
		}

	}
	/**
	 * Copies the record at index into the caller's object and returns true. An index past the end,
	 * or a null target, is only logged and returns false.
	 */
	public static boolean getSDKPolicdDefenceInfoListNode(int index,PolicdDefenceInfo mPolicdDefenceInfo) {
		synchronized (synSDKPolicdDefenceInfo) {
			boolean isOK=false;
			if (SDKPolicdDefenceInfoList != null
					&& SDKPolicdDefenceInfoList.size() > index
					&& mPolicdDefenceInfo!=null) {
				 mPolicdDefenceInfo.setCmaeraID(SDKPolicdDefenceInfoList.get(index).getCmaeraID());
				 mPolicdDefenceInfo.setState(SDKPolicdDefenceInfoList.get(index).getState());
				 mPolicdDefenceInfo.setTime(SDKPolicdDefenceInfoList.get(index).getTime());
				 isOK=true;
			}else{
				UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()
						+ " -----------     " + "mSDKPolicdDefenceInfo is null   ");
			}
			return isOK;
		}

	}
		/**
		 * Sorts the stored list in place by numeric ID, highest first, and copies the first record
		 * into a new object. Index-based callers see the new order afterwards. Returns null when
		 * the list is empty. For example, IDs "3", "12" and "7" sort to 12, 7, 3, so record 12 is
		 * returned.
		 */
		public static PolicdDefenceInfo getSDKPolicdDefenceInfoListLastNode() {
			synchronized (synSDKPolicdDefenceInfo) {
				PolicdDefenceInfo mPolicdDefenceInfo=null;
				if (SDKPolicdDefenceInfoList.size() > 0) {
					// 按ID降序排列，第一个即最新记录
					Collections.sort(SDKPolicdDefenceInfoList, new Comparator<SDKPolicdDefenceInfo>() {
			        	@Override
			    		public int compare(SDKPolicdDefenceInfo first,
			    				SDKPolicdDefenceInfo second) {

			    			int mID0 = Integer.valueOf(first.getID());
			    			int mID1 = Integer.valueOf(second.getID());
			    			// Returns 1 when the second ID is larger, which places larger IDs
			    			// first.
			    			return mID1 > mID0 ? 1 : (mID1 == mID0 ? 0 : -1);

			    		}
					});
					mPolicdDefenceInfo=new  PolicdDefenceInfo();
					mPolicdDefenceInfo.setCmaeraID(SDKPolicdDefenceInfoList.get(0).getCmaeraID());
					mPolicdDefenceInfo.setState(SDKPolicdDefenceInfoList.get(0).getState());
					mPolicdDefenceInfo.setTime(SDKPolicdDefenceInfoList.get(0).getTime());
					UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo() + "   ID ID ID ....... "+SDKPolicdDefenceInfoList.get(0).getID());
				}
				 return mPolicdDefenceInfo;
			}

		}

	
	public static int getSDKPolicdDefenceInfoListLength() {
		synchronized (synSDKPolicdDefenceInfo) {
			int ret = 0;
			if (SDKPolicdDefenceInfoList != null) {
				ret = SDKPolicdDefenceInfoList.size();
			}
			return ret;
		}
	}

	/**
	 * Appends at the end. A null node is logged and not stored.
	 */
	public static void setSDKPolicdDefenceInfoList(SDKPolicdDefenceInfo node) {
		
		synchronized (synSDKPolicdDefenceInfo) {
			if (SDKPolicdDefenceInfoList != null && node != null) {
					
					SDKPolicdDefenceInfoList.add(node);
			} else {

				UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()
						+ " SDKPolicdDefenceInfoList is null.");
			}
		}
	}

	/**
	 * Removes by position, so every later record moves down one index.
	 */
	public static void delSDKPolicdDefenceInfoList(int index) {
		synchronized (synSDKPolicdDefenceInfo) {
			if (SDKPolicdDefenceInfoList != null && SDKPolicdDefenceInfoList.size()>index) {
				SDKPolicdDefenceInfoList.remove(index);
			} else {
				UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()
						+ " SDKPolicdDefenceInfoList is null.  SDKPolicdDefenceInfoList.size() "+SDKPolicdDefenceInfoList.size());
			}
		}
	}
	
	/**
	 * Removes the front element len times, which empties the list.
	 */
	public static void cleanSDKPolicdDefenceInfoList() {
		synchronized (synSDKPolicdDefenceInfo) {
			if (SDKPolicdDefenceInfoList != null &&SDKPolicdDefenceInfoList.size()>0) {
				int len = SDKPolicdDefenceInfoList.size();
				for (int i = 0; i <len ; i++) {
					
					SDKPolicdDefenceInfoList.remove(0);
				}
			}
		}
	}

}
