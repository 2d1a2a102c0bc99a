/*
 * Read-only holder of an entry's id, category_id, title and img_url, with both ids as ints.
 */
package com.belvivio.me.bean;

public class BuyAndSaleBean {
	private int id;
	private int category_id;
	private String title;
	private String img_url;

	public int getId() {
		return id;
	}

	public int getCategory_id() {
		return category_id;
	}

	public String getTitle() {
		return title;
	}

	public String getImg_url() {
		return img_url;
	}
}
