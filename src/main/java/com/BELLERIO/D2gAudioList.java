/*
 * Holds a single process-wide FIFO of audio nodes, shared between a producer that appends with
 * setmD2gAudioList and consumers that read by index and remove from the head. Every public access
 * takes one lock.
 */
package com.BELLERIO;

import com.syvorix.lib360net.Util.UtilYF;

import java.util.ArrayList;
import java.util.List;

public class D2gAudioList {
	private static final String TAG = "D2gAudioList";
	
	
	private static final int AXV2AudioListLength = 20;  
	private static final int AXV2AudioDelLength = 15;  
	private static List<AXV2AdduioNode> mD2gAudioList = new ArrayList<AXV2AdduioNode>();
	private static String synmD2gAudio = "mD2gAudioSyn";
	
	/**
	 * Returns the live list itself, so callers that iterate or modify it do so outside the lock.
	 */
	public static List<AXV2AdduioNode> getmD2gAudioList() {
		List<AXV2AdduioNode> d2gAudioList = null;
		synchronized(synmD2gAudio){
			if(null != mD2gAudioList) {
				d2gAudioList = mD2gAudioList;
			}
		}
		return d2gAudioList;
	}
	public static AXV2AdduioNode getmD2gAudioListNode(int index) {
		AXV2AdduioNode node = null;
		synchronized(synmD2gAudio){
			// An index at or beyond the size yields null instead of throwing.
			if(null != mD2gAudioList && mD2gAudioList.size() > index) {
				node = mD2gAudioList.get(index);
			}
		}
		return node;
	}
	public static int getmD2gAudioListLength() {
		int lenght = 0;
		synchronized(synmD2gAudio){
			if(null != mD2gAudioList) {
				lenght = mD2gAudioList.size();
			}
		}
		return lenght;
	}
	/**
	 * A null node is logged and not added.
	 */
	public static void setmD2gAudioList(AXV2AdduioNode node){
		synchronized(synmD2gAudio){
			if(null != mD2gAudioList && null != node) {
				mD2gAudioList.add(node);
			} else {
				UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()
						+ " mD2gAudioList is null.");
			}
		}
	}
	/**
	 * Always removes the head, whatever index is passed; an empty list is only logged.
	 */
	public static void delmD2gAudioList(int index){
		synchronized(synmD2gAudio){
			if(null != mD2gAudioList && mD2gAudioList.size() > 0) {
				mD2gAudioList.remove(0);
			} else {
				UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()
						+ " mD2gAudioList is null.  mD2gAudioList.size() " + mD2gAudioList.size());
			}
		}
	}
	public static void cleanmD2gAudioList(){
		synchronized(synmD2gAudio){
			if (null != mD2gAudioList && mD2gAudioList.size() > 0) {
				 // The size is read once before the loop, so each pass removes one head until the
				 // list is empty.
				 for (int i = 0, len = mD2gAudioList.size(); i < len; i++) {
					mD2gAudioList.remove(0);
				 }
				
			}
		}
	}
	
	private static void DeleteD2gAudioList() {
		UtilYF.Log(UtilYF.SeriousError, "A104" + TAG, UtilYF.getLineInfo()
				+ " start DeleteD2gAudioList  " + mD2gAudioList.size());
		if (mD2gAudioList != null && mD2gAudioList.size() > 0) {
		
			for (int i = 0, len = AXV2AudioDelLength; i < len; i++) {
				AXV2AdduioNode node = mD2gAudioList.get(i);
				 
			 }
			 for (int i = 0, len = AXV2AudioDelLength; i < len; len--, i++) {
				mD2gAudioList.remove(0);
			 }
		}
	}  
}
