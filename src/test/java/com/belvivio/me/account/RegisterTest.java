package com.belvivio.me.account;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.belvivio.me.R;
import com.belvivio.me.activity.LoginActivity;
import com.belvivio.me.activity.MainActivity;
import com.belvivio.me.activity.RegistNextorProfileActivity;
import com.belvivio.me.activity.RegistorResetpasswordActivity;
import com.belvivio.me.base.AppApplication;
import com.belvivio.me.utils.DeviceIdUtil;
import com.belvivio.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class RegisterTest extends AccountBase {

	/** From tab 5's login to the register screen (注册) or, from the login, to 找回密码. */
	private void toRegister(boolean reset) {
		// Starts from tab 5 while logged out, so tapping the user name opens the login screen.
		tab5();
		click(R.id.tv_userName);
		click(reset ? R.id.forgotPasswordTv : R.id.registBtn);
		device.run(1000);
		// Registering and resetting share one activity; `reset` only picks the button that leads
		// to it.
		assertTrue(device.top() instanceof RegistorResetpasswordActivity);
		// A BitmapDrawable here shows that the captcha image has loaded.
		assertTrue(((ImageView) device.top().findViewById(R.id.iv_code)).getDrawable() instanceof BitmapDrawable);
	}

	/** Types the phone and the captcha read off the image, taps 获取验证码; returns the SMS code sent. */
	private String smsCode(String phone) {
		type(device.top(), R.id.et_phone, phone);
		// StubServer keeps the last captcha per device id, so this has to be the same id the app
		// sent with its captcha request.
		type(device.top(), R.id.et_imgCode, StubServer.lastCaptcha(DeviceIdUtil.getDeviceId(device.top())));
		click(R.id.tv_code);
		// Gives the SMS-code request time to reach StubServer before its code is read.
		device.run(1500);
		return StubServer.lastSmsCode(phone);
	}

	/**
	 * Fills all three fields on every call, so each refusal test changes only the field it checks.
	 */
	private void next(String code, String pwd, String pwd2) {
		type(device.top(), R.id.et_code, code);
		type(device.top(), R.id.et_password, pwd);
		type(device.top(), R.id.et_password2, pwd2);
		click(R.id.tv_next);
		device.run(2000);
	}

	/** A2: captcha, SMS code with its countdown, register, auto login, then the profile is completed. */
	@Test
	public void registerThenCompleteTheProfile() {
		toRegister(false);
		assertFalse(device.top() instanceof LoginActivity);
		String code = smsCode("13900000002");
		assertEquals("验证码已发送", toast());
		assertNotNull(code);
		assertTrue(text(R.id.tv_code).startsWith("重新发送 ("));
		// The button stays unclickable while its countdown runs.
		assertFalse(device.top().findViewById(R.id.tv_code).isClickable());
		next(code, "pw2", "pw2");
		assertTrue(device.top() instanceof RegistNextorProfileActivity);
		// Registering logs in by itself: the user's mobile is set before the profile is saved.
		assertEquals("13900000002", AppApplication.getInstance().getUserInfo().getMobile());
		type(device.top(), R.id.et_userName, "王工");
		type(device.top(), R.id.et_zhiwei, "工程师");
		type(device.top(), R.id.et_danwei, "检测中心");
		type(device.top(), R.id.et_phone, "13900000002");
		click(R.id.rl_endButton);
		device.run(2000);
		assertEquals("保存成功", toast());
		assertTrue(device.top() instanceof MainActivity);
		JsonObject u = StubServer.store().userByMobile("13900000002");
		// The store holds what the app sent, so this checks the password went out as typed.
		assertEquals("pw2", u.get("password").getAsString());
		assertEquals("检测中心", u.get("company_name").getAsString());
	}

	/** A2 rules: the screen's own checks, a wrong captcha (the countdown resets), a wrong SMS code, a taken number. */
	@Test
	public void registerRefusals() {
		user("13800000001", "secret1");
		toRegister(false);
		// Nothing is typed yet, so the screen's own check answers and no request is made.
		click(R.id.tv_code);
		assertEquals("请输入手机号和图形验证码", toast());
		type(device.top(), R.id.et_phone, "13900000002");
		type(device.top(), R.id.et_imgCode, "XXXXX");
		click(R.id.tv_code);
		device.run(2500);
		assertEquals("图形验证码错误", toast());
		// A refused captcha puts the label back at once, with no countdown left running.
		assertEquals("获取验证码", text(R.id.tv_code));
		// The phone and both passwords are valid here, so only the empty code is refused.
		next("", "a", "a");
		assertEquals("请输入验证码", toast());
		type(device.top(), R.id.et_phone, "");
		next("1", "a", "a");
		assertEquals("请输入手机号", toast());
		type(device.top(), R.id.et_phone, "13900000002");
		next("1", "", "");
		assertEquals("请输入密码", toast());
		next("1", "a", "b");
		assertEquals("两次密码不一致", toast());
		String code = smsCode("13900000002");
		// Appending a digit guarantees the code differs from the one sent.
		next(code + "9", "a", "a");
		assertEquals("短信验证码错误", toast());
		assertTrue(device.top() instanceof RegistorResetpasswordActivity);
		assertFalse(AppApplication.getInstance().isLogin());
		// Tapping the image asks for a new captcha before the second request; smsCode reads
		// whatever captcha StubServer issued last.
		click(R.id.iv_code);
		device.run(1000);
		smsCode("13800000001");
		assertEquals("该手机号已注册", toast());
	}

	/** A3: 找回密码 with captcha and SMS code sets the new password and logs in with it. */
	@Test
	public void resetPassword() {
		user("13800000001", "secret1");
		toRegister(true);
		// In reset mode the same screen labels its last button 重置密码.
		assertEquals("重置密码", text(R.id.tv_next));
		String code = smsCode("13800000001");
		next(code, "new1", "new1");
		assertEquals("new1", StubServer.store().userByMobile("13800000001").get("password").getAsString());
		// A reset returns to the login screen with the user already filled in.
		assertTrue(device.top() instanceof LoginActivity);
		assertEquals("13800000001", AppApplication.getInstance().getUserInfo().getMobile());
	}

	/** A4: while the register screen is open, the SMS the gateway sent fills the code field. */
	@Test
	public void smsFillsTheCode() {
		toRegister(false);
		String code = smsCode("13900000002");
		// The permission is granted after the code was requested, while the register screen is
		// still open.
		grant(Manifest.permission.RECEIVE_SMS);
		// "pdus" carries an array of raw PDUs, and "format" tells the platform to parse them as
		// GSM (3gpp).
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
				.putExtra("pdus", new Object[]{pdu("10690000", "验证码" + code + "，5分钟内有效")}).putExtra("format", "3gpp");
		RuntimeEnvironment.getApplication().sendBroadcast(sms, Manifest.permission.RECEIVE_SMS);
		device.run(200);
		assertEquals(code, text(R.id.et_code));
	}

	/** A GSM SMS-DELIVER PDU with a UCS-2 body, as a phone receives it. */
	private static byte[] pdu(String from, String body) {
		// Byte layout follows GSM 03.40 SMS-DELIVER; every field is a single octet except the
		// address and the body.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// SMSC address length 0: no service-centre address precedes the message.
		out.write(0x00);
		out.write(0x04);
		// The sender length counts digits, not octets; "10690000" gives 8.
		out.write(from.length());
		out.write(0x81);
		// An odd digit count is padded with F so that the digits fill whole octets.
		String digits = from.length() % 2 == 0 ? from : from + "F";
		for (int i = 0; i < digits.length(); i += 2) {
			// Each octet stores its two digits swapped: "10690000" is written as 0x01 0x96 0x00
			// 0x00.
			out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		}
		// Protocol identifier 0, then data coding scheme 0x08, which marks the body as UCS-2.
		out.write(0x00);
		out.write(0x08);
		// The seven-octet service-centre time stamp field that the format places before the user
		// data.
		for (int b : new int[]{0x62, 0x21, 0x21, 0x11, 0x00, 0x00, 0x23}) {
			out.write(b);
		}
		byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
		// For UCS-2 the length is in octets and fits in one byte, so a 16-character body gives 32,
		// and a body over 127 characters cannot be encoded here.
		out.write(text.length);
		out.write(text, 0, text.length);
		return out.toByteArray();
	}
}
