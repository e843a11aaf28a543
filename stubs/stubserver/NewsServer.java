/*
 * Stand-in for the app's news servers (news.example, wap.*.example, api.example, service.example,
 * upload.example, updates.app.example, the weather host...), which can't be had. One small HTTP server on
 * 127.0.0.1 answers for all of them: start() points the JVM proxy properties at it, so the app's URLs stay
 * as written. State is in memory (a Gson tree), seeded from news-data.json beside this file; every answer is
 * computed from the state and the request. Each area's endpoints live in their own class, listed in AREAS.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class NewsServer {
	/** One endpoint: reads the request and answers through it. */
	public interface Handler {
		void handle(Req q) throws Exception;
	}

	/** The area classes: each one's register() adds its routes. Add yours here. */
	private static final List<Runnable> AREAS = List.of(StartApi::register, ArticleApi::register, CongressApi::register,
			UserApi::register, ServiceApi::register, ChannelApi::register, OldApi::register,
			ExtraApi::register, HomeApi::register, AllApi::register,
			TopicApi::register, CityApi::register, LocalApi::register);

	public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
	private static final Object LOCK = new Object();
	private static final Map<String, Handler> ROUTES = new LinkedHashMap<>();
	private static final List<Req> LOG = new CopyOnWriteArrayList<>();
	private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
	private static final Map<String, Handler> FAULTS = new ConcurrentHashMap<>();
	private static final SecureRandom RANDOM = new SecureRandom();
	private static JsonObject state;
	private static HttpServer http;

	private NewsServer() {
	}

	/** Starts the server once per JVM (class loader) and points http(s).proxyHost/Port at it; returns the port. */
	public static synchronized int start() {
		if (http == null) {
			try {
				AREAS.forEach(Runnable::run);
				reset();
				http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
				http.createContext("/", NewsServer::serve);
				http.setExecutor(Executors.newFixedThreadPool(4, r -> {
					Thread t = new Thread(r, "NewsServer");
					t.setDaemon(true);
					return t;
				}));
				// started from a daemon thread, so its dispatcher thread is a daemon too
				Thread t = new Thread(http::start);
				t.setDaemon(true);
				t.start();
				t.join();
			} catch (Exception e) {
				throw new IllegalStateException("NewsServer did not start", e);
			}
		}
		String port = String.valueOf(http.getAddress().getPort());
		// The host names are not reached themselves: connections that honour these JVM-wide proxy
		// properties send every http and https host except localhost and 127.* to this one server.
		// The properties are set again on every call, even when the server was already running.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", port);
		System.setProperty("http.nonProxyHosts", "localhost|127.*");
		return http.getAddress().getPort();
	}

	/** Reseeds the state from news-data.json, forgets stored files and the request log. */
	public static void reset() {
		synchronized (LOCK) {
			try (InputStreamReader in = new InputStreamReader(
					NewsServer.class.getResourceAsStream("news-data.json"), StandardCharsets.UTF_8)) {
				state = JsonParser.parseReader(in).getAsJsonObject();
			} catch (Exception e) {
				throw new IllegalStateException("stubserver/news-data.json not on the class path", e);
			}
			FILES.clear();
			FAULTS.clear();
			LOG.clear();
		}
	}

	/** The live state: one key per area (users, articles, channels...), free to read and change in tests. */
	public static JsonObject state() {
		return state;
	}

	/** Every request since the last reset, oldest first. */
	public static List<Req> log() {
		return LOG;
	}

	/** The latest request to this path (any host), or null. */
	public static Req last(String path) {
		for (int i = LOG.size() - 1; i >= 0; i--)
			if (LOG.get(i).path.equals(path))
				return LOG.get(i);
		return null;
	}

	/** Files kept by path (uploads); image routes serve them before generating one. */
	public static Map<String, byte[]> files() {
		return FILES;
	}

	/**
	 * Adds a route. key: "/exact/path", "host/exact/path" (for a path whose meaning differs by host),
	 * "/prefix/*" or "*.suffix". Exact host+path wins, then exact path, then patterns in the order added.
	 */
	public static void route(String key, Handler h) {
		ROUTES.put(key, h);
	}

	/** Until the next reset(), requests to this path (any host) get h instead of their route: a test's failing answer. */
	public static void fault(String path, Handler h) {
		FAULTS.put(path, h);
	}

	// ---- state helpers for the area classes ----

	/** The array under key, created if missing. */
	public static JsonArray list(String key) {
		if (!state.has(key))
			state.add(key, new JsonArray());
		return state.getAsJsonArray(key);
	}

	/** The object under key, created if missing. */
	public static JsonObject obj(String key) {
		if (!state.has(key))
			state.add(key, new JsonObject());
		return state.getAsJsonObject(key);
	}

	/** First element of list(key) whose field equals value (compared as text), or null. */
	public static JsonObject find(String key, String field, String value) {
		synchronized (LOCK) {
			for (JsonElement e : list(key)) {
				JsonElement f = e.getAsJsonObject().get(field);
				if (f != null && !f.isJsonNull() && f.getAsString().equals(value))
					return e.getAsJsonObject();
			}
			return null;
		}
	}

	/** All elements of list(key) whose field equals value (compared as text). */
	public static List<JsonObject> where(String key, String field, String value) {
		List<JsonObject> out = new ArrayList<>();
		synchronized (LOCK) {
			for (JsonElement e : list(key)) {
				JsonElement f = e.getAsJsonObject().get(field);
				if (f != null && !f.isJsonNull() && f.getAsString().equals(value))
					out.add(e.getAsJsonObject());
			}
		}
		return out;
	}

	/** One more than the highest "id" in list(key). */
	public static int nextId(String key) {
		int max = 0;
		for (JsonElement e : list(key))
			max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
		return max + 1;
	}

	/** Page (1-based) of the given items, size per page. */
	public static JsonArray page(List<? extends JsonElement> all, int page, int size) {
		JsonArray out = new JsonArray();
		for (int i = Math.max(0, (page - 1) * size); i < Math.min(all.size(), page * size); i++)
			out.add(all.get(i));
		return out;
	}

	/** Makes a 6-digit SMS code for the phone, stores it under smsCodes and writes it to the log. */
	public static String smsCode(String phone) {
		// No SMS is sent: the code is only stored under smsCodes and printed to standard output,
		// where a test or a person reads it. smsCodeOk then accepts just the last code stored for
		// that phone, so a second request for the same phone replaces the first code.
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		obj("smsCodes").addProperty(phone, code);
		System.out.println("[NewsServer] SMS to " + phone + ": 验证码 " + code);
		return code;
	}

	/** True if code is the last one sent to phone. */
	public static boolean smsCodeOk(String phone, String code) {
		JsonElement c = obj("smsCodes").get(phone);
		return c != null && c.getAsString().equals(code);
	}

	/** A new random token (tickets, sessions). */
	public static String token() {
		return Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
	}

	public static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** A solid-colour RGB PNG. */
	public static byte[] png(int w, int h, int rgb) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
				for (int y = 0; y < h; y++) {
					z.write(0);
					for (int x = 0; x < w; x++) {
						z.write(rgb >> 16);
						z.write(rgb >> 8);
						z.write(rgb);
					}
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(out);
			d.write(new byte[] {(byte) 137, 80, 78, 71, 13, 10, 26, 10});
			byte[] head = java.nio.ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] {8, 2, 0, 0, 0}).array();
			chunk(d, "IHDR", head);
			chunk(d, "IDAT", raw.toByteArray());
			chunk(d, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(DataOutputStream d, String type, byte[] data) throws java.io.IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt(data.length);
		d.write(t);
		d.write(data);
		d.writeInt((int) crc.getValue());
	}

	// ---- serving ----

	private static Handler handlerFor(String host, String path) {
		Handler h = FAULTS.containsKey(path) ? FAULTS.get(path) : ROUTES.get(host + path);
		if (h == null)
			h = ROUTES.get(path);
		if (h == null)
			for (Map.Entry<String, Handler> e : ROUTES.entrySet()) {
				String k = e.getKey();
				if (k.startsWith("*") ? path.endsWith(k.substring(1))
						: k.endsWith("*") && path.startsWith(k.substring(0, k.length() - 1)))
					return e.getValue();
			}
		return h;
	}

	private static void serve(HttpExchange ex) {
		Req q = new Req(ex);
		try {
			q.read();
			LOG.add(q);
			Handler h = handlerFor(q.host, q.path);
			if (h == null) {
				System.out.println("[NewsServer] no route: " + q);
				q.send(404, "application/json;charset=utf-8", "{\"code\":404,\"msg\":\"no route\"}");
			} else {
				synchronized (LOCK) {
					h.handle(q);
				}
				if (!q.sent)
					q.fail(1, "no answer");
			}
		} catch (Throwable e) {
			System.out.println("[NewsServer] failed: " + q);
			e.printStackTrace(System.out);
			if (!q.sent)
				q.send(500, "text/plain;charset=utf-8", String.valueOf(e));
		} finally {
			ex.close();
		}
	}

	/** One request: its parameters (query + form/multipart fields), files, and the ways to answer. */
	public static final class Req {
		public final String method, host, path;
		public final Headers headers;
		public final Map<String, String> params = new LinkedHashMap<>();
		/** multipart files by field name; fileNames gives the client's file name. */
		public final Map<String, byte[]> files = new LinkedHashMap<>();
		public final Map<String, String> fileNames = new LinkedHashMap<>();
		/** raw body (also for JSON bodies); answer = text answered, for tests. */
		public byte[] body = new byte[0];
		public volatile String answer;
		private final HttpExchange ex;
		private boolean sent;

		Req(HttpExchange ex) {
			this.ex = ex;
			method = ex.getRequestMethod();
			headers = ex.getRequestHeaders();
			String h = ex.getRequestURI().getHost();
			if (h == null)
				h = String.valueOf(headers.getFirst("Host")).replaceAll(":\\d+$", "");
			host = h;
			path = ex.getRequestURI().getPath() == null ? "" : ex.getRequestURI().getPath();
		}

		void read() throws java.io.IOException {
			form(ex.getRequestURI().getRawQuery());
			body = ex.getRequestBody().readAllBytes();
			String ct = String.valueOf(headers.getFirst("Content-Type"));
			if (ct.contains("multipart/form-data"))
				multipart(ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
			else if (ct.contains("urlencoded"))
				form(new String(body, StandardCharsets.UTF_8));
		}

		private void form(String s) {
			if (s == null || s.isEmpty())
				return;
			for (String kv : s.split("&")) {
				int i = kv.indexOf('=');
				String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
				params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
			}
		}

		private void multipart(String boundary) {
			String all = new String(body, StandardCharsets.ISO_8859_1);
			for (String part : all.split(Pattern.quote("--" + boundary))) {
				int h = part.indexOf("\r\n\r\n");
				if (h < 0)
					continue;
				String head = part.substring(0, h);
				String val = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
				String name = attr(head, "[;\\s]name"), file = attr(head, "filename");
				byte[] bytes = val.getBytes(StandardCharsets.ISO_8859_1);
				if (file != null) {
					files.put(name, bytes);
					fileNames.put(name, file);
				} else
					params.put(name, new String(bytes, StandardCharsets.UTF_8));
			}
		}

		private static String attr(String head, String name) {
			Matcher m = Pattern.compile(name + "=\"([^\"]*)\"").matcher(head);
			return m.find() ? m.group(1) : null;
		}

		/** Parameter or null. */
		public String p(String name) {
			return params.get(name);
		}

		/** Parameter, or def when missing or blank. */
		public String p(String name, String def) {
			String v = params.get(name);
			return v == null || v.trim().isEmpty() ? def : v.trim();
		}

		public int i(String name, int def) {
			try {
				return Integer.parseInt(p(name, String.valueOf(def)));
			} catch (NumberFormatException e) {
				return def;
			}
		}

		/** Value of a cookie the client sent, or null. */
		public String cookie(String name) {
			for (String c : headers.getOrDefault("Cookie", List.of()))
				for (String kv : c.split(";\\s*"))
					if (kv.startsWith(name + "="))
						return kv.substring(name.length() + 1);
			return null;
		}

		public void setCookie(String name, String value) {
			ex.getResponseHeaders().add("Set-Cookie", name + "=" + value);
		}

		/** Any object or Gson tree as JSON. */
		public void json(Object o) {
			send(200, "application/json;charset=utf-8", GSON.toJson(o));
		}

		/** {code:0, msg:"成功", r} */
		public void ok(JsonElement r) {
			JsonObject o = new JsonObject();
			o.addProperty("code", 0);
			o.addProperty("msg", "成功");
			if (r != null)
				o.add("r", r);
			json(o);
		}

		/** {code, msg} */
		public void fail(int code, String msg) {
			JsonObject o = new JsonObject();
			o.addProperty("code", code);
			o.addProperty("msg", msg);
			json(o);
		}

		public void xml(String xml) {
			send(200, "text/xml;charset=utf-8", xml);
		}

		public void text(String text) {
			send(200, "text/plain;charset=utf-8", text);
		}

		public void bytes(String contentType, byte[] data) {
			send(200, contentType, data);
		}

		public void send(int status, String contentType, String text) {
			answer = text;
			send(status, contentType, text.getBytes(StandardCharsets.UTF_8));
		}

		private void send(int status, String contentType, byte[] data) {
			try {
				sent = true;
				ex.getResponseHeaders().set("Content-Type", contentType);
				ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
				try (OutputStream o = ex.getResponseBody()) {
					o.write(data);
				}
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		public String toString() {
			return method + " " + host + path + " " + params + (files.isEmpty() ? "" : " files" + fileNames);
		}
	}
}
