/*
 * Category entry with a string id, title and img_url; id and title can be set, while img_url can
 * only be read.
 */
package com.belvivio.me.bean;

public class CategoryBean {
	private String id;
	private String title;
	private String img_url;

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

	public String getImg_url() {
		return img_url;
	}
}
