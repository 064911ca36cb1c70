// Stand-in for the app's HTTP server: the endpoints the app POSTs JSON to and the SDK's STUN list, on 127.0.0.1 ports 8181 and 80, state in memory.
package com.mellanex.yc.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * ENDPOINTS maps each path to its handler; json(..) makes one from a function of the request's
 * JSON object to the reply object ("or" is "1" on success). start() and stop() may be called any
 * number of times; start() makes this class loader's server the one listening: one that another
 * Robolectric sandbox (another class loader, with its own state) started is stopped and replaced.
 */
public class AppServer {

	interface Endpoint {
		JSONObject reply(JSONObject request);
	}

	/**
	 * A registered phone: its password, real-name status ("" or "0" none, "1" under review, "2"
	 * refused, "3" certified) and the certification it last sent (name decoded).
	 */
	static class User {
		String tup;
		String cr = "0";
		JSONObject certification;
		boolean volunteer;
		/** The cards the phone holds: number cn, type ct ("5" guardian care), date issued cdt. */
		final List<JSONObject> vipCards = new CopyOnWriteArrayList<JSONObject>();
	}

	private static final String RUNNING = "yc.appserver";
	static final Map<String, HttpHandler> ENDPOINTS = new HashMap<String, HttpHandler>();
	static final Map<String, User> USERS = new ConcurrentHashMap<String, User>();
	/** Phone -> the SMS code last sent to it: no SMS gateway here, so the code is kept and printed. */
	static final Map<String, String> SMS_CODES = new ConcurrentHashMap<String, String>();
	/**
	 * The alarms taken, in order of arrival, each a help order: id cid, time cdt, state os ("0"
	 * published .. "5" cancelled, as the helper's side moves it) and pj ("1" once rated).
	 */
	static final List<JSONObject> ALARMS = new CopyOnWriteArrayList<JSONObject>();
	/** The card orders, each the /buyvipcard request with its vid and status st ("0" open, "1" paid, "2" failed). */
	static final List<JSONObject> VIP_ORDERS = new CopyOnWriteArrayList<JSONObject>();
	private static final AtomicInteger VIP_SEQUENCE = new AtomicInteger(50000000);
	private static final AtomicInteger ORDER_SEQUENCE = new AtomicInteger(70000000);
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final SecureRandom RANDOM = new SecureRandom();
	/** The billing signer's key, known to no one else. */
	private static final byte[] SIGNER_KEY = RANDOM.generateSeed(32);
	private static HttpServer[] servers;

	static {
		ENDPOINTS.put("/login", json(AppServer::login));
		ENDPOINTS.put("/getsmscode", json(AppServer::getsmscode));
		ENDPOINTS.put("/register", json(AppServer::register));
		ENDPOINTS.put("/personnelcertification", json(AppServer::personnelcertification));
		ENDPOINTS.put("/calllockpersonnelcertification", json(AppServer::calllockpersonnelcertification));
		ENDPOINTS.put("/uploadalarm", json(AppServer::uploadalarm));
		ENDPOINTS.put("/queryvolunteersishave", json(AppServer::queryvolunteersishave));
		ENDPOINTS.put("/queryvipcard", json(AppServer::queryvipcard));
		ENDPOINTS.put("/buyvipcard", json(AppServer::buyvipcard));
		ENDPOINTS.put("/changevipcard", json(AppServer::changevipcard));
		ENDPOINTS.put("/queryterminalviplist", json(AppServer::queryterminalviplist));
		ENDPOINTS.put("/queryvipcardby5", json(AppServer::queryvipcardby5));
		ENDPOINTS.put("/queryorderlist", json(AppServer::queryorderlist));
		ENDPOINTS.put("/queryviphistory", json(AppServer::queryviphistory));
		ENDPOINTS.put("/test/alipay/SignInfo", json(AppServer::signInfo));
		ENDPOINTS.put("/getad", json(AppServer::getad));
		ENDPOINTS.put("/WebMine/open.do", json(AppServer::openDo));
		ENDPOINTS.put("/down/stunlist.xml", AppServer::stunList);
	}

	public static synchronized void start() throws IOException {
		if (servers != null && System.getProperties().get(RUNNING) == servers) {
			return;
		}
		stopRunning();
		servers = new HttpServer[] { listen(8181), listen(80) };
		System.getProperties().put(RUNNING, servers);
	}

	public static synchronized void stop() {
		stopRunning();
		servers = null;
	}

	/** Registers a phone with its password and real-name status (what registration leaves on the server). */
	public static void addUser(String phone, String password, String cr) {
		User user = new User();
		user.tup = password;
		user.cr = cr;
		USERS.put(phone, user);
	}

	/** The SMS code last sent to the phone (null when none is pending). */
	public static String smsCode(String phone) {
		return SMS_CODES.get(phone);
	}

	/** The certification the phone last sent, with its name decoded (null when none). */
	public static JSONObject certification(String phone) {
		User user = USERS.get(phone);
		return user == null ? null : user.certification;
	}

	/** The alarms taken, in order of arrival. */
	public static List<JSONObject> alarms() {
		return ALARMS;
	}

	/** Makes the registered phone a volunteer. */
	public static void addVolunteer(String phone) {
		USERS.get(phone).volunteer = true;
	}

	/** Issues nr new guardian-care cards to the registered phone (what a paid card order does); returns their numbers. */
	public static List<String> giveVipCards(String phone, int nr) {
		List<String> cards = new ArrayList<String>();
		for (int i = 0; i < nr; i++) {
			JSONObject card = new JSONObject();
			card.put("cn", String.valueOf(VIP_SEQUENCE.incrementAndGet()));
			card.put("ct", "5");
			card.put("cdt", TIME.format(LocalDateTime.now()));
			USERS.get(phone).vipCards.add(card);
			cards.add(card.getString("cn"));
		}
		return cards;
	}

	/** The card orders, in order of arrival. */
	public static List<JSONObject> vipOrders() {
		return VIP_ORDERS;
	}

	private static void stopRunning() {
		HttpServer[] running = (HttpServer[]) System.getProperties().remove(RUNNING);
		if (running != null) {
			for (HttpServer s : running) {
				s.stop(0);
			}
		}
	}

	private static HttpServer listen(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		for (Map.Entry<String, HttpHandler> endpoint : ENDPOINTS.entrySet()) {
			server.createContext(endpoint.getKey(), endpoint.getValue());
		}
		server.start();
		return server;
	}

	/** A handler that reads the POSTed JSON object and answers with the endpoint's reply object. */
	static HttpHandler json(final Endpoint endpoint) {
		return exchange -> {
			JSONObject request = JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			byte[] body = endpoint.reply(request == null ? new JSONObject() : request).toJSONString()
					.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		};
	}

	private static JSONObject reply(String or) {
		JSONObject reply = new JSONObject();
		reply.put("or", or);
		return reply;
	}

	/**
	 * GET: the STUN servers the SDK's NetService checks its NAT against, one Host and Port each: the
	 * STUN host name of stubs/hosts, that is this machine.
	 */
	static void stunList(HttpExchange exchange) throws IOException {
		byte[] body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><StunList><Server><Host>stun.example</Host><Port>3478</Port></Server></StunList>"
				.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml;charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** {ts, tup, ...} -> or "1" and the real-name status cr when the phone is registered with that password. */
	static JSONObject login(JSONObject request) {
		User user = USERS.get(request.getString("ts"));
		if (user == null || !user.tup.equals(request.getString("tup"))) {
			return refuse("手机号或密码错误");
		}
		JSONObject ok = reply("1");
		ok.put("cr", user.cr);
		return ok;
	}

	private static JSONObject refuse(String ore) {
		JSONObject refused = reply("0");
		refused.put("ore", ore);
		return refused;
	}

	private static boolean missing(JSONObject request, String... keys) {
		for (String key : keys) {
			String value = request.getString(key);
			if (value == null || value.trim().isEmpty()) {
				return true;
			}
		}
		return false;
	}

	/** {ts} -> a new 6-digit code for an 11-digit phone number, kept and printed in place of an SMS. */
	static JSONObject getsmscode(JSONObject request) {
		String phone = request.getString("ts");
		if (phone == null || !phone.matches("1\\d{10}")) {
			return refuse("手机号格式不正确");
		}
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		SMS_CODES.put(phone, code);
		System.out.println("SMS to " + phone + ": 验证码 " + code);
		return reply("1");
	}

	/** {ts, tup, vc} -> registers the phone with the password when vc is the code sent to it. */
	static JSONObject register(JSONObject request) {
		String phone = request.getString("ts");
		String code = phone == null ? null : SMS_CODES.get(phone);
		if (code == null || !code.equals(request.getString("vc"))) {
			return refuse("验证码错误");
		}
		if (missing(request, "tup")) {
			return refuse("请输入密码");
		}
		if (USERS.containsKey(phone)) {
			return refuse("该手机号已注册");
		}
		SMS_CODES.remove(phone);
		addUser(phone, request.getString("tup"), "0");
		return reply("1");
	}

	/** A registered user's real-name certification: {ts, tuhi, tnn (Base64), in, ini, pc, pp, rat, ...}. */
	static JSONObject personnelcertification(JSONObject request) {
		if (missing(request, "tuhi", "tnn", "in", "ini", "rat")) {
			return refuse("认证信息不全");
		}
		return certify(request);
	}

	/** A locksmith's certification: also company (cn, Base64), licence (bl) and three more photos. */
	static JSONObject calllockpersonnelcertification(JSONObject request) {
		if (missing(request, "tuhi", "tnn", "in", "ini1", "ini2", "ini3", "cn", "bl", "bli")) {
			return refuse("认证信息不全");
		}
		return certify(request);
	}

	/** Keeps the certification (name decoded) and puts the user under review (cr "1"). */
	private static JSONObject certify(JSONObject request) {
		User user = USERS.get(String.valueOf(request.getString("ts")));
		if (user == null) {
			return refuse("用户未注册");
		}
		request.put("tnn", new String(Base64.getMimeDecoder().decode(request.getString("tnn")), StandardCharsets.UTF_8));
		user.certification = request;
		user.cr = "1";
		JSONObject ok = reply("1");
		ok.put("ore", "提交成功，请等待审核");
		return ok;
	}

	/** {ts, rt, at, atp, dp, pce, pct, afn, af (the file in Base64)} from a registered phone -> kept as a published order. */
	static JSONObject uploadalarm(JSONObject request) {
		if (!USERS.containsKey(String.valueOf(request.getString("ts")))) {
			return refuse("用户未注册");
		}
		if (missing(request, "rt", "afn", "af")) {
			return refuse("报警信息不全");
		}
		request.put("cid", String.valueOf(ORDER_SEQUENCE.incrementAndGet()));
		request.put("cdt", TIME.format(LocalDateTime.now()));
		request.put("os", "0");
		request.put("pj", "0");
		ALARMS.add(request);
		JSONObject ok = reply("1");
		ok.put("ore", "报警已上传");
		return ok;
	}

	/** {ts} -> or "1" when the phone is a volunteer, else "0". */
	static JSONObject queryvolunteersishave(JSONObject request) {
		User user = USERS.get(String.valueOf(request.getString("ts")));
		return reply(user != null && user.volunteer ? "1" : "0");
	}

	/** {ts} -> the cards on sale (fr: vc name, vp price, vu unit, iid), from stubs/server/vipcards.json. */
	static JSONObject queryvipcard(JSONObject request) {
		JSONObject ok = reply("1");
		try {
			ok.put("fr", JSON.parseArray(new String(Files.readAllBytes(Paths.get("stubs/server/vipcards.json")), StandardCharsets.UTF_8)));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return ok;
	}

	/** {ts, nr (number of cards), cl, vp (price text)} from a registered phone -> a new open order, its vid. */
	static JSONObject buyvipcard(JSONObject request) {
		if (!USERS.containsKey(String.valueOf(request.getString("ts")))) {
			return refuse("用户未注册");
		}
		if (request.getIntValue("nr") < 1) {
			return refuse("请选择会员卡");
		}
		String vid = String.valueOf(VIP_SEQUENCE.incrementAndGet());
		request.put("vid", vid);
		request.put("st", "0");
		VIP_ORDERS.add(request);
		JSONObject ok = reply("1");
		ok.put("vid", vid);
		return ok;
	}

	/** {vid, st ("1" paid, "2" failed)} -> closes the open order; a paid one issues its nr cards to its phone. */
	static JSONObject changevipcard(JSONObject request) {
		String st = request.getString("st");
		for (JSONObject order : VIP_ORDERS) {
			if (order.getString("vid").equals(request.getString("vid"))) {
				if (!"0".equals(order.getString("st")) || !("1".equals(st) || "2".equals(st))) {
					return refuse("订单状态不可更改");
				}
				order.put("st", st);
				if ("1".equals(st)) {
					giveVipCards(order.getString("ts"), order.getIntValue("nr"));
				}
				return reply("1");
			}
		}
		return refuse("订单不存在");
	}

	/** {ts} -> the phone's card types with status (fr: ct "5" guardian care, st "1" held or "0" not bought). */
	static JSONObject queryterminalviplist(JSONObject request) {
		User user = USERS.get(String.valueOf(request.getString("ts")));
		if (user == null) {
			return refuse("用户未注册");
		}
		JSONObject card = new JSONObject();
		card.put("ct", "5");
		card.put("st", user.vipCards.isEmpty() ? "0" : "1");
		JSONObject ok = reply("1");
		ok.put("fr", Collections.singletonList(card));
		return ok;
	}

	/** {ts} -> the numbers of the phone's guardian-care cards (fr: safecard_no). */
	static JSONObject queryvipcardby5(JSONObject request) {
		User user = USERS.get(String.valueOf(request.getString("ts")));
		if (user == null) {
			return refuse("用户未注册");
		}
		List<JSONObject> cards = new ArrayList<JSONObject>();
		for (JSONObject held : user.vipCards) {
			JSONObject card = new JSONObject();
			card.put("safecard_no", held.getString("cn"));
			cards.add(card);
		}
		JSONObject ok = reply("1");
		ok.put("fr", cards);
		return ok;
	}

	/** {ts} -> the phone's alarms as help orders, in order of arrival (fr: cid, ts, at, cdt, os, pj). */
	static JSONObject queryorderlist(JSONObject request) {
		String phone = String.valueOf(request.getString("ts"));
		if (!USERS.containsKey(phone)) {
			return refuse("用户未注册");
		}
		List<JSONObject> orders = new ArrayList<JSONObject>();
		for (JSONObject alarm : ALARMS) {
			if (phone.equals(alarm.getString("ts"))) {
				JSONObject order = new JSONObject();
				for (String key : new String[] { "cid", "ts", "at", "cdt", "os", "pj" }) {
					order.put(key, alarm.get(key));
				}
				orders.add(order);
			}
		}
		JSONObject ok = reply("1");
		ok.put("fr", orders);
		return ok;
	}

	/** {ts} -> the phone's cards, as issued (fr: cn, ct, cdt). */
	static JSONObject queryviphistory(JSONObject request) {
		User user = USERS.get(String.valueOf(request.getString("ts")));
		if (user == null) {
			return refuse("用户未注册");
		}
		JSONObject ok = reply("1");
		ok.put("fr", user.vipCards);
		return ok;
	}

	/** The billing signer (sign.example): {infoStr} -> data.Result, its HMAC-SHA256 under the signer's key, Base64 and URL-encoded. */
	static JSONObject signInfo(JSONObject request) {
		if (missing(request, "infoStr")) {
			return refuse("缺少待签名内容");
		}
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(SIGNER_KEY, "HmacSHA256"));
			byte[] sign = mac.doFinal(request.getString("infoStr").getBytes(StandardCharsets.UTF_8));
			JSONObject data = new JSONObject();
			data.put("Result", URLEncoder.encode(Base64.getEncoder().encodeToString(sign), "UTF-8"));
			JSONObject ok = reply("1");
			ok.put("data", data);
			return ok;
		} catch (GeneralSecurityException | IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The ads on show in the app's banner (none are booked here). */
	static final List<JSONObject> ADS = new CopyOnWriteArrayList<JSONObject>();
	/** The door openings recorded, in order of arrival. */
	static final List<JSONObject> DOOR_OPENINGS = new CopyOnWriteArrayList<JSONObject>();

	/** {mpct, pct (the promotion code and its type)} -> the ads on show (fr). */
	static JSONObject getad(JSONObject request) {
		JSONObject ok = reply("1");
		ok.put("fr", ADS);
		return ok;
	}

	/** The door-opening record (open.example): {pid (the lock), opentime, tel} -> kept. */
	static JSONObject openDo(JSONObject request) {
		if (missing(request, "pid", "opentime", "tel")) {
			return refuse("开门信息不全");
		}
		DOOR_OPENINGS.add(request);
		return reply("1");
	}

	/** The door openings recorded, in order of arrival. */
	public static List<JSONObject> doorOpenings() {
		return DOOR_OPENINGS;
	}
}
