package com.belvivio.me;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.belvivio.me.activity.LoginActivity;
import com.belvivio.me.activity.MainActivity;
import com.belvivio.me.activity.SplashActivity;
import com.belvivio.stubserver.Device;
import com.belvivio.stubserver.StubServer;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;

/**
 * Base of the job tests: the server replacement, reset to its seed, and a {@link Device} that
 * runs the app as Android would. Helpers reach screens the way a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected Device device;

	@Before
	public void startServer() {
		StubServer.start();
		StubServer.reset();
		device = new Device();
	}

	/** From the launcher through consent (同意) and the guide to the main screen. */
	protected MainActivity toMain() {
		device.launch(SplashActivity.class);
		device.run(1500);
		device.click(Device.dialog().findViewById(R.id.tvConfirm));
		device.run(5000);
		for (int i = 0; i < 40 && device.top() instanceof SplashActivity; i++) {
			device.run(500);
		}
		ViewPager pager = device.top().findViewById(R.id.viewPager);
		pager.setCurrentItem(2, false);
		device.run(200);
		((CheckBox) device.top().findViewById(R.id.agreeCb)).setChecked(true);
		device.click(pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.iv_page));
		device.run(1000);
		assertTrue(device.top() instanceof MainActivity);
		return (MainActivity) device.top();
	}

	/** A user the server knows (as if registered earlier); returns its record. */
	protected JsonObject user(String mobile, String password) {
		JsonObject u = StubServer.store().userByMobile(mobile);
		if (u == null) {
			u = new JsonObject();
			u.addProperty("id", StubServer.store().newId());
			u.addProperty("user_name", mobile);
			u.addProperty("mobile", mobile);
			u.addProperty("password", password);
			u.addProperty("nick_name", "用户" + mobile.substring(7));
			for (String f : new String[]{"avatar", "zhiwei", "company_name", "email", "telphone"}) {
				u.addProperty(f, "");
			}
			u.addProperty("cancel_status", 0);
			StubServer.store().users.add(u);
		}
		return u;
	}

	/** Logs in through LoginActivity as a user would (the screen opened on top of the current one). */
	protected void login(String mobile, String password) {
		user(mobile, password);
		device.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class), -1);
		Activity login = device.top();
		type(login, R.id.et_userName, mobile);
		type(login, R.id.et_password, password);
		((CheckBox) login.findViewById(R.id.agreeCb)).setChecked(true);
		device.click(login.findViewById(R.id.loginBtn));
		device.run(1000);
	}

	/** Pulls the list down with a finger and lets go; returns the list. */
	protected <T extends PullToRefreshBase<?>> T pullToRefresh(T list) {
		int[][] moves = {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 30}, {MotionEvent.ACTION_MOVE, 40},
				{MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}};
		for (int[] m : moves) {
			MotionEvent e = MotionEvent.obtain(0, 0, m[0], 0, m[1], 0);
			list.dispatchTouchEvent(e);
			e.recycle();
		}
		device.run(3000);
		return list;
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected void click(int id) {
		View v = device.top().findViewById(id);
		device.click(v);
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
