// Stand-in for the app's backend server, which can't be had here: serves stubs/server/data.json on 127.0.0.1.
package com.landaro.app;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StubServer {
	private static final String JSON = "application/json; charset=utf-8";
	private static JsonObject data;

	/**
	 * Starts the server once per JVM; later calls do nothing. A system property marks it started, as
	 * each Robolectric sandbox loads this class anew.
	 */
	public static synchronized void start() throws IOException {
		if (System.getProperty("stub.server") != null) return;
		try (Reader r = Files.newBufferedReader(Paths.get("stubs/server/data.json"), StandardCharsets.UTF_8)) {
			data = new Gson().fromJson(r, JsonObject.class);
		}
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(Const.HTTP_HEADKZ).getPort()), 0);
		s.createContext("/", StubServer::handle);
		s.setExecutor(Executors.newCachedThreadPool(task -> {
			Thread t = new Thread(task, "StubServer");
			t.setDaemon(true);
			return t;
		}));
		// the JDK's dispatcher thread inherits daemon status from the thread that starts it
		Thread starter = new Thread(s::start);
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		System.setProperty("stub.server", "started");
	}

	private static void handle(HttpExchange ex) throws IOException {
		if (!Const.APPTOKEN.equals(ex.getRequestHeaders().getFirst("TOKEN"))) {
			send(ex, 401, null, "");
			return;
		}
		Map<String, String> q = new HashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] nv = pair.split("=", 2);
			q.putIfAbsent(URLDecoder.decode(nv[0], StandardCharsets.UTF_8), nv.length < 2 ? "" : URLDecoder.decode(nv[1], StandardCharsets.UTF_8));
		}
		JsonObject videos = data.getAsJsonObject("videos"), video = null;
		for (Map.Entry<String, JsonElement> e : videos.entrySet())
			for (JsonElement v : e.getValue().getAsJsonArray())
				if (v.getAsJsonObject().get("key").getAsString().equals(q.get("key"))) video = v.getAsJsonObject();
		switch (ex.getRequestURI().getPath()) {
		case "/video/list":
			JsonElement channel = q.get("column") == null ? null : videos.get(q.get("column"));
			send(ex, 200, JSON, channel == null ? "[{\"state\":\"unknown channel\"}]" : page(channel.getAsJsonArray(), q));
			break;
		case "/video/content":
			send(ex, video == null ? 404 : 200, video == null ? null : JSON, video == null ? "" : video.toString());
			break;
		case "/plugin/vote2-api/list":
			send(ex, 200, JSON, page(data.getAsJsonArray("votes"), q));
			break;
		case "/app/multimedia/video":
			if (video == null) send(ex, 404, null, "");
			else send(ex, 200, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>" + video.get("title").getAsString()
					+ "</title></head><body><h1>" + video.get("title").getAsString() + "</h1>" + video.get("content").getAsString() + "</body></html>");
			break;
		default:
			send(ex, 404, null, "");
		}
	}

	/** The 1-based page given by the page and pagesize parameters (defaults 1 and 10); [] past the end. */
	private static String page(JsonArray all, Map<String, String> q) {
		int page = Math.max(1, number(q.get("page"), 1)), size = Math.max(1, number(q.get("pagesize"), 10));
		JsonArray out = new JsonArray();
		for (long i = (long) (page - 1) * size; i < Math.min(all.size(), (long) page * size); i++) out.add(all.get((int) i));
		return out.toString();
	}

	private static int number(String s, int fallback) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		if (type != null) ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}
}
