// Stand-in for the work server that alarm pictures and videos are downloaded from (RFBPTransport's 'SK' protocol over TCP): signs in the accounts StandInCloud keeps and serves the files put in a folder of its own.
package com.syvorix.lib360net.ResumeFromBreakPoint;

import com.sellavio.lib360.push.ConstantVar;
import com.syvorix.lib360net.net.StandInCloud;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Listens on StandInCloud.HOST:WORK_PORT. Each connection gets a greeting (header with the
 * server's version, then a 16-byte nonce); a <Login> is accepted when its Key is the nonce and its
 * Account and Password (MD5) are an account of StandInCloud, all 3DES-encrypted with the key the
 * client shares; a <DownFile> is answered with the file's bytes from Begin, or a 4-byte error code.
 * Empty headers (heartbeats) need no answer. start() may be called any number of times and makes
 * this class loader's server the one listening, as AppServer.start() does.
 */
public class StandInWorkServer {
	/** 5.0: serves a file from an offset (RFBPAssistant.QuerySupportRFBP). */
	public static final int VERSION = 0x0500;
	/** File types as the protocol names them. */
	public static final int PICTURE = 16;
	public static final int VIDEO = 34;
	/** Error codes: no such file (or no such offset in it); not signed in. */
	public static final int ERR_NO_FILE = -2;
	public static final int ERR_LOGIN = -3;
	private static final String RUNNING = "yc.workserver";
	private static final SecureRandom RANDOM = new SecureRandom();
	private static ServerSocket server;
	private static File folder;
	private static long holdNext = -1;
	private static boolean holding;
	private static boolean hangUp;
	private static long lastBegin = -1;

	public static synchronized void start() throws IOException {
		if (server != null && System.getProperties().get(RUNNING) == server) {
			return;
		}
		ServerSocket running = (ServerSocket) System.getProperties().remove(RUNNING);
		if (running != null) {
			running.close();
		}
		folder = Files.createTempDirectory("work-server").toFile();
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(StandInCloud.HOST, StandInCloud.WORK_PORT));
		System.getProperties().put(RUNNING, server);
		final ServerSocket listening = server;
		Thread acceptor = new Thread("work-server") {
			@Override
			public void run() {
				try {
					while (true) {
						final Socket socket = listening.accept();
						Thread connection = new Thread("work-server " + socket.getPort()) {
							@Override
							public void run() {
								serve(socket);
							}
						};
						connection.setDaemon(true);
						connection.start();
					}
				} catch (IOException closed) {
					// replaced by another sandbox's server
				}
			}
		};
		acceptor.setDaemon(true);
		acceptor.start();
	}

	/** What a device uploaded: the file of this alarm, of type PICTURE or VIDEO. */
	public static void put(String devID, String alarmTime, int fileType, byte[] data) throws IOException {
		File file = file(devID, alarmTime, fileType);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), data);
	}

	/** The next file sent stops after this many bytes until release(), as a slow link would. */
	public static synchronized void holdAfter(long bytes) {
		holdNext = bytes;
	}

	/** As holdAfter, but there the connection is closed, as a dropped link would. */
	public static synchronized void hangUpAfter(long bytes) {
		holdNext = bytes;
		hangUp = true;
	}

	public static synchronized void release() {
		holdNext = -1;
		holding = false;
		hangUp = false;
		StandInWorkServer.class.notifyAll();
	}

	/** The offset the last download asked to begin at. */
	public static synchronized long lastBegin() {
		return lastBegin;
	}

	private static File file(String devID, String alarmTime, int fileType) {
		return new File(folder, devID + File.separator + fileType + File.separator + alarmTime.replace(':', '-').replace(' ', '_'));
	}

	private static void serve(Socket socket) {
		try (Socket s = socket) {
			DataInputStream in = new DataInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			byte[] nonce = new byte[16];
			RANDOM.nextBytes(nonce);
			out.write(ByteBuffer.allocate(10 + nonce.length).put(header(0, nonce.length)).put(nonce).array());
			boolean signedIn = false;
			while (true) {
				byte[] head = new byte[10];
				in.readFully(head);
				if (head[0] != 'S' || head[1] != 'K') {
					return;
				}
				byte[] body = new byte[ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN).getInt(6)];
				in.readFully(body);
				String xml = new String(body, StandardCharsets.UTF_8);
				int instruct = head[5] & 0xff;
				if (instruct == ConstantVar.instructNumber) {
					signedIn = signIn(xml, nonce);
					out.write(signedIn ? header(ConstantVar.instructNumberS, 0) : error(ConstantVar.instructNumberS, ERR_LOGIN));
				} else if (instruct == ConstantVar.DownIamge) {
					send(signedIn, xml, out);
				}
			}
		} catch (IOException | InterruptedException ended) {
			// the phone hung up
		}
	}

	private static boolean signIn(String xml, byte[] nonce) {
		try {
			String account = new String(decrypt(field(xml, "Account")), StandardCharsets.UTF_8);
			String password = StandInCloud.password(account);
			StringBuilder md5 = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(String.valueOf(password).getBytes(StandardCharsets.UTF_8))) {
				md5.append(String.format("%02x", b));
			}
			return password != null && Arrays.equals(decrypt(field(xml, "Key")), nonce)
					&& md5.toString().equals(new String(decrypt(field(xml, "Password")), StandardCharsets.UTF_8));
		} catch (GeneralSecurityException | RuntimeException e) {
			return false;
		}
	}

	private static void send(boolean signedIn, String xml, OutputStream out) throws IOException, InterruptedException {
		if (!signedIn) {
			out.write(error(ConstantVar.DownIamge, ERR_LOGIN));
			return;
		}
		long begin = Long.parseLong(field(xml, "Begin"));
		File file = file(field(xml, "DevId"), field(xml, "Time"), Integer.parseInt(field(xml, "FType")));
		synchronized (StandInWorkServer.class) {
			lastBegin = begin;
		}
		if (!file.isFile() || begin < 0 || begin > file.length()) {
			out.write(error(ConstantVar.DownIamge, ERR_NO_FILE));
			return;
		}
		long hold = takeHold();
		try (RandomAccessFile data = new RandomAccessFile(file, "r")) {
			out.write(header(ConstantVar.DownIamgeS, (int) (file.length() - begin)));
			data.seek(begin);
			byte[] buffer = new byte[32768];
			long sent = 0;
			int n;
			while ((n = data.read(buffer, 0, hold > sent ? (int) Math.min(buffer.length, hold - sent) : buffer.length)) > 0) {
				out.write(buffer, 0, n);
				out.flush();
				sent += n;
				if (sent == hold) {
					awaitRelease();
				}
			}
		}
	}

	private static synchronized long takeHold() {
		long hold = holdNext;
		holdNext = -1;
		holding |= hold >= 0;
		return hold;
	}

	private static synchronized void awaitRelease() throws InterruptedException, IOException {
		if (hangUp) {
			release();
			throw new IOException("hung up");
		}
		long end = System.currentTimeMillis() + 30000;
		while (holding && System.currentTimeMillis() < end) {
			StandInWorkServer.class.wait(100);
		}
	}

	private static byte[] header(int instruct, int length) {
		return ByteBuffer.allocate(10).order(ByteOrder.LITTLE_ENDIAN).put((byte) 'S').put((byte) 'K').putShort((short) VERSION)
				.put((byte) 0).put((byte) instruct).putInt(length).array();
	}

	private static byte[] error(int instruct, int code) {
		return ByteBuffer.allocate(14).put(header(instruct, 4)).order(ByteOrder.LITTLE_ENDIAN).putInt(code).array();
	}

	private static String field(String xml, String tag) {
		int start = xml.indexOf("<" + tag + ">");
		int end = xml.indexOf("</" + tag + ">");
		if (start < 0 || end < start) {
			throw new IllegalArgumentException("no " + tag);
		}
		return xml.substring(start + tag.length() + 2, end);
	}

	private static byte[] decrypt(String hex) throws GeneralSecurityException {
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(RFBPTransport.Public_Key, "DESede"));
		return cipher.doFinal(data);
	}
}
