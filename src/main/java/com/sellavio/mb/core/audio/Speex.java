package com.sellavio.mb.core.audio;

import com.BELLERIO.AXV2AdduioNode;
import com.BELLERIO.Ax2AudioPcmList;
import com.BELLERIO.Ax2PcmNode;
import com.BELLERIO.D2gAudioList;
import com.syvorix.lib360net.Util.UtilYF;
import com.syvorix.lib360net.net.LibNet360;
import com.syvorix.lib360net.videoUtil.D360AudioBuffer;
import com.syvorix.lib360net.videoUtil.D360AudioBufferList;
import com.syvorix.lib360net.videoUtil.YFAVInfo;

/**
 * Speex audio of the device streams. One decode thread at a time turns the received packets into
 * PCM: generation 2 from D360AudioBufferList into D360RecordListenAudioList, generation 1 (AXV2)
 * from D2gAudioList into Ax2AudioPcmList. The talk path encodes recorded PCM and sends it with
 * LibNet360.sendSpeak. Only the codec calls are native.
 */
public class Speex {
	private static final String TAG = "Speex";
	/**
	 * True once the codec is open at the sample rate of the stream; the play and record threads wait
	 * for it. Agency clears it before each start.
	 */
	public static volatile boolean mspeexInit = false;
	private static Speex mSpeex = null;
	private static Thread decodeThread = null;
	private static volatile boolean decodeThreadState = false;
	private int openSampleRate = 0;

	public static synchronized Speex getInstance() {
		if (mSpeex == null) {
			mSpeex = new Speex();
		}
		return mSpeex;
	}

	public void startD360SpeexDecode() {
		startDecodeThread(true);
	}

	public void startAXV2SpeexDecode() {
		startDecodeThread(false);
	}

	/**
	 * Stops the decode thread, waiting up to 1 s for it, and closes the codec.
	 */
	public void stopSpeexDecode() {
		Thread thread;
		synchronized (Speex.class) {
			decodeThreadState = true;
			thread = decodeThread;
			decodeThread = null;
		}
		if (thread != null) {
			thread.interrupt();
			try {
				thread.join(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		synchronized (this) {
			if (openSampleRate != 0) {
				close();
				openSampleRate = 0;
			}
		}
	}

	private void startDecodeThread(final boolean d360) {
		stopSpeexDecode();
		synchronized (Speex.class) {
			decodeThreadState = false;
			decodeThread = new Thread(TAG) {
				public void run() {
					UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo() + " start decode thread d360 " + d360);
					while (!decodeThreadState) {
						boolean decoded = d360 ? decodeD360Packet() : decodeAXV2Packet();
						if (!decoded) {
							try {
								sleep(10);
							} catch (InterruptedException e) {
								break;
							}
						}
					}
					UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo() + " decode thread exit.");
				}
			};
			decodeThread.start();
		}
	}

	/**
	 * Decodes the oldest generation-2 packet, if any, into the listen list. False when none waits.
	 */
	private boolean decodeD360Packet() {
		D360AudioBuffer node = D360AudioBufferList.getD360AudioStreamNode();
		if (node == null) {
			return false;
		}
		// read once: the list may release the node's bytes (newBuffer(null)) at any time
		byte[] data = node.getBuffer();
		if (data != null && node.getLength() > 0 && openAt(node.getnSampleRate(), node.getBzEnType())) {
			short[] pcm = decodeFrames(data, node.getOffset(), node.getLength());
			if (pcm != null && pcm.length > 0) {
				D360PCMBuffer buffer = new D360PCMBuffer();
				buffer.setD360PCMBuffer(node);
				buffer.setPcmBuffer(pcm);
				buffer.setLength(pcm.length);
				buffer.setPacketLength(pcm.length);
				D360RecordListenAudioList.addLisenAudioList(buffer);
			}
		}
		D360AudioBufferList.rmD360AudioStreamNode();
		return true;
	}

	/**
	 * Decodes the oldest generation-1 packet, if any, into Ax2AudioPcmList. False when none waits.
	 */
	private boolean decodeAXV2Packet() {
		AXV2AdduioNode node = D2gAudioList.getmD2gAudioListNode(0);
		if (node == null) {
			return false;
		}
		if (node.getData() != null && node.getLen() > 0 && openAt(node.getSample(), node.getCodeType())) {
			short[] pcm = decodeFrames(node.getData(), 0, node.getLen());
			if (pcm != null && pcm.length > 0) {
				Ax2PcmNode pcmNode = new Ax2PcmNode();
				pcmNode.setPcmBuffer(pcm);
				pcmNode.setPacketLength(pcm.length);
				Ax2AudioPcmList.addLisenAudioList(pcmNode, node.getRecevieMills());
			}
		}
		D2gAudioList.delmD2gAudioList(0);
		return true;
	}

	/**
	 * Opens the codec at sampleRate when it is not open at that rate yet, and publishes the stream's
	 * format. False for a packet without a sample rate.
	 */
	private synchronized boolean openAt(int sampleRate, int audioEncode) {
		if (sampleRate <= 0) {
			UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo() + " no sample rate, packet dropped.");
			return false;
		}
		if (openSampleRate != sampleRate) {
			if (openSampleRate != 0) {
				close();
			}
			open(sampleRate);
			openSampleRate = sampleRate;
		}
		YFAVInfo.nSampleRate = sampleRate;
		YFAVInfo.audioEncode = audioEncode;
		mspeexInit = true;
		return true;
	}

	private synchronized short[] decodeFrames(byte[] data, int offset, int length) {
		return decode(data, offset, length);
	}

	/**
	 * Encodes one recorded generation-2 frame and sends it to the device.
	 */
	public void YFProcessD360AudioRecordData(short[] pcm, int length, int sampleRate, int sampleSize) {
		sendEncoded(pcm, length);
	}

	/**
	 * Encodes one recorded generation-1 frame and sends it to the device.
	 */
	public void YFProcessAXV2AudioRecordData(short[] pcm, int length) {
		sendEncoded(pcm, length);
	}

	private void sendEncoded(short[] pcm, int length) {
		byte[] data;
		synchronized (this) {
			if (openSampleRate == 0 || pcm == null || length <= 0) {
				return;
			}
			data = encode(pcm, 0, length);
		}
		if (data != null && data.length > 0) {
			LibNet360.getInstance().sendSpeak(data, data.length);
		}
	}

	private native int open(int sampleRate);

	private native short[] decode(byte[] data, int offset, int length);

	private native byte[] encode(short[] pcm, int offset, int length);

	private native void close();
}
