/*
 * Read-only holder for one post with id, title, add_time, img_url, category_id, category and
 * content as strings and click as an int; unlike in BuyAndSaleBean, category_id here is a string.
 */
package com.belvivio.me.bean;

public class PostBean {
	private String id;
	private String title;
	private int click;
	private String add_time;
	private String img_url;
	private String category_id;
	private String category;
	private String content;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public int getClick() {
		return click;
	}

	public String getAdd_time() {
		return add_time;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getCategory_id() {
		return category_id;
	}

	public String getCategory() {
		return category;
	}

	public String getContent() {
		return content;
	}
}
