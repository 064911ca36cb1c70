/*
 * Keeps two process-wide FIFO queues of PCM frames, each guarded by its own lock object: one fed
 * by recording for echo cancellation, and one for listening playback. Producers call the add
 * methods, which store a private copy of each frame and trim the queue once it passes 20 entries.
 * Consumers poll the length, read by index and then delete the head. Removed nodes get their PCM
 * buffer set to null.
 */
package com.BELLERIO;

import com.syvorix.lib360net.Util.UtilYF;

import java.util.ArrayList;
import java.util.List;

public class Ax2AudioPcmList {
	
	private static String TAG = "Ax2AudioPcmList";
	
	/**
	 * 录音 回音消除 list
	 */
	private static List<Ax2PcmNode> ax2RecordAudioList = new ArrayList<Ax2PcmNode>();
	/**
	 * Cap shared by both queues; trimming starts only once the size exceeds it.
	 */
	private static final int AudioListLength = 20;					// audioList最大长度
	private static String synax2RecordAudioLock = "AXV2D360RecordAudioSyn";
	


	public static void addRecordAudioList(final Ax2PcmNode pcmNode) {
		
		synchronized (synax2RecordAudioLock) {
			if (null != ax2RecordAudioList) {
				// Copies the frame so the caller may reuse its pcmNode and buffer after this
				// returns; only getPacketLength() samples are kept, so the source buffer must hold
				// at least that many.
				Ax2PcmNode node = new Ax2PcmNode();
				node.setAx2PcmNode(pcmNode);
				short[] auidoBuffer = new short[pcmNode.getPacketLength()];
				
				System.arraycopy(pcmNode.getPcmBuffer(), 0, auidoBuffer, 0,
						pcmNode.getPacketLength());
				
				node.setPcmBuffer(auidoBuffer);
				node.setPacketLength(pcmNode.getPacketLength());
				
				ax2RecordAudioList.add(node);
				// Runs inside the lock so the trim happens together with the add.
				compareRecordAudioList();	
			}
		}
		
	}
	
	
	/**
	 * 录音回音消除的 pcm 超过最大长度时删除最早的5帧
	 */
	private static void compareRecordAudioList() {
		
		// Called only with the record lock held. With a cap of 20, the list first trips at 21
		// nodes and drops the 5 oldest, leaving 16.
		if (null != ax2RecordAudioList
				&& ax2RecordAudioList.size() > AudioListLength) {
			int delLength = 0;
			for (int i = 0; i < 5; i++) {
				delLength++;
				Ax2PcmNode node = ax2RecordAudioList.get(i);
				node.setPcmBuffer(null);
				
			}
			
			for (int i = 0; i < delLength; i++) {
				ax2RecordAudioList.remove(0);
			}
		}
	}
	
	public static int getRecordAudioListLength() {
		int length = 0;
		synchronized (synax2RecordAudioLock) {
			
			if (null != ax2RecordAudioList && ax2RecordAudioList.size() >= 1) {
				length = ax2RecordAudioList.size();
			}
		}
		return length;
	}
	
	/**
	 * index must be below getRecordAudioListLength(). An empty list yields null, while an
	 * out-of-range index on a non-empty list makes ArrayList.get throw.
	 */
	public static Ax2PcmNode getRecordAudioListData(int index) {
		Ax2PcmNode buffer = null;
		synchronized (synax2RecordAudioLock) {
			if (null != ax2RecordAudioList && ax2RecordAudioList.size() >= 1) {
				buffer = ax2RecordAudioList.get(index);
			}
		}
		
		return buffer;
	}
	
	/**
	 * Consumers call this after reading index 0 to pop the oldest frame.
	 */
	public static void deleteRecordAudioElemet() {
		synchronized (synax2RecordAudioLock) {
			if (null != ax2RecordAudioList && ax2RecordAudioList.size() >= 1) {
				Ax2PcmNode buffer = ax2RecordAudioList.get(0);
				if (null != buffer) {
					buffer.setPcmBuffer(null);
				}
				
				ax2RecordAudioList.remove(0);
			}
		}
	}

	
	public static void clearRecordList() {
		synchronized (synax2RecordAudioLock) {
			if (null != ax2RecordAudioList && ax2RecordAudioList.size() >= 1) {
				ax2RecordAudioList.clear();
			}
		}
	}
	
	/************************************* ax2 lisen  audio **************************************************************************************************/
	/**
	 * 收听 音频播放list
	 */
	private static List<Ax2PcmNode> ax2LisenAudioList = new ArrayList<Ax2PcmNode>();

	private static String synAx2LisenAudioLock = "D360LisenAudioSyn";
	
	/**
	 * Throttles the size log in getLisenAudioListLength.
	 */
	private static long lastPrintPlayAudio = UtilYF.getCurrentS();

	public static void addLisenAudioList(final Ax2PcmNode pcmNode, final long recevieMills) {
		synchronized (synAx2LisenAudioLock) {
			if (null != ax2LisenAudioList) {
				Ax2PcmNode node = new Ax2PcmNode();
				node.setAx2PcmNode(pcmNode);
				short[] auidoBuffer = new short[pcmNode.getPacketLength()];
				
				System.arraycopy(pcmNode.getPcmBuffer(), 0, auidoBuffer, 0,
						pcmNode.getPacketLength());
				
				node.setPcmBuffer(auidoBuffer);
				node.setPacketLength(pcmNode.getPacketLength());
				node.setRecevieMills(recevieMills);
				
				ax2LisenAudioList.add(node);
				// Unlike the record queue, overflow here keeps only the newest 5: at 21 nodes
				// delLength is 16, so 16 heads are removed.
				if (ax2LisenAudioList.size() > AudioListLength) {
					UtilYF.Log(UtilYF.SeriousError, "A104" + TAG, UtilYF.getLineInfo() + " start  deleteAudioElemet : "
										+ ax2LisenAudioList.size());
					// keep only the newest 5 nodes
					int delLength = ax2LisenAudioList.size() - 5;
					for (int i = 0; i < delLength; i++) {
						deleteAudioElemet();
					}
				}
			}
		}
		
	}
	
	public static Ax2PcmNode getLisenAudioListData(int index) {
		Ax2PcmNode buffer = null;
		synchronized (synAx2LisenAudioLock) {
			if (null != ax2LisenAudioList && ax2LisenAudioList.size() >= 1) {
				buffer = ax2LisenAudioList.get(index);
			}
		}
		
		return buffer;
	}
	
	public static void deleteLisenAudioElemet() {
		synchronized (synAx2LisenAudioLock) {
			if (null != ax2LisenAudioList && ax2LisenAudioList.size() >= 1) {
				Ax2PcmNode buffer = ax2LisenAudioList.get(0);
				if (null != buffer) {
					buffer.setPcmBuffer(null);
				}
				
				ax2LisenAudioList.remove(0);
			}
		}
	}
	
	/**
	 * Takes no lock itself; it relies on the caller already holding synAx2LisenAudioLock, as
	 * addLisenAudioList does.
	 */
	private static void deleteAudioElemet() {
			if (null != ax2LisenAudioList && ax2LisenAudioList.size() >= 1) {
				Ax2PcmNode buffer = ax2LisenAudioList.get(0);
				if (null != buffer) {
					buffer.setPcmBuffer(null);
				}
				
				ax2LisenAudioList.remove(0);
			}
	}
	
	public static void clearListenList() {
		synchronized (synAx2LisenAudioLock) {
			if (null != ax2LisenAudioList && ax2LisenAudioList.size() >= 1) {
				
				UtilYF.Log(UtilYF.KeyProcess, "UdpTagSN" + TAG, UtilYF.getLineInfo()
						+ " ------------- clearListenList play list ax2LisenAudioList.size() " + ax2LisenAudioList.size());
			
				ax2LisenAudioList.clear();
			}
		}
	}
	
	public static int getLisenAudioListLength() {
		int length = 0;	
		synchronized (synAx2LisenAudioLock) {
			// Logs the queue size only when UtilYF.getCurrentS() has moved more than 1 past the
			// last log, so frequent polling does not flood the log.
			if (UtilYF.getCurrentS() - lastPrintPlayAudio > 1) {
				lastPrintPlayAudio = UtilYF.getCurrentS();
				
				UtilYF.Log(UtilYF.KeyProcess, "UdpTagSN" + TAG, UtilYF.getLineInfo()
						+ " play list ax2LisenAudioList.size() " + ax2LisenAudioList.size());
			}
			if (null != ax2LisenAudioList && ax2LisenAudioList.size() >= 1) {
				length = ax2LisenAudioList.size();
			}
		}
		return length;
	}
	
	
	
}
