/*
 * Holds a status response made of two int status codes, a remark, a list of Privilege items and a
 * nested ZhuxiaoResult, all behind plain getters and setters.
 */
package com.belvivio.me.bean;

import java.util.ArrayList;

public class ZhuxiaoStatusBean {
	private int page_status;
	private int cancel_status;
	private String cancel_remark;
	private ArrayList<Privilege> privilege_list;
	/**
	 * Stays null, like privilege_list, until its setter is called, so callers should check it
	 * before use.
	 */
	private ZhuxiaoResult pop_obj;
	
	public int getPage_status() {
		return page_status;
	}
	public void setPage_status(int page_status) {
		this.page_status = page_status;
	}
	public int getCancel_status() {
		return cancel_status;
	}
	public void setCancel_status(int cancel_status) {
		this.cancel_status = cancel_status;
	}
	public String getCancel_remark() {
		return cancel_remark;
	}
	public void setCancel_remark(String cancel_remark) {
		this.cancel_remark = cancel_remark;
	}
	public ArrayList<Privilege> getPrivilege_list() {
		return privilege_list;
	}
	public void setPrivilege_list(ArrayList<Privilege> privilege_list) {
		this.privilege_list = privilege_list;
	}
	public ZhuxiaoResult getPop_obj() {
		return pop_obj;
	}
	public void setPop_obj(ZhuxiaoResult pop_obj) {
		this.pop_obj = pop_obj;
	}

}
