// Stand-in for the app's HTTP server: the endpoints the app POSTs JSON to, on 127.0.0.1 ports 8181 and 80, state in memory.
package com.mellanex.yc.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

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
	}

	private static final String RUNNING = "yc.appserver";
	static final Map<String, HttpHandler> ENDPOINTS = new HashMap<String, HttpHandler>();
	static final Map<String, User> USERS = new ConcurrentHashMap<String, User>();
	/** Phone -> the SMS code last sent to it: no SMS gateway here, so the code is kept and printed. */
	static final Map<String, String> SMS_CODES = new ConcurrentHashMap<String, String>();
	/** The alarms taken, in order of arrival. */
	static final List<JSONObject> ALARMS = new CopyOnWriteArrayList<JSONObject>();
	private static final SecureRandom RANDOM = new SecureRandom();
	private static HttpServer[] servers;

	static {
		ENDPOINTS.put("/login", json(AppServer::login));
		ENDPOINTS.put("/getsmscode", json(AppServer::getsmscode));
		ENDPOINTS.put("/register", json(AppServer::register));
		ENDPOINTS.put("/personnelcertification", json(AppServer::personnelcertification));
		ENDPOINTS.put("/calllockpersonnelcertification", json(AppServer::calllockpersonnelcertification));
		ENDPOINTS.put("/uploadalarm", json(AppServer::uploadalarm));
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

	/** {ts, rt, at, atp, dp, pce, pct, afn, af (the file in Base64)} from a registered phone -> kept. */
	static JSONObject uploadalarm(JSONObject request) {
		if (!USERS.containsKey(String.valueOf(request.getString("ts")))) {
			return refuse("用户未注册");
		}
		if (missing(request, "rt", "afn", "af")) {
			return refuse("报警信息不全");
		}
		ALARMS.add(request);
		JSONObject ok = reply("1");
		ok.put("ore", "报警已上传");
		return ok;
	}
}
