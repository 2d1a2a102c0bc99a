/*
 * Static helpers that read the display metrics of the given context and hide the soft keyboard.
 */
package com.belvivio.me.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 屏幕尺寸与软键盘
 */
public class ScreenUtils {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static float dpToPx(Context context, float dp) {
		return dp * context.getResources().getDisplayMetrics().density;
	}

	public static int dpToPxInt(Context context, float dp) {
		// Adding 0.5 before truncating rounds to nearest: 3dp at density 1.5 is 4.5, giving 5,
		// while 8dp gives exactly 12.
		return (int) (dpToPx(context, dp) + 0.5f);
	}

	/**
	 * 收起 view 所在窗口的软键盘
	 */
	public static void hideSoftInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
