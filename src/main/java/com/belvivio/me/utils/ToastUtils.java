/*
 * Toast.makeText needs a thread with a Looper, normally the main thread.
 */
package com.belvivio.me.utils;

import android.widget.Toast;

import com.belvivio.me.base.AppApplication;

/**
 * 不需要页面的 Toast（用应用的 Context）
 */
public class ToastUtils {

	public static void showShort(String msg) {
		Toast.makeText(AppApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
	}
}
