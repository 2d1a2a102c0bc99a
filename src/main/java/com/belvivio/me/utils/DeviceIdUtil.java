package com.belvivio.me.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 本机标识：第一次用时生成一个随机 UUID 存起来，之后一直不变（请求头 UUID 用它）
 */
public class DeviceIdUtil {

	private static final String PREF_NAME = "device";
	private static final String KEY_ID = "device_id";

	/**
	 * synchronized so that two threads on first use cannot each generate and store a different id.
	 */
	public static synchronized String getDeviceId(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		String deviceId = sp.getString(KEY_ID, null);
		if (deviceId == null) {
			deviceId = UUID.randomUUID().toString();
			// commit writes synchronously, so the id is stored before it is returned; clearing app
			// data removes it and a new one is made.
			sp.edit().putString(KEY_ID, deviceId).commit();
		}
		return deviceId;
	}
}
