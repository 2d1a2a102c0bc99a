/*
 * Response with BaseBean's status and msg plus id, user_id, content, nick_name, avatar and
 * company_name, an accept_id, one accept_answer and a list all_answer_list.
 */
package com.belvivio.me.bean;

import com.belvivio.me.base.BaseBean;

import java.util.ArrayList;

public class QuestionDetailProxyBean extends BaseBean {
	private String id;
	private String user_id;
	private String content;
	private String nick_name;
	private String avatar;
	private String company_name;
	private String accept_id;
	/**
	 * accept_answer and the entries of all_answer_list share the AnswerBeanList type, and either
	 * field stays null when the object was filled without it.
	 */
	private AnswerBeanList accept_answer;
	private ArrayList<AnswerBeanList> all_answer_list;

	public String getId() {
		return id;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getContent() {
		return content;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getCompany_name() {
		return company_name;
	}

	public String getAccept_id() {
		return accept_id;
	}

	public AnswerBeanList getAccept_answer() {
		return accept_answer;
	}

	public ArrayList<AnswerBeanList> getAll_answer_list() {
		return all_answer_list;
	}
}
