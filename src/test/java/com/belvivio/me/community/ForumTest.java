package com.belvivio.me.community;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvivio.me.AppTest;
import com.belvivio.me.R;
import com.belvivio.me.activity.MainActivity;
import com.belvivio.me.activity.PostCategoryActivity;
import com.belvivio.me.activity.PostHomeActivity;
import com.belvivio.me.activity.PostListActivity;
import com.belvivio.me.activity.PublishPostActivity;
import com.belvivio.me.activity.ZixunDetailActivity;
import com.belvivio.me.views.AutoScrollViewPager;
import com.belvivio.me.views.PullToRefreshAutoLoadListView;
import com.belvivio.stubserver.Device;
import com.belvivio.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** C1 forum home, C2 sections, C3 post list, C5 publish, C6 my posts. */
public class ForumTest extends AppTest {

	/** A post some user made earlier, as EditShequArticle keeps it. */
	static JsonObject post(String userId, String section, String title, int click) {
		// Every call adds a post to the stub's store and returns it, so tests can change or look
		// up the same object.
		JsonObject p = new JsonObject();
		p.addProperty("id", StubServer.store().newId());
		p.addProperty("user_id", userId);
		p.addProperty("category_id", section);
		p.addProperty("title", title);
		p.addProperty("content", title + "，详见正文");
		p.addProperty("img_url", "");
		p.addProperty("click", click);
		// All posts share this add_time, yet the tests expect the post added last to come first in
		// the newest list.
		p.addProperty("add_time", "2024-06-01 10:00");
		StubServer.store().posts.add(p);
		return p;
	}

	/** The texts of the views with this id in the rows a list or grid shows, top to bottom. */
	static List<String> shown(ViewGroup list, int id) {
		List<String> out = new ArrayList<>();
		// Only rows that are laid out count, not the whole adapter; rows without the id, such as
		// headers, are skipped.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = list.getChildAt(i).findViewById(id);
			if (t != null) {
				out.add(t.getText().toString());
			}
		}
		return out;
	}

	/** The row of a list that shows this text. */
	static View row(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (byText(list.getChildAt(i), text) != null) {
				return list.getChildAt(i);
			}
		}
		// Null when no row on screen shows the text.
		return null;
	}

	/** How many rows the list's adapter holds (without headers and footers). */
	static int rows(PullToRefreshAutoLoadListView list) {
		// Reads the wrapped adapter, so header and footer rows are not counted.
		return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter().getCount();
	}

	/** Scrolls to the bottom, as a finger would, so that the next page loads. */
	static void scrollDown(Device device, PullToRefreshAutoLoadListView list) {
		ListView lv = list.getRefreshableView();
		// At most 20 half-screen steps, with a pause after each one so the list's scroll handling
		// can ask for the next page.
		for (int i = 0; i < 20 && lv.getLastVisiblePosition() < lv.getCount() - 1; i++) {
			lv.scrollListBy(lv.getHeight() / 2);
			device.run(100);
		}
		// Lets the next page's reply arrive.
		device.run(1500);
	}

	/** Swipes to the end of the list at once, before any reply of the server is let in. */
	static void swipeToEnd(ListView lv) {
		// No device.run inside the loop, so the page load begins before any pending search reply
		// has come in.
		for (int i = 0; i < 40 && lv.getLastVisiblePosition() < lv.getCount() - 1; i++) {
			lv.scrollListBy(lv.getHeight() / 2);
		}
	}

	private Activity home() {
		toMain();
		tab(R.id.rb_three);
		click(R.id.rl_quanzi);
		device.run(2000);
		assertTrue(device.top() instanceof PostHomeActivity);
		return device.top();
	}

	private String other() {
		return user("13900000009", "x").get("id").getAsString();
	}

	/** C1: the banner (place 8), the hot sections, the newest and hottest posts; a post opens its page. */
	@Test
	public void forumHome() {
		post(other(), "611", "拉伸试验求助", 5);
		JsonObject spectrum = post(other(), "612", "光谱仪选型", 50);
		post(other(), "621", "招聘检测工程师", 20);
		Activity a = home();
		// Only one banner exists in the seed for place 8.
		assertEquals(1, ((AutoScrollViewPager) a.findViewById(R.id.posthome_banner_vp)).getViewPager().getAdapter().getCount());
		assertEquals(Arrays.asList("力学测试", "化学分析", "求职招聘"), shown(a.findViewById(R.id.posthome_hot_section_gv), R.id.tv_title));
		ListView posts = a.findViewById(R.id.listview);
		// Newest first: the post added last leads.
		assertEquals(Arrays.asList("招聘检测工程师", "光谱仪选型", "拉伸试验求助"), shown(posts, R.id.tv_title));
		device.click(a.findViewById(R.id.posthome_hotest_rb));
		device.run(1000);
		// Hottest is ordered by click count: 50, 20, 5.
		assertEquals(Arrays.asList("光谱仪选型", "招聘检测工程师", "拉伸试验求助"), shown(posts, R.id.tv_title));
		assertEquals("50 浏览", ((TextView) row(posts, "光谱仪选型").findViewById(R.id.tv_click)).getText().toString());
		device.click(row(posts, "光谱仪选型"));
		device.run(500);
		assertTrue(device.top() instanceof ZixunDetailActivity);
		assertEquals(spectrum.get("id").getAsString(), device.top().getIntent().getStringExtra("key_id"));
		assertEquals("帖子详情", ((TextView) device.top().findViewById(R.id.base_title_text)).getText().toString());
	}

	/** C1 rule: with the server out of reach the posts stay empty; choosing the tab again fetches them. */
	@Test
	public void failedLoadIsRetriedByChoosingTheTabAgain() {
		post(other(), "611", "拉伸试验求助", 5);
		toMain();
		tab(R.id.rb_three);
		// Port 1 accepts no connection, so every request made from here on fails.
		System.setProperty("http.proxyPort", "1");
		click(R.id.rl_quanzi);
		device.run(2000);
		Activity a = device.top();
		ListView posts = a.findViewById(R.id.listview);
		assertEquals(0, shown(posts, R.id.tv_title).size());
		// The test depends on StubServer.start() making the server reachable again.
		StubServer.start();
		// Choosing hottest first is needed because clicking the newest tab, which is already
		// checked, would not fetch again.
		device.click(a.findViewById(R.id.posthome_hotest_rb));
		device.run(1000);
		device.click(a.findViewById(R.id.posthome_lastest_rb));
		device.run(1000);
		assertEquals(Arrays.asList("拉伸试验求助"), shown(posts, R.id.tv_title));
	}

	/** C2: 更多版块: parents, the first one's children, another parent's children, then a section's posts. */
	@Test
	public void sectionsThenPosts() {
		post(other(), "611", "拉伸试验求助", 5);
		post(other(), "621", "招聘检测工程师", 20);
		home();
		click(R.id.posthome_more_section_tv);
		device.run(1500);
		Activity a = device.top();
		assertTrue(a instanceof PostCategoryActivity);
		ListView parents = a.findViewById(R.id.post_category_head_listview);
		ListView children = a.findViewById(R.id.post_category_child_listview);
		assertEquals(Arrays.asList("技术交流", "行业杂谈"), shown(parents, R.id.post_category_tv));
		assertEquals(Arrays.asList("力学测试", "化学分析", "无损检测"), shown(children, R.id.post_category_title_tv));
		// performItemClick takes the view, the position and the id; here the second parent is
		// chosen.
		parents.performItemClick(parents.getChildAt(1), 1, 1);
		device.run(300);
		assertEquals(Arrays.asList("求职招聘", "灌水闲聊"), shown(children, R.id.post_category_title_tv));
		assertEquals(Arrays.asList("检测行业人才", "轻松一下"), shown(children, R.id.post_category_content_tv));
		children.performItemClick(children.getChildAt(0), 0, 0);
		device.run(1500);
		assertTrue(device.top() instanceof PostListActivity);
		PullToRefreshAutoLoadListView list = device.top().findViewById(R.id.mListView);
		assertEquals(Arrays.asList("招聘检测工程师"), shown(list.getRefreshableView(), R.id.tv_title));
	}

	/** C3: all posts 12 a page to the last one; search as you type and with the button; no match. */
	@Test
	public void postListSearchAndPaging() {
		for (int i = 1; i <= 13; i++) {
			// Click counts 1 to 13 put the "超声检测" posts in a known order.
			post(other(), "613", "超声检测 " + i, i);
		}
		post(other(), "622", "周末闲聊", 1);
		home();
		click(R.id.tv_more_news);
		device.run(1500);
		assertTrue(device.top() instanceof PostListActivity);
		PullToRefreshAutoLoadListView list = device.top().findViewById(R.id.mListView);
		// 14 posts at 12 a page: the first page holds 12, and the second brings the remaining 2.
		assertEquals(12, rows(list));
		assertTrue(list.isHasMore());
		scrollDown(device, list);
		assertEquals(14, rows(list));
		assertFalse(list.isHasMore());
		type(device.top(), R.id.et_search, "闲聊");
		// No button is tapped here; typing alone starts the search.
		device.run(1500);
		assertEquals(Arrays.asList("周末闲聊"), shown(list.getRefreshableView(), R.id.tv_title));
		// The trailing space is ignored: the search matches 1, 10, 11, 12 and 13, which gives 5.
		type(device.top(), R.id.et_search, "超声检测 1 ");
		click(R.id.iv_search);
		device.run(1500);
		assertEquals(5, rows(list));
		type(device.top(), R.id.et_search, "没有这个");
		device.run(1500);
		assertEquals(0, rows(list));
	}

	/** C3: a search typed just before the finger reaches the end of the list shows only what it found. */
	@Test
	public void searchTypedWhileScrollingShowsOnlyItsResults() {
		for (int i = 1; i <= 13; i++) {
			post(other(), "613", "超声检测 " + i, i);
		}
		home();
		click(R.id.tv_more_news);
		device.run(1500);
		PullToRefreshAutoLoadListView list = device.top().findViewById(R.id.mListView);
		type(device.top(), R.id.et_search, "超声检测 1");
		// The search reply and the next-page load are both in flight; only the search's 5 results
		// may remain.
		swipeToEnd(list.getRefreshableView());
		device.run(1500);
		assertEquals(5, rows(list));
	}

	/** C5: from tab 3 (login): section, title and content are required; a section, an image, then published. */
	@Test
	public void publishPostWithImage() throws Exception {
		grant(Manifest.permission.READ_EXTERNAL_STORAGE);
		toMain();
		login("13800000001", "secret1");
		tab(R.id.rb_three);
		click(R.id.rl_fatie);
		device.run(500);
		Activity form = device.top();
		assertTrue(form instanceof PublishPostActivity);
		click(R.id.submit_btn);
		assertEquals("请选择帖子所属版块", toast());
		click(R.id.select_type);
		device.run(1500);
		assertEquals(View.VISIBLE, form.findViewById(R.id.part_select_ll).getVisibility());
		ListView children = form.findViewById(R.id.post_category_child_listview);
		// The second child of the first parent is 化学分析, which is section 612.
		children.performItemClick(children.getChildAt(1), 1, 1);
		device.run(300);
		assertEquals(View.GONE, form.findViewById(R.id.part_select_ll).getVisibility());
		assertEquals("化学分析", ((TextView) form.findViewById(R.id.cur_select_type_tv)).getText().toString());
		click(R.id.submit_btn);
		assertEquals("请输入帖子标题", toast());
		type(form, R.id.publish_title_et, "色谱柱怎么选");
		click(R.id.submit_btn);
		assertEquals("请输入帖子内容", toast());
		type(form, R.id.publish_content_et, "液相色谱柱选型请教");

		click(R.id.publish_headimage_iv);
		pickFromAlbum(form);

		click(R.id.submit_btn);
		device.run(1000);
		assertEquals("发布成功", toast());
		assertTrue(device.top() instanceof MainActivity);
		// The store held no posts before, so index 0 is the one just published.
		JsonObject p = StubServer.store().posts.get(0);
		assertEquals("色谱柱怎么选", p.get("title").getAsString());
		assertEquals("612", p.get("category_id").getAsString());
		assertEquals(StubServer.store().userByMobile("13800000001").get("id"), p.get("user_id"));
		// The picked image was uploaded, and its server URL was saved with the post.
		assertTrue(p.get("img_url").getAsString().startsWith("http://m.portal.example/upload/app/"));
	}

	/** C6: tab 5 我的帖子 lists only mine; edit (filled from the server) and 发布 reload the list; delete removes the post. */
	@Test
	public void myPostsEditAndDelete() {
		toMain();
		login("13800000001", "secret1");
		String me = StubServer.store().userByMobile("13800000001").get("id").getAsString();
		// The edit form shows this "category" name as it comes from the server.
		post(me, "611", "我的第一帖", 3).addProperty("category", "力学测试");
		JsonObject second = post(me, "612", "我的第二帖", 4);
		post(other(), "612", "别人的帖子", 9);
		tab(R.id.rb_five);
		click(R.id.rl_post);
		device.run(1500);
		Activity mine = device.top();
		assertTrue(mine instanceof PostListActivity);
		assertEquals("我的帖子", ((TextView) mine.findViewById(R.id.base_title_text)).getText().toString());
		ListView list = ((PullToRefreshAutoLoadListView) mine.findViewById(R.id.mListView)).getRefreshableView();
		assertEquals(Arrays.asList("我的第二帖", "我的第一帖"), shown(list, R.id.tv_title));

		device.click(row(list, "我的第一帖").findViewById(R.id.post_edit_tv));
		device.run(1000);
		Activity form = device.top();
		assertTrue(form instanceof PublishPostActivity);
		assertEquals("力学测试", ((TextView) form.findViewById(R.id.cur_select_type_tv)).getText().toString());
		assertEquals("我的第一帖", ((TextView) form.findViewById(R.id.publish_title_et)).getText().toString());
		type(form, R.id.publish_title_et, "我的第一帖（改）");
		click(R.id.submit_btn);
		device.run(1500);
		assertEquals("修改成功", toast());
		// Saving returns to the same list, which has reloaded with the new title.
		assertTrue(device.top() == mine);
		assertEquals(Arrays.asList("我的第二帖", "我的第一帖（改）"), shown(list, R.id.tv_title));

		device.click(row(list, "我的第二帖").findViewById(R.id.post_delete_tv));
		device.run(1500);
		assertEquals("删除成功", toast());
		assertEquals(Arrays.asList("我的第一帖（改）"), shown(list, R.id.tv_title));
		// The deletion removed the post from the store, not just from the list.
		assertFalse(StubServer.store().posts.contains(second));

		// 发布: the new post shows without a pull
		click(R.id.base_title_right_tv);
		form = device.top();
		assertTrue(form instanceof PublishPostActivity);
		click(R.id.select_type);
		device.run(1500);
		ListView children = form.findViewById(R.id.post_category_child_listview);
		children.performItemClick(children.getChildAt(1), 1, 1);
		type(form, R.id.publish_title_et, "我的新帖");
		type(form, R.id.publish_content_et, "新帖内容");
		click(R.id.submit_btn);
		device.run(1500);
		// After 发布, the list reloads on its own and the new post is shown first.
		assertTrue(device.top() == mine);
		assertEquals(Arrays.asList("我的新帖", "我的第一帖（改）"), shown(list, R.id.tv_title));
	}
}
