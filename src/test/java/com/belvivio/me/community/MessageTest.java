package com.belvivio.me.community;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvivio.me.AppTest;
import com.belvivio.me.R;
import com.belvivio.me.activity.MainActivity;
import com.belvivio.me.activity.MessageActivity;
import com.belvivio.me.activity.MessageDetailActivity;
import com.belvivio.me.views.PullToRefreshAutoLoadListView;
import com.belvivio.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;

import static com.belvivio.me.community.ForumTest.row;
import static com.belvivio.me.community.ForumTest.rows;
import static com.belvivio.me.community.ForumTest.scrollDown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** C16 messages, C17 one notice. */
public class MessageTest extends AppTest {

	/**
	 * Id of the logged-in user, set by loggedIn. message() stamps it on each notice, so loggedIn
	 * must run before any message() call.
	 */
	private String me;

	/** A notice the server put into the user's messages (type 1 需, 2 测, 3 官). */
	private JsonObject message(int type, String title) {
		JsonObject m = new JsonObject();
		m.addProperty("id", StubServer.store().newId());
		m.addProperty("user_id", me);
		m.addProperty("type", type);
		m.addProperty("title", title);
		m.addProperty("content", title + "的内容");
		m.addProperty("add_time", "2024-06-01 10:00");
		m.addProperty("user_name", "王工");
		m.addProperty("company_name", "材料所");
		m.addProperty("user_tel", "13911112222");
		m.addProperty("user_email", "wang@example.com");
		// Each notice starts unread, so each one counts toward both badges until the list shows
		// it.
		m.addProperty("is_read", 0);
		// Inserted at the front, so the notice made last is the first row. In rowOpensTheNotice
		// the type 3 notice therefore heads the list.
		StubServer.store().messages.add(0, m);
		return m;
	}

	private MainActivity loggedIn(int messages) {
		me = user("13800000001", "secret1").get("id").getAsString();
		for (int i = 1; i <= messages; i++) {
			message(2, "通知 " + i);
		}
		MainActivity main = toMain();
		login("13800000001", "secret1");
		return main;
	}

	/** C16: tab 1's 消息 (its badge and the tab bar's) opens the messages, 12 a page to the last one; all read, both badges go. */
	@Test
	public void messagesFromTabOnePaged() {
		// 13 notices are one full page of 12 plus one, so the second page holds exactly one row.
		MainActivity main = loggedIn(13);
		tab(R.id.rb_five);
		tab(R.id.rb_one);
		// Both badges have the id tv_message. One sits under the fifth tab button's grandparent
		// and the other inside the first fragment's view, so each is looked up under its own root.
		View badge = ((View) main.findViewById(R.id.rb_five).getParent().getParent()).findViewById(R.id.tv_message);
		View tabBadge = main.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.tv_message);
		assertEquals("13", ((TextView) tabBadge).getText().toString());
		assertEquals("13", ((TextView) badge).getText().toString());
		click(R.id.iv_message);
		device.run(1500);
		assertTrue(device.top() instanceof MessageActivity);
		PullToRefreshAutoLoadListView list = device.top().findViewById(R.id.mListView);
		assertEquals(12, rows(list));
		scrollDown(device, list);
		assertEquals(13, rows(list));
		assertFalse(list.isHasMore());
		device.top().finish();
		device.run(1500);
		assertEquals(View.GONE, badge.getVisibility());
		assertEquals(View.GONE, tabBadge.getVisibility());
	}

	/** C16: a next page lost to the network, then refused by the server, is asked for again, not skipped. */
	@Test
	public void aFailedPageIsAskedForAgain() {
		loggedIn(13);
		click(R.id.iv_message);
		device.run(1500);
		PullToRefreshAutoLoadListView list = device.top().findViewById(R.id.mListView);
		network(false);
		scrollDown(device, list);
		assertEquals("请检查网络。", toast());
		network(true);
		// Done under the store's lock so the clear cannot interleave with a request the server is
		// serving. The app keeps its session, and the server then refuses it.
		synchronized (StubServer.store()) {
			StubServer.store().sessions.clear();
		}
		// After the failed load the list is already at its end. It is moved off the end first so
		// that reaching the end again asks for the page anew.
		scrollUpAndDown(list);
		assertEquals("请先登录", toast());
		login("13800000001", "secret1");
		scrollUpAndDown(list);
		assertEquals(13, rows(list));
	}

	/** Back up a little and down to the end again, as a user tries once more. */
	private void scrollUpAndDown(PullToRefreshAutoLoadListView list) {
		// A quarter of the list's height back is enough to leave the end without going far up.
		list.getRefreshableView().scrollListBy(-list.getHeight() / 4);
		device.run(100);
		scrollDown(device, list);
	}

	/** C16: tab 5's 消息 row with its badge; only the messages listed are read, and the badge says what is left. */
	@Test
	public void badgeOfTabFiveFollowsTheServer() {
		MainActivity main = loggedIn(13);
		tab(R.id.rb_five);
		assertEquals("13", text(main, R.id.tv_message_tip));
		click(R.id.rl_message);
		device.run(1500);
		assertTrue(device.top() instanceof MessageActivity);
		device.top().finish();
		device.run(1500);
		// 13 notices with 12 listed on the first page leaves 13 - 12 = 1 unread, and the badge
		// shows that 1.
		assertEquals("1", text(main, R.id.tv_message_tip));
	}

	/** C17: a row opens its notice with the badge, title, content and contact. */
	@Test
	public void rowOpensTheNotice() {
		loggedIn(0);
		message(1, "新的测试需求");
		message(3, "活动报名成功");
		click(R.id.iv_message);
		device.run(1500);
		ListView lv = ((PullToRefreshAutoLoadListView) device.top().findViewById(R.id.mListView)).getRefreshableView();
		// The first tv_cateGory found belongs to the newest notice, the type 3 one.
		assertEquals("官", text(device.top(), R.id.tv_cateGory));
		device.click(row(lv, "新的测试需求"));
		device.run(1500);
		Activity a = device.top();
		assertTrue(a instanceof MessageDetailActivity);
		assertEquals("需", text(a, R.id.tv_cateGory));
		assertEquals("新的测试需求", text(a, R.id.tv_title));
		assertEquals("新的测试需求的内容", text(a, R.id.tv_content));
		assertEquals("王工", text(a, R.id.tv_connect));
		assertEquals("材料所", text(a, R.id.tv_company));
		assertEquals("13911112222", text(a, R.id.tv_phone));
		assertEquals("wang@example.com", text(a, R.id.tv_email));
	}

	/** C16 error path: the server no longer knows the session: its msg, an empty list. */
	@Test
	public void refusedWhenTheServerForgotTheSession() {
		loggedIn(2);
		synchronized (StubServer.store()) {
			StubServer.store().sessions.clear();
		}
		click(R.id.iv_message);
		device.run(1500);
		assertEquals("请先登录", toast());
		assertEquals(0, rows((PullToRefreshAutoLoadListView) device.top().findViewById(R.id.mListView)));
	}
}
