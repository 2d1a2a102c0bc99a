/*
 * Read-only holder of nick_name, company_name and avatar strings.
 */
package com.belvivio.me.bean;

public class AnswerUser {
	private String nick_name;
	private String company_name;
	private String avatar;

	public String getNick_name() {
		return nick_name;
	}

	public String getCompany_name() {
		return company_name;
	}

	public String getAvatar() {
		return avatar;
	}
}
