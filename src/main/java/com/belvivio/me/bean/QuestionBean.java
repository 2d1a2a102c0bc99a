/*
 * Read-only holder for one question with id, content, avatar, nick_name, zhiwei and company_name
 * as strings, answer_count as an int, and is_new as an int rather than a boolean.
 */
package com.belvivio.me.bean;

public class QuestionBean {
	private String id;
	private String content;
	private String avatar;
	private String nick_name;
	private String zhiwei;
	private int answer_count;
	private String company_name;
	private int is_new;

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getZhiwei() {
		return zhiwei;
	}

	public int getAnswer_count() {
		return answer_count;
	}

	public String getCompany_name() {
		return company_name;
	}

	public int getIs_new() {
		return is_new;
	}
}
