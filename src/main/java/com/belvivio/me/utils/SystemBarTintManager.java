/*
 * The constructor adds a hidden, full-width View, as tall as the platform's status_bar_height
 * dimension, at the top of the activity's decor view. setStatusBarTintEnabled shows or hides it,
 * and setStatusBarTintResource sets its background. Each construction adds another such view.
 */
package com.belvivio.me.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 半透明状态栏（API 19、20）下在状态栏后面垫一块着色的 View
 */
public class SystemBarTintManager {

	private View statusBarView;

	public SystemBarTintManager(Activity activity) {
		ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
		int height = 0;
		int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the dimension is absent; height then stays 0 and the view
		// takes no space.
		if (resId > 0) {
			height = activity.getResources().getDimensionPixelSize(resId);
		}
		statusBarView = new View(activity);
		// FrameLayout params with gravity TOP pin the view to the top of the decor view.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		params.gravity = Gravity.TOP;
		statusBarView.setLayoutParams(params);
		statusBarView.setVisibility(View.GONE);
		decorView.addView(statusBarView);
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		statusBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	/**
	 * 导航栏不着色（调用处只传 false）
	 */
	public void setNavigationBarTintEnabled(boolean enabled) {
	}

	public void setStatusBarTintResource(int res) {
		statusBarView.setBackgroundResource(res);
	}
}
