/*
 * Read-only holder of a title string and a content string.
 */
package com.belvivio.me.bean;

public class Privilege {
	private String title;
	private String content;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
