// Stand-in for the platform's 16-bit AudioTrack write, which Robolectric's AudioTrack shadow lacks: the samples go on to it as little-endian bytes, so its listeners get them.
package com.sellavio.mb.core.audio;

import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;

@Implements(AudioTrack.class)
public class ShadowPcmAudioTrack extends ShadowAudioTrack {

	@Implementation
	protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
		byte[] bytes = new byte[size * 2];
		for (int i = 0; i < size; i++) {
			bytes[2 * i] = (byte) data[offset + i];
			bytes[2 * i + 1] = (byte) (data[offset + i] >> 8);
		}
		int written = native_write_byte(bytes, 0, bytes.length, format, blocking);
		return written < 0 ? written : written / 2;
	}
}
