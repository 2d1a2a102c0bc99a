/*
 * Holds the detail of one record with plain accessors, except that getImg_url and getCompany_dec
 * turn relative paths into absolute ones and store the result back in the field. Unlike TestBean,
 * getPrice here returns the raw value with no fallback, so an empty price stays empty.
 */
package com.belvivio.me.bean;

import com.belvivio.me.utils.StringUtil;

public class TestDetailBean {
	private String id;
	private int type;
	private String title;
	private String img_url;
	private String ce_time;
	private String price;
	private String remark;
	private String add_time;
	private String ce_address;
	private int is_renzheng;
	private String special_demand;
	private String anli;
	private String company_dec;

	/**
	 * An empty value is returned as is, and a value not starting with http is prefixed with the
	 * fixed site root and written back. A second call finds the http start and adds nothing.
	 */
	public String getCompany_dec() {
		if (StringUtil.isEmpty(company_dec)){
			return company_dec;
		}
		if(!company_dec.startsWith("http")){
			company_dec = "http://m.portal.example"+company_dec;
		}
		return company_dec;
	}
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCompany_dec(String company_dec) {
		this.company_dec = company_dec;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Repeats the prefixing rule of getCompany_dec for the image path.
	 */
	public String getImg_url() {
		if (StringUtil.isEmpty(img_url)){
			return img_url;
		}
		if(!img_url.startsWith("http")){
			img_url = "http://m.portal.example"+img_url;
		}
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getCe_time() {
		return ce_time;
	}

	public void setCe_time(String ce_time) {
		this.ce_time = ce_time;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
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

	public int getIs_renzheng() {
		return is_renzheng;
	}

	public void setIs_renzheng(int is_renzheng) {
		this.is_renzheng = is_renzheng;
	}

	public String getSpecial_demand() {
		return special_demand;
	}

	public void setSpecial_demand(String special_demand) {
		this.special_demand = special_demand;
	}

	public String getAnli() {
		return anli;
	}

	public void setAnli(String anli) {
		this.anli = anli;
	}

}
