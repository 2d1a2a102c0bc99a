/*
 * Response with BaseBean's status and msg plus a user's profile strings and four int counters:
 * new_message, new_myfabu, new_myanswer and new_myaccepted. Of the counters, only new_message has
 * a setter. The avatar is stored as set: getAvatar turns a relative path into a full URL, while
 * getArtulAvatar returns the stored value unchanged.
 */
package com.belvivio.me.bean;

import com.belvivio.me.base.BaseBean;

public class UserInfoBean extends BaseBean {
	private String id;
	private String avatar;
	private String nick_name;
	private String user_name;
	private String zhiwei;
	private String company_name;
	private String email;
	private String mobile;
	private String telphone;
	private int new_message;
	private int new_myfabu;
	private int new_myanswer;
	private int new_myaccepted;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * The avatar as a full URL; a path from the server gets the host in front.
	 */
	public String getAvatar() {
		if (avatar == null || avatar.length() == 0 || avatar.startsWith("http")) {
			return avatar;
		}
		// Any other value gets the fixed host put directly in front, e.g. "/up/1.jpg" becomes host
		// + "/up/1.jpg", so a stored path must begin with a slash.
		return "http://m.portal.example" + avatar;
	}

	/**
	 * The avatar as the server gave it (kept in the preferences).
	 */
	public String getArtulAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getZhiwei() {
		return zhiwei;
	}

	public void setZhiwei(String zhiwei) {
		this.zhiwei = zhiwei;
	}

	public String getCompany_name() {
		return company_name;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public int getNew_message() {
		return new_message;
	}

	public void setNew_message(int new_message) {
		this.new_message = new_message;
	}

	public int getNew_myfabu() {
		return new_myfabu;
	}

	public int getNew_myanswer() {
		return new_myanswer;
	}

	public int getNew_myaccepted() {
		return new_myaccepted;
	}
}
