// Stand-in for the SD-card session library's playback lists: the record files per day and the current, added and deleted record spans, kept in memory.
package com.d360.sdSession;

import com.sellavio.common.D360PlayBackFileInfo;
import com.sellavio.common.RecorListInfo;

import java.util.ArrayList;
import java.util.List;

public class D360SDPlaybackList {
	private static final List<D360PlayBackFileInfo> playbackList = new ArrayList<D360PlayBackFileInfo>();
	private static final List<RecorListInfo> currentList = new ArrayList<RecorListInfo>();
	private static final List<RecorListInfo> addList = new ArrayList<RecorListInfo>();
	private static final List<RecorListInfo> delList = new ArrayList<RecorListInfo>();

	public static synchronized void setD360SDPlaybackList(D360PlayBackFileInfo info) {
		playbackList.add(info);
	}

	public static synchronized int getD360SDPlaybackListLength() {
		return playbackList.size();
	}

	/**
	 * Null when index is out of range.
	 */
	public static synchronized D360PlayBackFileInfo getD360SDPlaybackListNode(int index) {
		return index >= 0 && index < playbackList.size() ? playbackList.get(index) : null;
	}

	public static synchronized void setD360SDPlaybackCurrentList(RecorListInfo info) {
		currentList.add(info);
	}

	public static synchronized int getD360SDPlaybackCurrentListLength() {
		return currentList.size();
	}

	public static synchronized void setD360SDPlaybackAddList(RecorListInfo info) {
		addList.add(info);
	}

	public static synchronized int getD360SDPlaybackAddListLength() {
		return addList.size();
	}

	public static synchronized void setD360SDPlaybackDelList(RecorListInfo info) {
		delList.add(info);
	}

	public static synchronized int getD360SDPlaybackDelListLength() {
		return delList.size();
	}
}
