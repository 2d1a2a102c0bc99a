/*
 * Plain data holder of jumptype, article_id, title, site_url and img_url; only jumptype,
 * article_id and site_url have setters, so title and img_url keep whatever value the object was
 * filled with.
 */
package com.belvivio.me.bean;

public class ADBean {
	private int jumptype;
	private int article_id;
	private String title;
	private String site_url;
	private String img_url;

	public int getJumptype() {
		return jumptype;
	}

	public void setJumptype(int jumptype) {
		this.jumptype = jumptype;
	}

	public int getArticle_id() {
		return article_id;
	}

	public void setArticle_id(int article_id) {
		this.article_id = article_id;
	}

	public String getTitle() {
		return title;
	}

	public String getSite_url() {
		return site_url;
	}

	public void setSite_url(String site_url) {
		this.site_url = site_url;
	}

	public String getImg_url() {
		return img_url;
	}
}
