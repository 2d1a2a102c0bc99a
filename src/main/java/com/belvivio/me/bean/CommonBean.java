/*
 * Holds the fields of one item as strings, among them title, category, ce_address, ce_time, price,
 * company, anli, zhiwei, lingyu and jianjie, plus a list of Renzheng entries. Each field has a
 * getter and a setter, and the class is Serializable so that the whole object can be written out.
 */
package com.belvivio.me.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serialization also covers renzheng_list, which works because ArrayList and Renzheng are both
 * Serializable; a field of a non-serializable type added here would make writing fail with
 * NotSerializableException.
 */
public class CommonBean implements Serializable {
	private String id;
	private String title;
	private String category;
	private String ce_address;
	private String ce_time;
	private String img_url;
	private String special_demand;
	private String remark;
	private String anli;
	private String price;
	private String company;
	private String zhiwei;
	private String lingyu;
	private String jianjie;
	/**
	 * Declared as ArrayList rather than List, so the field's own type is Serializable.
	 */
	private ArrayList<Renzheng> renzheng_list;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCe_address() {
		return ce_address;
	}

	public void setCe_address(String ce_address) {
		this.ce_address = ce_address;
	}

	public String getCe_time() {
		return ce_time;
	}

	public void setCe_time(String ce_time) {
		this.ce_time = ce_time;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getSpecial_demand() {
		return special_demand;
	}

	public void setSpecial_demand(String special_demand) {
		this.special_demand = special_demand;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getAnli() {
		return anli;
	}

	public void setAnli(String anli) {
		this.anli = anli;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getZhiwei() {
		return zhiwei;
	}

	public void setZhiwei(String zhiwei) {
		this.zhiwei = zhiwei;
	}

	public String getLingyu() {
		return lingyu;
	}

	public void setLingyu(String lingyu) {
		this.lingyu = lingyu;
	}

	public String getJianjie() {
		return jianjie;
	}

	public void setJianjie(String jianjie) {
		this.jianjie = jianjie;
	}

	/**
	 * Returns the stored list itself, or null when it was never set, so changes made to it change
	 * this bean.
	 */
	public ArrayList<Renzheng> getRenzheng_list() {
		return renzheng_list;
	}

	public void setRenzheng_list(ArrayList<Renzheng> renzheng_list) {
		this.renzheng_list = renzheng_list;
	}
}
