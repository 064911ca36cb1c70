package com.sellavio.lib360.push;

import com.syvorix.lib360net.Util.Tools;

/**
 * One request of the work server's protocol: the 10-byte header 'S' 'K', version (2 bytes),
 * module 0, instruction, body length (4 bytes, low byte first), for the body that follows it.
 */
public class ToServerPro_Pack {
	private final byte[] head = new byte[10];

	public ToServerPro_Pack(int instruct, byte[] body, byte version0, byte version1) {
		head[0] = 0x53;
		head[1] = 0x4B;
		head[2] = version0;
		head[3] = version1;
		head[5] = (byte) instruct;
		System.arraycopy(Tools.int4Byte(body == null ? 0 : body.length), 0, head, 6, 4);
	}

	public byte[] GetHeadBuf() {
		return head;
	}
}
