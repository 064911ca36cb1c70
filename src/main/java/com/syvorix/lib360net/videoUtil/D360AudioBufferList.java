/*
 * Keeps a process-wide FIFO of D360AudioBuffer nodes behind one lock string: producers append with
 * addD360AudioStream, and consumers peek at the head with getD360AudioStreamNode and then drop it
 * with rmD360AudioStreamNode.
 */
package com.syvorix.lib360net.videoUtil;

import java.util.ArrayList;
import java.util.List;

public class D360AudioBufferList {
	private static final int BufferListSize = 20;
	private static String 						TAG = "D360AudioBufferList";
	private static String 						synD360Audio = "D360AudioListSyn";
	private static List<D360AudioBuffer>        D360AList = new ArrayList<D360AudioBuffer>();

	/**
	 * Once 20 or more nodes are queued, the loop runs for index 0 through 5 and discards the six
	 * oldest, calling newBuffer(null) on each, before appending; for example, 20 queued become 14,
	 * then 15 after the add.
	 */
	public static boolean addD360AudioStream(D360AudioBuffer streamNode) {
		boolean ret = false;
		synchronized (synD360Audio) {
			if (D360AList != null && D360AList.size() >= BufferListSize) {
				for (int index = 0; index <= 5; index++) {
					if (D360AList.size() >= index) {
						D360AudioBuffer oldest = D360AList.get(0);
						oldest.newBuffer(null);
						D360AList.remove(0);
					}
				}
			}
			if (D360AList != null) {
				ret = D360AList.add(streamNode);
			}
			return ret;
		}
	}

	public static void clearD360AudioList() {
		synchronized (synD360Audio) {
			if (D360AList != null) {
				for (int i = 0; i < D360AList.size(); i++) {
					D360AudioBuffer info = D360AList.get(i);
					info.newBuffer(null);
				}
				D360AList.clear();
			} else {
				D360AList = new ArrayList<D360AudioBuffer>();
			}
		}
	}

	/**
	 * Peeks without removing; returns null when the list is empty.
	 */
	public static D360AudioBuffer getD360AudioStreamNode() {
		D360AudioBuffer node = null;
		synchronized (synD360Audio) {
			if (D360AList != null && D360AList.size() > 0) {
				node = D360AList.get(0);
			}
			return node;
		}
	}
	
	public static int getD360AuidoListLength()
	  {
	    synchronized (synD360Audio)
	    {
	    	int siz= 0;
	    	if (D360AList != null) {
	    		siz = D360AList.size();
			}
	      return siz;
	    }
	  }
	

	/**
	 * Unlike the clear and overflow paths, removes the head without calling newBuffer(null).
	 */
	public static void rmD360AudioStreamNode() {
		synchronized (synD360Audio) {
			if (D360AList != null && D360AList.size() > 0) {
				D360AList.remove(0);
			}
		}
	}

}
