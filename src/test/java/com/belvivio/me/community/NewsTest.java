/*
 * Robolectric UI tests for the news list screen and the article page, run against the StubServer's
 * seeded news. news() opens the list screen from tab three. article() builds on it: it types the
 * title into the search box and taps the matching row. Every test therefore calls toMain() first,
 * and login() where a user is needed. The assertions read row counts, the titles shown, intent
 * extras, the WebView shadow's last URL and reload count, and the last share recorded in
 * OnekeyShare.lastShown.
 */
package com.belvivio.me.community;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvivio.me.AppTest;
import com.belvivio.me.R;
import com.belvivio.me.activity.DownLoadFileActivity;
import com.belvivio.me.activity.ZixunActivity;
import com.belvivio.me.activity.ZixunDetailActivity;
import com.belvivio.me.views.PullToRefreshAutoLoadListView;
import com.belvivio.stubserver.StubServer;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import cn.sharesdk.onekeyshare.OnekeyShare;

import static com.belvivio.me.community.ForumTest.row;
import static com.belvivio.me.community.ForumTest.rows;
import static com.belvivio.me.community.ForumTest.scrollDown;
import static com.belvivio.me.community.ForumTest.shown;
import static com.belvivio.me.community.ForumTest.swipeToEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C18 news list, C4 the article page. */
public class NewsTest extends AppTest {

	/** Tab 3 资讯 -> ZixunActivity. */
	private PullToRefreshAutoLoadListView news() {
		// Taps a tab on the main screen, so that screen must already be on top; the instanceof
		// check fails the test here if the click led somewhere else.
		tab(R.id.rb_three);
		click(R.id.rl_zixun);
		device.run(1500);
		assertTrue(device.top() instanceof ZixunActivity);
		return device.top().findViewById(R.id.mListView);
	}

	/** Opens the article with this title from the news list, found by search. */
	private Activity article(String title) {
		PullToRefreshAutoLoadListView list = news();
		// The search filters as text is typed, so no button press is needed; the run gives the
		// filtered load time to replace the rows before row() looks for the title.
		type(device.top(), R.id.et_search, title);
		device.run(1500);
		device.click(row(list.getRefreshableView(), title));
		device.run(1500);
		assertTrue(device.top() instanceof ZixunDetailActivity);
		return device.top();
	}

	/** C18: 12 a page to the last one; search as you type and with the button; a row opens its article; back. */
	@Test
	public void newsListSearchPagingAndOpen() {
		toMain();
		PullToRefreshAutoLoadListView list = news();
		ListView lv = list.getRefreshableView();
		// Pages hold 12 rows and the seed has 14 articles: the first load shows 12 with more to
		// come, and the second page adds the last 2, so 12 + 2 = 14 and isHasMore turns false.
		assertEquals(12, rows(list));
		assertEquals("计量校准基础知识", shown(lv, R.id.tv_title).get(0));
		assertTrue(list.isHasMore());
		scrollDown(device, list);
		assertEquals(14, rows(list));
		assertFalse(list.isHasMore());
		// The button search replaces the paged list rather than adding to it: 14 rows drop to the
		// 5 that match.
		type(device.top(), R.id.et_search, "检测");
		click(R.id.iv_search);
		device.run(1500);
		assertEquals(5, rows(list));
		assertEquals(Arrays.asList("检测报告常见错误", "无损检测技术进展"), shown(lv, R.id.tv_title).subList(0, 2));
		device.click(row(lv, "无损检测技术进展"));
		device.run(500);
		assertTrue(device.top() instanceof ZixunDetailActivity);
		// The detail screen receives the article id as a string extra; "10" is the seeded id of
		// the tapped article.
		assertEquals("10", device.top().getIntent().getStringExtra("key_id"));
		device.top().finish();
		device.run(300);
		// The arrow closes the list screen itself, so whatever is on top afterwards is not a
		// ZixunActivity.
		click(R.id.iv_arrow);
		device.run(300);
		assertFalse(device.top() instanceof ZixunActivity);
	}

	/** C18: a search typed just before the finger reaches the end of the list shows only what it found. */
	@Test
	public void searchTypedWhileScrollingShowsOnlyItsResults() {
		toMain();
		PullToRefreshAutoLoadListView list = news();
		// The search is typed and the swipe reaches the end before any time passes, so a next-page
		// load and the search race; a total of 5 rather than 5 plus a page shows that the
		// unfiltered page was not appended.
		type(device.top(), R.id.et_search, "检测");
		swipeToEnd(list.getRefreshableView());
		device.run(1500);
		assertEquals(5, rows(list));
	}

	/** C4: the page for the user, a comment with an emoji shown after the reload, the attachments, share. */
	@Test
	public void articleCommentAttachmentsAndShare() throws Exception {
		toMain();
		login("13800000001", "secret1");
		String me = StubServer.store().userByMobile("13800000001").get("id").getAsString();
		Activity a = article("新版检测标准正式实施");
		WebView web = a.findViewById(R.id.wv_webview);
		// The loaded page URL carries id=1 for this article and a version parameter, and ends with
		// the logged-in user's id, read from the store by mobile number.
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://m.news-app.example/app_news_detail.aspx?id=1&version="));
		assertTrue(url.endsWith("&uid=" + me));
		assertEquals("资讯详细", ((TextView) a.findViewById(R.id.base_title_text)).getText().toString());

		click(R.id.iv_emoj);
		// The emoji keyboard's first child is its grid; clicking item 0 inserts the first emoji
		// into the comment box.
		GridView emoji = (GridView) ((android.view.ViewGroup) a.findViewById(R.id.fl_emotionkeyboard)).getChildAt(0);
		assertEquals(View.VISIBLE, emoji.getVisibility());
		emoji.performItemClick(emoji.getChildAt(0), 0, 0);
		((TextView) a.findViewById(R.id.et_comment)).append("写得好");
		// append keeps the emoji already in the box, so the comment sent is the emoji followed by
		// the text, as the page check below expects.
		click(R.id.tv_commit);
		device.run(1500);
		assertEquals(View.GONE, emoji.getVisibility());
		assertEquals("", ((TextView) a.findViewById(R.id.et_comment)).getText().toString());
		// A posted comment reloads the existing WebView once instead of loading a new URL, so the
		// test fetches that same URL itself to see the comment rendered under the user's display
		// name.
		assertEquals(1, shadowOf(web).getReloadInvocations());
		try (InputStream in = new URL(url).openStream()) {
			String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(page, page.contains("用户0001：😀写得好"));
		}

		assertEquals(View.VISIBLE, a.findViewById(R.id.iv_file).getVisibility());
		click(R.id.iv_file);
		device.run(500);
		assertTrue(device.top() instanceof DownLoadFileActivity);
		assertEquals(2, ((ArrayList<?>) device.top().getIntent().getSerializableExtra("key_bean")).size());
		device.top().finish();
		device.run(300);

		// The share icon opens a dialog; the chosen entry sets the platform, and the shared URL
		// keeps only the article id, without the version and uid that the in-app URL carries.
		click(R.id.base_title_right_iv);
		tapInDialog("朋友圈");
		device.run(1500);
		assertEquals("WechatMoments", OnekeyShare.lastShown.platform);
		assertEquals("新版检测标准正式实施", OnekeyShare.lastShown.title);
		assertEquals("http://m.shareportal.example/app_news_detail.aspx?id=1", OnekeyShare.lastShown.url);
	}

	/** C4 rules: no attachments, no clip; an empty comment is refused here, one after logout by the server. */
	@Test
	public void commentRefusedEmptyOrLoggedOut() {
		toMain();
		login("13800000001", "secret1");
		// Logs out from tab five before the article opens, so the later comment reaches the server
		// with no session.
		tab(R.id.rb_five);
		click(R.id.rl_loginout);
		tapInDialog("确定");
		Activity a = article("材料失效分析案例分享");
		assertEquals(View.GONE, a.findViewById(R.id.iv_file).getVisibility());
		// A comment of only spaces is refused on the device with a toast and no run; the second
		// comment, refused by the server, stays in the box and leaves the store's comments empty.
		type(a, R.id.et_comment, "   ");
		click(R.id.tv_commit);
		assertEquals("评论不能为空", toast());
		type(a, R.id.et_comment, "请教一下");
		click(R.id.tv_commit);
		device.run(1500);
		assertEquals("请先登录", toast());
		assertEquals("请教一下", ((TextView) a.findViewById(R.id.et_comment)).getText().toString());
		assertTrue(StubServer.store().comments.isEmpty());
	}
}
