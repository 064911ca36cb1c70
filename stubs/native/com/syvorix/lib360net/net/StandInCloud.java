// Stand-in for the cloud servers and devices behind the lib360 library: accounts, verify codes, the devices bound to each user, each device's parameters and what it streams and is sent to play, kept in memory.
package com.syvorix.lib360net.net;

import com.syvorix.lib360net.Util.Tools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * What the servers and devices were told, for ShadowLibNet360 to answer from. A test adds the
 * accounts and devices that exist (addAccount, addDevice) and may read the state back; reset()
 * clears it before a test.
 */
public class StandInCloud {
	/** The servers answer on this machine; the work server on the port of stubs/server. */
	public static final String HOST = "127.0.0.1";
	public static final int WORK_PORT = 7005;
	/** The message server the devices are reached through. */
	public static final int MSG_PORT = 7008;

	/** Error codes the servers report. */
	public static final int ERR_ACCOUNT_EXISTS = 1;
	public static final int ERR_NO_ACCOUNT = 2;
	public static final int ERR_PASSWORD = 3;
	public static final int ERR_VERIFY_CODE = 4;
	public static final int ERR_NO_DEVICE = 5;

	private static final Map<String, String> passwords = new HashMap<String, String>();
	private static final Map<String, String> shortIDs = new HashMap<String, String>();
	private static final Map<String, String> verifyCodes = new HashMap<String, String>();
	private static final Map<String, Set<String>> boundDevices = new HashMap<String, Set<String>>();
	private static final Map<String, Device> devices = new HashMap<String, Device>();
	private static final Random random = new Random();
	private static long revision = 0;

	public static synchronized void addAccount(String user, String password) {
		passwords.put(user, password);
		shortIDs.put(user, "U" + (10000 + shortIDs.size()));
	}

	public static synchronized String password(String user) {
		return passwords.get(user);
	}

	static synchronized String shortID(String user) {
		return shortIDs.get(user);
	}

	/**
	 * Sends a new six-digit code to the phone (here: keeps it) and returns it.
	 */
	static synchronized String sendVerifyCode(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		verifyCodes.put(phone, code);
		return code;
	}

	/**
	 * The code last sent to the phone, as the user reads it from the SMS; null if none.
	 */
	public static synchronized String verifyCode(String phone) {
		return verifyCodes.get(phone);
	}

	/**
	 * Binds a device that exists to the user, or unbinds it; false when that changes nothing.
	 */
	public static synchronized boolean bind(String user, String devID, boolean bind) {
		Set<String> bound = boundDevices.get(user);
		if (bound == null) {
			bound = new HashSet<String>();
			boundDevices.put(user, bound);
		}
		return bind ? bound.add(devID) : bound.remove(devID);
	}

	public static synchronized Set<String> boundDevices(String user) {
		Set<String> bound = boundDevices.get(user);
		return bound == null ? new HashSet<String>() : new HashSet<String>(bound);
	}

	/**
	 * A device that exists and answers, with factory parameters and its ID as its name.
	 */
	public static synchronized Device addDevice(String devID, int type) {
		Device device = new Device(devID, type);
		devices.put(devID, device);
		return device;
	}

	/**
	 * The device, or null when no such device answers.
	 */
	public static synchronized Device device(String devID) {
		return devID == null ? null : devices.get(devID);
	}

	static synchronized String nextRevision() {
		return String.valueOf(++revision);
	}

	public static synchronized void reset() {
		passwords.clear();
		shortIDs.clear();
		verifyCodes.clear();
		boundDevices.clear();
		devices.clear();
	}

	/**
	 * A reply of the library, framed as its callers cut it: "{\"key\" : value }".
	 */
	public static String frame(String key, Object value) {
		return "{\"" + key + "\" : " + value + " }";
	}

	/**
	 * One device: its configuration (single elements with their attributes, and the repeated ZONE,
	 * PLAN and RECPLAN elements of the ZONES, PLANS and RECPLANS lists), the revision of that
	 * configuration and what else it was told.
	 */
	public static class Device {
		private static final String[] SYSTEM = { "LOCATION", "VERSION", "ALARM" };
		private static final String[] LISTS = { "ZONES", "PLANS", "RECPLANS" };
		private static final String[] NET = { "ETH", "WIFI" };
		public final String devID;
		public final int type;
		private final Map<String, Map<String, String>> elements = new LinkedHashMap<String, Map<String, String>>();
		private final Map<String, List<Map<String, String>>> lists = new LinkedHashMap<String, List<Map<String, String>>>();
		private String lastModified = nextRevision();
		int reboots;
		int learnMode;
		final List<String> turns = new ArrayList<String>();
		private final LinkedList<Packet> sent = new LinkedList<Packet>();
		private final List<byte[]> heard = new ArrayList<byte[]>();
		private int videoSerial, audioSerial;

		Device(String devID, int type) {
			this.devID = devID;
			this.type = type;
			put("LOCATION", "VALUE", devID);
			put("VERSION", "APP", "2.01", "HW", "1.0");
			put("ALARM", "EN", "0", "PRE_REC_TIME", "3", "REC_TIME", "15", "INTERVAL", "60", "ALM_TIME", "30");
			put("IMAGE", "MIRROR", "0", "B", "50", "C", "50", "S", "50", "H", "50");
			put("ETH", "TYPE", "0", "IP", HOST, "MASK", "255.255.255.0", "MAC", "00:11:22:33:44:55");
			put("WIFI", "EN", "0", "SSID", "", "PASSW", "", "SECURITYTYPE", "1", "ISHEX", "0");
			for (String list : LISTS) {
				lists.put(list, new ArrayList<Map<String, String>>());
			}
		}

		/**
		 * Sets attributes of one element: name, value, name, value...
		 */
		public synchronized void put(String element, String... attributes) {
			Map<String, String> map = elements.get(element);
			if (map == null) {
				map = new LinkedHashMap<String, String>();
				elements.put(element, map);
			}
			for (int i = 0; i + 1 < attributes.length; i += 2) {
				map.put(attributes[i], attributes[i + 1]);
			}
			lastModified = nextRevision();
		}

		/**
		 * The value of an attribute of a single element, or null.
		 */
		public synchronized String get(String element, String attribute) {
			Map<String, String> map = elements.get(element);
			return map == null ? null : map.get(attribute);
		}

		/**
		 * Copies of the elements of ZONES, PLANS or RECPLANS.
		 */
		public synchronized List<Map<String, String>> list(String list) {
			List<Map<String, String>> copy = new ArrayList<Map<String, String>>();
			for (Map<String, String> item : lists.get(list)) {
				copy.add(new LinkedHashMap<String, String>(item));
			}
			return copy;
		}

		public synchronized int reboots() {
			return reboots;
		}

		public synchronized int learnMode() {
			return learnMode;
		}

		/**
		 * The PTZ turns it was told: "channel/direction/duration" (multi-channel), or
		 * "direction/speed/xStep/yStep" (single camera).
		 */
		public synchronized List<String> turns() {
			return new ArrayList<String>(turns);
		}

		synchronized String lastModified() {
			return lastModified;
		}

		/**
		 * Takes a MSG_SET_PARAM_V2_REQ document: a list element replaces that list, a single element
		 * sets the attributes it carries. False when the document does not parse.
		 */
		public synchronized boolean apply(String xml) {
			Element root;
			try {
				root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
			} catch (Exception e) {
				return false;
			}
			NodeList all = root.getElementsByTagName("*");
			for (int i = 0; i < all.getLength(); i++) {
				Element element = (Element) all.item(i);
				String name = element.getTagName();
				if (lists.containsKey(name)) {
					List<Map<String, String>> items = lists.get(name);
					items.clear();
					for (int j = 0; j < element.getChildNodes().getLength(); j++) {
						if (element.getChildNodes().item(j) instanceof Element) {
							items.add(attributes((Element) element.getChildNodes().item(j)));
						}
					}
				} else if (elements.containsKey(name)) {
					elements.get(name).putAll(attributes(element));
				}
			}
			lastModified = nextRevision();
			return true;
		}

		private static Map<String, String> attributes(Element element) {
			Map<String, String> map = new LinkedHashMap<String, String>();
			NamedNodeMap attributes = element.getAttributes();
			for (int i = 0; i < attributes.getLength(); i++) {
				map.put(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
			}
			return map;
		}

		/**
		 * The device's configuration document, as lib360GetAllParamInfo returns it.
		 */
		synchronized String configXml() {
			StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?><Message MAKETIME=\"")
					.append(lastModified).append("\" Verison=\"2.0.0\" MsgType=\"MSG_GET_PARAM_V2_RESP\"><DSW_BODY><PUAID>")
					.append(escape(devID)).append("</PUAID><PUATYPE>").append(type).append("</PUATYPE><SYSTEM>");
			for (String name : SYSTEM) {
				element(xml, name, elements.get(name));
			}
			for (String list : LISTS) {
				xml.append('<').append(list).append('>');
				for (Map<String, String> item : lists.get(list)) {
					element(xml, list.substring(0, list.length() - 1), item);
				}
				xml.append("</").append(list).append('>');
			}
			xml.append("</SYSTEM><MEDIA><VIDEO>");
			element(xml, "IMAGE", elements.get("IMAGE"));
			xml.append("</VIDEO></MEDIA><NET>");
			for (String name : NET) {
				element(xml, name, elements.get(name));
			}
			return xml.append("</NET></DSW_BODY></Message>").toString();
		}

		private static void element(StringBuilder xml, String name, Map<String, String> attributes) {
			xml.append('<').append(name);
			for (Map.Entry<String, String> attribute : attributes.entrySet()) {
				xml.append(' ').append(attribute.getKey()).append("=\"").append(escape(attribute.getValue())).append('"');
			}
			xml.append("/>");
		}

		private static String escape(String text) {
			return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
		}

		/**
		 * The device sends one H.264 frame on its stream (streamType 0: live video); returns the time
		 * its stream head carries, in ms.
		 */
		public synchronized long sendVideo(byte[] frame, int streamType) {
			return send(new Packet(frame, ++videoSerial, streamType, 0, 0));
		}

		/**
		 * The device sends one audio packet on its stream, coded as codeType at sample Hz; returns the
		 * time its stream head carries, in ms.
		 */
		public synchronized long sendAudio(byte[] frame, int codeType, int sample) {
			return send(new Packet(frame, ++audioSerial, 0, codeType, sample));
		}

		private long send(Packet packet) {
			sent.add(packet);
			notifyAll();
			return packet.time;
		}

		/**
		 * The next packet the device sent, waiting for one.
		 */
		synchronized Packet nextPacket() throws InterruptedException {
			while (sent.isEmpty()) {
				wait();
			}
			return sent.removeFirst();
		}

		synchronized void hear(byte[] data) {
			heard.add(data);
		}

		/**
		 * What the device was sent to play (talk-back), one entry a LibNet360.sendSpeak.
		 */
		public synchronized List<byte[]> heard() {
			return new ArrayList<byte[]>(heard);
		}

		/**
		 * The zone list as the device reports it to LibJson.jsonPareZoneInfoList.
		 */
		synchronized String zoneJson() {
			JSONArray array = new JSONArray();
			try {
				for (Map<String, String> zone : lists.get("ZONES")) {
					array.put(new JSONObject().put("id", zone.get("ZID")).put("action", zone.get("ZONEACTION"))
							.put("type", zone.get("ZONETYPE")).put("delay", zone.get("DELAY")).put("name", zone.get("NAME"))
							.put("new", "0"));
				}
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
			return array.toString();
		}
	}

	/**
	 * One packet of a device's stream, as the library receives it: a 20-byte stream head (sign,
	 * serial, seconds, microseconds, length; little-endian) and the frame; audio when codeType is not 0.
	 */
	static class Packet {
		final byte[] data;
		/** The device's clock, the wall clock: System.currentTimeMillis is Robolectric's in this package. */
		final long time = new Date().getTime();
		final int streamType, codeType, sample;

		Packet(byte[] frame, int serial, int streamType, int codeType, int sample) {
			this.streamType = streamType;
			this.codeType = codeType;
			this.sample = sample;
			data = new byte[20 + frame.length];
			int[] head = { serial, (int) (time / 1000), (int) (time % 1000) * 1000, frame.length };
			for (int i = 0; i < head.length; i++) {
				System.arraycopy(Tools.int4Byte(head[i]), 0, data, 4 + 4 * i, 4);
			}
			System.arraycopy(frame, 0, data, 20, frame.length);
		}
	}
}
