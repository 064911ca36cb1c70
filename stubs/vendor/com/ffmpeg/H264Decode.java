// Stand-in for the H.264 decoder: it reads the frame size from each stream's SPS and hands back grey YUV 4:2:0 planes of that size; it decodes no picture.
package com.ffmpeg;

import java.util.HashMap;
import java.util.Map;

public class H264Decode {
	private static final Map<Long, int[]> sizes = new HashMap<Long, int[]>();
	private static long lastHandle = 0;

	/**
	 * A new decoder; its handle is positive.
	 */
	public static synchronized long Initlization() {
		sizes.put(++lastHandle, new int[2]);
		return lastHandle;
	}

	public static synchronized int Destory(long handle) {
		return sizes.remove(handle) != null ? 0 : -1;
	}

	/**
	 * 1 when the data holds a picture slice and the frame size is known from an SPS of this or an
	 * earlier call, else 0; -1 for an unknown handle.
	 */
	public static synchronized int DecodeH264Frame(long handle, byte[] data, int offset, int length) {
		int[] size = sizes.get(handle);
		if (size == null) {
			return -1;
		}
		boolean slice = false;
		int end = Math.min(data.length, offset + length);
		for (int i = offset; i + 3 < end; i++) {
			if (data[i] == 0 && data[i + 1] == 0 && data[i + 2] == 1) {
				int type = data[i + 3] & 0x1f;
				if (type == 7) {
					readSps(data, i + 4, end, size);
				} else if (type == 1 || type == 5) {
					slice = true;
				}
			}
		}
		return slice && size[0] > 0 ? 1 : 0;
	}

	public static synchronized int GetWidth(long handle) {
		int[] size = sizes.get(handle);
		return size == null ? 0 : size[0];
	}

	public static synchronized int GetHeight(long handle) {
		int[] size = sizes.get(handle);
		return size == null ? 0 : size[1];
	}

	/**
	 * Fills the planes of the current frame size with mid grey; returns the bytes written, or 0
	 * when the size is unknown or a plane is too small.
	 */
	public static synchronized int GetYUVPixels(long handle, byte[] y, byte[] u, byte[] v) {
		int[] size = sizes.get(handle);
		if (size == null || size[0] == 0) {
			return 0;
		}
		int luma = size[0] * size[1];
		if (y == null || u == null || v == null || y.length < luma || u.length < luma / 4 || v.length < luma / 4) {
			return 0;
		}
		java.util.Arrays.fill(y, 0, luma, (byte) 0x80);
		java.util.Arrays.fill(u, 0, luma / 4, (byte) 0x80);
		java.util.Arrays.fill(v, 0, luma / 4, (byte) 0x80);
		return luma * 3 / 2;
	}

	/**
	 * Reads width and height from the SPS payload starting at from (after the NAL header).
	 */
	private static void readSps(byte[] data, int from, int end, int[] size) {
		Bits bits = new Bits(data, from, end);
		int profile = bits.u(8);
		bits.u(16);
		bits.ue();
		int chromaFormat = 1;
		if (profile == 100 || profile == 110 || profile == 122 || profile == 244 || profile == 44 || profile == 83
				|| profile == 86 || profile == 118 || profile == 128 || profile == 138 || profile == 139 || profile == 134) {
			chromaFormat = bits.ue();
			if (chromaFormat == 3) {
				bits.u(1);
			}
			bits.ue();
			bits.ue();
			bits.u(1);
			if (bits.u(1) == 1) {
				for (int i = 0; i < (chromaFormat != 3 ? 8 : 12); i++) {
					if (bits.u(1) == 1) {
						int last = 8, next = 8;
						for (int j = 0; j < (i < 6 ? 16 : 64) && next != 0; j++) {
							next = (last + bits.se() + 256) % 256;
							last = next == 0 ? last : next;
						}
					}
				}
			}
		}
		bits.ue();
		int pocType = bits.ue();
		if (pocType == 0) {
			bits.ue();
		} else if (pocType == 1) {
			bits.u(1);
			bits.se();
			bits.se();
			for (int i = bits.ue(); i > 0; i--) {
				bits.se();
			}
		}
		bits.ue();
		bits.u(1);
		int widthMbs = bits.ue() + 1;
		int heightMapUnits = bits.ue() + 1;
		int frameMbsOnly = bits.u(1);
		if (frameMbsOnly == 0) {
			bits.u(1);
		}
		bits.u(1);
		int cropX = 0, cropY = 0;
		if (bits.u(1) == 1) {
			int unitX = chromaFormat == 0 || chromaFormat == 3 ? 1 : 2;
			int unitY = (chromaFormat == 1 ? 2 : 1) * (2 - frameMbsOnly);
			cropX = (bits.ue() + bits.ue()) * unitX;
			cropY = (bits.ue() + bits.ue()) * unitY;
		}
		size[0] = widthMbs * 16 - cropX;
		size[1] = (2 - frameMbsOnly) * heightMapUnits * 16 - cropY;
	}

	/**
	 * Bit reader over an RBSP, skipping emulation-prevention bytes (00 00 03).
	 */
	private static class Bits {
		private final byte[] data;
		private final int end;
		private int pos;
		private int bit = 0;
		private int zeros = 0;

		Bits(byte[] data, int from, int end) {
			this.data = data;
			this.pos = from;
			this.end = end;
		}

		int u(int n) {
			int value = 0;
			for (int i = 0; i < n; i++) {
				if (bit == 0 && pos < end && zeros >= 2 && data[pos] == 3) {
					pos++;
					zeros = 0;
				}
				int b = pos < end ? (data[pos] >> (7 - bit)) & 1 : 0;
				value = (value << 1) | b;
				if (++bit == 8) {
					zeros = pos < end && data[pos] == 0 ? zeros + 1 : 0;
					bit = 0;
					pos++;
				}
			}
			return value;
		}

		int ue() {
			int leading = 0;
			while (u(1) == 0 && leading < 32) {
				leading++;
			}
			return (1 << leading) - 1 + u(leading);
		}

		int se() {
			int k = ue();
			return (k & 1) == 1 ? (k + 1) / 2 : -(k / 2);
		}
	}
}
