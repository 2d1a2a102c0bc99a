/*
 * Read-only holder of nine string fields. With no setters and no constructor, its fields are
 * filled by reflection, for example by Gson in RequestJavaBean. Callers only read it back through
 * the getters.
 */
package com.belvivio.me.bean;

public class ZhuanjiaBean {
	private String id;
	private String name;
	private String company;
	private String zhiwei;
	private String lingyu;
	private String img_url;
	private String img_banner;
	private String jianjie;
	private String anli;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getCompany() {
		return company;
	}

	public String getZhiwei() {
		return zhiwei;
	}

	public String getLingyu() {
		return lingyu;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getImg_banner() {
		return img_banner;
	}

	public String getJianjie() {
		return jianjie;
	}

	public String getAnli() {
		return anli;
	}
}
