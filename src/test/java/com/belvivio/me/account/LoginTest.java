package com.belvivio.me.account;

import android.app.Activity;
import android.content.Context;

import com.belvivio.me.R;
import com.belvivio.me.activity.LoginActivity;
import com.belvivio.me.activity.MainActivity;
import com.belvivio.me.base.AppApplication;
import com.belvivio.stubserver.Device;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AccountBase {

	/** A1: tab 5 asks for a login; a good one returns to tab 5, which shows the user; a restart keeps it. */
	@Test
	public void loginFromTab5IsKeptAcrossARestart() {
		user("13800000001", "secret1");
		Activity main = tab5();
		assertEquals("请登入", text(R.id.tv_userName));
		click(R.id.tv_userName);
		assertTrue(device.top() instanceof LoginActivity);
		type(device.top(), R.id.et_userName, "13800000001");
		type(device.top(), R.id.et_password, "secret1");
		// A click toggles the agree box, and here it ticks it.
		click(R.id.agreeCb);
		click(R.id.loginBtn);
		device.run(2000);
		assertTrue(device.top() instanceof MainActivity);
		assertEquals("用户0001", text(R.id.tv_userName));
		assertEquals("退出", text(R.id.tv_logout));

		// a new process: a new Application reads the user kept in the preferences
		AppApplication restarted = new AppApplication();
		// attachBaseContext is protected, so it is called by reflection. It gives the new
		// Application the context its preferences are read from.
		ReflectionHelpers.callInstanceMethod(android.content.ContextWrapper.class, restarted, "attachBaseContext",
				ReflectionHelpers.ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
		restarted.onCreate();
		assertTrue(AppApplication.getInstance() == restarted);
		assertEquals("13800000001", restarted.getUserInfo().getMobile());
	}

	/** A1 rules: empty fields, the unticked agree box and a wrong password are refused; the screen stays. */
	@Test
	public void loginRefusals() {
		// Created first so that login() below finds this record instead of creating one with its
		// own password.
		user("13800000001", "secret1");
		toMain();
		login("13800000001", "");
		assertEquals("请输入用户名和密码", toast());
		type(device.top(), R.id.et_password, "secret1");
		// login() ticked the box and this click unticks it, so the refusal is about the agreement.
		// The next click ticks it again.
		click(R.id.agreeCb);
		click(R.id.loginBtn);
		assertEquals("请阅读并同意协议！", toast());
		click(R.id.agreeCb);
		type(device.top(), R.id.et_password, "wrong");
		click(R.id.loginBtn);
		device.run(2000);
		assertEquals("用户名或密码错误", toast());
		assertTrue(device.top() instanceof LoginActivity);
		assertFalse(AppApplication.getInstance().isLogin());
		// An unknown mobile gets the same message as a wrong password.
		type(device.top(), R.id.et_userName, "13800000009");
		type(device.top(), R.id.et_password, "secret1");
		click(R.id.loginBtn);
		device.run(2000);
		assertEquals("用户名或密码错误", toast());
		assertTrue(device.top() instanceof LoginActivity);
	}

	/** A9: 退出 in tab 5, confirmed in the action sheet, forgets the user here and after a restart. */
	@Test
	public void logoutFromTab5() {
		toMain();
		login("13800000001", "secret1");
		tab(R.id.rb_five);
		assertEquals("用户0001", text(R.id.tv_userName));
		click(R.id.rl_loginout);
		tapInDialog("确定");
		assertEquals("请登入", text(R.id.tv_userName));
		assertEquals("登入", text(R.id.tv_logout));
		assertFalse(AppApplication.getInstance().isLogin());
		assertNull(com.belvivio.me.utils.SharePrefreceUtil.getUserInfo(RuntimeEnvironment.getApplication()));
		// Once logged out, the same row opens the login screen with no confirmation dialog.
		click(R.id.rl_loginout);
		assertTrue(device.top() instanceof LoginActivity);
		assertNull(Device.dialog());
	}
}
