/*
 * UI tests for the events list, an event's web detail page, the sign-up form and its receipt
 * screen. toEvents() opens the list from tab three. toSignUp() goes on from the list to the
 * event's row, then follows the page's sign-up link with pageLink(20, id). close() edits the
 * StubServer store directly, so a test can end sign-up for an event before the app starts or
 * between two screens. The row helpers texts, find, tapRow and scrollToEnd come from QuestionTest.
 */
package com.belvivio.me.community;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.belvivio.me.AppTest;
import com.belvivio.me.R;
import com.belvivio.me.activity.CommonWebViewActivity;
import com.belvivio.me.activity.LoginActivity;
import com.belvivio.me.activity.PartyListActivity;
import com.belvivio.me.activity.PartySignUpActivity;
import com.belvivio.me.activity.SignUpResultActivity;
import com.belvivio.me.views.PullToRefreshAutoLoadListView;
import com.belvivio.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.time.Duration;
import java.util.List;

import cn.sharesdk.onekeyshare.OnekeyShare;

import static com.belvivio.me.community.QuestionTest.find;
import static com.belvivio.me.community.QuestionTest.scrollToEnd;
import static com.belvivio.me.community.QuestionTest.tapRow;
import static com.belvivio.me.community.QuestionTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PartyTest extends AppTest {

	/**
	 * The cast throws at once if the click did not open the events list, so callers may rely on
	 * the returned screen.
	 */
	private PartyListActivity toEvents() {
		tab(R.id.rb_three);
		click(R.id.rl_huodong);
		device.run(1000);
		return (PartyListActivity) device.top();
	}

	/** From the events list to the event's page, then its 我要报名 link (the page's JS bridge). */
	private PartySignUpActivity toSignUp(String title, String id) throws Exception {
		toEvents();
		tapRow(device, R.id.item_party_title_tv, title);
		// The cast below holds only with a user logged in; with nobody logged in the same link
		// opens the login screen, as the list test checks.
		pageLink(20, id);
		return (PartySignUpActivity) device.top();
	}

	/** Closes the seed's event for sign-up, as its organiser would. */
	private static void close(String id) {
		// Holds the store's lock while changing it, as the tests do around every direct store
		// edit; every event with a matching id gets bm_status 0, not just the first.
		synchronized (StubServer.store()) {
			for (JsonObject e : StubServer.store().events) {
				if (e.get("id").getAsString().equals(id)) {
					e.addProperty("bm_status", 0);
				}
			}
		}
	}

	@Test
	public void eventsListPagesToTheEndAndOpensTheDetailPage() throws Exception {
		// Closing event 112 before toMain means the list's first load already reflects it.
		close("112");
		toMain();
		PartyListActivity events = toEvents();
		PullToRefreshAutoLoadListView view = (PullToRefreshAutoLoadListView) events.findViewById(R.id.listview);
		ListView lv = view.getRefreshableView();
		assertEquals("宁波检测技术交流会", texts(lv, R.id.item_party_title_tv).get(0));
		assertEquals(List.of("可报名", "已结束"), texts(lv, R.id.item_party_status_tv).subList(0, 2));
		// Counts only data rows: the adapter count includes header and footer views, so both are
		// subtracted, giving 12 for the first page and 13 after the end is reached.
		assertEquals(12, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
		scrollToEnd(device, lv);
		assertEquals(13, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
		assertEquals(1, lv.getFooterViewsCount()); // the load-more footer is gone, the end is reached
		tapRow(device, R.id.item_party_title_tv, "上海检测技术交流会");
		assertTrue(device.top() instanceof CommonWebViewActivity);
		WebView web = (WebView) device.top().findViewById(R.id.wv_webview);
		// The row opens a generic web screen whose URL starts with the detail page for id 101,
		// followed by further query parameters.
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://m.webapp.example/app/activity/activity_detail.aspx?id=101&"));
		// nobody logged in: signing up asks for a login first
		pageLink(20, "101");
		assertTrue(device.top() instanceof LoginActivity);
	}

	/** C13: the events screen recreated (a rotation) still holds one list. */
	@Test
	public void recreatedScreenHoldsOneList() {
		toMain();
		// After recreate() the container must hold exactly one child; a list added again on
		// recreation would make the count 2.
		toEvents().recreate();
		device.run(1500);
		assertEquals(1, ((ViewGroup) device.top().findViewById(R.id.container)).getChildCount());
	}

	@Test
	public void signUpWithSponsorChoicesShowsTheReceipt() throws Exception {
		toMain();
		login("13800000021", "secret1");
		PartySignUpActivity form = toSignUp("青岛检测技术交流会", "112");
		// The phone field starts filled with the logged-in user's mobile number.
		assertEquals("13800000021", text(form, R.id.signup_phone_tv));
		type(form, R.id.signup_email_tv, "a@b.example");
		// The sponsor toggle shows the option layout; the options tapped are joined with commas in
		// tap order, and the same string is stored as zanzhu_content of the sign-up.
		click(R.id.signup_sponsor);
		assertEquals(View.VISIBLE, form.findViewById(R.id.signup_sponsor_flowlayout).getVisibility());
		View flow = form.findViewById(R.id.signup_sponsor_flowlayout);
		device.click(find(flow, View.NO_ID, "会刊广告"));
		device.click(find(flow, View.NO_ID, "礼品"));
		assertEquals("会刊广告,礼品", text(form, R.id.signup_sponsoritem_tv));
		click(R.id.signup_commit_tv);
		device.run(1500);
		assertEquals("报名成功", toast());
		Activity result = device.top();
		assertTrue(result instanceof SignUpResultActivity);
		// The form finishes once the receipt opens, so Back does not return to a form that was
		// already sent.
		assertTrue(form.isFinishing());
		assertTrue(text(result, R.id.result_code_tv).startsWith("BM"));
		assertEquals("青岛检测技术交流会", text(result, R.id.result_name_tv));
		assertEquals("2024-12-15 09:30", text(result, R.id.result_time_tv));
		assertEquals("青岛国际会议中心", text(result, R.id.result_address_tv));
		assertEquals("¥200", text(result, R.id.result_fee_tv));
		synchronized (StubServer.store()) {
			assertEquals("会刊广告,礼品", StubServer.store().signUps.get(0).get("zanzhu_content").getAsString());
		}
	}

	@Test
	public void theReceiptSharesToEachPlatform() throws Exception {
		toMain();
		login("13800000021", "secret1");
		PartySignUpActivity form = toSignUp("青岛检测技术交流会", "112");
		type(form, R.id.signup_email_tv, "a@b.example");
		click(R.id.signup_commit_tv);
		device.run(1500);
		// The buttons and the platforms are paired by index, and the loop runs over all three
		// pairs; each share carries the same title and event URL whatever the platform.
		int[] buttons = {R.id.result_shareqq_linear, R.id.result_sharewechat_linear, R.id.result_sharemoment_linear};
		String[] platforms = {"QQ", "Wechat", "WechatMoments"};
		for (int i = 0; i < 3; i++) {
			click(buttons[i]);
			device.run(1000);
			assertEquals(platforms[i], OnekeyShare.lastShown.platform);
			assertEquals("青岛检测技术交流会", OnekeyShare.lastShown.title);
			assertEquals("http://m.shareportal.example/app/activity/activity_detail.aspx?id=112", OnekeyShare.lastShown.url);
		}
	}

	@Test
	public void nameEmailAndPhoneAreRequired() throws Exception {
		toMain();
		login("13800000021", "secret1");
		PartySignUpActivity form = toSignUp("青岛检测技术交流会", "112");
		// The checks run in the order name, phone, email, and each toast shows without a run; a
		// name of one space counts as empty, and the email stays blank throughout, so the third
		// press stops at the email check.
		type(form, R.id.signup_name_tv, " ");
		click(R.id.signup_commit_tv);
		assertEquals("请填写姓名", toast());
		type(form, R.id.signup_name_tv, "张三");
		type(form, R.id.signup_phone_tv, "");
		click(R.id.signup_commit_tv);
		assertEquals("请填写您的电话", toast());
		type(form, R.id.signup_phone_tv, "13800000021");
		click(R.id.signup_commit_tv);
		assertEquals("请填写您的邮箱", toast());
		// Even after time passes the form is still on top and the store holds no sign-up, so none
		// of the three refusals reached the server.
		device.run(1000);
		assertEquals(form, device.top());
		assertEquals(0, StubServer.store().signUps.size());
	}

	@Test
	public void aRefusedSignUpStaysOnTheForm() throws Exception {
		toMain();
		login("13800000021", "secret1");
		PartySignUpActivity form = toSignUp("青岛检测技术交流会", "112");
		type(form, R.id.signup_email_tv, "a@b.example");
		// The event closes after the form opened, so the form sends the request and the refusal
		// shown is the server's.
		close("112");
		click(R.id.signup_commit_tv);
		device.run(1500);
		assertEquals("报名已结束", toast());
		assertEquals(form, device.top());
	}

	@Test
	public void consultCallsTheEventsServiceNumber() throws Exception {
		toMain();
		login("13800000021", "secret1");
		PartySignUpActivity form = toSignUp("青岛检测技术交流会", "112");
		// The permission is granted before the tap, since the tap is meant to start an ACTION_CALL
		// intent.
		grant(Manifest.permission.CALL_PHONE);
		form.findViewById(R.id.signup_ask_tv).performClick();
		Intent call = null;
		// the dialer is outside the app: its intent is read here, not followed by the device
		for (int i = 0; i < 100 && (call == null || !Intent.ACTION_CALL.equals(call.getAction())); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			call = shadowOf(form).getNextStartedActivity();
		}
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-800-1236", call.getData().toString());
	}
}
