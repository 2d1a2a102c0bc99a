/*
 * Server replacement (see StubServer): the .aspx web pages the app's WebViews load (article with its
 * comments, event with its sign-up link, project / demand / expert / institution / buy-sell details, and
 * the fixed pages of the seed). Links into the app call MyBrowserAPI.handleClick with {jumptype, article_id}.
 */
package com.belvivio.stubserver;

import com.google.gson.JsonObject;

import static com.belvivio.stubserver.StubServer.str;

class Pages {

	/** The page for this request, or null (404). */
	static String render(StubServer.Req r) {
		Store s = Store.get();
		String path = r.path;
		String id = r.s("id");
		JsonObject o;
		if (path.endsWith("/app_news_detail.aspx") && (o = s.article(id)) != null) {
			click(o);
			StringBuilder body = new StringBuilder(p(str(o, "add_time") + " " + str(o, "click") + " 浏览") + p(str(o, "content")));
			body.append("<h4>评论</h4>");
			for (JsonObject c : s.comments) {
				if (str(c, "article_id").equals(id)) {
					body.append(p(str(c, "nick_name") + "：" + str(c, "content") + " (" + str(c, "add_time") + ")"));
				}
			}
			return page(str(o, "title"), body.toString());
		}
		if (path.endsWith("/activity_detail.aspx") && (o = Store.byId(s.events, id)) != null) {
			click(o);
			String body = p("时间：" + str(o, "time")) + p("地点：" + str(o, "address")) + p("费用：¥" + str(o, "price"))
					+ p(str(o, "content")) + (StubServer.num(o, "bm_status") == 0 ? p("报名已结束") : jump(20, id, "我要报名"));
			return page(str(o, "title"), body);
		}
		if ((path.endsWith("/xiangmu_detail.aspx") || path.endsWith("/xuqiu_detail.aspx"))
				&& (o = Store.byId(s.items, id)) != null) {
			click(o);
			JsonObject j = MarketActions.itemJson(o);
			boolean demand = "1".equals(str(o, "type"));
			String body = p("分类：" + str(j, "category")) + p("时间：" + str(j, "ce_time")) + p("地址：" + str(j, "ce_address"))
					+ p("价格：" + (str(j, "price").isEmpty() ? "面议" : str(j, "price"))) + p(str(j, "special_demand"))
					+ p(str(j, "remark")) + p("已有" + str(j, "order_count") + "人" + (demand ? "报价" : "下单"))
					+ jump(demand ? 23 : 18, id, demand ? "我要接单" : "我要下单") + jump(8, id, "咨询");
			return page(str(o, "title"), body);
		}
		if (path.endsWith("/zhuanjia_detail.aspx") && (o = Store.byId(s.experts, id)) != null) {
			click(o);
			return page(str(o, "name"), p(str(o, "company") + " " + str(o, "zhiwei")) + p("领域：" + str(o, "lingyu"))
					+ p(str(o, "jianjie")) + p(str(o, "anli")) + jump(10, id, "咨询专家"));
		}
		if (path.endsWith("/jigou_detail.aspx") && (o = Store.byId(s.institutions, id)) != null) {
			click(o);
			return page(str(o, "name"), p(str(o, "province") + " " + str(o, "diqu")) + p("分类：" + str(o, "category"))
					+ p(str(o, "content")) + jump(9, id, "咨询机构"));
		}
		if (path.endsWith("/ceshijia_detail.aspx") && (o = Store.byId(s.buySell, id)) != null) {
			return page(str(o, "title"), p(("10".equals(str(o, "category_id")) ? "求购" : "出售") + " " + str(o, "new_degree"))
					+ p("厂商：" + str(o, "producer") + " 型号：" + str(o, "xinghao")) + p("价格：" + str(o, "price") + " " + str(o, "unit"))
					+ p(str(o, "content")) + "<p><a href=\"tel:" + esc(str(o, "mobile")) + "\">" + esc(str(o, "contact")) + "</a></p>");
		}
		if (path.endsWith("/question_detail.aspx") && (o = Store.byId(s.questions, id)) != null) {
			return page("问答", p(str(o, "content")));
		}
		JsonObject pages = s.seed.getAsJsonObject("pages");
		String key = pages.has(path) ? path : path + "?type=" + r.s("type");
		if (pages.has(key)) {
			o = pages.getAsJsonObject(key);
			return page(str(o, "title"), p(str(o, "body")));
		}
		return null;
	}

	private static void click(JsonObject o) {
		o.addProperty("click", StubServer.num(o, "click") + 1);
	}

	private static String jump(int jumptype, String articleId, String text) {
		return "<p><a href=\"javascript:void(0)\" onclick=\"MyBrowserAPI.handleClick('{&quot;jumptype&quot;:" + jumptype
				+ ",&quot;article_id&quot;:" + esc(articleId) + "}')\">" + text + "</a></p>";
	}

	private static String p(String text) {
		return "<p>" + esc(text) + "</p>";
	}

	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>"
				+ esc(title) + "</h3>" + body + "</body></html>";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
