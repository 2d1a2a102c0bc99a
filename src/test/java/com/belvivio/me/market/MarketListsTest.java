/*
 * Robolectric tests that drive the four marketplace lists (demands, projects, experts,
 * institutions) against the stub server. Each test seeds records straight into the server's store,
 * opens a screen from the main screen, lets the device run, and then reads what the list adapter
 * draws. The helpers `put` and `item` do the seeding, under the store's lock. `listView`, `row`
 * and `rows` read the drawn rows. `filter` and `search` act as a user would on the popups and the
 * search box. The later tests cover paging by 12 rows, pull-to-refresh, and failed requests.
 */
package com.belvivio.me.market;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvivio.me.AppTest;
import com.belvivio.me.R;
import com.belvivio.me.activity.CesiandShebeiFabuActivity;
import com.belvivio.me.activity.CommonFabuActivity;
import com.belvivio.me.activity.CommonWebViewActivity;
import com.belvivio.me.activity.JIgouActivity;
import com.belvivio.me.activity.LoginActivity;
import com.belvivio.me.activity.ProfessorActivity;
import com.belvivio.me.activity.ProjectActivity;
import com.belvivio.me.activity.PublishProjectActivity;
import com.belvivio.me.activity.TestXuqiuActivity;
import com.belvivio.me.views.PullToRefreshAutoLoadListView;
import com.belvivio.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** M1–M4: the marketplace lists, their filters, search, paging and buttons. */
public class MarketListsTest extends AppTest {

	/** A record in the server's Store as if published earlier by user 900. */
	private static JsonObject put(List<JsonObject> into, String... fields) {
		JsonObject o = new JsonObject();
		// Each seeded record takes a fresh id from the store, so records added later count as
		// newer; every list below asserts newest first.
		o.addProperty("id", StubServer.store().newId());
		o.addProperty("user_id", "900");
		// Fields come as key/value pairs, so an odd count throws on the last key. For example,
		// `put(list, "name", "X")` adds name=X.
		for (int i = 0; i < fields.length; i += 2) {
			// A field with a key already set, such as "id", replaces the earlier value; the
			// bad-record test relies on this to give a record a non-numeric id.
			o.addProperty(fields[i], fields[i + 1]);
		}
		// The add is made while holding the store's monitor, the same lock the tests take when
		// they read or remove store entries.
		synchronized (StubServer.store()) {
			into.add(o);
		}
		return o;
	}

	/**
	 * Price is always empty and demand_status always "0". In the tests, type "1" rows show on the
	 * demand list and type "0" rows on the project list. The renzheng argument is a
	 * comma-delimited id list such as ",22,23,".
	 */
	private static JsonObject item(String type, String title, String category, String renzheng) {
		return put(StubServer.store().items, "type", type, "title", title, "category", category, "renzheng", renzheng,
				"price", "", "demand_status", "0");
	}

	private ListView listView() {
		// The view found by id is the pull-to-refresh wrapper; the rows live in the ListView it
		// wraps.
		return ((PullToRefreshAutoLoadListView) device.top().findViewById(R.id.mListView)).getRefreshableView();
	}

	/** One row of the screen's list, as the list draws it. */
	private View row(int i) {
		ListView lv = listView();
		// The list's adapter is wrapped because of header and footer views. Going through the
		// wrapped adapter makes index 0 the first record, not a header. Passing a null convertView
		// builds a fresh view on every call.
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getView(i, null, lv);
	}

	/** The text of the given view in each row of the screen's list. */
	private List<String> rows(int textId) {
		ListAdapter a = ((HeaderViewListAdapter) listView().getAdapter()).getWrappedAdapter();
		List<String> out = new ArrayList<>();
		// The count comes from the data adapter, so footers such as the load-more view are never
		// read as rows.
		for (int i = 0; i < a.getCount(); i++) {
			out.add(((TextView) row(i).findViewById(textId)).getText().toString());
		}
		return out;
	}

	/** Opens a filter popup by its header and taps the entry with this text. */
	private void filter(int headerId, String text) {
		click(headerId);
		// The popup is found through Robolectric's shadow of the application, as the most recently
		// shown one.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		// The entry is looked up by its visible text inside the popup's ll_content, not by
		// position.
		View entry = byText(pop.getContentView().findViewById(R.id.ll_content), text);
		if (entry == null) {
			throw new AssertionError("no entry " + text);
		}
		device.click(entry);
		device.run(3000);
		// A tap on an entry must also close the popup; the test fails if it stays open.
		assertFalse(pop.isShowing());
	}

	private void search(String keyword) {
		// Typing alone does not reload the list; the search button tap and the run that follows
		// do.
		type(device.top(), R.id.et_search, keyword);
		click(R.id.iv_search);
		device.run(3000);
	}

	private void assertScreen(Class<? extends Activity> cls, String title) {
		// The class must match exactly, so a subclass of the expected screen fails. The screen
		// title is read from the launch intent's key_title extra.
		assertEquals(cls, device.top().getClass());
		assertEquals(title, device.top().getIntent().getStringExtra("key_title"));
	}

	/** Back from the screen on top. */
	private void back() {
		// Finishing the activity stands in for the back key; the short run lets the screen below
		// resume.
		device.top().finish();
		device.run(500);
	}

	@Test
	public void demandsFilteredOpenedAndPublishedThroughLogin() {
		item("1", "钢板拉伸", "成分分析", ",21,");
		item("1", "塑料老化", "性能测试", ",22,");
		// This type "0" record must not appear on the demand list.
		item("0", "拉伸试验机", "材料力学", "");
		toMain();
		click(R.id.ll_faxianxuqiu);
		device.run(3000);
		assertTrue(device.top() instanceof TestXuqiuActivity);
		assertEquals(Arrays.asList("塑料老化", "钢板拉伸"), rows(R.id.device_title_tv));
		filter(R.id.rl_category, "成分分析");
		assertEquals(Arrays.asList("钢板拉伸"), rows(R.id.device_title_tv));
		assertEquals("成分分析", ((TextView) device.top().findViewById(R.id.tv_cateGory)).getText().toString());
		// The "all" entry clears the category filter before the next filter is tried, so the two
		// filters never combine here.
		filter(R.id.rl_category, "所有需求");
		filter(R.id.rl_renzheng, "CNAS");
		assertEquals(Arrays.asList("塑料老化"), rows(R.id.device_title_tv));
		filter(R.id.rl_renzheng, "所有");
		search("钢板");
		assertEquals(Arrays.asList("钢板拉伸"), rows(R.id.device_title_tv));
		device.click(row(0));
		assertScreen(CommonWebViewActivity.class, "需求详情");
		back();
		// No one is logged in yet, so the join button must route through the login screen first.
		click(R.id.tv_join);
		assertTrue(device.top() instanceof LoginActivity);
		Activity login = device.top();
		// The account must exist on the stub server before the login form is sent with the same
		// mobile and password.
		user("13800000011", "pw1111");
		type(login, R.id.et_userName, "13800000011");
		type(login, R.id.et_password, "pw1111");
		((android.widget.CheckBox) login.findViewById(R.id.agreeCb)).setChecked(true);
		device.click(login.findViewById(R.id.loginBtn));
		device.run(3000);
		// A successful login returns to the demand list instead of opening a new screen.
		assertTrue(device.top() instanceof TestXuqiuActivity);
		click(R.id.publish_device_tv);
		assertTrue(device.top() instanceof PublishProjectActivity);
	}

	@Test
	public void projectsFilteredOpenedAndPublished() {
		item("0", "万能试验机", "材料力学", ",21,");
		item("0", "气相色谱", "化学分析", ",22,23,");
		item("1", "钢板拉伸", "材料力学", "");
		toMain();
		// Logging in up front means the join button at the end goes straight to the publish form.
		login("13800000012", "pw1212");
		click(R.id.ll_yuyueceshi);
		device.run(3000);
		assertTrue(device.top() instanceof ProjectActivity);
		assertEquals(Arrays.asList("气相色谱", "万能试验机"), rows(R.id.device_title_tv));
		// Row 0 is 气相色谱, whose renzheng ",22,23," holds two ids, so its certificate row gets two
		// children.
		assertEquals(2, ((LinearLayout) row(0).findViewById(R.id.device_certificate_ll)).getChildCount());
		filter(R.id.rl_category, "材料力学");
		assertEquals(Arrays.asList("万能试验机"), rows(R.id.device_title_tv));
		filter(R.id.rl_category, "所有项目");
		filter(R.id.rl_renzheng, "CAL");
		assertEquals(Arrays.asList("气相色谱"), rows(R.id.device_title_tv));
		search("万能");
		// The search keeps the CAL filter applied, and 万能试验机 fails that filter, so the two
		// together leave no rows.
		assertEquals(Arrays.asList(), rows(R.id.device_title_tv));
		filter(R.id.rl_renzheng, "所有认证");
		// Clearing the certification filter keeps the keyword, so only the searched record comes
		// back.
		assertEquals(Arrays.asList("万能试验机"), rows(R.id.device_title_tv));
		device.click(row(0));
		assertScreen(CommonWebViewActivity.class, "项目详情");
		back();
		click(R.id.tv_join);
		assertScreen(CesiandShebeiFabuActivity.class, "发布需求");
	}

	@Test
	public void expertsFilteredOpenedAndApplied() {
		List<JsonObject> experts = StubServer.store().experts;
		put(experts, "name", "张工", "company", "钢研所", "zhiwei", "教授", "lingyu", "金属材料");
		put(experts, "name", "李工", "company", "塑料院", "zhiwei", "高级工程师", "lingyu", "高分子材料");
		put(experts, "name", "王工", "company", "钢研所", "zhiwei", "工程师", "lingyu", "金属材料");
		toMain();
		login("13800000013", "pw1313");
		click(R.id.tv_more_zhuanjia);
		device.run(3000);
		assertTrue(device.top() instanceof ProfessorActivity);
		assertEquals(Arrays.asList("王工", "李工", "张工"), rows(R.id.tv_name));
		// The field is drawn with a "领域：" prefix before the record's lingyu value.
		assertEquals("领域：金属材料", ((TextView) row(0).findViewById(R.id.tv_lingyu)).getText().toString());
		filter(R.id.rl_lingyu, "金属材料");
		assertEquals(Arrays.asList("王工", "张工"), rows(R.id.tv_name));
		// Field and position filters combine: 金属材料 and 教授 leave only 张工.
		filter(R.id.rl_zhiwei, "教授");
		assertEquals(Arrays.asList("张工"), rows(R.id.tv_name));
		filter(R.id.rl_lingyu, "所有领域");
		filter(R.id.rl_zhiwei, "工程师");
		// The position match is whole-word: "工程师" keeps 王工 but not 李工, whose zhiwei is 高级工程师.
		assertEquals(Arrays.asList("王工"), rows(R.id.tv_name));
		filter(R.id.rl_zhiwei, "所有职位");
		search("塑料");
		assertEquals(Arrays.asList("李工"), rows(R.id.tv_name));
		device.click(row(0));
		assertScreen(CommonWebViewActivity.class, "专家详情");
		back();
		click(R.id.publish_professor_tv);
		assertEquals(CommonFabuActivity.class, device.top().getClass());
		assertEquals("申请专家", device.top().getIntent().getStringExtra("key_type"));
	}

	@Test
	public void institutionsByCategoryRegionAndSort() {
		List<JsonObject> inst = StubServer.store().institutions;
		put(inst, "name", "华测", "category", "第三方实验室", "province", "江苏", "diqu", "苏州", "click", "5");
		put(inst, "name", "清华实验室", "category", "高校实验室", "province", "北京", "diqu", "北京", "click", "9");
		put(inst, "name", "苏大实验室", "category", "高校实验室", "province", "江苏", "diqu", "南京", "click", "1");
		toMain();
		login("13800000014", "pw1414");
		click(R.id.tv_more_jigou);
		device.run(3000);
		assertTrue(device.top() instanceof JIgouActivity);
		assertEquals(Arrays.asList("苏大实验室", "清华实验室", "华测"), rows(R.id.tv_name));
		filter(R.id.rl_category, "高校实验室");
		assertEquals(Arrays.asList("苏大实验室", "清华实验室"), rows(R.id.tv_name));
		filter(R.id.rl_category, "所有机构");
		// region: 所有 of the first column shown, then a province and its cities
		click(R.id.rl_renzheng);
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView provinces = pop.findViewById(R.id.lv_provice);
		ListView cities = pop.findViewById(R.id.lv_city);
		// Before any province is picked, city entry 0 is the "all" entry: the header reads 城市 and
		// all three institutions stay.
		cities.getAdapter().getView(0, null, cities).performClick();
		device.run(3000);
		assertEquals("城市", ((TextView) device.top().findViewById(R.id.tv_renzheng)).getText().toString());
		assertEquals(3, rows(R.id.tv_name).size());
		click(R.id.rl_renzheng);
		// The province's index comes from the same array the popup is built from, so the test
		// follows that array's order.
		List<String> names = Arrays.asList(new com.belvivio.me.constants.Citys().getProvice());
		provinces.getAdapter().getView(names.indexOf("江苏"), null, provinces).performClick();
		// The short run lets the city list refill for the chosen province before its first entry
		// is tapped.
		device.run(200);
		cities.getAdapter().getView(0, null, cities).performClick();
		device.run(3000);
		// City entry 0 of a chosen province selects the whole province, so the header shows 江苏 and
		// both 江苏 institutions remain.
		assertEquals("江苏", ((TextView) device.top().findViewById(R.id.tv_renzheng)).getText().toString());
		assertEquals(Arrays.asList("苏大实验室", "华测"), rows(R.id.tv_name));
		click(R.id.rl_renzheng);
		ListAdapter jiangsu = cities.getAdapter();
		for (int i = 0; i < jiangsu.getCount(); i++) {
			// Cities are matched by each adapter item's toString, not by position, so the test
			// does not depend on where 苏州 sits in the list.
			if ("苏州".equals(jiangsu.getItem(i).toString())) {
				jiangsu.getView(i, null, cities).performClick();
			}
		}
		device.run(3000);
		assertEquals(Arrays.asList("华测"), rows(R.id.tv_name));
		// Province 0 is tapped and then city 0 with the popup reopened, which clears the region
		// before sorting.
		provinces.getAdapter().getView(0, null, provinces).performClick();
		click(R.id.rl_renzheng);
		cities.getAdapter().getView(0, null, cities).performClick();
		device.run(3000);
		filter(R.id.rl_range, "热门度");
		// Sorting by 热门度 orders by the click field, highest first: 9, 5, 1.
		assertEquals(Arrays.asList("清华实验室", "华测", "苏大实验室"), rows(R.id.tv_name));
		search("清华");
		assertEquals(Arrays.asList("清华实验室"), rows(R.id.tv_name));
		device.click(row(0));
		assertScreen(CommonWebViewActivity.class, "机构详情");
		back();
		click(R.id.publish_organize_tv);
		assertEquals(CommonFabuActivity.class, device.top().getClass());
		assertEquals("发布机构", device.top().getIntent().getStringExtra("key_type"));
	}

	@Test
	public void homeLabelAndCategoryArriveAsPresetFilter() {
		item("1", "拉伸试验委托", "成分分析", "");
		item("1", "盐雾试验委托", "成分分析", "");
		item("0", "万能试验机", "材料力学", "");
		item("0", "气相色谱", "化学分析", "");
		toMain();
		device.run(3000);
		device.click(byText(device.top().findViewById(R.id.labelView), "拉伸试验"));
		device.run(3000);
		assertTrue(device.top() instanceof TestXuqiuActivity);
		assertEquals("拉伸试验", ((EditText) device.top().findViewById(R.id.et_search)).getText().toString());
		assertEquals(Arrays.asList("拉伸试验委托"), rows(R.id.device_title_tv));
		back();
		android.widget.GridView grid = device.top().findViewById(R.id.gridview);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			if ("化学分析".equals(((TextView) cell.findViewById(R.id.tv_title)).getText().toString())) {
				device.click(cell);
			}
		}
		device.run(3000);
		assertTrue(device.top() instanceof ProjectActivity);
		assertEquals("化学分析", ((TextView) device.top().findViewById(R.id.tv_cateGory)).getText().toString());
		assertEquals(Arrays.asList("气相色谱"), rows(R.id.device_title_tv));
	}

	@Test
	public void pagingEndsAtTheLastPageThenPullOrSearchStartsAgain() {
		// Each entry holds the main-screen button that opens the list, the id of the row's title
		// view, and the prefix used in seeded titles.
		Object[][] screens = {{R.id.ll_faxianxuqiu, R.id.device_title_tv, "需求"}, {R.id.ll_yuyueceshi, R.id.device_title_tv, "项目"},
				{R.id.tv_more_zhuanjia, R.id.tv_name, "专家"}, {R.id.tv_more_jigou, R.id.tv_name, "机构"}};
		// Fourteen records per list give one full page of 12 and a second page of 2.
		for (int i = 1; i <= 14; i++) {
			item("1", "需求" + i, "成分分析", "");
			item("0", "项目" + i, "材料力学", "");
			put(StubServer.store().experts, "name", "专家" + i, "click", "0");
			put(StubServer.store().institutions, "name", "机构" + i, "click", "0");
		}
		toMain();
		for (Object[] screen : screens) {
			int title = (Integer) screen[1];
			String newest = screen[2] + "14";
			click((Integer) screen[0]);
			device.run(3000);
			ListView lv = listView();
			assertEquals(12, rows(title).size());
			int footers = lv.getFooterViewsCount();
			// Scrolling the selection near the end of the list triggers loading the next page.
			lv.setSelection(lv.getCount() - 2);
			device.run(3000);
			List<String> all = rows(title);
			assertEquals(14, all.size());
			// The oldest record, prefix + "1", is last at index 13 once both pages are shown.
			assertEquals(screen[2] + "1", all.get(13));
			// Reaching the last page removes one footer view, the load-more indicator.
			assertEquals(footers - 1, lv.getFooterViewsCount());
			// pull down at the top: page 1 again
			lv.setSelection(0);
			device.run(200);
			// The refresh must have finished within the run, and it brings back page 1 with 12
			// rows and the footer restored.
			assertFalse(pullToRefresh(device.top().findViewById(R.id.mListView)).isRefreshing());
			assertEquals(12, rows(title).size());
			assertEquals(footers, lv.getFooterViewsCount());
			// the search button after paging: page 1 again
			lv.setSelection(lv.getCount() - 2);
			device.run(3000);
			assertEquals(14, rows(title).size());
			lv.setSelection(0);
			device.run(200);
			click(R.id.iv_search);
			device.run(3000);
			// After paging, the search button also restarts from page 1: the newest record is
			// first and 12 rows remain.
			assertEquals(newest, rows(title).get(0));
			assertEquals(screen[2] + " searched", 12, rows(title).size());
			back();
		}
	}

	@Test
	public void failedRequestKeepsRowsAndStopsTheSpinner() {
		item("0", "万能试验机", "材料力学", "");
		toMain();
		click(R.id.ll_yuyueceshi);
		device.run(3000);
		// a record the server can't sort (its id is no number): GetDeviceList fails with status 500
		put(StubServer.store().items, "id", "x", "type", "0", "title", "坏记录");
		// The pull triggers a reload, and the record with the bad id makes that request fail on
		// the server.
		PullToRefreshAutoLoadListView list = pullToRefresh(device.top().findViewById(R.id.mListView));
		assertEquals("服务器异常。", toast());
		assertFalse(list.isRefreshing());
		// The failed reload neither clears nor replaces the rows already shown.
		assertEquals(Arrays.asList("万能试验机"), rows(R.id.device_title_tv));
	}

	@Test
	public void aFailedLoadOfProjectsOrExpertsStopsTheSpinnerAndIsAskedForAgain() {
		for (int i = 1; i <= 14; i++) {
			item("0", "项目" + i, "材料力学", "");
			put(StubServer.store().experts, "name", "专家" + i, "click", "0");
		}
		toMain();
		for (int[] screen : new int[][]{{R.id.ll_yuyueceshi, R.id.device_title_tv}, {R.id.tv_more_zhuanjia, R.id.tv_name}}) {
			click(screen[0]);
			device.run(3000);
			PullToRefreshAutoLoadListView list = device.top().findViewById(R.id.mListView);
			// With the network off, both the pull and the first load-more below fail.
			network(false);
			assertFalse(pullToRefresh(list).isRefreshing());
			// This call is made while the network is still off, so it fails and page 2 is still
			// owed.
			list.getOnLoadMoreListener().loadMore();
			device.run(1500);
			network(true);
			// Only this call succeeds; reaching 14 rows shows the failed load-more did not advance
			// the page.
			list.getOnLoadMoreListener().loadMore();
			device.run(1500);
			assertEquals(14, rows(screen[1]).size());
			back();
		}
	}
}
