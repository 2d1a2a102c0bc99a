/*
 * Server replacement (see StubServer), area "community": news and forum posts (one article space, with
 * attachments and comments), forum categories, questions with answer threads, events and sign-ups,
 * the user's messages.
 */
package com.belvivio.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.belvivio.stubserver.AccountActions.NOT_LOGGED_IN;
import static com.belvivio.stubserver.StubServer.contains;
import static com.belvivio.stubserver.StubServer.fail;
import static com.belvivio.stubserver.StubServer.failList;
import static com.belvivio.stubserver.StubServer.list;
import static com.belvivio.stubserver.StubServer.num;
import static com.belvivio.stubserver.StubServer.ok;
import static com.belvivio.stubserver.StubServer.page;
import static com.belvivio.stubserver.StubServer.pick;
import static com.belvivio.stubserver.StubServer.str;

class CommunityActions {

	static void register(Map<String, StubServer.Action> m) {
		m.put("GetNewsList", CommunityActions::newsList);
		m.put("GetNewsDetail", CommunityActions::articleDetail);
		m.put("GetNewsDetailURL", CommunityActions::articleUrl);
		m.put("GetAttach", CommunityActions::attachments);
		m.put("comment_add", CommunityActions::addComment);
		m.put("GetShequArticles", CommunityActions::postList);
		m.put("GetShequCategory", CommunityActions::forumCategories);
		m.put("GetHotShequCategory", CommunityActions::hotSections);
		m.put("EditShequArticle", CommunityActions::editPost);
		m.put("delete_article", CommunityActions::deleteArticle);
		m.put("EditQuestion", CommunityActions::editQuestion);
		m.put("GetQuestionList", CommunityActions::questionList);
		m.put("GetQuestionDetail", CommunityActions::questionDetail);
		m.put("Answer", CommunityActions::answer);
		m.put("DelAnswer", CommunityActions::deleteAnswer);
		m.put("AcceptAnswer", CommunityActions::acceptAnswer);
		m.put("GetActivityList", CommunityActions::eventList);
		m.put("BaomingActivity", CommunityActions::signUp);
		m.put("GetMyMessage", CommunityActions::myMessages);
	}

	private static Store s() {
		return Store.get();
	}

	private static String uid(StubServer.Req r) {
		return str(r.user, "id");
	}

	private static int id(JsonObject o) {
		return Integer.parseInt(str(o, "id"));
	}

	private static List<JsonObject> newest(List<JsonObject> l) {
		l.sort(Comparator.comparingInt(CommunityActions::id).reversed());
		return l;
	}

	// ---------------------------------------------------------------- news and posts

	/** type (1 = headlines), keyword, is_latest, pageindex, pagesize. */
	static JsonObject newsList(StubServer.Req r) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject n : s().news) {
			if (!r.s("type").isEmpty() && !str(n, "type").equals(r.s("type"))) {
				continue;
			}
			if (contains(str(n, "title"), r.s("keyword"))) {
				found.add(n);
			}
		}
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject n : page(newest(found), r)) {
			out.add(pick(n, "id", "title", "zhaiyao", "img_url", "add_time", "click", "type", "source"));
		}
		return list(out);
	}

	/** The PostBean fields of a forum post or a news item. */
	private static JsonObject articleJson(JsonObject a) {
		JsonObject o = pick(a, "id", "title", "content", "img_url", "click", "add_time", "category_id", "category",
				"user_id");
		JsonObject u = s().user(str(a, "user_id"));
		o.addProperty("nick_name", u == null ? str(a, "source") : Store.displayName(u));
		return o;
	}

	/** id: the article as a one-element list. */
	static JsonObject articleDetail(StubServer.Req r) {
		JsonObject a = s().article(r.s("id"));
		if (a == null) {
			return failList("内容不存在");
		}
		List<JsonObject> out = new ArrayList<>();
		out.add(articleJson(a));
		return list(out);
	}

	/** id: url = the article page's path. */
	static JsonObject articleUrl(StubServer.Req r) {
		if (s().article(r.s("id")) == null) {
			return fail("内容不存在");
		}
		JsonObject o = ok("");
		o.addProperty("url", "/app_news_detail.aspx?id=" + r.s("id"));
		return o;
	}

	/** id: the article's attachments (FujianBean). */
	static JsonObject attachments(StubServer.Req r) {
		JsonObject a = s().article(r.s("id"));
		if (a == null) {
			return failList("内容不存在");
		}
		List<JsonObject> out = new ArrayList<>();
		if (a.has("attachments")) {
			for (JsonElement e : a.getAsJsonArray("attachments")) {
				out.add(pick(e.getAsJsonObject(), "file_name", "file_ext", "file_size", "file_path", "canDown"));
			}
		}
		return list(out);
	}

	/** id, txtContent: a comment by the user; the article page shows it. */
	static JsonObject addComment(StubServer.Req r) {
		if (r.user == null) {
			return fail(NOT_LOGGED_IN);
		}
		if (s().article(r.s("id")) == null) {
			return fail("内容不存在");
		}
		if (r.s("txtContent").isEmpty()) {
			return fail("评论不能为空");
		}
		JsonObject c = new JsonObject();
		c.addProperty("id", s().newId());
		c.addProperty("article_id", r.s("id"));
		c.addProperty("user_id", uid(r));
		c.addProperty("nick_name", Store.displayName(r.user));
		c.addProperty("content", r.s("txtContent"));
		c.addProperty("add_time", Store.now());
		s().comments.add(c);
		return ok("评论成功");
	}

	/** The forum category (a child) with this id, or null. */
	static JsonObject section(String id) {
		for (JsonObject parent : s().forumCategories) {
			for (JsonElement e : parent.getAsJsonArray("children")) {
				if (str(e.getAsJsonObject(), "id").equals(id)) {
					return e.getAsJsonObject();
				}
			}
		}
		return null;
	}

	private static boolean inSection(JsonObject post, String categoryId) {
		if (str(post, "category_id").equals(categoryId)) {
			return true;
		}
		JsonObject parent = Store.byId(s().forumCategories, categoryId);
		if (parent != null) {
			for (JsonElement e : parent.getAsJsonArray("children")) {
				if (str(e.getAsJsonObject(), "id").equals(str(post, "category_id"))) {
					return true;
				}
			}
		}
		return false;
	}

	/** type (0 newest, 1 most read), keyword, category_id (a section or its parent), user_id, pageindex, pagesize. */
	static JsonObject postList(StubServer.Req r) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject p : s().posts) {
			if (!r.s("user_id").isEmpty() && !str(p, "user_id").equals(r.s("user_id"))) {
				continue;
			}
			if (!r.s("category_id").isEmpty() && !inSection(p, r.s("category_id"))) {
				continue;
			}
			if (contains(str(p, "title"), r.s("keyword")) || contains(str(p, "content"), r.s("keyword"))) {
				found.add(p);
			}
		}
		newest(found);
		if ("1".equals(r.s("type"))) {
			found.sort(Comparator.comparingInt((JsonObject p) -> num(p, "click")).reversed());
		}
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject p : page(found, r)) {
			out.add(articleJson(p));
		}
		return list(out);
	}

	/** The two-level tree: parents {id, title, ds: [{id, title, content, img_url}]}. */
	static JsonObject forumCategories(StubServer.Req r) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject parent : s().forumCategories) {
			JsonObject o = pick(parent, "id", "title", "img_url");
			JsonArray children = new JsonArray();
			for (JsonElement e : parent.getAsJsonArray("children")) {
				children.add(pick(e.getAsJsonObject(), "id", "title", "content", "img_url"));
			}
			o.add("ds", children);
			out.add(o);
		}
		return list(out);
	}

	/** The hot sections (children marked is_hot). */
	static JsonObject hotSections(StubServer.Req r) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject parent : s().forumCategories) {
			for (JsonElement e : parent.getAsJsonArray("children")) {
				if (num(e.getAsJsonObject(), "is_hot") == 1) {
					out.add(pick(e.getAsJsonObject(), "id", "title", "img_url"));
				}
			}
		}
		return list(out);
	}

	/** category_id, title, content, img_url; `id` updates the user's post. */
	static JsonObject editPost(StubServer.Req r) {
		if (r.user == null) {
			return fail(NOT_LOGGED_IN);
		}
		JsonObject section = section(r.s("category_id"));
		if (section == null) {
			return fail("请选择版块");
		}
		if (r.s("title").isEmpty() || r.s("content").isEmpty()) {
			return fail("请填写标题和内容");
		}
		JsonObject p;
		if (!r.s("id").isEmpty()) {
			p = Store.byId(s().posts, r.s("id"));
			if (p == null || !str(p, "user_id").equals(uid(r))) {
				return fail("帖子不存在或无权修改");
			}
		} else {
			p = new JsonObject();
			p.addProperty("id", s().newId());
			p.addProperty("user_id", uid(r));
			p.addProperty("click", 0);
			p.addProperty("add_time", Store.now());
			p.addProperty("img_url", "");
			s().posts.add(p);
		}
		StubServer.copy(r, p, "category_id", "title", "content", "img_url");
		p.addProperty("category", str(section, "title"));
		return ok(r.s("id").isEmpty() ? "发布成功" : "修改成功");
	}

	/** id: deletes the user's forum post, or the user's buy/sell post. */
	static JsonObject deleteArticle(StubServer.Req r) {
		if (r.user == null) {
			return failList(NOT_LOGGED_IN);
		}
		for (List<JsonObject> l : java.util.Arrays.asList(s().posts, s().buySell)) {
			JsonObject o = Store.byId(l, r.s("id"));
			if (o != null && str(o, "user_id").equals(uid(r))) {
				l.remove(o);
				s().comments.removeIf(c -> str(c, "article_id").equals(r.s("id")));
				JsonObject res = ok("删除成功");
				res.add("ds", new JsonArray());
				return res;
			}
		}
		return failList("删除失败");
	}

	// ---------------------------------------------------------------- questions

	private static List<JsonObject> answersOf(String questionId) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject a : s().answers) {
			if (str(a, "question_id").equals(questionId)) {
				l.add(a);
			}
		}
		return l;
	}

	private static boolean asked(JsonObject q, String userId) {
		return str(q, "user_id").equals(userId);
	}

	private static boolean answered(JsonObject q, String userId) {
		if (asked(q, userId)) {
			return false;
		}
		for (JsonObject a : answersOf(str(q, "id"))) {
			if (str(a, "from_id").equals(userId)) {
				return true;
			}
		}
		return false;
	}

	private static boolean acceptedFrom(JsonObject q, String userId) {
		JsonObject a = Store.byId(s().answers, str(q, "accept_id"));
		return a != null && str(a, "from_id").equals(userId);
	}

	/** New for the user: something happened (answer, reply, accept) since the user last opened it. */
	private static boolean isNew(JsonObject q, String userId) {
		JsonObject seen = q.getAsJsonObject("seen");
		return seen.has(userId) && num(q, "seq") > seen.get(userId).getAsInt();
	}

	private static void changed(JsonObject q, String byUserId) {
		q.addProperty("seq", num(q, "seq") + 1);
		q.getAsJsonObject("seen").addProperty(byUserId, num(q, "seq"));
	}

	/** new_myfabu / new_myanswer / new_myaccepted: the user's questions, answers and accepted answers with news. */
	static void questionBadges(String userId, JsonObject into) {
		int fabu = 0;
		int answer = 0;
		int accepted = 0;
		for (JsonObject q : s().questions) {
			if (isNew(q, userId)) {
				fabu += asked(q, userId) ? 1 : 0;
				answer += answered(q, userId) ? 1 : 0;
				accepted += acceptedFrom(q, userId) ? 1 : 0;
			}
		}
		into.addProperty("new_myfabu", fabu);
		into.addProperty("new_myanswer", answer);
		into.addProperty("new_myaccepted", accepted);
	}

	/** content, img_url + contact: a question by the user. */
	static JsonObject editQuestion(StubServer.Req r) {
		if (r.user == null) {
			return fail(NOT_LOGGED_IN);
		}
		if (r.s("content").isEmpty()) {
			return fail("请填写问题");
		}
		JsonObject q = new JsonObject();
		q.addProperty("id", s().newId());
		q.addProperty("user_id", uid(r));
		q.addProperty("img_url", "");
		StubServer.copy(r, q, "content", "img_url");
		StubServer.copy(r, q, MarketActions.CONTACT);
		q.addProperty("accept_id", "0");
		q.addProperty("add_time", Store.now());
		q.addProperty("seq", 0);
		JsonObject seen = new JsonObject();
		seen.addProperty(uid(r), 0);
		q.add("seen", seen);
		s().questions.add(q);
		return ok("提问成功");
	}

	/** The asker's header fields: the profile, else what the question form sent. */
	private static void putAsker(JsonObject into, JsonObject q) {
		JsonObject u = s().user(str(q, "user_id"));
		String nick = u == null ? "" : str(u, "nick_name");
		into.addProperty("nick_name", nick.isEmpty() ? (str(q, "contact").isEmpty() ? Store.displayName(u) : str(q, "contact")) : nick);
		into.addProperty("avatar", str(u, "avatar"));
		into.addProperty("zhiwei", str(u, "zhiwei").isEmpty() ? str(q, "zhiwei") : str(u, "zhiwei"));
		into.addProperty("company_name", str(u, "company_name").isEmpty() ? str(q, "company_name") : str(u, "company_name"));
	}

	/** keyword; type (0 asked, 1 answered, 2 accepted answers) with user_id; is_latest; pageindex, pagesize. */
	static JsonObject questionList(StubServer.Req r) {
		String user = r.s("user_id");
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject q : s().questions) {
			if (!user.isEmpty()) {
				String type = r.s("type");
				boolean mine = "1".equals(type) ? answered(q, user) : "2".equals(type) ? acceptedFrom(q, user) : asked(q, user);
				if (!mine) {
					continue;
				}
			}
			if (contains(str(q, "content"), r.s("keyword"))) {
				found.add(q);
			}
		}
		newest(found);
		List<JsonObject> rows = "1".equals(r.s("is_latest")) && r.i("pagesize", 0) <= 0
				? found.subList(0, Math.min(6, found.size())) : page(found, r);
		String viewer = r.user == null ? "" : uid(r);
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject q : rows) {
			JsonObject o = pick(q, "id", "user_id", "content", "img_url", "add_time", "accept_id");
			putAsker(o, q);
			int threads = 0;
			for (JsonObject a : answersOf(str(q, "id"))) {
				threads += str(a, "thread_id").equals(str(a, "id")) ? 1 : 0;
			}
			o.addProperty("answer_count", threads);
			o.addProperty("is_new", isNew(q, viewer) ? 1 : 0);
			out.add(o);
		}
		return list(out);
	}

	/** One thread (AnswerBeanList): the opening answer's author and time, then the answer and its replies. */
	private static JsonObject thread(JsonObject head) {
		JsonObject t = new JsonObject();
		t.addProperty("add_time", str(head, "add_time"));
		JsonObject u = s().user(str(head, "from_id"));
		JsonObject user = new JsonObject();
		user.addProperty("nick_name", str(head, "from_name"));
		user.addProperty("company_name", str(u, "company_name"));
		user.addProperty("avatar", str(u, "avatar"));
		t.add("user", user);
		JsonArray list = new JsonArray();
		for (JsonObject a : s().answers) {
			if (str(a, "thread_id").equals(str(head, "id"))) {
				list.add(pick(a, "id", "content", "from_id", "from_name", "to_name", "add_time"));
			}
		}
		t.add("answer_list", list);
		return t;
	}

	/** id: the question (flat), accept_answer (always an object; no user while none is accepted), all_answer_list. */
	static JsonObject questionDetail(StubServer.Req r) {
		JsonObject q = Store.byId(s().questions, r.s("id"));
		if (q == null) {
			return fail("问题不存在");
		}
		JsonObject o = ok("");
		for (Map.Entry<String, JsonElement> e : pick(q, "id", "user_id", "content", "img_url", "add_time", "accept_id").entrySet()) {
			o.add(e.getKey(), e.getValue());
		}
		putAsker(o, q);
		JsonObject accepted = new JsonObject();
		accepted.add("answer_list", new JsonArray());
		JsonArray others = new JsonArray();
		for (JsonObject a : answersOf(str(q, "id"))) {
			if (str(a, "thread_id").equals(str(a, "id"))) {
				if (str(a, "id").equals(str(q, "accept_id"))) {
					accepted = thread(a);
				} else {
					others.add(thread(a));
				}
			}
		}
		o.add("accept_answer", accepted);
		o.add("all_answer_list", others);
		if (r.user != null && q.getAsJsonObject("seen").has(uid(r))) {
			q.getAsJsonObject("seen").addProperty(uid(r), num(q, "seq"));
		}
		return o;
	}

	/** question_id, content, answer_id (optional: the answer or reply answered): a new thread or a reply in one. */
	static JsonObject answer(StubServer.Req r) {
		if (r.user == null) {
			return fail(NOT_LOGGED_IN);
		}
		JsonObject q = Store.byId(s().questions, r.s("question_id"));
		if (q == null) {
			return fail("问题不存在");
		}
		if (r.s("content").isEmpty()) {
			return fail("请填写回答内容");
		}
		JsonObject a = new JsonObject();
		String id = s().newId();
		a.addProperty("id", id);
		a.addProperty("question_id", str(q, "id"));
		a.addProperty("from_id", uid(r));
		a.addProperty("from_name", Store.displayName(r.user));
		a.addProperty("content", r.s("content"));
		a.addProperty("add_time", Store.now());
		if (!r.s("answer_id").isEmpty()) {
			JsonObject target = Store.byId(s().answers, r.s("answer_id"));
			if (target == null || !str(target, "question_id").equals(str(q, "id"))) {
				return fail("回复的内容不存在");
			}
			a.addProperty("thread_id", str(target, "thread_id"));
			a.addProperty("to_name", str(target, "from_name"));
		} else {
			a.addProperty("thread_id", id);
			a.addProperty("to_name", "");
		}
		s().answers.add(a);
		changed(q, uid(r));
		return ok("回答成功");
	}

	/** id: the user's own answer (with its thread) or reply. */
	static JsonObject deleteAnswer(StubServer.Req r) {
		if (r.user == null) {
			return fail(NOT_LOGGED_IN);
		}
		JsonObject a = Store.byId(s().answers, r.s("id"));
		if (a == null || !str(a, "from_id").equals(uid(r))) {
			return fail("删除失败");
		}
		JsonObject q = Store.byId(s().questions, str(a, "question_id"));
		if (str(a, "thread_id").equals(str(a, "id"))) {
			s().answers.removeIf(x -> str(x, "thread_id").equals(str(a, "id")));
			if (str(q, "accept_id").equals(str(a, "id"))) {
				q.addProperty("accept_id", "0");
			}
		} else {
			s().answers.remove(a);
		}
		changed(q, uid(r));
		return ok("删除成功");
	}

	/** id (the question), answer_id (a thread's first answer): only the asker, once. */
	static JsonObject acceptAnswer(StubServer.Req r) {
		if (r.user == null) {
			return fail(NOT_LOGGED_IN);
		}
		JsonObject q = Store.byId(s().questions, r.s("id"));
		if (q == null || !asked(q, uid(r))) {
			return fail("只有提问者可以采纳");
		}
		if (!"0".equals(str(q, "accept_id"))) {
			return fail("已采纳过答案");
		}
		JsonObject a = Store.byId(s().answers, r.s("answer_id"));
		if (a == null || !str(a, "question_id").equals(str(q, "id")) || !str(a, "thread_id").equals(str(a, "id"))) {
			return fail("回答不存在");
		}
		q.addProperty("accept_id", str(a, "id"));
		changed(q, uid(r));
		return ok("采纳成功");
	}

	// ---------------------------------------------------------------- events

	/** type (1 = recommended), pageIndex / pageSize (any case). */
	static JsonObject eventList(StubServer.Req r) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject e : s().events) {
			if (r.s("type").isEmpty() || str(e, "type").equals(r.s("type"))) {
				found.add(e);
			}
		}
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject e : page(newest(found), r)) {
			out.add(pick(e, "id", "title", "img_url", "address", "click", "time", "bm_status", "price"));
		}
		return list(out);
	}

	/** id (event), contact, mobile, email, company_name, zhiwei, product, zanzhu_content: a receipt (SignUpResultBean). */
	static JsonObject signUp(StubServer.Req r) {
		if (r.user == null) {
			return fail(NOT_LOGGED_IN);
		}
		JsonObject e = Store.byId(s().events, r.s("id"));
		if (e == null) {
			return fail("活动不存在");
		}
		if (num(e, "bm_status") == 0) {
			return fail("报名已结束");
		}
		if (r.s("contact").isEmpty() || r.s("mobile").isEmpty() || r.s("email").isEmpty()) {
			return fail("请填写姓名、电话和邮箱");
		}
		for (JsonObject x : s().signUps) {
			if (str(x, "event_id").equals(str(e, "id")) && str(x, "user_id").equals(uid(r))) {
				return fail("您已报名该活动");
			}
		}
		JsonObject x = new JsonObject();
		String id = s().newId();
		x.addProperty("id", id);
		x.addProperty("serial_number", "BM" + Store.now().substring(0, 10).replace("-", "") + id);
		x.addProperty("event_id", str(e, "id"));
		x.addProperty("user_id", uid(r));
		StubServer.copy(r, x, "contact", "mobile", "email", "company_name", "zhiwei", "product", "zanzhu_content");
		x.addProperty("add_time", Store.now());
		s().signUps.add(x);
		s().addMessage(uid(r), 3, "活动报名成功：" + str(e, "title"),
				"报名编号 " + str(x, "serial_number") + "，时间 " + str(e, "time") + "，地点 " + str(e, "address"), null);
		JsonObject o = ok("报名成功");
		o.addProperty("serial_number", str(x, "serial_number"));
		o.addProperty("name", str(e, "title"));
		o.addProperty("time", str(e, "time"));
		o.addProperty("address", str(e, "address"));
		o.addProperty("price", str(e, "price"));
		return o;
	}

	// ---------------------------------------------------------------- messages

	/** pageindex, pagesize: the user's messages, newest first, marked read once listed; id: that one message. */
	static JsonObject myMessages(StubServer.Req r) {
		if (r.user == null) {
			return failList(NOT_LOGGED_IN);
		}
		List<JsonObject> mine = new ArrayList<>();
		for (JsonObject m : s().messages) {
			if (str(m, "user_id").equals(uid(r)) && (r.s("id").isEmpty() || str(m, "id").equals(r.s("id")))) {
				mine.add(m);
			}
		}
		if (!r.s("id").isEmpty() && mine.isEmpty()) {
			return failList("消息不存在");
		}
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject m : page(newest(mine), r)) {
			out.add(pick(m, "id", "type", "title", "content", "add_time", "user_name", "company_name", "user_tel",
					"user_email", "is_read"));
			m.addProperty("is_read", 1);
		}
		return list(out);
	}
}
