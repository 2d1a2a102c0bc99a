package com.belvivio.me;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belvivio.me.activity.LoginActivity;
import com.belvivio.me.activity.MainActivity;
import com.belvivio.me.activity.SplashActivity;
import com.belvivio.me.views.PullToRefreshAutoLoadListView;
import com.belvivio.stubserver.Device;
import com.belvivio.stubserver.StubServer;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the server replacement, reset to its seed, and a {@link Device} that
 * runs the app as Android would. Helpers reach screens the way a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected Device device;

	/**
	 * Every test starts from the seed data and a new Device, so users added by one test are gone
	 * in the next.
	 */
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
		// Waits up to 40 more half-seconds for the splash screen to leave.
		for (int i = 0; i < 40 && device.top() instanceof SplashActivity; i++) {
			device.run(500);
		}
		ViewPager pager = device.top().findViewById(R.id.viewPager);
		// The agree box is ticked before the last page's picture is tapped. The assertion below
		// expects that tap to open the main screen.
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
		// A known mobile gets its record back unchanged, and password is then ignored. The nick
		// name uses the mobile from index 7, so "13800000001" gives "用户0001". A mobile shorter
		// than 7 characters throws.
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
		// Request code -1. The caller has to check whether the login worked, through the toast or
		// the top screen.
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
		// Each pair is an action and its y. Every event is at x 0 and time 0. The last move is 590
		// pixels below the touch-down before the finger lifts.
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

	/** The connection lost (the JVM's proxy pointed at a closed port), or back (at the server). */
	protected static void network(boolean up) {
		if (up) {
			StubServer.start();
		} else {
			System.setProperty("http.proxyPort", "1");
		}
	}

	/** A load-more lost with the connection, then the next one with the connection back. */
	protected void loadMoreAfterALostOne(PullToRefreshAutoLoadListView list) {
		// The loads are started through the listener directly, not by scrolling.
		network(false);
		list.getOnLoadMoreListener().loadMore();
		device.run(1500);
		network(true);
		list.getOnLoadMoreListener().loadMore();
		device.run(1500);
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

	/** The text of the TextView with this id. */
	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Taps a tab of MainActivity (its radio button rb_one..rb_five) and lets the tab load. */
	protected void tab(int radioId) {
		click(radioId);
		device.run(1500);
	}

	/** The shown view with exactly this text inside root (a screen, a list, a dialog), or null. */
	protected static View byText(View root, String text) {
		// Searches depth-first in child order, so the first match wins. Only the matched view's
		// own visibility is checked, not its parents'.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())
				&& root.getVisibility() == View.VISIBLE) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = byText(((ViewGroup) root).getChildAt(i), text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	/** Taps the item with this text in the dialog on screen (an action sheet, the share panel). */
	protected void tapInDialog(String text) {
		// Fails with the text as its message when nothing matches.
		View v = byText(Device.dialog().getWindow().getDecorView(), text);
		assertNotNull(text, v);
		device.click(v);
	}

	protected static void grant(String... permissions) {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
	}

	/** 从相册获取图片 in the dialog on screen, then the album's pick and the crop (small.jpg) answered as the system would. */
	protected void pickFromAlbum(Activity screen) throws Exception {
		tapInDialog("从相册获取图片");
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(screen).receiveResult(new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"),
				Activity.RESULT_OK, new Intent().setData(picked));
		device.run(200);
		// The crop answer carries no data, so the cropped picture, a 60x40 JPEG, is written to
		// small.jpg before the answer is delivered.
		File out = new File(Environment.getExternalStorageDirectory(), "small.jpg");
		out.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "jpg", out);
		shadowOf(screen).receiveResult(new Intent("com.android.camera.action.CROP").setDataAndType(picked, "image/*"),
				Activity.RESULT_OK, null);
		device.run(1500);
	}

	/** On a page of CommonWebViewActivity: a link of the page calls MyBrowserAPI.handleClick. */
	protected void pageLink(int jumptype, String id) throws Exception {
		Object api = shadowOf((WebView) device.top().findViewById(R.id.wv_webview)).getJavascriptInterface("MyBrowserAPI");
		Method handleClick = api.getClass().getMethod("handleClick", String.class);
		// setAccessible lets the call through even when the interface class is not public.
		handleClick.setAccessible(true);
		// id goes in without quotes, so it must already be a JSON value such as a number.
		handleClick.invoke(api, "{\"jumptype\":" + jumptype + ",\"article_id\":" + id + "}");
		device.run(500);
	}
}
