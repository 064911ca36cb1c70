// Stand-in for the app's HTTP server: the endpoints the app POSTs JSON to and the SDK's STUN list, on 127.0.0.1 ports 8181 and 80, state in memory.
package com.mellanex.yc.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * ENDPOINTS maps each path to its handler; json(..) makes one from a function of the request's
 * JSON object to the reply object ("or" is "1" on success). start() and stop() may be called any
 * number of times; a server that another Robolectric sandbox (another class loader) started is
 * stopped and replaced, with fresh state.
 */
public class AppServer {

	interface Endpoint {
		JSONObject reply(JSONObject request);
	}

	/** A registered phone: its password and real-name status ("" or "0" none, "1" under review, "2" refused, "3" certified). */
	static class User {
		String tup;
		String cr = "0";
	}

	private static final String RUNNING = "yc.appserver";
	static final Map<String, HttpHandler> ENDPOINTS = new HashMap<String, HttpHandler>();
	static final Map<String, User> USERS = new ConcurrentHashMap<String, User>();
	private static HttpServer[] servers;

	static {
		ENDPOINTS.put("/login", json(AppServer::login));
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
			JSONObject refused = reply("0");
			refused.put("ore", "手机号或密码错误");
			return refused;
		}
		JSONObject ok = reply("1");
		ok.put("cr", user.cr);
		return ok;
	}
}
