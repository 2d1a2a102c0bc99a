/*
 * The server replacement's data (see StubServer): in memory, starting from seed.json (what only an
 * administrator enters). Everything users make starts empty and is created by the actions. Records are
 * Gson JsonObjects holding the JSON field names the app reads; tests may read these lists directly
 * (synchronize on the Store while the app runs).
 */
package com.belvivio.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {

	private static Store instance;

	public static synchronized Store get() {
		if (instance == null) {
			instance = new Store();
			instance.reset();
		}
		return instance;
	}

	// --- from the seed (administrator)
	public JsonObject seed;
	public List<JsonObject> categories, labels, ads, news, events, forumCategories, privileges;

	// --- made by users
	public final List<JsonObject> users = new ArrayList<>();
	/** Devices / projects (type 0) and demands (type 1), as EditDevice keeps them. */
	public final List<JsonObject> items = new ArrayList<>();
	public final List<JsonObject> experts = new ArrayList<>();
	public final List<JsonObject> institutions = new ArrayList<>();
	/** Buy / sell posts (EditCeshijia). */
	public final List<JsonObject> buySell = new ArrayList<>();
	/** Forum posts (EditShequArticle); they share the article pages with the news. */
	public final List<JsonObject> posts = new ArrayList<>();
	public final List<JsonObject> questions = new ArrayList<>();
	/** Answers and replies; a reply's thread_id is the id of the answer that opened the thread. */
	public final List<JsonObject> answers = new ArrayList<>();
	/** DemandOrder: orders / quotes on items. */
	public final List<JsonObject> orders = new ArrayList<>();
	public final List<JsonObject> comments = new ArrayList<>();
	public final List<JsonObject> messages = new ArrayList<>();
	public final List<JsonObject> feedback = new ArrayList<>();
	public final List<JsonObject> signUps = new ArrayList<>();
	/** Zixun / ZixunJigou / YueZhuanjia. */
	public final List<JsonObject> consults = new ArrayList<>();

	/** Session cookie (sid) -> user id (set by user_login; the app's logout drops its cookies). */
	public final Map<String, String> sessions = new HashMap<>();
	/** UUID header -> text of the last captcha drawn. */
	public final Map<String, String> captchas = new HashMap<>();
	/** Phone number -> last SMS code sent. */
	public final Map<String, String> smsCodes = new HashMap<>();
	/** Phone number -> the `type` ("1" register, "2" reset) of the last SMS code. */
	public final Map<String, String> smsTypes = new HashMap<>();
	/** URL path -> bytes served: uploads, seed images (drawn on first request), attachments, the apk. */
	public final Map<String, StubServer.Blob> files = new HashMap<>();

	private int nextId;

	public synchronized void reset() {
		try (InputStream in = Store.class.getResourceAsStream("/stubserver/seed.json")) {
			if (in == null) {
				throw new IllegalStateException("stubserver/seed.json not on the classpath");
			}
			seed = StubServer.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		categories = array("categories");
		labels = array("labels");
		ads = array("ads");
		news = array("news");
		events = array("events");
		forumCategories = array("forum_categories");
		privileges = array("privileges");
		for (List<JsonObject> l : java.util.Arrays.asList(users, items, experts, institutions, buySell, posts,
				questions, answers, orders, comments, messages, feedback, signUps, consults)) {
			l.clear();
		}
		sessions.clear();
		captchas.clear();
		smsCodes.clear();
		smsTypes.clear();
		files.clear();
		nextId = 1000;
		registerSeedFiles(seed);
	}

	private List<JsonObject> array(String key) {
		List<JsonObject> list = new ArrayList<>();
		JsonArray a = seed.getAsJsonArray(key);
		if (a != null) {
			for (JsonElement e : a) {
				list.add(e.getAsJsonObject());
			}
		}
		return list;
	}

	/**
	 * Every image URL in the seed is served as a generated PNG; the attachments (file_path, file_size)
	 * and the update apk (apk_url, apk_size) as bytes of their size.
	 */
	private void registerSeedFiles(JsonElement e) {
		if (e.isJsonArray()) {
			for (JsonElement c : e.getAsJsonArray()) {
				registerSeedFiles(c);
			}
		} else if (e.isJsonObject()) {
			JsonObject o = e.getAsJsonObject();
			if (o.has("file_path")) {
				files.put(path(StubServer.str(o, "file_path")), new StubServer.Blob(mime(StubServer.str(o, "file_ext")),
						bytes("%PDF-1.4\n% " + StubServer.str(o, "file_name") + "\n", StubServer.num(o, "file_size"))));
			}
			if (o.has("apk_url")) {
				files.put(StubServer.str(o, "apk_url"), new StubServer.Blob("application/vnd.android.package-archive",
						bytes("PK\u0003\u0004", StubServer.num(o, "apk_size"))));
			}
			for (Map.Entry<String, JsonElement> entry : o.entrySet()) {
				registerSeedFiles(entry.getValue());
			}
		} else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
			String s = e.getAsString();
			String lower = s.toLowerCase();
			if (lower.startsWith("http://") && (lower.endsWith(".png") || lower.endsWith(".jpg")
					|| lower.endsWith(".jpeg") || lower.endsWith(".gif"))) {
				files.put(path(s), new StubServer.Blob("image/png", null));
			}
		}
	}

	private static String mime(String ext) {
		return "pdf".equalsIgnoreCase(ext) ? "application/pdf" : "application/octet-stream";
	}

	private static byte[] bytes(String head, int size) {
		byte[] h = head.getBytes(StandardCharsets.ISO_8859_1);
		byte[] data = new byte[Math.max(size, h.length)];
		System.arraycopy(h, 0, data, 0, h.length);
		for (int i = h.length; i < data.length; i++) {
			data[i] = (byte) ('a' + i % 26);
		}
		return data;
	}

	static String path(String url) {
		try {
			return URI.create(url).getPath();
		} catch (IllegalArgumentException e) {
			return url;
		}
	}

	// ---------------------------------------------------------------- helpers for the actions

	/** A new id, unique over every kind of record (posts and buy/sell posts share delete_article). */
	public String newId() {
		return String.valueOf(nextId++);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	/** The record with this id in the list, or null. */
	static JsonObject byId(List<JsonObject> list, String id) {
		for (JsonObject o : list) {
			if (StubServer.str(o, "id").equals(id)) {
				return o;
			}
		}
		return null;
	}

	public JsonObject user(String id) {
		return byId(users, id);
	}

	public JsonObject userByMobile(String mobile) {
		for (JsonObject u : users) {
			if (StubServer.str(u, "mobile").equals(mobile) || StubServer.str(u, "user_name").equals(mobile)) {
				return u;
			}
		}
		return null;
	}

	/** A news item or a forum post (they share the article pages, comments and share links). */
	public JsonObject article(String id) {
		JsonObject o = byId(news, id);
		return o != null ? o : byId(posts, id);
	}

	/** The name a user is shown by: nick_name, else user_name. */
	static String displayName(JsonObject user) {
		String nick = StubServer.str(user, "nick_name");
		return nick.isEmpty() ? StubServer.str(user, "user_name") : nick;
	}

	/** Puts a notice into a user's messages (type 1 需, 2 测, 3 官). */
	void addMessage(String userId, int type, String title, String content, StubServer.Req from) {
		JsonObject m = new JsonObject();
		m.addProperty("id", newId());
		m.addProperty("user_id", userId);
		m.addProperty("type", type);
		m.addProperty("title", title);
		m.addProperty("content", content);
		m.addProperty("add_time", now());
		m.addProperty("user_name", from == null ? "" : from.s("contact"));
		m.addProperty("company_name", from == null ? "" : from.s("company_name"));
		m.addProperty("user_tel", from == null ? "" : from.s("mobile"));
		m.addProperty("user_email", from == null ? "" : from.s("email"));
		m.addProperty("is_read", 0);
		messages.add(0, m);
	}
}
