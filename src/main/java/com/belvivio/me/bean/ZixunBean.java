/*
 * Read-only holder of four strings and an int click count. With no setters, it is filled by
 * reflection, for example by Gson.
 */
package com.belvivio.me.bean;

public class ZixunBean {
	private String id;
	private String title;
	private String img_url;
	private String add_time;
	private int click;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getAdd_time() {
		return add_time;
	}

	public int getClick() {
		return click;
	}
}
