/*
 * Holds process-wide state: the singleton instance, the logged-in user mirrored to preferences,
 * the live main screen, and a list of every created activity kept by lifecycle callbacks. onCreate
 * restores the user and, if the agreement flag is set, initializes the network and image
 * libraries; otherwise initAll must run before any request or image load. setUserInfo is the only
 * setter of the login state, and upDateUserInfo refreshes it from the server and pushes the result
 * to the main screen and one listener.
 */
package com.belvivio.me.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belvivio.me.R;
import com.belvivio.me.activity.LoginActivity;
import com.belvivio.me.activity.MainActivity;
import com.belvivio.me.bean.UserInfoBean;
import com.belvivio.me.constants.ConstantsURL;
import com.belvivio.me.emotionkeyboard.SharedPreferencedUtils;
import com.belvivio.me.http.HttpServer;
import com.belvivio.me.http.RequestJavaBean;
import com.belvivio.me.http.RequestListener;
import com.belvivio.me.utils.ImageLoadOption;
import com.belvivio.me.utils.SharePrefreceUtil;
import com.belvivio.me.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用：登录用户（存在 SharePrefreceUtil 里，重启后仍在）、主页面引用、库的初始化。
 * 网络和图片库只在用户同意协议后初始化（initAll）。
 */
public class AppApplication extends Application {

	/**
	 * Set in onCreate, so it is null only before the application object has been created.
	 */
	private static AppApplication instance;

	private UserInfoBean userInfo;
	private MainActivity mainActivity;
	/**
	 * Only one listener is held; setting a new one replaces the old.
	 */
	private UserInfoChangeListener userInfoChangeListener;
	/**
	 * Guards initAll so that the libraries are set up at most once per process.
	 */
	private boolean isInited = false;
	// 打开着的页面，exitApp 时全部关闭
	private final List<Activity> activities = new ArrayList<>();

	public static AppApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first so that code run by the later steps can already use getInstance.
		instance = this;
		// Restores the saved user, so a login survives a restart.
		userInfo = SharePrefreceUtil.getUserInfo(this);
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				activities.add(activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				// Clearing mainActivity here stops later callbacks from reaching a destroyed main
				// screen.
				activities.remove(activity);
				if (activity == mainActivity) {
					mainActivity = null;
				}
			}
		});
		// 已同意过协议（SplashActivity 存的 showYinsi）时直接初始化，系统从别的页面恢复进程时也能用
		if (SharedPreferencedUtils.getBoolean(this, "showYinsi", false)) {
			initAll();
		}
	}

	/**
	 * 初始化 NoHttp 和图片加载库，只在同意协议后调用；重复调用无副作用
	 */
	public void initAll() {
		if (isInited) {
			return;
		}
		isInited = true;
		NoHttp.initialize(this);
		// Skips configuration when the image loader has already been initialized elsewhere in the
		// process.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
					.defaultDisplayImageOptions(ImageLoadOption.getAppDefalutOption())
					.build();
			ImageLoader.getInstance().init(config);
		}
	}

	public UserInfoBean getUserInfo() {
		return userInfo;
	}

	/**
	 * 保存登录用户，null（或没有 id 的用户信息，即未登录）为退出登录
	 */
	public void setUserInfo(UserInfoBean bean) {
		// For example, a bean whose id is blank is stored as null, so isLogin returns false
		// afterwards.
		if (bean != null && StringUtil.isBlank(bean.getId())) {
			bean = null;
		}
		userInfo = bean;
		SharePrefreceUtil.saveUserInfo(this, bean);
	}

	public boolean isLogin() {
		return userInfo != null;
	}

	/**
	 * 已登录返回 true；未登录打开登录页并返回 false
	 */
	public boolean checkLogin(Context context) {
		if (isLogin()) {
			return true;
		}
		Intent intent = new Intent(context, LoginActivity.class);
		// Only an Activity can play the slide-in transition; other contexts need
		// FLAG_ACTIVITY_NEW_TASK to start an activity.
		if (context instanceof Activity) {
			context.startActivity(intent);
			((Activity) context).overridePendingTransition(R.anim.in_from_bottom, R.anim.alpha_out);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		return false;
	}

	/**
	 * 重新获取登录用户的信息（消息数等），更新主页面的消息数并通知监听者
	 */
	public void upDateUserInfo() {
		// Without a login there is no user to refresh.
		if (!isLogin()) {
			return;
		}
		RequestJavaBean<UserInfoBean> request = new RequestJavaBean<>(ConstantsURL.GET_USERINFO, RequestMethod.GET, UserInfoBean.class);
		HttpServer.getInstance().addRequest(this, 0, request, new RequestListener<UserInfoBean>() {
			@Override
			public void onSucceed(int what, Response<UserInfoBean> response) {
				UserInfoBean bean = response.get();
				// A reply with any status other than 1 leaves the stored user unchanged.
				if (bean.getStatus() != 1) {
					return;
				}
				// setUserInfo persists the reply, and a reply without an id logs the user out.
				setUserInfo(bean);
				if (mainActivity != null) {
					mainActivity.setMessageTip();
				}
				if (userInfoChangeListener != null) {
					// Passes the stored user, which is null if the reply had a blank id.
					userInfoChangeListener.upDateUserInfo(userInfo);
				}
			}

			@Override
			public void onFailed(int what, Response<UserInfoBean> response) {
			}
		}, false, false);
	}

	public void setUserInfoChangeLisener(UserInfoChangeListener listener) {
		this.userInfoChangeListener = listener;
	}

	public MainActivity getMainActivity() {
		return mainActivity;
	}

	public void setMainActivity(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	/**
	 * 关闭所有页面
	 */
	public void exitApp() {
		// Loops over a copy because onActivityDestroyed removes entries from the live list.
		for (Activity activity : new ArrayList<>(activities)) {
			activity.finish();
		}
	}

	public interface UserInfoChangeListener {
		void upDateUserInfo(UserInfoBean userInfoBean);
	}
}
