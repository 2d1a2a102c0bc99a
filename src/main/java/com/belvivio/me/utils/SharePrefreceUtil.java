/*
 * Persists the signed-in user's profile and login credentials in the private SharedPreferences
 * file named by USER_INFO, and arbitrary string settings in a second file named by
 * PREFERENCE_NAME. saveUserInfo and getUserInfo are a write/read pair over the same ten keys, and
 * the presence of "user_id" decides whether a stored profile exists. The login name and password
 * helpers use the same USER_INFO file under their own keys, so they sit beside the profile
 * entries.
 */
package com.belvivio.me.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.belvivio.me.bean.UserInfoBean;

/**
 * 用户偏好设置存储类
 * 
 */
public class SharePrefreceUtil {

	/* Share preference name */
	public static String PREFERENCE_NAME = "celeme";
	/** 用户信息 */
	private static String USER_INFO = "userInfo";

	/**
	 * This set the user information
	 * 
	 * @param context
	 * @param bean
	 */
	public static void saveUserInfo(Context context, UserInfoBean bean) {

		SharedPreferences preferences;
		Editor editor;
		preferences = context.getSharedPreferences(USER_INFO,
				Activity.MODE_PRIVATE);
		editor = preferences.edit();
		if (bean != null) {
			editor.putString("user_id", bean.getId());
			editor.putString("user_avatar", bean.getArtulAvatar());
			editor.putString("user_company", bean.getCompany_name());
			editor.putString("user_email", bean.getEmail());
			editor.putString("user_phone", bean.getMobile());
			editor.putInt("user_message", bean.getNew_message());
			editor.putString("user_nickName", bean.getNick_name());
			editor.putString("user_name", bean.getUser_name());
			editor.putString("user_zhiwei", bean.getZhiwei());
			editor.putString("user_tel", bean.getTelphone());
			
			// commit writes synchronously, so the values are in storage by the time this method
			// returns.
			editor.commit();
		} else {
			// A null bean wipes the whole USER_INFO file, which also removes the login_userName
			// and login_password entries written by setUserName and setUserPassword.
			editor.clear().commit();
		}
	}

	/**
	 * @param context
	 * @return bean
	 */
	public static UserInfoBean getUserInfo(Context context) {
		SharedPreferences preferences;
		preferences = context.getSharedPreferences(USER_INFO,
				Activity.MODE_PRIVATE);
		// Only user_id is probed with a null default; if saveUserInfo was never called or was last
		// called with null, the method returns null instead of a bean full of empty strings.
		String user_id = preferences.getString("user_id", null);
		if (user_id != null) {
			UserInfoBean bean = new UserInfoBean();
			// Keys that are absent fall back to an empty string, or to 0 for the message count.
			bean.setId(preferences.getString("user_id", ""));
			bean.setAvatar(preferences.getString("user_avatar", ""));
			bean.setCompany_name(preferences.getString("user_company", ""));
			bean.setEmail(preferences.getString("user_email", ""));
			bean.setMobile(preferences.getString("user_phone", ""));
			bean.setNew_message(preferences.getInt("user_message", 0));
			bean.setNick_name(preferences.getString("user_nickName", ""));
			bean.setUser_name(preferences.getString("user_name", ""));
			bean.setZhiwei(preferences.getString("user_zhiwei", ""));
			bean.setTelphone(preferences.getString("user_tel", ""));
			
			return bean;
		} else
			return null;
	}


	/**
	 * This get the string by key
	 * 
	 * @param context
	 * @param key
	 * @param defValue
	 * @return
	 */
	public static String getString(Context context, String key, String defValue) {
		SharedPreferences preferences;
		// Reads from the PREFERENCE_NAME file, not USER_INFO, so keys here never collide with the
		// profile keys and survive saveUserInfo(null).
		preferences = context.getSharedPreferences(PREFERENCE_NAME,
				Activity.MODE_PRIVATE);
		return preferences.getString(key, defValue);
	}

	/**
	 * This put a string by key
	 * 
	 * @param context
	 * @param key
	 * @param vaule
	 * @return
	 */
	public static boolean putString(Context context, String key, String vaule) {
		SharedPreferences preferences;
		preferences = context.getSharedPreferences(PREFERENCE_NAME,
				Activity.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString(key, vaule);
		// Returns commit's result, which is true when the new value was written to storage.
		return editor.commit();
	}

	/**
	 * 获取用户名
	 * @param mContext
	 * @return
	 */
	public static String getUserName(Context mContext) {
		String userName;
		SharedPreferences preferences;
		preferences = mContext.getSharedPreferences(USER_INFO, Activity.MODE_PRIVATE);
		// Returns null when no login name has been stored.
		userName = preferences.getString("login_userName", null);
		return userName;
	}
	/**
	 * 设置用户名
	 * @param mContext
	 * @param userName
	 */
	public static void setUserName(Context mContext, String userName){
		SharedPreferences preferences;
		Editor editor;
		preferences = mContext.getSharedPreferences(USER_INFO, Activity.MODE_PRIVATE);
		editor = preferences.edit();
		// Stored under a key that saveUserInfo never writes, so a later non-null profile save
		// keeps it; only saveUserInfo(null) clears it.
		editor.putString("login_userName", userName);
		editor.commit();
	}
	/**
	 * 获取用户密码
	 * @param mContext
	 * @return
	 */
	public static String getUserPassword(Context mContext){
		String password;
		SharedPreferences preferences;
		preferences = mContext.getSharedPreferences(USER_INFO, Activity.MODE_PRIVATE);
		// Returns null when no password has been stored; the value sits in the same file as the
		// profile.
		password = preferences.getString("login_password", null);
		return password;
	}
    
	/**
	 * 设置密码
	 * @param mContext
	 * @param password
	 */
	public static void setUserPassword(Context mContext,String password){
		SharedPreferences preferences;
		Editor editor;
		preferences = mContext.getSharedPreferences(USER_INFO, Activity.MODE_PRIVATE);
		editor = preferences.edit();
		editor.putString("login_password", password);
		editor.commit();
	}
}
