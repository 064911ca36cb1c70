package com.BELLERIO;

import com.syvorix.lib360net.Util.UtilYF;

import java.util.ArrayList;
import java.util.List;

/**
 * Static FIFO of received video nodes, the video counterpart of D2gAudioList, guarded by the
 * synmD2gVideo lock. New nodes go to the end and removals take the head.
 */
public class D2gVideoList {
	private static final String TAG = "D2gVideoList";
	private static List<AXV2VideoNode> mD2gVideoList = new ArrayList<AXV2VideoNode>();
	private static String synmD2gVideo = "mD2gVideoSyn";

	/**
	 * The shared list itself, not a copy.
	 */
	public static List<AXV2VideoNode> getmD2gVideoList() {
		synchronized (synmD2gVideo) {
			return mD2gVideoList;
		}
	}

	/**
	 * Null when index is not below the current size.
	 */
	public static AXV2VideoNode getmD2gVideoListNode(int index) {
		synchronized (synmD2gVideo) {
			return index >= 0 && index < mD2gVideoList.size() ? mD2gVideoList.get(index) : null;
		}
	}

	public static int getmD2gVideoListLength() {
		synchronized (synmD2gVideo) {
			return mD2gVideoList.size();
		}
	}

	public static void setmD2gVideoList(AXV2VideoNode node) {
		synchronized (synmD2gVideo) {
			if (node != null) {
				mD2gVideoList.add(node);
			} else {
				UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo() + " node is null.");
			}
		}
	}

	/**
	 * index is not used; the oldest node at the head is the one removed, as in D2gAudioList.
	 */
	public static void delmD2gVideoList(int index) {
		synchronized (synmD2gVideo) {
			if (mD2gVideoList.size() > 0) {
				mD2gVideoList.remove(0);
			}
		}
	}

	public static void cleanmD2gVideoList() {
		synchronized (synmD2gVideo) {
			mD2gVideoList.clear();
		}
	}
}
