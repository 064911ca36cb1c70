package com.sellavio.mb.core.audio;

import java.util.ArrayList;
import java.util.List;

/**
 * The generation-2 counterpart of Ax2AudioPcmList: static FIFO queues of PCM packets, record and
 * listen, each with its own lock object. Index 0 is the oldest.
 */
public class D360RecordListenAudioList {
	private static List<D360PCMBuffer> d360RecordAudioList = new ArrayList<D360PCMBuffer>();
	private static String synD360RecordAudioLock = "D360RecordAudioListSyn";
	private static List<D360PCMBuffer> d360LisenAudioList = new ArrayList<D360PCMBuffer>();
	private static String synD360LisenAudioLock = "D360LisenAudioListSyn";
	private static final int LisenAudioListLength = 20;

	public static void clearRecordList() {
		synchronized (synD360RecordAudioLock) {
			d360RecordAudioList.clear();
		}
	}

	public static void clearListenList() {
		synchronized (synD360LisenAudioLock) {
			d360LisenAudioList.clear();
		}
	}

	/**
	 * Adds a decoded packet at the end; at 20 packets the oldest is dropped first.
	 */
	public static void addLisenAudioList(D360PCMBuffer buffer) {
		synchronized (synD360LisenAudioLock) {
			if (d360LisenAudioList.size() >= LisenAudioListLength) {
				d360LisenAudioList.remove(0).setPcmBuffer(null);
			}
			d360LisenAudioList.add(buffer);
		}
	}

	public static int getLisenAudioListLength() {
		synchronized (synD360LisenAudioLock) {
			return d360LisenAudioList.size();
		}
	}

	/**
	 * Null when index is not below the current size.
	 */
	public static D360PCMBuffer getLisenAudioListData(int index) {
		synchronized (synD360LisenAudioLock) {
			return index >= 0 && index < d360LisenAudioList.size() ? d360LisenAudioList.get(index) : null;
		}
	}

	/**
	 * Removes the oldest packet and releases its samples.
	 */
	public static void deleteLisenAudioElemet() {
		synchronized (synD360LisenAudioLock) {
			if (d360LisenAudioList.size() > 0) {
				d360LisenAudioList.remove(0).setPcmBuffer(null);
			}
		}
	}
}
