/*
 * Holds one listing record that can be serialized, made mostly of strings plus two int status
 * fields and a list of Renzheng items. Most accessors are plain, but getImg_url and getPrice
 * rewrite their own field the first time they are read. After such a read, the stored value can
 * differ from what the setter received. Int fields start at zero and object fields at null until
 * set.
 */
package com.belvivio.me.bean;

import com.belvivio.me.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class TestBean implements Serializable {
	private String title;
	private String category;
	private String special_demand;
	private String id;
	private String img_url;
	private int handle_status;
	private String remark;
	private String price;
	private String add_time;
	private String ce_address;
	private String ce_time;
	private ArrayList<Renzheng> renzheng_list;
	private String company;
	private int demand_status;
	private String anli;
	private String user_id;
	private String order_count;
	
	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getSpecial_demand() {
		return special_demand;
	}

	public void setSpecial_demand(String special_demand) {
		this.special_demand = special_demand;
	}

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

	/**
	 * Values that StringUtil.isEmpty reports as empty are returned untouched. Any other value not
	 * starting with http gets the fixed site prefix written back into the field, so a path like
	 * /upload/a.jpg becomes that prefix followed by /upload/a.jpg. Later calls see the http start
	 * and add nothing, and https values also pass through unchanged.
	 */
	public String getImg_url() {
		if (StringUtil.isEmpty(img_url)){
			return img_url;
		}
		if(!img_url.startsWith("http")){
			img_url = "http://m.portal.example" + img_url;
		}
		return img_url;
	}
	
	public int getHandle_status() {
		return handle_status;
	}

	public void setHandle_status(int handle_status) {
		this.handle_status = handle_status;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * An empty price is replaced by a fixed text label and stored, so after the first read the
	 * field is no longer empty and only setPrice can clear it again.
	 */
	public String getPrice() {
		if(StringUtil.isEmpty(price)){
			price = "面议";
		}
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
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

	public ArrayList<Renzheng> getRenzheng_list() {
		return renzheng_list;
	}

	public void setRenzheng_list(ArrayList<Renzheng> renzheng_list) {
		this.renzheng_list = renzheng_list;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public int getDemand_status() {
		return demand_status;
	}

	public void setDemand_status(int demand_status) {
		this.demand_status = demand_status;
	}

	public String getAnli() {
		return anli;
	}

	public void setAnli(String anli) {
		this.anli = anli;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getOrder_count() {
		return order_count;
	}

	public void setOrder_count(String order_count) {
		this.order_count = order_count;
	}
	
}
