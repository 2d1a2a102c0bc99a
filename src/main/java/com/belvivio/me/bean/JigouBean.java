/*
 * Read-only holder of id, name, img_url, category and diqu, all kept as strings.
 */
package com.belvivio.me.bean;

public class JigouBean {
	private String id;
	private String name;
	private String img_url;
	private String category;
	private String diqu;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getCategory() {
		return category;
	}

	public String getDiqu() {
		return diqu;
	}
}
