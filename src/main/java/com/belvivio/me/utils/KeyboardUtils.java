/*
 * Lazily creates one instance whose constructor stores the input method manager in a static field.
 * The static show and hide methods read that field, so they throw NullPointerException until
 * getInstance has run once.
 */
package com.belvivio.me.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 弹出 / 收起软键盘
 */
public class KeyboardUtils {

	private static KeyboardUtils instance;
	private static InputMethodManager imm;

	private KeyboardUtils(Context context) {
		// The application context is used so that the static field keeps no activity alive.
		imm = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public static KeyboardUtils getInstance(Context context) {
		if (instance == null) {
			instance = new KeyboardUtils(context);
		}
		return instance;
	}

	/**
	 * 让 view 获得焦点并弹出键盘（先调 getInstance）
	 */
	public static void showKeyboard(View view) {
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void hideKeyboard(View view) {
		// The window token is null before view is attached to a window, and then nothing is
		// hidden.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
