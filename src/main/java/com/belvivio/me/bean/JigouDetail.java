/*
 * Serializable read-only holder of name, diqu, category, province, content and img_url; all fields
 * are strings, so the object serializes without further work.
 */
package com.belvivio.me.bean;

import java.io.Serializable;

public class JigouDetail implements Serializable {
	private String name;
	private String diqu;
	private String category;
	private String province;
	private String content;
	private String img_url;

	public String getName() {
		return name;
	}

	public String getDiqu() {
		return diqu;
	}

	public String getCategory() {
		return category;
	}

	public String getProvince() {
		return province;
	}

	public String getContent() {
		return content;
	}

	public String getImg_url() {
		return img_url;
	}
}
