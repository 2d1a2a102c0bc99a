/*
 * Server replacement (see StubServer), area "start and account": login, captcha-checked SMS code,
 * register, reset password, user info and profile edit, upload, feedback, app version, service phone,
 * ads, categories, labels, share links, account cancellation.
 */
package com.belvivio.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.belvivio.stubserver.StubServer.fail;
import static com.belvivio.stubserver.StubServer.list;
import static com.belvivio.stubserver.StubServer.num;
import static com.belvivio.stubserver.StubServer.ok;
import static com.belvivio.stubserver.StubServer.str;

class AccountActions {

	static final String NOT_LOGGED_IN = "请先登录";

	static void register(Map<String, StubServer.Action> m) {
		m.put("user_login", AccountActions::login);
		m.put("user_register_smscode", AccountActions::smsCode);
		m.put("user_register", AccountActions::registerUser);
		m.put("user_findpassword", AccountActions::findPassword);
		m.put("GetUserInfo", AccountActions::userInfo);
		m.put("GetInfoByUid", AccountActions::infoByUid);
		m.put("user_info_edit", AccountActions::infoEdit);
		m.put("feedback", AccountActions::feedback);
		m.put("UpLoadFile", AccountActions::upload);
		m.put("GetAndroidAppInfo", AccountActions::appInfo);
		m.put("GetKF", AccountActions::kf);
		m.put("GetAD", AccountActions::ads);
		m.put("GetCategory", AccountActions::categories);
		m.put("GetLabels", AccountActions::labels);
		m.put("GetShareLink", AccountActions::shareLink);
		m.put("get_cancel_status", AccountActions::cancelStatus);
		m.put("submit_cancel_apply", AccountActions::cancelApply);
		m.put("remove_cancel_apply", AccountActions::cancelRemove);
	}

	private static Store s() {
		return Store.get();
	}

	/**
	 * user_login_name (mobile or user name), user_login_pwd. Starts a session and answers with its
	 * cookie; a failed login ends the session the request carries.
	 */
	static JsonObject login(StubServer.Req r) {
		JsonObject u = s().userByMobile(r.s("user_login_name"));
		if (u == null || r.s("user_login_name").isEmpty() || !str(u, "password").equals(r.s("user_login_pwd"))) {
			s().sessions.remove(r.sid);
			return fail("用户名或密码错误");
		}
		String sid = UUID.randomUUID().toString();
		s().sessions.put(sid, str(u, "id"));
		r.setCookie = "sid=" + sid;
		JsonObject o = ok("登录成功");
		o.addProperty("user_id", str(u, "id"));
		o.addProperty("easemob_pass", "em" + str(u, "id"));
		return o;
	}

	/** imgCode (the captcha of this UUID), mobile, type 1 register / 2 reset. Sends the code by "SMS". */
	static JsonObject smsCode(StubServer.Req r) {
		String mobile = r.s("mobile");
		String captcha = s().captchas.get(r.uuid);
		if (captcha == null || !captcha.equalsIgnoreCase(r.s("imgCode"))) {
			return fail("图形验证码错误");
		}
		if (!mobile.matches("1\\d{10}")) {
			return fail("请输入正确的手机号");
		}
		String type = r.s("type");
		JsonObject u = s().userByMobile(mobile);
		if ("1".equals(type) && u != null) {
			return fail("该手机号已注册");
		}
		if ("2".equals(type) && u == null) {
			return fail("该手机号未注册");
		}
		String code = StubServer.randomDigits(6);
		s().smsCodes.put(mobile, code);
		s().smsTypes.put(mobile, type);
		// The code is only printed to standard output, where a real SMS service would send it to
		// the phone, so a tester reads it from the stub server's console.
		System.out.println("[stub-server SMS] to " + mobile + ": 验证码" + code);
		return ok("验证码已发送");
	}

	private static boolean codeOk(StubServer.Req r, String type) {
		String mobile = r.s("txtMobile");
		return !r.s("txtCode").isEmpty() && r.s("txtCode").equals(s().smsCodes.get(mobile))
				&& type.equals(s().smsTypes.get(mobile));
	}

	/** txtCode, txtMobile, txtPassword: a new user whose login name is the mobile. */
	static JsonObject registerUser(StubServer.Req r) {
		String mobile = r.s("txtMobile");
		if (!codeOk(r, "1")) {
			return fail("短信验证码错误");
		}
		if (s().userByMobile(mobile) != null) {
			return fail("该手机号已注册");
		}
		if (r.s("txtPassword").isEmpty()) {
			return fail("请输入密码");
		}
		JsonObject u = new JsonObject();
		u.addProperty("id", s().newId());
		u.addProperty("user_name", mobile);
		u.addProperty("mobile", mobile);
		u.addProperty("password", r.s("txtPassword"));
		for (String f : new String[]{"nick_name", "avatar", "zhiwei", "company_name", "email", "telphone"}) {
			u.addProperty(f, "");
		}
		u.addProperty("cancel_status", 0);
		u.addProperty("add_time", Store.now());
		s().users.add(u);
		s().smsCodes.remove(mobile);
		return ok("注册成功");
	}

	/** txtCode, txtMobile, txtPassword: the new password. */
	static JsonObject findPassword(StubServer.Req r) {
		JsonObject u = s().userByMobile(r.s("txtMobile"));
		if (!codeOk(r, "2")) {
			return fail("短信验证码错误");
		}
		if (u == null) {
			return fail("该手机号未注册");
		}
		if (r.s("txtPassword").isEmpty()) {
			return fail("请输入密码");
		}
		u.addProperty("password", r.s("txtPassword"));
		s().smsCodes.remove(r.s("txtMobile"));
		return ok("密码已重置");
	}

	/** The user fields UserInfoBean reads (flat, next to status/msg). */
	static JsonObject userJson(JsonObject u) {
		JsonObject o = StubServer.pick(u, "id", "avatar", "nick_name", "user_name", "zhiwei", "company_name",
				"email", "mobile", "telphone");
		int unread = 0;
		for (JsonObject m : s().messages) {
			if (str(m, "user_id").equals(str(u, "id")) && num(m, "is_read") == 0) {
				unread++;
			}
		}
		o.addProperty("new_message", unread);
		CommunityActions.questionBadges(str(u, "id"), o);
		return o;
	}

	static JsonObject userInfo(StubServer.Req r) {
		if (r.user == null) {
			return fail(NOT_LOGGED_IN);
		}
		JsonObject o = ok("");
		for (Map.Entry<String, com.google.gson.JsonElement> e : userJson(r.user).entrySet()) {
			o.add(e.getKey(), e.getValue());
		}
		return o;
	}

	/** uid (or user_id / id): another user's public profile, flat like GetUserInfo. */
	static JsonObject infoByUid(StubServer.Req r) {
		String id = r.has("uid") ? r.s("uid") : r.has("user_id") ? r.s("user_id") : r.s("id");
		JsonObject u = s().user(id);
		if (u == null) {
			return fail("用户不存在");
		}
		JsonObject o = ok("");
		for (Map.Entry<String, com.google.gson.JsonElement> e : StubServer.pick(u, "id", "avatar", "nick_name",
				"user_name", "zhiwei", "company_name").entrySet()) {
			o.add(e.getKey(), e.getValue());
		}
		return o;
	}

	/** avatar (upload URL, may be absent), nick_name, company (kept as company_name), zhiwei, email, telphone. */
	static JsonObject infoEdit(StubServer.Req r) {
		if (r.user == null) {
			return fail(NOT_LOGGED_IN);
		}
		StubServer.copy(r, r.user, "avatar", "nick_name", "zhiwei", "email", "telphone");
		if (r.has("company")) {
			r.user.addProperty("company_name", r.s("company"));
		}
		return ok("保存成功");
	}

	/** content, plus contact / mobile / email. */
	static JsonObject feedback(StubServer.Req r) {
		if (r.s("content").isEmpty()) {
			return fail("请填写意见");
		}
		JsonObject f = new JsonObject();
		f.addProperty("id", s().newId());
		f.addProperty("user_id", r.user == null ? "" : str(r.user, "id"));
		StubServer.copy(r, f, "content", "contact", "mobile", "email");
		f.addProperty("add_time", Store.now());
		s().feedback.add(f);
		return ok("提交成功，感谢您的反馈");
	}

	/** Multipart Filedata: kept in memory and served at the returned path (a full URL). */
	static JsonObject upload(StubServer.Req r) {
		StubServer.Blob file = r.files.get("Filedata");
		if (file == null || file.data.length == 0) {
			return fail("请选择文件");
		}
		String name = r.s("Filedata.filename");
		String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg";
		String path = "/upload/app/" + s().newId() + ext;
		s().files.put(path, file);
		JsonObject o = ok("上传成功");
		o.addProperty("path", "http://m.portal.example" + path);
		return o;
	}

	/** Raw JSON: version, update_remark, apk_url (a path). */
	static JsonObject appInfo(StubServer.Req r) {
		JsonObject o = s().seed.getAsJsonObject("app").deepCopy();
		o.addProperty("status", 1);
		o.addProperty("channel", r.s("channel"));
		return o;
	}

	/** type (3 questions, 4 events, none: general): the service phone in `tel`. */
	static JsonObject kf(StubServer.Req r) {
		JsonObject phones = s().seed.getAsJsonObject("service_phones");
		String tel = phones.has(r.s("type")) ? str(phones, r.s("type")) : str(phones, "default");
		JsonObject o = ok("");
		o.addProperty("tel", tel);
		return o;
	}

	/** place: the ads of that place. */
	static JsonObject ads(StubServer.Req r) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject a : s().ads) {
			if (str(a, "place").equals(r.s("place"))) {
				out.add(StubServer.pick(a, "id", "title", "img_url", "jumptype", "article_id", "site_url"));
			}
		}
		return list(out);
	}

	/** parent, is_hot: the child categories of parent (only the hot ones when is_hot=1). */
	static JsonObject categories(StubServer.Req r) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject c : s().categories) {
			if (r.has("parent") && !str(c, "parent").equals(r.s("parent"))) {
				continue;
			}
			if ("1".equals(r.s("is_hot")) && num(c, "is_hot") != 1) {
				continue;
			}
			out.add(StubServer.pick(c, "id", "title", "name", "img_url", "parent"));
		}
		return list(out);
	}

	/** type: the labels of that type. */
	static JsonObject labels(StubServer.Req r) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject l : s().labels) {
			if (!r.has("type") || str(l, "type").equals(r.s("type"))) {
				out.add(StubServer.pick(l, "id", "name", "title", "img_url", "type"));
			}
		}
		return list(out);
	}

	/** type, id: msg = the page's path (the app puts the host in front), title, zhaiyao, img. */
	static JsonObject shareLink(StubServer.Req r) {
		String id = r.s("id");
		String type = r.s("type");
		String path;
		String title;
		String text;
		String img;
		JsonObject o;
		switch (type) {
			case "3":
			case "4":
				o = Store.byId(s().items, id);
				path = ("3".equals(type) ? "/app/xiangmu_detail.aspx?id=" : "/app/xuqiu_detail.aspx?id=") + id;
				title = str(o, "title");
				text = str(o, "special_demand");
				img = str(o, "img_url");
				break;
			case "5":
				o = s().article(id);
				path = "/app_news_detail.aspx?id=" + id;
				title = str(o, "title");
				text = o != null && o.has("zhaiyao") ? str(o, "zhaiyao") : str(o, "content");
				img = str(o, "img_url");
				break;
			case "6":
				o = Store.byId(s().experts, id);
				path = "/app/zhuanjia_detail.aspx?id=" + id;
				title = str(o, "name");
				text = str(o, "lingyu");
				img = str(o, "img_url");
				break;
			case "7":
				o = Store.byId(s().institutions, id);
				path = "/app/jigou_detail.aspx?id=" + id;
				title = str(o, "name");
				text = str(o, "content");
				img = str(o, "img_url");
				break;
			case "8":
				o = s().seed.getAsJsonObject("invite");
				path = "/my/apage_app.aspx?id=2";
				title = str(o, "title");
				text = str(o, "zhaiyao");
				img = str(o, "img");
				break;
			case "9":
				o = Store.byId(s().questions, id);
				path = "/app/question_detail.aspx?id=" + id;
				title = "问答";
				text = str(o, "content");
				img = str(o, "img_url");
				break;
			case "10":
				o = Store.byId(s().events, id);
				path = "/app/activity/activity_detail.aspx?id=" + id;
				title = str(o, "title");
				text = str(o, "address") + " " + str(o, "time");
				img = str(o, "img_url");
				break;
			case "12":
				o = Store.byId(s().buySell, id);
				path = "/ceshijia/ceshijia_detail.aspx?id=" + id;
				title = str(o, "title");
				text = str(o, "content");
				img = str(o, "img_url");
				break;
			default:
				return fail("分享类型错误");
		}
		if (o == null) {
			return fail("内容不存在");
		}
		JsonObject out = ok(path);
		out.addProperty("title", title);
		out.addProperty("zhaiyao", text);
		out.addProperty("img", img);
		return out;
	}

	/** ds: {page_status, cancel_status (0 none, 1 applied), cancel_remark, privilege_list, pop_obj}. */
	static JsonObject cancelStatus(StubServer.Req r) {
		if (r.user == null) {
			return fail(NOT_LOGGED_IN);
		}
		JsonObject seedCancel = s().seed.getAsJsonObject("account_cancel");
		JsonObject ds = new JsonObject();
		int status = num(r.user, "cancel_status");
		ds.addProperty("page_status", status);
		ds.addProperty("cancel_status", status);
		ds.addProperty("cancel_remark", status == 1 ? str(seedCancel, "applied_remark") : str(seedCancel, "remark"));
		JsonArray privileges = new JsonArray();
		for (JsonObject p : s().privileges) {
			privileges.add(StubServer.pick(p, "title", "content"));
		}
		ds.add("privilege_list", privileges);
		ds.add("pop_obj", seedCancel.getAsJsonObject("pop_obj").deepCopy());
		JsonObject o = ok("");
		o.add("ds", ds);
		return o;
	}

	static JsonObject cancelApply(StubServer.Req r) {
		if (r.user == null) {
			return fail(NOT_LOGGED_IN);
		}
		if (num(r.user, "cancel_status") == 1) {
			return fail("已提交注销申请");
		}
		r.user.addProperty("cancel_status", 1);
		r.user.addProperty("cancel_time", Store.now());
		return ok("注销申请已提交");
	}

	static JsonObject cancelRemove(StubServer.Req r) {
		if (r.user == null) {
			return fail(NOT_LOGGED_IN);
		}
		if (num(r.user, "cancel_status") != 1) {
			return fail("未申请注销");
		}
		r.user.addProperty("cancel_status", 0);
		return ok("已撤销注销申请");
	}
}
