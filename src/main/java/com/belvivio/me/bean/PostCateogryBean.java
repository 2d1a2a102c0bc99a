/*
 * Read-only holder of a title plus the list of CategoryItem entries that getDs returns as stored;
 * each CategoryItem holds an id, title, content and img_url.
 */
package com.belvivio.me.bean;

import java.util.ArrayList;

/**
 * A forum parent category with its child categories in ds.
 */
public class PostCateogryBean {
	private String title;
	private ArrayList<CategoryItem> ds;

	public String getTitle() {
		return title;
	}

	public ArrayList<CategoryItem> getDs() {
		return ds;
	}

	/**
	 * Static nested class, so items can be created without an enclosing PostCateogryBean instance.
	 */
	public static class CategoryItem {
		private String id;
		private String title;
		private String content;
		private String img_url;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}

		public String getImg_url() {
			return img_url;
		}
	}
}
