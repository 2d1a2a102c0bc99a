/*
 * Robolectric tests of MainActivity's five tabs, driven by what the stub server's store holds.
 * Each test seeds or edits store records, opens a tab through tab(), and compares counts in
 * adapters or view groups with counts taken from the store. It then changes a record and pulls to
 * refresh to show the new value, and taps buttons through opens(), which asserts the started
 * screen and an optional extra and then returns to the main screen. The field main links tab()
 * with expect(), so tab() must run before any opens() call. Touch gestures are built from raw
 * MotionEvents, and some polling loops bound waits for network results.
 */
package com.belvivio.me.start;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.belvivio.me.AppTest;
import com.belvivio.me.R;
import com.belvivio.me.activity.CommonFabuActivity;
import com.belvivio.me.activity.CommonMinePublishActivity;
import com.belvivio.me.activity.CommonWebViewActivity;
import com.belvivio.me.activity.FeedbackActivity;
import com.belvivio.me.activity.JIgouActivity;
import com.belvivio.me.activity.LoginActivity;
import com.belvivio.me.activity.MainActivity;
import com.belvivio.me.activity.MineQuestionActivity;
import com.belvivio.me.activity.MyDemandFragmentActivity;
import com.belvivio.me.activity.PartyListActivity;
import com.belvivio.me.activity.PostHomeActivity;
import com.belvivio.me.activity.PostListActivity;
import com.belvivio.me.activity.ProfessorActivity;
import com.belvivio.me.activity.ProjectActivity;
import com.belvivio.me.activity.QuestionListActivity;
import com.belvivio.me.activity.RegistNextorProfileActivity;
import com.belvivio.me.activity.SettingPermissionActivity;
import com.belvivio.me.activity.TestXuqiuActivity;
import com.belvivio.me.activity.ZixunActivity;
import com.belvivio.me.activity.ZixunDetailActivity;
import com.belvivio.me.views.AutoScrollViewPager;
import com.belvivio.me.views.PullToRefreshAutoLoadListView;
import com.belvivio.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S5..S9: the content of each tab from the server, refresh, paging, filters and the buttons. */
public class TabsTest extends AppTest {

	/**
	 * Set by each tab() call; expect() checks that this instance is back on top after a screen is
	 * closed, and homeRefreshesBannerHeadlinesAndGestures finishes it to end the rotation.
	 */
	private MainActivity main;

	@Test
	public void homeTab() {
		// One expert and one institution are added before the tab loads, so each list below shows
		// exactly one row.
		StubServer.store().experts.add(record("2001", "name", "王工", "img_banner", "http://m.portal.example/upload/ad/301.png"));
		StubServer.store().institutions.add(record("2002", "name", "第一检测所", "img_url", ""));
		View tab = tab(0, 0);
		AutoScrollViewPager banner = tab.findViewById(R.id.viewPager_header);
		// The banner adapter holds two more pages than the ads it shows: three ads give 3 + 2 = 5.
		assertEquals(3 + 2, banner.getViewPager().getAdapter().getCount());
		assertEquals(1, ((AutoScrollViewPager) tab.findViewById(R.id.viewPager_midder)).getViewPager().getAdapter().getCount());
		assertEquals(4, ((android.widget.GridView) tab.findViewById(R.id.gridview)).getAdapter().getCount());
		// The label view has one child for each store label of type "1", counted by labels().
		assertEquals(labels("1"), ((ViewGroup) tab.findViewById(R.id.labelView)).getChildCount());
		assertEquals(1, ((ViewGroup) tab.findViewById(R.id.ll_zhuanjia_list)).getChildCount());
		// inner() counts only the wrapped adapter's rows, so list headers and footers are left
		// out.
		assertEquals(1, inner((ListView) tab.findViewById(R.id.lv_jigou)));
		device.run(1000);
		TextSwitcher sw = tab.findViewById(R.id.ts_switcher);
		// Of the switcher's two TextViews, the one with text is the headline shown; this is the
		// same rule as headline().
		TextView headline = (TextView) sw.getChildAt(((TextView) sw.getChildAt(0)).length() > 0 ? 0 : 1);
		assertTrue(headline.getText().length() > 0);
		PullToRefreshAutoLoadListView list = tab.findViewById(R.id.mListView);
		// The first page holds 12 rows; one load-more brings in the rest of the store's news and
		// hasMore turns false.
		assertEquals(12, inner(list.getRefreshableView()));
		list.getOnLoadMoreListener().loadMore();
		device.run(1000);
		assertEquals(StubServer.store().news.size(), inner(list.getRefreshableView()));
		assertTrue(!list.isHasMore());
		// taps
		banner.getViewPager().getChildAt(0).performClick();
		expect(TestXuqiuActivity.class, null, null);
		// pull down: page 1 again, as the server has it now; a row opens its article
		StubServer.store().article("14").addProperty("title", "新标题");
		// The assertion requires the list to have stopped refreshing once the pull is done, and
		// the row count falls back to one page of 12.
		assertTrue(!pullToRefresh(list).isRefreshing());
		assertEquals(12, inner(list.getRefreshableView()));
		ListView lv = list.getRefreshableView();
		// Position getHeaderViewsCount() is the first data row; it must show the new title of
		// article 14.
		View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
		assertEquals("新标题", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
		opens(row, ZixunDetailActivity.class, "key_id", "14");
		opens(((ViewGroup) tab.findViewById(R.id.ll_zhuanjia_list)).getChildAt(0), CommonWebViewActivity.class, "key_id", "2001");
		opens(((ViewGroup) tab.findViewById(R.id.labelView)).getChildAt(0), TestXuqiuActivity.class, "key_title", "拉伸试验");
		opens(headline, ZixunDetailActivity.class, null, null);
		opens(tab.findViewById(R.id.ll_yuyueceshi), ProjectActivity.class, null, null);
		opens(tab.findViewById(R.id.view_toPrject), ProjectActivity.class, null, null);
		opens(tab.findViewById(R.id.ll_zhuanjiazixun), ProfessorActivity.class, null, null);
		opens(tab.findViewById(R.id.tv_more_zhuanjia), ProfessorActivity.class, null, null);
		opens(tab.findViewById(R.id.ll_faxianxuqiu), TestXuqiuActivity.class, null, null);
		opens(tab.findViewById(R.id.tv_more_jigou), JIgouActivity.class, null, null);
		opens(tab.findViewById(R.id.tv_more_zixun), ZixunActivity.class, null, null);
		// While logged out, each of these four buttons opens the login screen; after login below,
		// the expert-join button opens the publish screen instead.
		for (int id : new int[]{R.id.ll_woyaoceshi, R.id.ll_tigongshebei, R.id.ll_zhuanjiaruzhu, R.id.iv_message}) {
			opens(tab.findViewById(id), LoginActivity.class, null, null);
		}
		login("13800000005", "pw5");
		opens(tab.findViewById(R.id.ll_zhuanjiaruzhu), CommonFabuActivity.class, "key_type", "申请专家");
	}

	@Test
	public void homeRefreshesBannerHeadlinesAndGestures() {
		View tab = tab(0, 0);
		AutoScrollViewPager banner = tab.findViewById(R.id.viewPager_header);
		PullToRefreshAutoLoadListView list = tab.findViewById(R.id.mListView);
		// on the last of three ads; the server then has one fewer: the refresh shows two
		banner.getViewPager().setCurrentItem(3, false);
		// Removes the first ad whose place is "3", the banner's place here; break leaves the loop
		// right after the remove, so the loop never steps on past the changed collection.
		for (JsonObject ad : StubServer.store().ads) {
			if ("3".equals(ad.get("place").getAsString())) {
				StubServer.store().ads.remove(ad);
				break;
			}
		}
		refreshShows(list, banner, "标题一");
		// With two ads left, the adapter holds 2 + 2 = 4 pages.
		assertEquals(2 + 2, banner.getViewPager().getAdapter().getCount());
		// a second pull refreshes as well
		refreshShows(list, banner, "新标题");
		// after the loads, one headline rotation: the next headline (newest first) every 3 s
		device.run(1000);
		// Inserting at index 0 reverses the store order of type "1" news. For example, store
		// titles A, B, C give heads C, B, A.
		List<String> heads = new ArrayList<>();
		for (JsonObject n : StubServer.store().news) {
			if ("1".equals(n.get("type").getAsString())) {
				heads.add(0, n.get("title").getAsString());
			}
		}
		TextSwitcher sw = tab.findViewById(R.id.ts_switcher);
		// The expected next headline is the following index in heads, wrapping from the last back
		// to the first.
		int at = heads.indexOf(headline(sw));
		device.run(3000);
		assertEquals(heads.get((at + 1) % heads.size()), headline(sw));
		// a drag on the banner that the list takes over (a cancel, no lift): auto-scroll goes on
		ViewPager pager = banner.getViewPager();
		// Each pair is an action and an x coordinate, with y fixed at 50 in obtain(); the drag
		// moves left by 50 px and ends in ACTION_CANCEL rather than ACTION_UP.
		int[][] drag = {{MotionEvent.ACTION_DOWN, 200}, {MotionEvent.ACTION_MOVE, 150}, {MotionEvent.ACTION_CANCEL, 150}};
		for (int[] m : drag) {
			pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, m[0], m[1], 50, 0));
		}
		int page = pager.getCurrentItem();
		// Waits in 200 ms steps for up to 200 × 200 = 40000 ms for the pager to leave the page it
		// was on.
		for (int i = 0; i < 200 && pager.getCurrentItem() == page; i++) {
			device.run(200);
		}
		assertTrue(pager.getCurrentItem() != page);
		// the rotation ends with the screen
		main.finish();
		device.run(300);
		String last = headline(sw);
		// 6000 ms is two 3 s rotations, and the headline must not change in that time.
		device.run(6000);
		assertEquals(last, headline(sw));
	}

	@Test
	public void tabTwo() {
		// The record is kept so its name can be changed in place before the refresh.
		JsonObject expert = record("2001", "name", "王工", "company", "一所");
		StubServer.store().experts.add(expert);
		View tab = tab(R.id.rb_two, 1);
		assertEquals(2 + 2, ((AutoScrollViewPager) tab.findViewById(R.id.viewpager_header)).getViewPager().getAdapter().getCount());
		assertEquals(1, ((AutoScrollViewPager) tab.findViewById(R.id.viewpager_middler)).getViewPager().getAdapter().getCount());
		// The grid's cell count equals the store's labels of type "5".
		assertEquals(labels("5"), ((android.widget.GridView) tab.findViewById(R.id.scrollGridView)).getAdapter().getCount());
		ViewGroup experts = tab.findViewById(R.id.ll_zhuanjia);
		assertEquals(1, experts.getChildCount());
		assertEquals("王工", ((TextView) experts.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
		expert.addProperty("name", "李工");
		// After the pull, the same first expert view shows the changed name, so the refresh
		// rebuilds the rows from the server.
		assertTrue(!pullToRefresh(tab.findViewById(R.id.mListView)).isRefreshing());
		assertEquals("李工", ((TextView) experts.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
		opens(experts.getChildAt(0), CommonWebViewActivity.class, "key_title", "专家详情");
		opens(tab.findViewById(R.id.rl_right), ProfessorActivity.class, null, null);
		opens(tab.findViewById(R.id.tv_more_professor), ProfessorActivity.class, null, null);
		opens(tab.findViewById(R.id.tv_more_question), QuestionListActivity.class, null, null);
		// Logged out, rl_left opens the login screen; after login, tv_commit opens the question
		// form.
		opens(tab.findViewById(R.id.rl_left), LoginActivity.class, null, null);
		login("13800000006", "pw6");
		opens(tab.findViewById(R.id.tv_commit), CommonFabuActivity.class, "key_type", "我要提问");
	}

	@Test
	public void tabThree() {
		View tab = tab(R.id.rb_three, 1);
		assertEquals("测试圈", ((TextView) tab.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(2 + 2, ((AutoScrollViewPager) tab.findViewById(R.id.viewPager)).getViewPager().getAdapter().getCount());
		ListView inner = tab.findViewById(R.id.listview);
		// The list holds every news record of type "1", with no paging, so its size equals this
		// count.
		int news = 0;
		for (JsonObject n : StubServer.store().news) {
			news += "1".equals(n.get("type").getAsString()) ? 1 : 0;
		}
		assertEquals(news, inner(inner));
		StubServer.store().article("5").addProperty("title", "新标题");
		assertTrue(!pullToRefresh(tab.findViewById(R.id.mListView)).isRefreshing());
		// Here the adapter is read at position 0 directly, and article 5 must be the first row
		// after the pull.
		assertEquals("新标题", ((TextView) inner.getAdapter().getView(0, null, inner).findViewById(R.id.tv_title)).getText().toString());
		// The rb_hd filter returns some rows and the rb_qz filter returns none from the store.
		device.click(tab.findViewById(R.id.rb_hd));
		device.run(1000);
		assertTrue(inner(inner) > 0);
		device.click(tab.findViewById(R.id.rb_qz));
		device.run(1000);
		assertEquals(0, inner(inner));
		opens(tab.findViewById(R.id.rl_zixun), ZixunActivity.class, null, null);
		opens(tab.findViewById(R.id.rl_huodong), PartyListActivity.class, null, null);
		opens(tab.findViewById(R.id.rl_quanzi), PostHomeActivity.class, null, null);
		opens(tab.findViewById(R.id.rl_fatie), LoginActivity.class, null, null);
	}

	@Test
	public void tabFourSearchFilterAndPaging() {
		// Fourteen records with ids 5010 to 5023. Even i gets the first title prefix and category
		// "10"; odd i gets the second prefix and category "9", so there are 7 of each. add_time is
		// overwritten so that each record differs.
		for (int i = 0; i < 14; i++) {
			JsonObject b = record("50" + (10 + i), "title", (i % 2 == 0 ? "求购" : "出售") + "设备" + i,
					"category_id", i % 2 == 0 ? "10" : "9");
			b.addProperty("add_time", "2024-01-" + (10 + i));
			StubServer.store().buySell.add(b);
		}
		View tab = tab(R.id.rb_four, 1);
		assertEquals(1, ((AutoScrollViewPager) tab.findViewById(R.id.viewPager)).getViewPager().getAdapter().getCount());
		PullToRefreshAutoLoadListView list = tab.findViewById(R.id.mListView);
		// The first page holds 12 of the 14; the helper then has to finish loading the other two
		// after a lost request.
		assertEquals(12, inner(list.getRefreshableView()));
		// a load-more lost with the connection is asked for again
		loadMoreAfterALostOne(list);
		assertEquals(14, inner(list.getRefreshableView()));
		assertTrue(!list.isHasMore());
		// The rl_shou filter keeps 7, one of the two categories.
		device.click(tab.findViewById(R.id.rl_shou));
		device.run(1000);
		assertEquals(7, inner(list.getRefreshableView()));
		((EditText) tab.findViewById(R.id.et_search)).setText("设备13");
		device.run(1000);
		assertEquals(1, inner(list.getRefreshableView()));
		// rl_gou keeps the other category, where no title matches the search, so the list is
		// empty.
		device.click(tab.findViewById(R.id.rl_gou));
		device.run(1000);
		assertEquals(0, inner(list.getRefreshableView()));
		((EditText) tab.findViewById(R.id.et_search)).setText("");
		// With the search cleared, tapping the search icon reloads all 7 records of the rl_gou
		// category.
		device.click(tab.findViewById(R.id.iv_search));
		device.run(1000);
		assertEquals(7, inner(list.getRefreshableView()));
		opens(tab.findViewById(R.id.rl_fabu), LoginActivity.class, null, null);
		login("13800000008", "pw8");
		opens(tab.findViewById(R.id.tv_join), CommonFabuActivity.class, "key_type", "购售信息");
	}

	/** A finger pulls the refresh layout down far enough and lets go. */
	private static void pullDown(View pull) {
		// Events go straight to onTouchEvent, not through dispatch or interception. The finger
		// moves from y 10 to 1200, and the move alone is 590 px.
		long t = SystemClock.uptimeMillis();
		pull.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pull.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 600, 0));
		pull.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 1200, 0));
	}

	@Test
	public void tabFiveProfileRowsAndRefresh() {
		View tab = tab(R.id.rb_five, 1);
		// Logged-out state: placeholder name, login label and the version text.
		assertEquals("请登入", ((TextView) tab.findViewById(R.id.tv_userName)).getText().toString());
		assertEquals("登入", ((TextView) tab.findViewById(R.id.tv_logout)).getText().toString());
		assertEquals("当前版本: 1.0", ((TextView) tab.findViewById(R.id.tv_version)).getText().toString());
		opens(tab.findViewById(R.id.rl_aboutus), CommonWebViewActivity.class, "key_title", "关于我们");
		opens(tab.findViewById(R.id.rl_share), CommonWebViewActivity.class, "key_title", "邀请好友");
		opens(tab.findViewById(R.id.rl_xieyi), CommonWebViewActivity.class, "key_title", "用户协议");
		opens(tab.findViewById(R.id.rl_yingsi), CommonWebViewActivity.class, "key_title", "隐私政策");
		opens(tab.findViewById(R.id.rl_yingsisetting), SettingPermissionActivity.class, null, null);
		// a row that needs login opens the login screen; logging in there fills the header
		JsonObject u = user("13800000009", "pw9");
		u.addProperty("zhiwei", "工程师");
		device.click(tab.findViewById(R.id.rl_feekback));
		device.run(300);
		type(device.top(), R.id.et_userName, "13800000009");
		type(device.top(), R.id.et_password, "pw9");
		((android.widget.CheckBox) device.top().findViewById(R.id.agreeCb)).setChecked(true);
		device.click(device.top().findViewById(R.id.loginBtn));
		device.run(1500);
		// With no nickname set, the header shows a fixed prefix plus the phone number's last four
		// digits, 0009 for 13800000009.
		assertEquals("用户0009", ((TextView) tab.findViewById(R.id.tv_userName)).getText().toString());
		assertEquals("工程师", ((TextView) tab.findViewById(R.id.tv_phone)).getText().toString());
		assertEquals("退出", ((TextView) tab.findViewById(R.id.tv_logout)).getText().toString());
		// pull to refresh shows what changed on the server
		u.addProperty("nick_name", "新昵称");
		// Only this tab uses pullDown on its own refresh layout; the list tabs use pullToRefresh
		// or refreshShows.
		View pull = tab.findViewById(R.id.smartRefreshLayout);
		pullDown(pull);
		device.run(1500);
		assertEquals("新昵称", ((TextView) tab.findViewById(R.id.tv_userName)).getText().toString());
		// a refresh that fails ends too
		network(false);
		pullDown(pull);
		device.run(1500);
		network(true);
		assertEquals(0f, ((ViewGroup) pull).getChildAt(0).getTranslationY(), 0f);
		opens(tab.findViewById(R.id.iv_head), RegistNextorProfileActivity.class, "key_type", "个人信息");
		opens(tab.findViewById(R.id.rl_feekback), FeedbackActivity.class, null, null);
		String[][] mine = {{"rl_shebei", "我的设备"}, {"rl_xuqiu", "我的需求"}, {"rl_mine_professor", "申请的专家"},
				{"rl_mine_qiugou", "发布的求购"}};
		for (String[] row : mine) {
			// Row ids are looked up by name in the app package, so one loop can cover four rows.
			int id = tab.getResources().getIdentifier(row[0], "id", "com.belvivio.me");
			opens(tab.findViewById(id), CommonMinePublishActivity.class, "key_title", row[1]);
		}
		// The posts screen receives the logged-in user's id from the server record.
		opens(tab.findViewById(R.id.rl_post), PostListActivity.class, "key_id", u.get("id").getAsString());
		opens(tab.findViewById(R.id.rl_mine_question), MineQuestionActivity.class, null, null);
		opens(tab.findViewById(R.id.rl_demand_order), MyDemandFragmentActivity.class, null, null);
		opens(tab.findViewById(R.id.rl_jigou), CommonFabuActivity.class, "key_type", "发布机构");
		// customer service: the dialer with the number from the server
		tab.findViewById(R.id.rl_kefu).performClick();
		Intent dial = null;
		for (int i = 0; i < 1000 && dial == null; i++) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
			dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertEquals("tel:400-800-1234", dial.getDataString());
	}

	/** The main screen, then the tab (radio id, or 0 for the first) and its fragment's view. */
	private View tab(int radio, int index) {
		// A fresh main screen is opened on every call. Radio 0 leaves the first tab selected;
		// running 1500 ms lets the tab load before its fragment is read.
		main = toMain();
		if (radio != 0) {
			device.click(main.findViewById(radio));
		}
		device.run(1500);
		// Index into the fragment manager's list: the home tests use 0 and the other tabs 1.
		Fragment f = main.getSupportFragmentManager().getFragments().get(index);
		return f.getView();
	}

	private void opens(View v, Class<?> screen, String key, String value) {
		device.click(v);
		expect(screen, key, value);
	}

	private void expect(Class<?> screen, String key, String value) {
		// After the assertions, the opened screen is finished and main must be on top again, so
		// the next tap starts from the same tab.
		device.run(500);
		assertEquals(screen, device.top().getClass());
		if (key != null) {
			assertEquals(value, device.top().getIntent().getStringExtra(key));
		}
		device.top().finish();
		device.run(300);
		assertEquals(main, device.top());
	}

	/**
	 * Article 14 (the newest news) gets this title on the server; a pull shows it in the first row.
	 * The finger goes down below the banner, which may be moving (a moving pager keeps the gesture).
	 */
	private void refreshShows(PullToRefreshAutoLoadListView list, View banner, String title) {
		// The title is set before the gesture so the refresh fetches it.
		StubServer.store().article("14").addProperty("title", title);
		// Starts 10 px below the banner. The small 20 and 30 px moves come before the long one to
		// y + 600, and x stays 0.
		int y = banner.getBottom() + 10;
		int[][] moves = {{MotionEvent.ACTION_DOWN, y}, {MotionEvent.ACTION_MOVE, y + 20}, {MotionEvent.ACTION_MOVE, y + 30},
				{MotionEvent.ACTION_MOVE, y + 600}, {MotionEvent.ACTION_UP, y + 600}};
		for (int[] m : moves) {
			list.dispatchTouchEvent(MotionEvent.obtain(0, 0, m[0], 0, m[1], 0));
		}
		// Polls in 500 ms steps for up to 10 s for the first row to show the title.
		for (int i = 0; i < 20 && !title.equals(firstTitle(list.getRefreshableView())); i++) {
			device.run(500);
		}
		assertEquals(title, firstTitle(list.getRefreshableView()));
	}

	private static String firstTitle(ListView lv) {
		// Skipping the header views gives the first data row of the wrapped list.
		View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
		return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
	}

	/** The headline last shown (of the switcher's two views, the one with text, as in homeTab). */
	private static String headline(TextSwitcher sw) {
		TextView first = (TextView) sw.getChildAt(0);
		return (first.length() > 0 ? first : (TextView) sw.getChildAt(1)).getText().toString();
	}

	private static int inner(ListView list) {
		// Requires the list's adapter to be a HeaderViewListAdapter; the count is the wrapped
		// adapter's, with headers and footers left out.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	private static int labels(String type) {
		int n = 0;
		for (JsonObject l : StubServer.store().labels) {
			n += type.equals(l.get("type").getAsString()) ? 1 : 0;
		}
		return n;
	}

	/**
	 * Every record gets the fixed add_time; callers such as tabFourSearchFilterAndPaging overwrite
	 * it where order matters.
	 */
	private static JsonObject record(String id, String k1, String v1, String k2, String v2) {
		JsonObject o = new JsonObject();
		o.addProperty("id", id);
		o.addProperty(k1, v1);
		o.addProperty(k2, v2);
		o.addProperty("add_time", "2024-01-01 00:00");
		return o;
	}
}
