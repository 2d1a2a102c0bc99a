/*
 * Both methods open the same private file, so setBoolean(key, v) is read back by getBoolean(key,
 * ...), and getBoolean falls back to defValue until a value is stored.
 */
package com.belvivio.me.emotionkeyboard;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 简单的布尔设置存取（如 SplashActivity 的协议同意标记 showYinsi）
 */
public class SharedPreferencedUtils {

	private static final String FILE_NAME = "config";

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return sp.getBoolean(key, defValue);
	}

	public static void setBoolean(Context context, String key, boolean value) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		// commit writes synchronously, so the value is on disk before setBoolean returns.
		sp.edit().putBoolean(key, value).commit();
	}
}
