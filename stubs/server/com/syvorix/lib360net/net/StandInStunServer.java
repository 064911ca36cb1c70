// Stand-in for the STUN server of the SDK's STUN list (stun.example:3478 of stubs/hosts, this machine): tells each asker the address its request came from.
package com.syvorix.lib360net.net;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;

/**
 * Listens on UDP StandInCloud.HOST:PORT. A Binding Request (type 0x0001 with the magic cookie) is
 * answered with a Binding Success Response carrying XOR-MAPPED-ADDRESS, the IPv4 address and port
 * the request came from; anything else is dropped. It keeps no state, so start() may be called any
 * number of times and the first server started answers for every class loader.
 */
public class StandInStunServer {
	public static final int PORT = 3478;
	private static final int MAGIC_COOKIE = 0x2112A442;
	private static final String RUNNING = "yc.stunserver";

	public static synchronized void start() throws IOException {
		if (System.getProperties().get(RUNNING) != null) {
			return;
		}
		final DatagramSocket socket = new DatagramSocket(new InetSocketAddress(StandInCloud.HOST, PORT));
		System.getProperties().put(RUNNING, socket);
		Thread server = new Thread("stun-server") {
			@Override
			public void run() {
				byte[] buffer = new byte[548];
				while (true) {
					DatagramPacket request = new DatagramPacket(buffer, buffer.length);
					try {
						socket.receive(request);
						ByteBuffer in = ByteBuffer.wrap(buffer, 0, request.getLength());
						if (request.getLength() < 20 || in.getShort(0) != 0x0001 || in.getInt(4) != MAGIC_COOKIE) {
							continue;
						}
						ByteBuffer out = ByteBuffer.allocate(32).putShort((short) 0x0101).putShort((short) 12).putInt(MAGIC_COOKIE)
								.put(buffer, 8, 12).putShort((short) 0x0020).putShort((short) 8).putShort((short) 1)
								.putShort((short) (request.getPort() ^ (MAGIC_COOKIE >>> 16)))
								.putInt(ByteBuffer.wrap(request.getAddress().getAddress()).getInt() ^ MAGIC_COOKIE);
						socket.send(new DatagramPacket(out.array(), 32, request.getSocketAddress()));
					} catch (IOException e) {
						return;
					}
				}
			}
		};
		server.setDaemon(true);
		server.start();
	}
}
