/*
 * Robolectric tests for the privacy and permission settings screen and the account cancellation
 * screen reached from tab 5, checked against the stub server's store. Each test reaches the screen
 * through the AccountBase helpers (tab5, toMain, login), clicks by view id, and advances the
 * device clock with device.run so that posted work and server replies land before the asserts.
 * Rule pages open in a CommonWebViewActivity, and loadedUrl reads what that page loaded.
 */
package com.belvivio.me.account;

import android.Manifest;
import android.net.Uri;
import android.provider.Settings;
import android.webkit.WebView;

import com.belvivio.me.R;
import com.belvivio.me.activity.CommonWebViewActivity;
import com.belvivio.me.activity.LoginActivity;
import com.belvivio.me.activity.SettingPermissionActivity;
import com.belvivio.me.activity.ZhuxiaoActivity;
import com.belvivio.stubserver.StubServer;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AccountBase {

	/**
	 * Looks up wv_webview on whichever activity is on top, so it gives a useful answer only while
	 * a CommonWebViewActivity is on top.
	 */
	private String loadedUrl() {
		return shadowOf((WebView) device.top().findViewById(R.id.wv_webview)).getLastLoadedUrl();
	}

	/** A7: each permission's state, the system settings page, the rule pages. */
	@Test
	public void privacyAndPermissionSettings() {
		tab5();
		click(R.id.rl_yingsisetting);
		assertTrue(device.top() instanceof SettingPermissionActivity);
		// With nothing granted yet, every tip shown here reads 去设置.
		assertEquals("去设置", text(R.id.tipLocationTv));
		assertEquals("去设置", text(R.id.tipCameraTv));
		assertEquals("去设置", text(R.id.tipMicTv));
		click(R.id.setCameraRl);
		// outside() holds the intent sent out of the app: the application-details settings page of
		// this package.
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, outside().intent.getAction());
		assertEquals(Uri.parse("package:com.belvivio.me"), outside().intent.getData());
		// the user allows the storage and the location there; the tips follow when the screen shows again
		grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
		// The two arrays are parallel, so index i pairs a row with its rule type; for example,
		// cameraLl opens type=camera.
		int[] rows = {R.id.locationLl, R.id.cameraLl, R.id.albmLl, R.id.micLl};
		String[] types = {"location", "camera", "album", "micro"};
		for (int i = 0; i < rows.length; i++) {
			click(rows[i]);
			assertTrue(device.top() instanceof CommonWebViewActivity);
			assertEquals("http://m.webapp.example/app/rule.aspx?type=" + types[i], loadedUrl());
			// Finishing the rule page brings the settings screen back. That return is what
			// refreshes the tips after the grant above.
			device.top().finish();
			device.run(200);
		}
		// The storage grant turns on the album tip and the fine-location grant turns on the
		// location tip. Camera and microphone were never granted and stay 去设置.
		assertEquals("已开启", text(R.id.tipLocationTv));
		assertEquals("去设置", text(R.id.tipCameraTv));
		assertEquals("已开启", text(R.id.tipAlbmTv));
		assertEquals("去设置", text(R.id.tipMicTv));
	}

	/** A8: status and privileges, apply, withdraw; the rule page. */
	@Test
	public void accountCancellation() {
		toMain();
		login("13800000001", "secret1");
		tab(R.id.rb_five);
		click(R.id.rl_yingsisetting);
		click(R.id.zhuxiaoRl);
		device.run(1000);
		assertTrue(device.top() instanceof ZhuxiaoActivity);
		assertEquals("注销前请确认以下权益将被放弃", text(R.id.zhuxiao_status_tv));
		assertEquals("申请注销", text(R.id.zhuxiao_submit_tv));
		// The expected title comes from the store's first privilege, so the check follows whatever
		// the seed data holds.
		String privilege = StubServer.store().privileges.get(0).get("title").getAsString();
		assertNotNull(byText(device.top().findViewById(R.id.zhuxiao_privilege_rv), privilege));
		click(R.id.zhuxiao_submit_tv);
		device.run(1500);
		assertEquals("注销申请已提交", toast());
		assertEquals("您的注销申请已提交，15天内可撤销", text(R.id.zhuxiao_status_tv));
		assertEquals("撤销注销申请", text(R.id.zhuxiao_submit_tv));
		click(R.id.zhuxiao_submit_tv);
		device.run(1500);
		assertEquals("已撤销注销申请", toast());
		assertEquals("申请注销", text(R.id.zhuxiao_submit_tv));
		// After an apply and a withdraw, the store's user is back at cancel_status 0.
		assertEquals(0, StubServer.store().userByMobile("13800000001").get("cancel_status").getAsInt());
		// The agreement link on the cancellation screen opens the cancel rule page, which is now
		// on top for loadedUrl.
		click(R.id.zhuxiao_xieyi_tv);
		assertEquals("http://m.webapp.example/app/rule.aspx?type=cancel", loadedUrl());
	}

	/** A8 rule: logged out, the cancellation row leads to the login instead. */
	@Test
	public void cancellationNeedsALogin() {
		tab5();
		click(R.id.rl_yingsisetting);
		click(R.id.zhuxiaoRl);
		device.run(500);
		// When logged out, the row opens the login instead of ZhuxiaoActivity. Closing the login
		// returns to the settings screen.
		assertTrue(device.top() instanceof LoginActivity);
		device.top().finish();
		device.run(200);
		assertTrue(device.top() instanceof SettingPermissionActivity);
	}
}
