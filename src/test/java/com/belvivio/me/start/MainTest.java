/*
 * Exercises MainActivity: its five tab fragments and the unread-message badge, the screen rebuilt
 * after recreate, the two-press back exit, push extras handled in onNewIntent, and the jump types
 * of ADUtils.doPageJump. The jump helper builds an ADBean from a type, an article id and a url,
 * then lets the looper run. For each type, the table test checks the class of the screen on top
 * and, where given, one intent extra. It then finishes that screen so main is on top again.
 */
package com.belvivio.me.start;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belvivio.me.AppTest;
import com.belvivio.me.R;
import com.belvivio.me.activity.CesiandShebeiFabuActivity;
import com.belvivio.me.activity.CommonFabuActivity;
import com.belvivio.me.activity.CommonWebViewActivity;
import com.belvivio.me.activity.JIgouActivity;
import com.belvivio.me.activity.LoginActivity;
import com.belvivio.me.activity.MainActivity;
import com.belvivio.me.activity.MessageActivity;
import com.belvivio.me.activity.PartyListActivity;
import com.belvivio.me.activity.PartySignUpActivity;
import com.belvivio.me.activity.ProfessorActivity;
import com.belvivio.me.activity.ProjectActivity;
import com.belvivio.me.activity.PublishPostActivity;
import com.belvivio.me.activity.QuestionListActivity;
import com.belvivio.me.activity.SplashActivity;
import com.belvivio.me.activity.TestXuqiuActivity;
import com.belvivio.me.activity.ZixunActivity;
import com.belvivio.me.activity.ZixunDetailActivity;
import com.belvivio.me.bean.ADBean;
import com.belvivio.me.fragment.TabFragmentOne;
import com.belvivio.me.fragment.TestAddFragment;
import com.belvivio.me.utils.ADUtils;
import com.belvivio.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S4 tabs and badge, S12 double back, S13 push jump, S14 page jumps. */
public class MainTest extends AppTest {

	@Test
	public void fiveTabsKeptAliveAndTheMessageBadge() {
		// Two unread messages for this user are seeded before the screen opens; the badge stays
		// hidden until the user logs in.
		JsonObject u = user("13800000004", "pw4");
		for (int i = 0; i < 2; i++) {
			JsonObject m = new JsonObject();
			m.addProperty("id", "90" + i);
			m.addProperty("user_id", u.get("id").getAsString());
			m.addProperty("is_read", 0);
			StubServer.store().messages.add(m);
		}
		MainActivity main = toMain();
		// The badge sits beside the radio group in their shared parent, not inside a fragment.
		TextView badge = ((View) main.findViewById(R.id.radioGroup).getParent()).findViewById(R.id.tv_message);
		assertTrue(badge.getVisibility() != View.VISIBLE);
		// rb_one comes last, so tab one is the one shown when the fragment check runs.
		int[] tabs = {R.id.rb_two, R.id.rb_three, R.id.rb_four, R.id.rb_five, R.id.rb_one};
		for (int id : tabs) {
			device.click(main.findViewById(id));
			device.run(500);
		}
		List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
		// Every tab has created its fragment once and the manager keeps all five; index 0 is tab
		// one, and the others are hidden, not removed.
		assertEquals(5, fragments.size());
		Fragment one = fragments.get(0);
		assertFalse(one.isHidden());
		for (int i = 1; i < 5; i++) {
			assertTrue(fragments.get(i).isHidden());
		}
		// Switching hides tab one but keeps the same fragment object at index 0, so tabs are not
		// created again.
		device.click(main.findViewById(R.id.rb_four));
		assertTrue(one.isHidden());
		assertSame(one, main.getSupportFragmentManager().getFragments().get(0));
		// Logging in on top of main returns to it and fills the badge with the unread count.
		login("13800000004", "pw4");
		assertSame(main, device.top());
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("2", badge.getText().toString());
	}

	@Test
	public void recreatedScreenShowsOneTab() {
		MainActivity main = toMain();
		device.click(main.findViewById(R.id.rb_four));
		// as after a rotation: the screen comes back from its saved state
		main.recreate();
		device.run(1000);
		MainActivity again = (MainActivity) device.top();
		assertTrue(again != main);
		// the fragments the fragment manager brought back, tab four the only one shown
		List<Fragment> fragments = again.getSupportFragmentManager().getFragments();
		// Only tab one and tab four had been created, so two fragments come back; TestAddFragment
		// is the tab-four one.
		assertEquals(2, fragments.size());
		for (Fragment f : fragments) {
			assertEquals(f instanceof TestAddFragment, !f.isHidden());
		}
		device.click(again.findViewById(R.id.rb_one));
		// The same list after switching: the restored fragments are reused and none are added.
		assertEquals(fragments, again.getSupportFragmentManager().getFragments());
		for (Fragment f : fragments) {
			assertEquals(f instanceof TabFragmentOne, !f.isHidden());
		}
	}

	@Test
	public void doubleBackExits() {
		MainActivity main = toMain();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// onKeyDown is called directly, one press per call.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		device.run(200);
		assertEquals("再按一次退出应用", toast());
		assertSame(main, device.top());
		// a second press after more than 2 s only warns again
		try {
			// A real sleep of 2100 ms, just past the 2 s window.
			Thread.sleep(2100);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		device.run(200);
		assertSame(main, device.top());
		// A press within 2 s of the last warning exits, so no activity is left on top.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		device.run(200);
		assertNull(device.top());
	}

	@Test
	public void pushExtraJumpsLikeAnAd() {
		MainActivity main = toMain();
		Instrumentation system = new Instrumentation();
		// A broken JSON extra and a missing extra must both be ignored, leaving main on top.
		system.callActivityOnNewIntent(main, new Intent(main, MainActivity.class).putExtra("extra", "{not json"));
		system.callActivityOnNewIntent(main, new Intent(main, MainActivity.class));
		device.run(300);
		assertSame(main, device.top());
		system.callActivityOnNewIntent(main, new Intent(main, MainActivity.class)
				.putExtra("extra", "{\"type\":5,\"article_id\":2,\"link_url\":\"\"}"));
		device.run(1000);
		assertTrue(device.top() instanceof ZixunDetailActivity);
		// article_id 2 is passed on as the key_id string.
		assertEquals("2", device.top().getIntent().getStringExtra("key_id"));
	}

	@Test
	public void everyJumpTypeReachesItsTarget() {
		MainActivity main = toMain();
		// logged out, a jump that needs login opens the login screen
		jump(main, 7, 0, "");
		assertTrue(device.top() instanceof LoginActivity);
		device.top().finish();
		device.run(300);
		login("13800000014", "pw14");
		// Each row gives the jump type, the article id, the expected screen class and, optionally,
		// an extra key with its expected value. An article id of 7 picks the detail screen where a
		// type also has a list, as for types 3, 4, 12, 13 and 19.
		Object[][] table = {
				{1, 0, CommonWebViewActivity.class, "key_title", "广告"},
				{3, 0, ProjectActivity.class, null, null},
				{3, 7, CommonWebViewActivity.class, "key_title", "项目详情"},
				{4, 0, TestXuqiuActivity.class, null, null},
				{4, 7, CommonWebViewActivity.class, "key_title", "需求详情"},
				{5, 0, ZixunActivity.class, null, null},
				{6, 0, CesiandShebeiFabuActivity.class, "key_title", "预约测试"},
				{7, 0, CesiandShebeiFabuActivity.class, "key_title", "发布需求"},
				{8, 7, CommonFabuActivity.class, "key_type", "咨询项目或需求"},
				{9, 7, CommonFabuActivity.class, "key_type", "咨询机构"},
				{10, 7, CommonFabuActivity.class, "key_type", "咨询专家"},
				{11, 0, MessageActivity.class, null, null},
				{12, 0, ProfessorActivity.class, null, null},
				{12, 7, CommonWebViewActivity.class, "key_title", "专家详情"},
				{13, 0, JIgouActivity.class, null, null},
				{13, 7, CommonWebViewActivity.class, "key_title", "机构详情"},
				{14, 0, CommonFabuActivity.class, "key_type", "申请专家"},
				{15, 0, CommonFabuActivity.class, "key_type", "发布机构"},
				{17, 0, LoginActivity.class, null, null},
				{18, 7, CommonFabuActivity.class, "key_type", "我要下单"},
				{19, 0, PartyListActivity.class, null, null},
				{19, 7, CommonWebViewActivity.class, "key_title", "活动详情"},
				{20, 7, PartySignUpActivity.class, "key_id", "7"},
				{21, 0, PublishPostActivity.class, null, null},
				{22, 0, CommonFabuActivity.class, "key_type", "购售信息"},
				{23, 7, CommonFabuActivity.class, "key_type", "我要接单"},
				{24, 0, QuestionListActivity.class, null, null},
				{25, 0, CommonFabuActivity.class, "key_type", "我要提问"},
		};
		for (Object[] row : table) {
			// Every row gets the same url; rows with a null key only check the class.
			jump(main, (Integer) row[0], (Integer) row[1], "http://m.webapp.example/my/about_app.aspx");
			Activity top = device.top();
			assertEquals("jump " + row[0], row[2], top.getClass());
			if (row[3] != null) {
				assertEquals("jump " + row[0], row[4], top.getIntent().getStringExtra((String) row[3]));
			}
			top.finish();
			device.run(300);
			// Main must be on top again, so each jump opened exactly one screen.
			assertSame(main, device.top());
		}
		// these open nothing: signing up without an event, checkLogin when logged in, unknown types
		for (int type : new int[]{20, 16, 2, 99}) {
			jump(main, type, 0, "");
			assertSame(main, device.top());
		}
		// another app that is not installed: its download page
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		jump(main, 100, 0, "http://m.webapp.example/download.aspx?app=1");
		assertEquals("应用下载", device.top().getIntent().getStringExtra("key_title"));
		device.top().finish();
		device.run(300);
		// tab 4, highlighted
		jump(main, 26, 0, "");
		// Type 26 switches tabs without opening a screen: tab one's fragment is hidden, tab four's
		// is shown and its button is checked.
		assertTrue(main.getSupportFragmentManager().getFragments().get(0).isHidden());
		Fragment four = main.getSupportFragmentManager().getFragments().get(1);
		assertTrue(four instanceof TestAddFragment && !four.isHidden());
		assertTrue(((RadioButton) main.findViewById(R.id.rb_four)).isChecked());
		device.click(main.findViewById(R.id.rb_one));
		assertFalse(main.getSupportFragmentManager().getFragments().get(0).isHidden());
		// Type 100 with article id 2 and an empty url opens SplashActivity.
		jump(main, 100, 2, "");
		assertTrue(device.top() instanceof SplashActivity);
	}

	/**
	 * Runs the jump through ADUtils.doPageJump, then gives the looper 500 ms so that any screen it
	 * started is on top.
	 */
	private void jump(MainActivity main, int type, int id, String url) {
		ADBean ad = new ADBean();
		ad.setJumptype(type);
		ad.setArticle_id(id);
		ad.setSite_url(url);
		ADUtils.doPageJump(main, ad);
		device.run(500);
	}
}
