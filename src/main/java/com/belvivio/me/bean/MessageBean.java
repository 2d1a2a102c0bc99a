/*
 * Read-only holder for one message: id, an int type, title, content and add_time, plus user_name,
 * company_name, user_tel and user_email, all as strings apart from type.
 */
package com.belvivio.me.bean;

public class MessageBean {
	private String id;
	private int type;
	private String title;
	private String content;
	private String add_time;
	private String user_name;
	private String company_name;
	private String user_tel;
	private String user_email;

	public String getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getAdd_time() {
		return add_time;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getCompany_name() {
		return company_name;
	}

	public String getUser_tel() {
		return user_tel;
	}

	public String getUser_email() {
		return user_email;
	}
}
