/*
 * UI tests for the question list, search and paging, a question's detail with its best and other
 * answers, answering, replying, deleting, accepting, and the user's own three question lists.
 * question() and answer() put records straight into the StubServer store, and the tests do this
 * before toMain() so the app's first loads see them. texts(), find(), tapRow() and scrollToEnd()
 * walk the live view tree and the list, and PartyTest uses them too. Answers are grouped by
 * thread_id: a new answer opens its own thread, and a reply joins the thread of the answer it
 * replies to.
 */
package com.belvivio.me.community;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvivio.me.AppTest;
import com.belvivio.me.R;
import com.belvivio.me.activity.LoginActivity;
import com.belvivio.me.activity.QuestionDetailActivity;
import com.belvivio.me.activity.QuestionListActivity;
import com.belvivio.me.views.PullToRefreshAutoLoadListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvivio.stubserver.Device;
import com.belvivio.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static com.belvivio.me.community.ForumTest.rows;
import static com.belvivio.me.community.ForumTest.swipeToEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class QuestionTest extends AppTest {

	/** A question the user asked earlier, as the server keeps it. */
	private JsonObject question(JsonObject asker, String content) {
		// The question starts with accept_id "0" and seq 0, and with a seen entry of 0 for the
		// asker only; tests that need an accepted answer or other values overwrite these fields
		// after seeding.
		JsonObject q = new JsonObject();
		q.addProperty("id", StubServer.store().newId());
		q.addProperty("user_id", asker.get("id").getAsString());
		q.addProperty("content", content);
		q.addProperty("img_url", "");
		q.addProperty("accept_id", "0");
		q.addProperty("add_time", "2024-03-01 10:00");
		q.addProperty("seq", 0);
		JsonObject seen = new JsonObject();
		seen.addProperty(asker.get("id").getAsString(), 0);
		q.add("seen", seen);
		StubServer.store().questions.add(q);
		return q;
	}

	/** An answer given earlier: a new thread, or (to != null) a reply to that answer or reply. */
	private JsonObject answer(JsonObject q, JsonObject from, String content, JsonObject to) {
		// A reply takes the thread_id of what it answers, so a reply to a reply stays in the first
		// answer's thread; to_name supplies the "A 回复 B:" title, which here gives "用户0011 回复
		// 用户0012:" for the asker's reply to user 0012's answer.
		JsonObject a = new JsonObject();
		String id = StubServer.store().newId();
		a.addProperty("id", id);
		a.addProperty("question_id", q.get("id").getAsString());
		a.addProperty("from_id", from.get("id").getAsString());
		a.addProperty("from_name", from.get("nick_name").getAsString());
		a.addProperty("content", content);
		a.addProperty("add_time", "2024-03-02 10:00");
		a.addProperty("thread_id", to == null ? id : to.get("thread_id").getAsString());
		a.addProperty("to_name", to == null ? "" : to.get("from_name").getAsString());
		StubServer.store().answers.add(a);
		return a;
	}

	/** Texts of the shown TextViews with this id under root, in order. */
	static List<String> texts(View root, int id) {
		// Walks the tree depth first, parent before children, and skips any view that is not
		// VISIBLE together with its whole subtree; a hidden root gives an empty list, and views
		// above root are not checked.
		List<String> out = new ArrayList<>();
		if (root.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (root.getId() == id && root instanceof TextView) {
			out.add(((TextView) root).getText().toString());
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) root).getChildAt(i), id));
			}
		}
		return out;
	}

	/** The shown TextView with this id and text under root, or null. */
	static View find(View root, int id, String text) {
		// Returns the first match in depth-first order; passing View.NO_ID matches text views that
		// have no id, as PartyTest does for the sponsor options.
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root.getId() == id && root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = find(((ViewGroup) root).getChildAt(i), id, text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	/** Taps the list row that shows this text. */
	static void tapRow(Device device, int id, String text) {
		// The text must be shown inside a list row: the loop climbs from the text view to the
		// child whose parent is the AbsListView, so the click lands on the row itself and the list
		// treats it as an item click.
		View v = find(device.top().getWindow().getDecorView(), id, text);
		while (!(v.getParent() instanceof AbsListView)) {
			v = (View) v.getParent();
		}
		device.click(v);
		device.run(1000);
	}

	/** Scrolls to the end with the connection lost, then, with it back, up a little and to the end again. */
	private void scrollToEndOnceLost(ListView lv) {
		// The first swipe to the end fails its next page while offline; once online, backing up a
		// quarter of the height and swiping to the end again triggers that page a second time.
		network(false);
		scrollToEnd(device, lv);
		network(true);
		lv.scrollListBy(-lv.getHeight() / 4);
		scrollToEnd(device, lv);
	}

	/** Swipes the list up to its last row, then lets the next page come. */
	static void scrollToEnd(Device device, ListView lv) {
		// Swipes at most 40 times by half the list height, stopping once the last adapter
		// position, footer included, is visible; the final run gives the next page time to arrive.
		for (int i = 0; i < 40 && lv.getLastVisiblePosition() < lv.getCount() - 1; i++) {
			lv.scrollListBy(lv.getHeight() / 2);
			device.run(50);
		}
		device.run(1000);
	}

	private QuestionListActivity toQuestionList() {
		tab(R.id.rb_two);
		click(R.id.tv_more_question);
		device.run(1000);
		return (QuestionListActivity) device.top();
	}

	/** Thirteen questions, one more than a page, and the question list that shows them. */
	private QuestionListActivity thirteenQuestionsListed() {
		// Thirteen questions are one more than a 12-row page, so the second page holds exactly
		// one.
		JsonObject asker = user("13800000011", "secret1");
		for (int i = 1; i <= 13; i++) {
			question(asker, "问题" + i);
		}
		toMain();
		return toQuestionList();
	}

	private QuestionDetailActivity toQuestion(String content) {
		toQuestionList();
		tapRow(device, R.id.tv_question, content);
		return (QuestionDetailActivity) device.top();
	}

	/** Types into the answer box and sends it. */
	private void send(String text) {
		type(device.top(), R.id.et_input, text);
		click(R.id.tv_commit);
		device.run(1500);
	}

	private View qita() {
		return device.top().findViewById(R.id.lv_qita);
	}

	@Test
	public void listShowsQuestionsAndSearchFilters() {
		JsonObject asker = user("13800000011", "secret1");
		question(asker, "环境检测仪器怎么校准？");
		question(asker, "食品检测报告多久出？");
		toMain();
		QuestionListActivity list = toQuestionList();
		View root = list.findViewById(R.id.mListView);
		// The list shows the questions in the reverse of the order they were seeded.
		assertEquals(List.of("食品检测报告多久出？", "环境检测仪器怎么校准？"), texts(root, R.id.tv_question));
		assertEquals(List.of("当前0人回答", "当前0人回答"), texts(root, R.id.tv_answerNum));
		type(list, R.id.et_search, "仪器");
		device.run(1000);
		assertEquals(List.of("环境检测仪器怎么校准？"), texts(root, R.id.tv_question));
	}

	@Test
	public void listLoadsTheNextPageAndStopsAtTheEnd() {
		PullToRefreshAutoLoadListView view = (PullToRefreshAutoLoadListView) thirteenQuestionsListed().findViewById(R.id.mListView);
		ListView lv = view.getRefreshableView();
		assertEquals(12, rows(view));
		scrollToEnd(device, lv);
		assertEquals(13, rows(view));
		assertEquals(1, lv.getFooterViewsCount()); // the load-more footer is gone, the end is reached
	}

	/** C7: with the server out of reach a pull and a next page end their spinners; once it is back, that page comes. */
	@Test
	public void listAfterALostConnection() {
		PullToRefreshAutoLoadListView view = (PullToRefreshAutoLoadListView) thirteenQuestionsListed().findViewById(R.id.mListView);
		ListView lv = view.getRefreshableView();
		network(false);
		// With the server out of reach, a pull must end its spinner rather than keep refreshing.
		assertFalse(pullToRefresh(view).isRefreshing());
		scrollToEndOnceLost(lv);
		assertEquals(13, rows(view));
	}

	/** C7: a search typed just before the finger reaches the end of the list shows only what it found. */
	@Test
	public void searchTypedWhileScrollingShowsOnlyItsResults() {
		QuestionListActivity list = thirteenQuestionsListed();
		PullToRefreshAutoLoadListView view = (PullToRefreshAutoLoadListView) list.findViewById(R.id.mListView);
		type(list, R.id.et_search, "问题1");
		swipeToEnd(view.getRefreshableView());
		device.run(1500);
		assertEquals(5, rows(view)); // 问题1, 问题10 to 问题13
	}

	@Test
	public void detailShowsTheBestAndTheOtherAnswers() {
		JsonObject asker = user("13800000011", "secret1");
		JsonObject b = user("13800000012", "secret2");
		JsonObject c = user("13800000013", "secret3");
		JsonObject q = question(asker, "检测周期一般多长？");
		// accept_id is set after the answers exist: the best answer and the asker's reply go into
		// the best-answer section, and user 0013's answer goes into the other answers.
		JsonObject best = answer(q, b, "一般五个工作日。", null);
		answer(q, asker, "加急呢？", best);
		answer(q, c, "看项目。", null);
		q.addProperty("accept_id", best.get("id").getAsString());
		toMain();
		QuestionDetailActivity detail = toQuestion("检测周期一般多长？");
		assertEquals("检测周期一般多长？", ((TextView) detail.findViewById(R.id.tv_question)).getText().toString());
		assertEquals("用户0011", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("用户0012", ((TextView) detail.findViewById(R.id.tv_answer_zuijia_name)).getText().toString());
		View zuijia = detail.findViewById(R.id.lv_zuijia);
		assertEquals(List.of("一般五个工作日。", "加急呢？"), texts(zuijia, R.id.tv_content));
		assertEquals(List.of("用户0011 回复 用户0012:"), texts(zuijia, R.id.tv_title));
		assertEquals(List.of("用户0013"), texts(qita(), R.id.tv_answer_zuijia_name));
		assertEquals(List.of("看项目。"), texts(qita(), R.id.tv_content));
		// The detail screen's own pull-to-refresh must also end its spinner.
		assertFalse(pullToRefresh((PullToRefreshListView) detail.findViewById(R.id.mListView)).isRefreshing());
		// nobody logged in: answering asks for a login first
		click(R.id.tv_toAnswer);
		send("我也想知道");
		assertTrue(device.top() instanceof LoginActivity);
	}

	@Test
	public void answerThenReplyThenAnswerAgain() {
		JsonObject asker = user("13800000011", "secret1");
		JsonObject c = user("13800000013", "secret3");
		JsonObject q = question(asker, "检测周期一般多长？");
		answer(q, c, "看项目。", null);
		toMain();
		login("13800000012", "secret2");
		toQuestion("检测周期一般多长？");
		// only the asker may accept
		assertEquals(List.of(), texts(qita(), R.id.tv_caina));
		click(R.id.tv_toAnswer);
		send("一般五个工作日。");
		assertEquals("回答成功", toast());
		// A new answer is added after the existing ones, so the answerers read 0013 and then 0012.
		assertEquals(List.of("用户0013", "用户0012"), texts(qita(), R.id.tv_answer_zuijia_name));
		// Tapping someone else's answer row makes the next send a reply to it, which shows the
		// "0012 回复 0013" title; tv_toAnswer switches back to a new top-level answer.
		tapRow(device, R.id.tv_content, "看项目。");
		send("什么项目最快？");
		assertEquals(List.of("用户0012 回复 用户0013:"), texts(qita(), R.id.tv_title));
		click(R.id.tv_toAnswer);
		send("加急三天。");
		assertEquals(List.of("用户0013", "用户0012", "用户0012"), texts(qita(), R.id.tv_answer_zuijia_name));
	}

	/** C9 error path: an answer the server refuses (the question was withdrawn meanwhile) stays in the box. */
	@Test
	public void aRefusedAnswerStaysTyped() {
		JsonObject q = question(user("13800000011", "secret1"), "检测周期一般多长？");
		toMain();
		login("13800000012", "secret2");
		toQuestion("检测周期一般多长？");
		// The question is removed while its detail is open, so the answer is refused by the server
		// and the typed text stays in et_input.
		synchronized (StubServer.store()) {
			StubServer.store().questions.remove(q);
		}
		click(R.id.tv_toAnswer);
		send("一般五个工作日。");
		assertEquals("问题不存在", toast());
		assertEquals("一般五个工作日。", text(device.top(), R.id.et_input));
	}

	@Test
	public void deleteMyReply() {
		JsonObject asker = user("13800000011", "secret1");
		JsonObject b = user("13800000012", "secret2");
		JsonObject q = question(asker, "检测周期一般多长？");
		JsonObject a = answer(q, b, "一般五个工作日。", null);
		// r replies to a and the last answer replies to r, so all three share a's thread; user
		// 0012 taps their own reply, which brings up the delete dialog instead of a reply.
		JsonObject r = answer(q, asker, "加急呢？", a);
		answer(q, b, "加急三天。", r);
		toMain();
		login("13800000012", "secret2");
		toQuestion("检测周期一般多长？");
		tapRow(device, R.id.tv_content, "加急三天。");
		assertEquals("删除这条内容？", ((TextView) Device.dialog().findViewById(R.id.tv_title)).getText().toString());
		tapInDialog("确定删除");
		device.run(1500);
		assertEquals("删除成功", toast());
		assertEquals(List.of("一般五个工作日。", "加急呢？"), texts(qita(), R.id.tv_content));
	}

	@Test
	public void askerAcceptsAnAnswer() {
		JsonObject asker = user("13800000011", "secret1");
		JsonObject b = user("13800000012", "secret2");
		JsonObject c = user("13800000013", "secret3");
		JsonObject q = question(asker, "检测周期一般多长？");
		answer(q, b, "一般五个工作日。", null);
		answer(q, c, "看项目。", null);
		toMain();
		login("13800000011", "secret1");
		QuestionDetailActivity detail = toQuestion("检测周期一般多长？");
		assertEquals(List.of("采纳", "采纳"), texts(qita(), R.id.tv_caina));
		// findViewById returns the first accept button in the tree, which belongs to user 0012's
		// answer; after acceptance that answer moves to the best section, and no accept buttons
		// remain.
		device.click(qita().findViewById(R.id.tv_caina));
		device.run(1500);
		assertEquals("采纳成功", toast());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_zuijia).getVisibility());
		assertEquals("用户0012", ((TextView) detail.findViewById(R.id.tv_answer_zuijia_name)).getText().toString());
		assertEquals(List.of("用户0013"), texts(qita(), R.id.tv_answer_zuijia_name));
		assertEquals(List.of(), texts(qita(), R.id.tv_caina));
	}

	/** The questions listed on the pager's page that is on screen. */
	private List<String> shownPage(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The pager lays its pages side by side, each as wide as the pager, so the page on
			// screen is the child whose left edge equals currentItem × width, for example 2 × 480
			// = 960; null is returned if no child sits there.
			if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
				return texts(pager.getChildAt(i), R.id.tv_question);
			}
		}
		return null;
	}

	@Test
	public void myQuestionsAnswersAndAcceptedWithTheirBadges() {
		JsonObject me = user("13800000012", "secret2");
		JsonObject other = user("13800000011", "secret1");
		JsonObject asked = question(me, "我问的");
		JsonObject answered = question(other, "我答的");
		JsonObject accepted = question(other, "我被采纳的");
		answer(answered, me, "答一", null);
		// Links the accepted question to its answer in one step: the answer is created and its id
		// stored as accept_id.
		accepted.addProperty("accept_id", answer(accepted, me, "答二", null).get("id").getAsString());
		answer(asked, other, "答三", null);
		// All three questions get seq 1 and a seen entry of 0 for this user; the badges below then
		// equal the rows on each page: 1 asked, 2 answered (the accepted one counts too), 1
		// accepted.
		for (JsonObject q : new JsonObject[]{asked, answered, accepted}) {
			q.addProperty("seq", 1);
			q.getAsJsonObject("seen").addProperty(me.get("id").getAsString(), 0);
		}
		toMain();
		login("13800000012", "secret2");
		tab(R.id.rb_five);
		click(R.id.rl_mine_question);
		device.run(1500);
		Activity mine = device.top();
		assertEquals("1", ((TextView) mine.findViewById(R.id.tv_question_tip_one)).getText().toString());
		assertEquals("2", ((TextView) mine.findViewById(R.id.tv_question_tip_two)).getText().toString());
		assertEquals("1", ((TextView) mine.findViewById(R.id.tv_question_tip_three)).getText().toString());
		ViewPager pager = (ViewPager) mine.findViewById(R.id.viewpager);
		assertEquals(List.of("我问的"), shownPage(pager));
		click(R.id.tv_guid2);
		device.run(1000);
		// The answered page lists the newer seeded question first, so the accepted question comes
		// before the answered one.
		assertEquals(List.of("我被采纳的", "我答的"), shownPage(pager));
		click(R.id.tv_guid3);
		device.run(1000);
		assertEquals(List.of("我被采纳的"), shownPage(pager));
		tapRow(device, R.id.tv_question, "我被采纳的");
		assertEquals("我被采纳的", ((TextView) device.top().findViewById(R.id.tv_question)).getText().toString());
	}

	/** C12: a next page of my questions lost to the network is asked for again once it is back. */
	@Test
	public void myQuestionsNextPageAfterALostConnection() {
		JsonObject me = user("13800000012", "secret2");
		for (int i = 1; i <= 13; i++) {
			question(me, "问题" + i);
		}
		toMain();
		login("13800000012", "secret2");
		tab(R.id.rb_five);
		click(R.id.rl_mine_question);
		device.run(1500);
		// Takes the first pager child as the my-questions page; it is the page on screen when the
		// screen opens.
		PullToRefreshAutoLoadListView view = (PullToRefreshAutoLoadListView) ((ViewPager) device.top().findViewById(R.id.viewpager)).getChildAt(0).findViewById(R.id.mListView);
		ListView lv = view.getRefreshableView();
		scrollToEndOnceLost(lv);
		assertEquals(13, rows(view));
	}

	@Test
	public void aQuestionGoneSinceTheListShowsTheServersMessage() {
		JsonObject asker = user("13800000011", "secret1");
		JsonObject q = question(asker, "检测周期一般多长？");
		toMain();
		toQuestionList();
		// The question leaves the store after the list loaded it, so the row is still shown, but
		// opening it gets the server's refusal as a toast.
		synchronized (StubServer.store()) {
			StubServer.store().questions.remove(q);
		}
		tapRow(device, R.id.tv_question, "检测周期一般多长？");
		assertEquals("问题不存在", toast());
	}
}
