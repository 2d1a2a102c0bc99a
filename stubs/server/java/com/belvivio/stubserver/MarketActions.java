/*
 * Server replacement (see StubServer), area "marketplace": devices / projects (type 0) and demands
 * (type 1), experts, institutions, buy/sell posts, consultations, orders on items and their states.
 */
package com.belvivio.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.belvivio.stubserver.AccountActions.NOT_LOGGED_IN;
import static com.belvivio.stubserver.StubServer.contains;
import static com.belvivio.stubserver.StubServer.fail;
import static com.belvivio.stubserver.StubServer.failList;
import static com.belvivio.stubserver.StubServer.inList;
import static com.belvivio.stubserver.StubServer.list;
import static com.belvivio.stubserver.StubServer.num;
import static com.belvivio.stubserver.StubServer.ok;
import static com.belvivio.stubserver.StubServer.page;
import static com.belvivio.stubserver.StubServer.pick;
import static com.belvivio.stubserver.StubServer.str;

class MarketActions {

	/** Contact fields the forms send next to their own fields. */
	static final String[] CONTACT = {"contact", "contract", "email", "company_name", "zhiwei", "mobile"};

	static void register(Map<String, StubServer.Action> m) {
		m.put("GetDeviceList", MarketActions::deviceList);
		m.put("GetDetail", MarketActions::detail);
		m.put("EditDevice", MarketActions::editDevice);
		m.put("delete_demand", MarketActions::deleteDemand);
		m.put("GetZhuanjiaList", MarketActions::expertList);
		m.put("EditZhuanjia", MarketActions::editExpert);
		m.put("delete_zhuanjia", MarketActions::deleteExpert);
		m.put("GetJigouList", MarketActions::institutionList);
		m.put("GetJigouDetail", MarketActions::institutionDetail);
		m.put("EditJigou", MarketActions::editInstitution);
		m.put("delete_jigou", MarketActions::deleteInstitution);
		m.put("GetCeshijiaList", MarketActions::buySellList);
		m.put("EditCeshijia", MarketActions::editBuySell);
		m.put("Zixun", r -> consult(r, "item", s().items, 1));
		m.put("ZixunJigou", r -> consult(r, "jigou", s().institutions, 2));
		m.put("YueZhuanjia", r -> consult(r, "zhuanjia", s().experts, 2));
		m.put("DemandOrder", MarketActions::demandOrder);
		m.put("GetMyOrder", MarketActions::myOrders);
		m.put("GetMyDemand", MarketActions::myDemands);
		m.put("CancelOrder", MarketActions::cancelOrder);
		m.put("ConfirmComplete", MarketActions::confirmComplete);
	}

	private static Store s() {
		return Store.get();
	}

	private static String uid(StubServer.Req r) {
		return str(r.user, "id");
	}

	/** Newest first (ids grow with time). */
	private static List<JsonObject> newest(List<JsonObject> l) {
		l.sort(Comparator.comparingInt((JsonObject o) -> Integer.parseInt(str(o, "id"))).reversed());
		return l;
	}

	/** is_hot = most clicked first, is_latest = newest first; 6 rows when no page size is sent. */
	private static List<JsonObject> hotOrLatest(List<JsonObject> l, StubServer.Req r) {
		if ("1".equals(r.s("is_hot"))) {
			l.sort(Comparator.comparingInt((JsonObject o) -> num(o, "click")).reversed());
		}
		if (("1".equals(r.s("is_hot")) || "1".equals(r.s("is_latest"))) && r.i("pagesize", 0) <= 0) {
			return new ArrayList<>(l.subList(0, Math.min(6, l.size())));
		}
		return page(l, r);
	}

	// ---------------------------------------------------------------- devices / projects and demands

	private static int orderCount(String itemId) {
		int n = 0;
		for (JsonObject o : s().orders) {
			if (str(o, "item_id").equals(itemId) && num(o, "order_status") != -1) {
				n++;
			}
		}
		return n;
	}

	/** The TestBean fields: the stored ones plus renzheng_list (the type-2 labels named) and order_count. */
	static JsonObject itemJson(JsonObject item) {
		JsonObject o = pick(item, "id", "type", "user_id", "title", "special_demand", "img_url", "remark", "price",
				"add_time", "ce_address", "ce_time", "anli", "demand_status", "jigou_id", "email", "company_name",
				"zhiwei");
		o.addProperty("category", str(item, "category").replaceAll("^,+|,+$", ""));
		o.addProperty("company", str(item, "company").isEmpty() ? str(item, "company_name") : str(item, "company"));
		o.addProperty("contact", str(item, "contact").isEmpty() ? str(item, "contract") : str(item, "contact"));
		o.addProperty("type", num(item, "type"));
		o.addProperty("handle_status", 0);
		o.addProperty("order_count", String.valueOf(orderCount(str(item, "id"))));
		JsonArray renzheng = new JsonArray();
		for (JsonObject l : s().labels) {
			if ("2".equals(str(l, "type")) && inList(str(item, "renzheng"), str(l, "id"))) {
				renzheng.add(pick(l, "id", "img_url", "name"));
			}
		}
		o.add("renzheng_list", renzheng);
		o.addProperty("is_renzheng", renzheng.size() > 0 ? 1 : 0);
		return o;
	}

	/** type, user_id, category (a name), renzheng / is_renzheng (a label id), keyword, pageindex, pagesize. */
	static JsonObject deviceList(StubServer.Req r) {
		String renzheng = r.has("renzheng") ? r.s("renzheng") : r.s("is_renzheng");
		String keyword = r.s("keyword");
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject item : s().items) {
			if (r.has("type") && !r.s("type").isEmpty() && !str(item, "type").equals(r.s("type"))) {
				continue;
			}
			if (!r.s("user_id").isEmpty() && !str(item, "user_id").equals(r.s("user_id"))) {
				continue;
			}
			if (!r.s("category").isEmpty() && !inList(str(item, "category"), r.s("category"))) {
				continue;
			}
			if (!renzheng.isEmpty() && !inList(str(item, "renzheng"), renzheng)) {
				continue;
			}
			if (!keyword.isEmpty() && !(contains(str(item, "title"), keyword) || contains(str(item, "category"), keyword)
					|| contains(str(item, "special_demand"), keyword) || contains(str(item, "remark"), keyword))) {
				continue;
			}
			found.add(item);
		}
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject item : page(newest(found), r)) {
			out.add(itemJson(item));
		}
		return list(out);
	}

	/** id: the item as a one-element list (TestDetailBean). */
	static JsonObject detail(StubServer.Req r) {
		JsonObject item = Store.byId(s().items, r.s("id"));
		if (item == null) {
			return failList("内容不存在");
		}
		List<JsonObject> out = new ArrayList<>();
		out.add(itemJson(item));
		return list(out);
	}

	/** Creates a device (type 0) or demand (type 1) of the user, or updates the user's item `id`. */
	static JsonObject editDevice(StubServer.Req r) {
		if (r.user == null) {
			return fail(NOT_LOGGED_IN);
		}
		if (r.s("title").isEmpty()) {
			return fail("请填写标题");
		}
		JsonObject item;
		if (!r.s("id").isEmpty()) {
			item = Store.byId(s().items, r.s("id"));
			if (item == null || !str(item, "user_id").equals(uid(r))) {
				return fail("内容不存在或无权修改");
			}
		} else {
			item = new JsonObject();
			item.addProperty("id", s().newId());
			item.addProperty("user_id", uid(r));
			item.addProperty("type", r.s("type").isEmpty() ? "0" : r.s("type"));
			item.addProperty("demand_status", 0);
			item.addProperty("click", 0);
			item.addProperty("add_time", Store.now());
			item.addProperty("img_url", "");
			s().items.add(item);
		}
		StubServer.copy(r, item, "title", "renzheng", "is_renzheng", "category", "jigou_id", "price", "ce_time",
				"ce_address", "special_demand", "remark", "anli", "img_url", "company");
		StubServer.copy(r, item, CONTACT);
		return ok(r.s("id").isEmpty() ? "发布成功" : "修改成功");
	}

	/** id: deletes the user's item (and the orders on it). */
	static JsonObject deleteDemand(StubServer.Req r) {
		if (r.user == null) {
			return fail(NOT_LOGGED_IN);
		}
		JsonObject item = Store.byId(s().items, r.s("id"));
		if (item == null || !str(item, "user_id").equals(uid(r))) {
			return fail("删除失败");
		}
		s().items.remove(item);
		s().orders.removeIf(o -> str(o, "item_id").equals(str(item, "id")));
		return ok("删除成功");
	}

	// ---------------------------------------------------------------- experts

	/** user_id, lingyu, zhiwei, keyword, is_hot, is_latest, pageindex, pagesize. */
	static JsonObject expertList(StubServer.Req r) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject e : s().experts) {
			if (!r.s("user_id").isEmpty() && !str(e, "user_id").equals(r.s("user_id"))) {
				continue;
			}
			// An expert may hold several fields, but one position: that is compared whole.
			if (!contains(str(e, "lingyu"), r.s("lingyu")) || !(r.s("zhiwei").isEmpty() || r.s("zhiwei").equals(str(e, "zhiwei")))) {
				continue;
			}
			String k = r.s("keyword");
			if (!(contains(str(e, "name"), k) || contains(str(e, "company"), k) || contains(str(e, "lingyu"), k))) {
				continue;
			}
			found.add(e);
		}
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject e : hotOrLatest(newest(found), r)) {
			out.add(pick(e, "id", "user_id", "name", "company", "zhiwei", "lingyu", "img_url", "img_banner",
					"jianjie", "anli", "jigou_id", "click", "add_time"));
		}
		return list(out);
	}

	/** name, company, zhiwei, lingyu, content (the introduction), anli, jigou_id, img_url; `id` updates. */
	static JsonObject editExpert(StubServer.Req r) {
		if (r.user == null) {
			return fail(NOT_LOGGED_IN);
		}
		if (r.s("name").isEmpty()) {
			return fail("请填写姓名");
		}
		JsonObject e;
		if (!r.s("id").isEmpty()) {
			e = Store.byId(s().experts, r.s("id"));
			if (e == null || !str(e, "user_id").equals(uid(r))) {
				return fail("内容不存在或无权修改");
			}
		} else {
			e = new JsonObject();
			e.addProperty("id", s().newId());
			e.addProperty("user_id", uid(r));
			e.addProperty("click", 0);
			e.addProperty("add_time", Store.now());
			e.addProperty("img_url", "");
			s().experts.add(e);
		}
		StubServer.copy(r, e, "name", "company", "zhiwei", "lingyu", "anli", "jigou_id", "img_url");
		if (r.has("content")) {
			e.addProperty("jianjie", r.s("content"));
		}
		e.addProperty("img_banner", str(e, "img_url"));
		return ok("提交成功");
	}

	static JsonObject deleteExpert(StubServer.Req r) {
		if (r.user == null) {
			return fail(NOT_LOGGED_IN);
		}
		JsonObject e = Store.byId(s().experts, r.s("id"));
		if (e == null || !str(e, "user_id").equals(uid(r))) {
			return fail("删除失败");
		}
		s().experts.remove(e);
		return ok("删除成功");
	}

	// ---------------------------------------------------------------- institutions

	private static int consultCount(String kind, String id) {
		int n = 0;
		for (JsonObject c : s().consults) {
			if (str(c, "kind").equals(kind) && str(c, "target_id").equals(id)) {
				n++;
			}
		}
		return n;
	}

	static JsonObject institutionJson(JsonObject j) {
		JsonObject o = pick(j, "id", "user_id", "name", "img_url", "category", "province", "diqu", "content", "click",
				"add_time");
		o.addProperty("order_count", consultCount("jigou", str(j, "id")));
		return o;
	}

	/**
	 * user_id, keyword, category (a name), diqu (a province or a city), sort (1 order count, 2 qualification =
	 * number of categories, 3 popularity), is_hot, pageindex, pagesize.
	 */
	static JsonObject institutionList(StubServer.Req r) {
		List<JsonObject> found = new ArrayList<>();
		String diqu = r.s("diqu");
		for (JsonObject j : s().institutions) {
			if (!r.s("user_id").isEmpty() && !str(j, "user_id").equals(r.s("user_id"))) {
				continue;
			}
			if (!r.s("category").isEmpty() && !inList(str(j, "category"), r.s("category"))) {
				continue;
			}
			if (!diqu.isEmpty() && !"所有".equals(diqu) && !(str(j, "province").equals(diqu) || contains(str(j, "diqu"), diqu))) {
				continue;
			}
			String k = r.s("keyword");
			if (!(contains(str(j, "name"), k) || contains(str(j, "content"), k))) {
				continue;
			}
			found.add(j);
		}
		newest(found);
		switch (r.s("sort")) {
			case "1":
				found.sort(Comparator.comparingInt((JsonObject j) -> consultCount("jigou", str(j, "id"))).reversed());
				break;
			case "2":
				found.sort(Comparator.comparingInt((JsonObject j) -> str(j, "category").split(",").length).reversed());
				break;
			case "3":
				found.sort(Comparator.comparingInt((JsonObject j) -> num(j, "click")).reversed());
				break;
			default:
				break;
		}
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject j : hotOrLatest(found, r)) {
			out.add(institutionJson(j));
		}
		return list(out);
	}

	/** The session user's institution (JigouDetail), or an empty ds. */
	static JsonObject institutionDetail(StubServer.Req r) {
		if (r.user == null) {
			return failList(NOT_LOGGED_IN);
		}
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject j : s().institutions) {
			if (str(j, "user_id").equals(uid(r))) {
				out.add(institutionJson(j));
			}
		}
		return list(out);
	}

	/** name, diqu, content, category, province, img_url + contact: the user's one institution (no id sent). */
	static JsonObject editInstitution(StubServer.Req r) {
		if (r.user == null) {
			return fail(NOT_LOGGED_IN);
		}
		if (r.s("name").isEmpty()) {
			return fail("请填写机构名称");
		}
		JsonObject j = null;
		for (JsonObject o : s().institutions) {
			if (str(o, "user_id").equals(uid(r))) {
				j = o;
			}
		}
		boolean isNew = j == null;
		if (isNew) {
			j = new JsonObject();
			j.addProperty("id", s().newId());
			j.addProperty("user_id", uid(r));
			j.addProperty("click", 0);
			j.addProperty("add_time", Store.now());
			j.addProperty("img_url", "");
			s().institutions.add(j);
		}
		StubServer.copy(r, j, "name", "diqu", "content", "category", "province", "img_url");
		StubServer.copy(r, j, CONTACT);
		return ok(isNew ? "发布成功" : "修改成功");
	}

	static JsonObject deleteInstitution(StubServer.Req r) {
		if (r.user == null) {
			return fail(NOT_LOGGED_IN);
		}
		JsonObject j = Store.byId(s().institutions, r.s("id"));
		if (j == null || !str(j, "user_id").equals(uid(r))) {
			return fail("删除失败");
		}
		s().institutions.remove(j);
		return ok("删除成功");
	}

	// ---------------------------------------------------------------- buy / sell posts

	/** user_id, keyword, category_id ("" all, 10 buy, 9 sell), pageindex, pagesize. id and category_id are numbers. */
	static JsonObject buySellList(StubServer.Req r) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject b : s().buySell) {
			if (!r.s("user_id").isEmpty() && !str(b, "user_id").equals(r.s("user_id"))) {
				continue;
			}
			if (!r.s("category_id").isEmpty() && !str(b, "category_id").equals(r.s("category_id"))) {
				continue;
			}
			String k = r.s("keyword");
			if (!(contains(str(b, "title"), k) || contains(str(b, "content"), k) || contains(str(b, "producer"), k)
					|| contains(str(b, "xinghao"), k))) {
				continue;
			}
			found.add(b);
		}
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject b : page(newest(found), r)) {
			JsonObject o = pick(b, "title", "img_url", "producer", "xinghao", "unit", "price", "new_degree", "content",
					"contact", "mobile", "email", "company_name", "zhiwei", "user_id", "add_time");
			o.addProperty("id", Integer.parseInt(str(b, "id")));
			o.addProperty("category_id", num(b, "category_id"));
			out.add(o);
		}
		return list(out);
	}

	/** title, category_id (10 buy / 9 sell), producer, xinghao, unit, price, new_degree, content + contact; `id` updates. */
	static JsonObject editBuySell(StubServer.Req r) {
		if (r.user == null) {
			return fail(NOT_LOGGED_IN);
		}
		if (r.s("title").isEmpty()) {
			return fail("请填写标题");
		}
		if (!"9".equals(r.s("category_id")) && !"10".equals(r.s("category_id"))) {
			return fail("请选择求购或出售");
		}
		JsonObject b;
		if (!r.s("id").isEmpty()) {
			b = Store.byId(s().buySell, r.s("id"));
			if (b == null || !str(b, "user_id").equals(uid(r))) {
				return fail("内容不存在或无权修改");
			}
		} else {
			b = new JsonObject();
			b.addProperty("id", s().newId());
			b.addProperty("user_id", uid(r));
			b.addProperty("img_url", "");
			b.addProperty("add_time", Store.now());
			s().buySell.add(b);
		}
		StubServer.copy(r, b, "title", "category_id", "producer", "xinghao", "unit", "price", "new_degree", "content");
		StubServer.copy(r, b, CONTACT);
		return ok(r.s("id").isEmpty() ? "发布成功" : "修改成功");
	}

	// ---------------------------------------------------------------- consultations

	/** id (the target), content + contact: kept, and a notice for the target's owner. */
	static JsonObject consult(StubServer.Req r, String kind, List<JsonObject> targets, int messageType) {
		if (r.user == null) {
			return fail(NOT_LOGGED_IN);
		}
		JsonObject target = Store.byId(targets, r.s("id"));
		if (target == null) {
			return fail("咨询对象不存在");
		}
		if (r.s("content").isEmpty()) {
			return fail("请填写咨询内容");
		}
		JsonObject c = new JsonObject();
		c.addProperty("id", s().newId());
		c.addProperty("kind", kind);
		c.addProperty("target_id", r.s("id"));
		c.addProperty("user_id", uid(r));
		StubServer.copy(r, c, "content");
		StubServer.copy(r, c, CONTACT);
		c.addProperty("add_time", Store.now());
		s().consults.add(c);
		String name = target.has("title") ? str(target, "title") : str(target, "name");
		s().addMessage(str(target, "user_id"), messageType, "新的咨询：" + name, r.s("content"), r);
		return ok("提交成功，我们会尽快与您联系");
	}

	// ---------------------------------------------------------------- orders

	/**
	 * id (an item), pre_price + contact: an order by the user, state 0. On a demand (type 1) it is a quote
	 * (接单); on a project (type 0) a booking (下单). The item's owner gets a notice.
	 */
	static JsonObject demandOrder(StubServer.Req r) {
		if (r.user == null) {
			return fail(NOT_LOGGED_IN);
		}
		JsonObject item = Store.byId(s().items, r.s("id"));
		if (item == null) {
			return fail("内容不存在");
		}
		if (str(item, "user_id").equals(uid(r))) {
			return fail("不能对自己发布的内容下单");
		}
		if (num(item, "demand_status") != 0) {
			return fail("该需求已结束");
		}
		for (JsonObject o : s().orders) {
			if (str(o, "item_id").equals(str(item, "id")) && str(o, "user_id").equals(uid(r)) && num(o, "order_status") == 0) {
				return fail("您已提交过报价");
			}
		}
		JsonObject o = new JsonObject();
		o.addProperty("id", s().newId());
		o.addProperty("item_id", str(item, "id"));
		o.addProperty("user_id", uid(r));
		o.addProperty("pre_price", r.s("pre_price"));
		StubServer.copy(r, o, CONTACT);
		o.addProperty("order_status", 0);
		o.addProperty("add_time", Store.now());
		s().orders.add(o);
		s().addMessage(str(item, "user_id"), 1, ("1".equals(str(item, "type")) ? "新的报价：" : "新的订单：") + str(item, "title"),
				"报价：" + r.s("pre_price"), r);
		return ok("提交成功");
	}

	/** The party that asks for the test: the owner of a demand, the one who booked a project. */
	private static boolean isDemander(JsonObject order, JsonObject item, String userId) {
		return "1".equals(str(item, "type")) ? str(item, "user_id").equals(userId) : str(order, "user_id").equals(userId);
	}

	private static void putUser(JsonObject into, String userId, String nameKey) {
		JsonObject u = s().user(userId);
		into.addProperty(nameKey, u == null ? "" : Store.displayName(u));
		into.addProperty("company_name", str(u, "company_name"));
		into.addProperty("avatar", str(u, "avatar"));
	}

	/**
	 * pageindex, pagesize: the orders where the user is the tester: quotes the user gave on demands, and
	 * bookings others made on the user's projects (DemandOrderBean; user_* = the other party).
	 */
	static JsonObject myOrders(StubServer.Req r) {
		if (r.user == null) {
			return failList(NOT_LOGGED_IN);
		}
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject o : s().orders) {
			JsonObject item = Store.byId(s().items, str(o, "item_id"));
			if (item != null && !isDemander(o, item, uid(r))
					&& (str(o, "user_id").equals(uid(r)) || str(item, "user_id").equals(uid(r)))) {
				found.add(o);
			}
		}
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject o : page(newest(found), r)) {
			JsonObject item = Store.byId(s().items, str(o, "item_id"));
			JsonObject d = new JsonObject();
			d.addProperty("id", str(item, "id"));
			d.addProperty("order_id", str(o, "id"));
			d.addProperty("type", num(item, "type"));
			d.addProperty("title", str(item, "title"));
			putUser(d, str(o, "user_id").equals(uid(r)) ? str(item, "user_id") : str(o, "user_id"), "user_name");
			d.addProperty("order_status", num(o, "order_status"));
			d.addProperty("price", str(item, "price"));
			d.addProperty("pre_price", str(o, "pre_price"));
			d.addProperty("add_time", str(o, "add_time"));
			out.add(d);
		}
		return list(out);
	}

	private static JsonObject acceptUser(JsonObject order, String otherUserId) {
		JsonObject a = new JsonObject();
		a.addProperty("id", str(order, "id"));
		a.addProperty("order_status", num(order, "order_status"));
		putUser(a, otherUserId, "nick_name");
		a.addProperty("pre_price", str(order, "pre_price"));
		return a;
	}

	/**
	 * pageindex, pagesize: where the user asks for the test (MyDemandBean): the user's demands with every
	 * quote in jigou_list, and each booking the user made on a project (jigou_list = that booking, with the
	 * project's owner; price = the user's price).
	 */
	static JsonObject myDemands(StubServer.Req r) {
		if (r.user == null) {
			return failList(NOT_LOGGED_IN);
		}
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject item : s().items) {
			if ("1".equals(str(item, "type")) && str(item, "user_id").equals(uid(r))) {
				JsonObject d = pick(item, "id", "title", "price");
				d.addProperty("type", 1);
				d.addProperty("demand_status", num(item, "demand_status"));
				JsonArray bidders = new JsonArray();
				for (JsonObject o : s().orders) {
					if (str(o, "item_id").equals(str(item, "id"))) {
						bidders.add(acceptUser(o, str(o, "user_id")));
					}
				}
				d.add("jigou_list", bidders);
				d.addProperty("sort_id", Integer.parseInt(str(item, "id")));
				rows.add(d);
			}
		}
		for (JsonObject o : s().orders) {
			JsonObject item = Store.byId(s().items, str(o, "item_id"));
			if (item != null && "0".equals(str(item, "type")) && str(o, "user_id").equals(uid(r))) {
				JsonObject d = pick(item, "id", "title");
				d.addProperty("type", 0);
				d.addProperty("demand_status", num(o, "order_status"));
				String price = str(o, "pre_price").replaceAll("^[￥¥]+", "");
				d.addProperty("price", "面议".equals(price) ? "" : price);
				JsonArray one = new JsonArray();
				one.add(acceptUser(o, str(item, "user_id")));
				d.add("jigou_list", one);
				d.addProperty("sort_id", Integer.parseInt(str(o, "id")));
				rows.add(d);
			}
		}
		rows.sort(Comparator.comparingInt((JsonObject d) -> num(d, "sort_id")).reversed());
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject d : page(rows, r)) {
			d.remove("sort_id");
			out.add(d);
		}
		return list(out);
	}

	/** id = an order: either party closes it (state -1) while it is open. */
	static JsonObject cancelOrder(StubServer.Req r) {
		if (r.user == null) {
			return fail(NOT_LOGGED_IN);
		}
		JsonObject o = Store.byId(s().orders, r.s("id"));
		JsonObject item = o == null ? null : Store.byId(s().items, str(o, "item_id"));
		if (item == null || !(str(o, "user_id").equals(uid(r)) || str(item, "user_id").equals(uid(r)))) {
			return fail("订单不存在");
		}
		if (num(o, "order_status") != 0) {
			return fail("订单已结束");
		}
		o.addProperty("order_status", -1);
		return ok("订单已取消");
	}

	/**
	 * id = an order: the demander chooses this quote / confirms this booking (state 5). On a demand the
	 * demand is done (5) and its other open quotes are closed (-1).
	 */
	static JsonObject confirmComplete(StubServer.Req r) {
		if (r.user == null) {
			return fail(NOT_LOGGED_IN);
		}
		JsonObject o = Store.byId(s().orders, r.s("id"));
		JsonObject item = o == null ? null : Store.byId(s().items, str(o, "item_id"));
		if (item == null || !isDemander(o, item, uid(r))) {
			return fail("订单不存在");
		}
		if (num(o, "order_status") != 0) {
			return fail("订单已结束");
		}
		o.addProperty("order_status", 5);
		if ("1".equals(str(item, "type"))) {
			item.addProperty("demand_status", 5);
			for (JsonObject other : s().orders) {
				if (other != o && str(other, "item_id").equals(str(item, "id")) && num(other, "order_status") == 0) {
					other.addProperty("order_status", -1);
				}
			}
		}
		return ok("操作成功");
	}
}
