// Stand-in for the native NAT check library behind NatCheck: asks the STUN server it is given how this phone is seen and fills GlobalArea's NatInfo from the answer.
package com.syvorix.lib360net.net;

import com.sellavio.common.GlobalArea;
import com.sellavio.common.NatInfo;
import com.syvorix.lib360net.Data.PUA_NET_TYPE;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Random;

@Implements(NatCheck.class)
public class ShadowNatCheck {
	private static final int MAGIC_COOKIE = 0x2112A442;
	private static final Random random = new Random();

	/**
	 * Sends a STUN Binding Request to stunSvr:port and waits 3 s for its answer. On one, it fills
	 * GlobalArea's NatInfo as the library fills Java fields: the WAN address the server saw, localIP
	 * as the LAN address, and the NAT type (PNT_Global when the two are one address, else 0: behind a
	 * NAT). False, and nothing filled, when no answer comes.
	 */
	@Implementation
	protected boolean getNatInfoEx(String stunSvr, int port, String localIP) {
		byte[] request = ByteBuffer.allocate(20).putShort((short) 0x0001).putShort((short) 0).putInt(MAGIC_COOKIE).array();
		byte[] transaction = new byte[12];
		random.nextBytes(transaction);
		System.arraycopy(transaction, 0, request, 8, 12);
		try (DatagramSocket socket = new DatagramSocket()) {
			socket.setSoTimeout(3000);
			socket.send(new DatagramPacket(request, request.length, InetAddress.getByName(stunSvr), port));
			DatagramPacket answer = new DatagramPacket(new byte[548], 548);
			socket.receive(answer);
			ByteBuffer in = ByteBuffer.wrap(answer.getData(), 0, answer.getLength());
			if (answer.getLength() < 20 || in.getShort(0) != 0x0101
					|| !Arrays.equals(transaction, Arrays.copyOfRange(answer.getData(), 8, 20))) {
				return false;
			}
			for (int at = 20; at + 12 <= answer.getLength(); at += 4 + ((in.getShort(at + 2) + 3) & ~3)) {
				// XOR-MAPPED-ADDRESS, IPv4
				if (in.getShort(at) == 0x0020 && in.get(at + 5) == 1) {
					String wanIp = InetAddress.getByAddress(ByteBuffer.allocate(4).putInt(in.getInt(at + 8) ^ MAGIC_COOKIE).array())
							.getHostAddress();
					NatInfo natInfo = GlobalArea.getNatInfo();
					set(natInfo, "wanIp", wanIp);
					set(natInfo, "lanIp", localIP);
					set(natInfo, "natType", wanIp.equals(localIP) ? PUA_NET_TYPE.PNT_Global : 0);
					return true;
				}
			}
		} catch (Exception e) {
			// no answer
		}
		return false;
	}

	private static void set(NatInfo natInfo, String name, Object value) throws ReflectiveOperationException {
		Field field = NatInfo.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(natInfo, value);
	}

	/**
	 * Forgets what an earlier check filled in.
	 */
	public static void reset() {
		GlobalArea.getNatInfo().clearNatInfo();
	}
}
