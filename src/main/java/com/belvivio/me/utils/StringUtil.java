/*
 * Null-tolerant string checks and an address prefix helper.
 */
package com.belvivio.me.utils;

/**
 * 字符串工具
 */
public class StringUtil {

	/**
	 * null 或长度为 0
	 */
	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

	/**
	 * null 或只有空白
	 */
	public static boolean isBlank(CharSequence str) {
		// isBlank trims first, so "  " is blank but not empty.
		return str == null || str.toString().trim().length() == 0;
	}

	/**
	 * 地址没有 http 开头时补上 "http://"
	 */
	public static String addPrestrIf(String url) {
		if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
			return url;
		}
		return "http://" + url;
	}
}
