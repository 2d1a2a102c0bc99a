/*
 * Carries a time string, an AnswerUser and a list of AnswerBean entries through plain getters and
 * setters; nothing is copied or defaulted, so an unset list reads back as null.
 */
package com.belvivio.me.bean;

import java.util.ArrayList;

public class AnswerBeanList {

	private String add_time;
	private AnswerUser user;
	private ArrayList<AnswerBean> answer_list;
	      
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public AnswerUser getUser() {
		return user;
	}
	public void setUser(AnswerUser user) {
		this.user = user;
	}
	public ArrayList<AnswerBean> getAnswer_list() {
		return answer_list;
	}
	public void setAnswer_list(ArrayList<AnswerBean> answer_list) {
		this.answer_list = answer_list;
	}
}
