package com.belvivio.me.bean;

import com.belvivio.me.base.BaseBean;

/**
 * Response with BaseBean's status and msg plus title, zhaiyao and img strings.
 */
public class ShareBean extends BaseBean {
	private String title;
	private String zhaiyao;
	private String img;

	public String getTitle() {
		return title;
	}

	public String getZhaiyao() {
		return zhaiyao;
	}

	public String getImg() {
		return img;
	}
}
