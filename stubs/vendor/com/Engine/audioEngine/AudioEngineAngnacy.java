// Stand-in for the G.711 audio engine: a real G.711 codec (a-law for generation-2 devices, mu-law for the generation-1 DVRs), with the engine's decode thread and talk path.
package com.Engine.audioEngine;

import com.BELLERIO.AXV2AdduioNode;
import com.BELLERIO.Ax2AudioPcmList;
import com.BELLERIO.Ax2PcmNode;
import com.BELLERIO.D2gAudioList;
import com.sellavio.mb.core.audio.D360PCMBuffer;
import com.sellavio.mb.core.audio.D360RecordListenAudioList;
import com.syvorix.lib360net.Util.HHDeviceType;
import com.syvorix.lib360net.net.LibNet360;
import com.syvorix.lib360net.videoUtil.D360AudioBuffer;
import com.syvorix.lib360net.videoUtil.D360AudioBufferList;
import com.syvorix.lib360net.videoUtil.YFAVInfo;

/**
 * The decode thread turns G.711 packets into 8 kHz PCM: generation 1 from D2gAudioList into
 * Ax2AudioPcmList, generation 2 from D360AudioBufferList into D360RecordListenAudioList, and
 * publishes the format the play and record threads wait for (encode 11, 8000 Hz).
 */
public class AudioEngineAngnacy {
	/** The audio encode value of G.711 streams. */
	private static final int G711 = 11;
	private static final int SampleRate = 8000;
	private static AudioEngineAngnacy instance = null;
	private Thread decodeThread = null;
	private volatile boolean decodeStop = false;

	public static synchronized AudioEngineAngnacy getAudioEngineAngnaceyInstance() {
		if (instance == null) {
			instance = new AudioEngineAngnacy();
		}
		return instance;
	}

	/**
	 * Starts the decode thread for a device of this type, replacing a running one.
	 */
	public synchronized void startG711PreDecode(final long type) {
		stopG711ThreadFun();
		decodeStop = false;
		final boolean generation1 = HHDeviceType.productGeneration((int) type) == 1;
		final boolean muLaw = isMuLaw(type);
		decodeThread = new Thread("G711Decode") {
			public void run() {
				while (!decodeStop) {
					boolean decoded = generation1 ? decodeAXV2Packet(muLaw) : decodeD360Packet(muLaw);
					if (!decoded) {
						try {
							sleep(10);
						} catch (InterruptedException e) {
							break;
						}
					}
				}
			}
		};
		decodeThread.start();
	}

	public synchronized void stopG711ThreadFun() {
		decodeStop = true;
		if (decodeThread != null) {
			decodeThread.interrupt();
			try {
				decodeThread.join(1000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			decodeThread = null;
		}
	}

	/**
	 * Encodes one recorded frame and sends it to the device.
	 */
	public void YFProcessAXV2AudioRecordDataG711(short[] pcm, int length, long type) {
		if (pcm == null || length <= 0) {
			return;
		}
		boolean muLaw = isMuLaw(type);
		byte[] data = new byte[length];
		for (int i = 0; i < length; i++) {
			data[i] = muLaw ? linearToMuLaw(pcm[i]) : linearToALaw(pcm[i]);
		}
		LibNet360.getInstance().sendSpeak(data, length);
	}

	private static boolean isMuLaw(long type) {
		return type == HHDeviceType.HHDeviceTypeMulti_4_8 || type == HHDeviceType.HHDeviceTypeMulti_4;
	}

	private boolean decodeAXV2Packet(boolean muLaw) {
		AXV2AdduioNode node = D2gAudioList.getmD2gAudioListNode(0);
		if (node == null) {
			return false;
		}
		if (node.getData() != null && node.getLen() > 0) {
			Ax2PcmNode pcmNode = new Ax2PcmNode();
			pcmNode.setPcmBuffer(decode(node.getData(), 0, node.getLen(), muLaw));
			pcmNode.setPacketLength(node.getLen());
			publishFormat();
			Ax2AudioPcmList.addLisenAudioList(pcmNode, node.getRecevieMills());
		}
		D2gAudioList.delmD2gAudioList(0);
		return true;
	}

	private boolean decodeD360Packet(boolean muLaw) {
		D360AudioBuffer node = D360AudioBufferList.getD360AudioStreamNode();
		if (node == null) {
			return false;
		}
		if (node.getBuffer() != null && node.getLength() > 0) {
			D360PCMBuffer buffer = new D360PCMBuffer();
			buffer.setD360PCMBuffer(node);
			buffer.setPcmBuffer(decode(node.getBuffer(), node.getOffset(), node.getLength(), muLaw));
			buffer.setLength(node.getLength());
			buffer.setPacketLength(node.getLength());
			publishFormat();
			D360RecordListenAudioList.addLisenAudioList(buffer);
		}
		D360AudioBufferList.rmD360AudioStreamNode();
		return true;
	}

	private static void publishFormat() {
		YFAVInfo.audioEncode = G711;
		YFAVInfo.nSampleRate = SampleRate;
	}

	private static short[] decode(byte[] data, int offset, int length, boolean muLaw) {
		short[] pcm = new short[length];
		for (int i = 0; i < length; i++) {
			pcm[i] = muLaw ? muLawToLinear(data[offset + i]) : aLawToLinear(data[offset + i]);
		}
		return pcm;
	}

	/** Upper ends of the a-law segments, on 13-bit magnitudes. */
	private static final int[] ALawSegmentEnd = { 0x1F, 0x3F, 0x7F, 0xFF, 0x1FF, 0x3FF, 0x7FF, 0xFFF };

	static byte linearToALaw(short sample) {
		int pcm = sample >> 3;
		int mask;
		if (pcm >= 0) {
			mask = 0xD5;
		} else {
			mask = 0x55;
			pcm = -pcm - 1;
		}
		int segment = 0;
		while (segment < 8 && pcm > ALawSegmentEnd[segment]) {
			segment++;
		}
		if (segment >= 8) {
			return (byte) (0x7F ^ mask);
		}
		int value = segment << 4;
		value |= segment < 2 ? (pcm >> 1) & 0x0F : (pcm >> segment) & 0x0F;
		return (byte) (value ^ mask);
	}

	static short aLawToLinear(byte code) {
		int a = (code & 0xFF) ^ 0x55;
		int value = (a & 0x0F) << 4;
		int segment = (a & 0x70) >> 4;
		if (segment == 0) {
			value += 8;
		} else {
			value = (value + 0x108) << (segment - 1);
		}
		return (short) ((a & 0x80) != 0 ? value : -value);
	}

	private static final int MuLawBias = 0x84;
	private static final int MuLawClip = 32635;

	static byte linearToMuLaw(short sample) {
		int pcm = sample;
		int sign = 0;
		if (pcm < 0) {
			sign = 0x80;
			pcm = -pcm;
		}
		if (pcm > MuLawClip) {
			pcm = MuLawClip;
		}
		pcm += MuLawBias;
		int exponent = 7;
		for (int mask = 0x4000; (pcm & mask) == 0 && exponent > 0; mask >>= 1) {
			exponent--;
		}
		int mantissa = (pcm >> (exponent + 3)) & 0x0F;
		return (byte) ~(sign | (exponent << 4) | mantissa);
	}

	static short muLawToLinear(byte code) {
		int u = ~code & 0xFF;
		int exponent = (u >> 4) & 0x07;
		int value = ((((u & 0x0F) << 3) + MuLawBias) << exponent) - MuLawBias;
		return (short) ((u & 0x80) != 0 ? -value : value);
	}
}
