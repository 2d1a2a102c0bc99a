/*
 * Replaces the app's backend (every host name it names: http://<host>/tools/submit_ajax.ashx?action=...,
 * upload_ajax.ashx, verify_code.ashx, the .aspx pages, image and file URLs), which can't be had.
 * A small HTTP server on 127.0.0.1; the JVM's http.proxyHost/http.proxyPort point at it, so the app's
 * URLs stay as written and arrive here in absolute form. Data in memory (Store), from seed.json.
 * This file is the frame: request parsing, dispatch on the path and `action`, the BaseResult envelope,
 * uploads, files, images and the captcha. The actions are in AccountActions, MarketActions and
 * CommunityActions; the web pages in Pages.
 */
package com.belvivio.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public class StubServer {

	/** One action: reads the request, answers with a JSON object. */
	public interface Action {
		JsonObject run(Req r);
	}

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final Map<String, Action> ACTIONS = new HashMap<>();
	private static HttpServer server;
	private static final Random RANDOM = new Random();

	static {
		AccountActions.register(ACTIONS);
		MarketActions.register(ACTIONS);
		CommunityActions.register(ACTIONS);
	}

	/** Starts the server once (127.0.0.1, a free port) and points the JVM's HTTP proxy at it. */
	public static synchronized int start() {
		if (server == null) {
			System.setProperty("java.awt.headless", "true");
			Store.get();
			try {
				server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			server.createContext("/", StubServer::handle);
			server.setExecutor(Executors.newCachedThreadPool(run -> {
				Thread t = new Thread(run, "stub-server");
				t.setDaemon(true);
				return t;
			}));
			// The dispatcher thread takes its daemon flag from the thread that starts it: a daemon, so
			// that a test JVM can end while the server runs.
			Thread starter = new Thread(server::start, "stub-server-start");
			starter.setDaemon(true);
			starter.start();
			try {
				starter.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		int port = server.getAddress().getPort();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		return port;
	}

	public static synchronized int port() {
		return server == null ? -1 : server.getAddress().getPort();
	}

	/** Back to the seed: everything users made is dropped. */
	public static void reset() {
		Store.get().reset();
	}

	public static Store store() {
		return Store.get();
	}

	/** The last SMS code sent to this phone number (the SMS gateway is this server), or null. */
	public static String lastSmsCode(String phone) {
		synchronized (Store.get()) {
			return Store.get().smsCodes.get(phone);
		}
	}

	/** The text of the last captcha image drawn for this UUID (device), or null. */
	public static String lastCaptcha(String uuid) {
		synchronized (Store.get()) {
			return Store.get().captchas.get(uuid == null ? "" : uuid);
		}
	}

	// ---------------------------------------------------------------- the request

	/** One request: path, parameters (query and body, names in any case), uploaded files, the user. */
	public static class Req {
		public final String method;
		public final String path;
		public final String uuid;
		public final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		public final Map<String, Blob> files = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		/** The session cookie (`sid`) the request carries, or "". */
		public String sid = "";
		/** The logged-in user of that session, or null. */
		public JsonObject user;
		/** A session cookie to answer with (`sid=...`), or null. */
		public String setCookie;

		Req(String method, String path, String uuid) {
			this.method = method;
			this.path = path;
			this.uuid = uuid == null ? "" : uuid;
		}

		/** The parameter, trimmed, or "" when absent. */
		public String s(String name) {
			String v = params.get(name);
			return v == null ? "" : v.trim();
		}

		public boolean has(String name) {
			return params.containsKey(name);
		}

		public int i(String name, int def) {
			try {
				return Integer.parseInt(s(name));
			} catch (NumberFormatException e) {
				return def;
			}
		}
	}

	/** Bytes with their content type: an upload, an attachment, an image. */
	public static class Blob {
		public final String type;
		public byte[] data;

		public Blob(String type, byte[] data) {
			this.type = type;
			this.data = data;
		}
	}

	// ---------------------------------------------------------------- envelope helpers

	/** {status:1, msg} */
	static JsonObject ok(String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("status", 1);
		o.addProperty("msg", msg);
		return o;
	}

	/** A refusal: {status:0, msg}. */
	static JsonObject fail(String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("status", 0);
		o.addProperty("msg", msg);
		return o;
	}

	/** A refusal that still carries an empty ds array (callers that call ds.size()). */
	static JsonObject failList(String msg) {
		JsonObject o = fail(msg);
		o.add("ds", new JsonArray());
		return o;
	}

	/** {status:1, msg:"", ds:[...]} */
	static JsonObject list(List<JsonObject> items) {
		JsonObject o = ok("");
		JsonArray a = new JsonArray();
		for (JsonObject item : items) {
			a.add(item);
		}
		o.add("ds", a);
		return o;
	}

	/** The page asked for by pageindex (1-based) and pagesize; everything when no pagesize is sent. */
	static List<JsonObject> page(List<JsonObject> all, Req r) {
		int size = r.i("pagesize", 0);
		if (size <= 0) {
			return all;
		}
		int index = Math.max(1, r.i("pageindex", 1));
		int from = Math.min(all.size(), (index - 1) * size);
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
	}

	// ---------------------------------------------------------------- dispatch

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Req r = new Req(ex.getRequestMethod(), path, ex.getRequestHeaders().getFirst("UUID"));
			String cookies = ex.getRequestHeaders().getFirst("Cookie");
			for (String cookie : cookies == null ? new String[0] : cookies.split(";\\s*")) {
				if (cookie.startsWith("sid=")) {
					r.sid = cookie.substring(4);
				}
			}
			readParams(r, ex.getRequestURI().getRawQuery());
			byte[] body = ex.getRequestBody().readAllBytes();
			String contentType = ex.getRequestHeaders().getFirst("Content-Type");
			if (contentType != null && contentType.toLowerCase().startsWith("multipart/form-data")) {
				readMultipart(r, body, contentType);
			} else if (body.length > 0) {
				readParams(r, new String(body, StandardCharsets.ISO_8859_1));
			}
			String lower = path.toLowerCase();
			Store store = Store.get();
			synchronized (store) {
				String uid = store.sessions.get(r.sid);
				r.user = uid == null ? null : store.user(uid);
				if (lower.endsWith("/submit_ajax.ashx") || lower.endsWith("/upload_ajax.ashx")) {
					String name = r.s("action");
					Action action = ACTIONS.get(name);
					if (action == null) {
						send(ex, 404, "text/plain; charset=utf-8", ("no action " + name).getBytes(StandardCharsets.UTF_8));
						return;
					}
					JsonObject result = action.run(r);
					if (r.setCookie != null) {
						// The app's host names all stand for this server: the cookie is for their shared parent domain.
						String host = ex.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
						ex.getResponseHeaders().add("Set-Cookie", r.setCookie + "; Path=/; Domain=" + host.substring(host.lastIndexOf('.')));
					}
					send(ex, 200, "application/json; charset=utf-8", GSON.toJson(result).getBytes(StandardCharsets.UTF_8));
				} else if (lower.endsWith("/verify_code.ashx")) {
					String text = randomText(4);
					store.captchas.put(r.uuid, text);
					send(ex, 200, "image/png", png(text, 100, 36, true));
				} else if (lower.endsWith(".aspx")) {
					String html = Pages.render(r);
					if (html == null) {
						send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
					} else {
						send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
					}
				} else {
					Blob blob = store.files.get(path);
					if (blob == null) {
						send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
						return;
					}
					if (blob.data == null) {
						String name = path.substring(path.lastIndexOf('/') + 1);
						blob.data = png(name, 240, 160, false);
					}
					send(ex, 200, blob.type, blob.data);
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, data.length);
		OutputStream out = ex.getResponseBody();
		out.write(data);
		out.close();
	}

	/** a=1&b=%E4%B8%AD (UTF-8); a later value of the same name wins. */
	private static void readParams(Req r, String raw) {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			r.params.put(decode(name), decode(value));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	/** multipart/form-data: text fields into params, file fields into files. */
	private static void readMultipart(Req r, byte[] body, String contentType) {
		int b = contentType.toLowerCase().indexOf("boundary=");
		if (b < 0) {
			return;
		}
		String boundary = contentType.substring(b + 9).trim();
		if (boundary.startsWith("\"")) {
			boundary = boundary.substring(1, boundary.indexOf('"', 1));
		} else if (boundary.contains(";")) {
			boundary = boundary.substring(0, boundary.indexOf(';'));
		}
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2; // CRLF after the boundary
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headerEnd < 0 || headerEnd > next) {
				break;
			}
			String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
			int dataStart = headerEnd + 4;
			int dataEnd = next - 2; // CRLF before the boundary
			byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
			System.arraycopy(body, dataStart, data, 0, data.length);
			String name = headerValue(headers, "name");
			String fileName = headerValue(headers, "filename");
			if (name != null) {
				if (fileName != null) {
					String type = "application/octet-stream";
					for (String line : headers.split("\r\n")) {
						if (line.toLowerCase().startsWith("content-type:")) {
							type = line.substring(13).trim();
						}
					}
					r.files.put(name, new Blob(type, data));
					r.params.put(name + ".filename", fileName);
				} else {
					r.params.put(name, new String(data, StandardCharsets.UTF_8));
				}
			}
			pos = next;
		}
	}

	private static String headerValue(String headers, String key) {
		String lower = headers.toLowerCase();
		int i = 0;
		while ((i = lower.indexOf(key + "=\"", i)) >= 0) {
			if (i == 0 || !Character.isLetter(lower.charAt(i - 1))) {
				int start = i + key.length() + 2;
				return headers.substring(start, headers.indexOf('"', start));
			}
			i++;
		}
		return null;
	}

	private static int indexOf(byte[] data, byte[] what, int from) {
		outer:
		for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
			for (int j = 0; j < what.length; j++) {
				if (data[i + j] != what[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	// ---------------------------------------------------------------- images

	static String randomText(int n) {
		String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
		}
		return sb.toString();
	}

	static String randomDigits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(RANDOM.nextInt(10));
		}
		return sb.toString();
	}

	/** A small PNG with the text on it: the captcha (with noise lines), or a stand-in picture. */
	static byte[] png(String text, int w, int h, boolean noise) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		int hash = text.hashCode();
		g.setColor(noise ? new Color(0xF2F2F2) : new Color(0x808080 | (hash & 0x7F7F7F)));
		g.fillRect(0, 0, w, h);
		if (noise) {
			for (int i = 0; i < 6; i++) {
				g.setColor(new Color(RANDOM.nextInt(0xFFFFFF)));
				g.drawLine(RANDOM.nextInt(w), RANDOM.nextInt(h), RANDOM.nextInt(w), RANDOM.nextInt(h));
			}
		}
		g.setColor(noise ? new Color(0x1C2026) : Color.WHITE);
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, noise ? 24 : 14));
		g.drawString(text, 8, noise ? h - 9 : h / 2);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	// ---------------------------------------------------------------- small JSON helpers for the areas

	/** The string value of a field, "" when absent or null. */
	static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static int num(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		if (e == null || e.isJsonNull()) {
			return 0;
		}
		try {
			return e.getAsInt();
		} catch (RuntimeException ignored) {
			return 0;
		}
	}

	/** Copies the named request parameters that were sent into the record. */
	static void copy(Req r, JsonObject into, String... names) {
		for (String name : names) {
			if (r.has(name)) {
				into.addProperty(name, r.s(name));
			}
		}
	}

	/** A copy of the record with only the named fields ("" for the missing ones). */
	static JsonObject pick(JsonObject from, String... names) {
		JsonObject o = new JsonObject();
		for (String name : names) {
			JsonElement e = from.get(name);
			if (e == null || e.isJsonNull()) {
				o.addProperty(name, "");
			} else {
				o.add(name, e.deepCopy());
			}
		}
		return o;
	}

	static boolean contains(String text, String keyword) {
		return keyword.isEmpty() || (text != null && text.toLowerCase().contains(keyword.toLowerCase()));
	}

	/** True when the comma list (",A,B," or "A,B") holds the value. */
	static boolean inList(String commaList, String value) {
		for (String part : commaList.split(",")) {
			if (part.trim().equals(value)) {
				return true;
			}
		}
		return false;
	}
}
