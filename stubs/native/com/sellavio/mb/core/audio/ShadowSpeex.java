// Stand-in for the native Speex codec behind Speex: it keeps 16-bit PCM as it is (little-endian bytes) instead of compressing it.
package com.sellavio.mb.core.audio;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Speex.class)
public class ShadowSpeex {

	@Implementation
	protected int open(int sampleRate) {
		return 0;
	}

	@Implementation
	protected short[] decode(byte[] data, int offset, int length) {
		short[] pcm = new short[length / 2];
		for (int i = 0; i < pcm.length; i++) {
			pcm[i] = (short) ((data[offset + 2 * i] & 0xFF) | (data[offset + 2 * i + 1] << 8));
		}
		return pcm;
	}

	@Implementation
	protected byte[] encode(short[] pcm, int offset, int length) {
		byte[] data = new byte[length * 2];
		for (int i = 0; i < length; i++) {
			data[2 * i] = (byte) pcm[offset + i];
			data[2 * i + 1] = (byte) (pcm[offset + i] >> 8);
		}
		return data;
	}

	@Implementation
	protected void close() {
	}
}
