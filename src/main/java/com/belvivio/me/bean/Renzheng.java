/*
 * Serializable holder of an id and an img_url, both strings.
 */
package com.belvivio.me.bean;

import java.io.Serializable;

public class Renzheng implements Serializable {
	private String id;
	private String img_url;

	public String getId() {
		return id;
	}

	public String getImg_url() {
		return img_url;
	}
}
