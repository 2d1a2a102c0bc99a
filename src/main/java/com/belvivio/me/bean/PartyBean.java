/*
 * Read-only holder for one entry with id, title, img_url, address and time as strings, and click
 * and bm_status as ints.
 */
package com.belvivio.me.bean;

public class PartyBean {
	private String id;
	private String title;
	private String img_url;
	private String address;
	private int click;
	private String time;
	private int bm_status;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getAddress() {
		return address;
	}

	public int getClick() {
		return click;
	}

	public String getTime() {
		return time;
	}

	public int getBm_status() {
		return bm_status;
	}
}
