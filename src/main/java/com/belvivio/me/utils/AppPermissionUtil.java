/*
 * Each getInstance call wraps the given context in a new object. goToPermissionPage then opens the
 * system app-details screen for that context's package.
 */
package com.belvivio.me.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 打开系统中本应用的设置页（权限在那里开关）
 */
public class AppPermissionUtil {

	private Context context;

	private AppPermissionUtil(Context context) {
		this.context = context;
	}

	public static AppPermissionUtil getInstance(Context context) {
		return new AppPermissionUtil(context);
	}

	public void goToPermissionPage() {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.parse("package:" + context.getPackageName()));
		// Starting an activity from a non-activity context, such as the application or a service,
		// needs NEW_TASK, or startActivity throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
