package com.belvivio.me.bean;

public class LabelBean {
	private String id;
	private String name;
	private String title;
	private String img_url;

	public LabelBean() {
	}

	/**
	 * Rows built on the client (institutions, provinces, the "所有…" entries) have only a name,
	 * which is shown as the title too.
	 */
	public LabelBean(String id, String name, String img_url) {
		this.id = id;
		this.name = name;
		// title copies name, so getTitle works for these client-built rows too.
		this.title = name;
		this.img_url = img_url;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	/**
	 * The selections kept in ArraysValue are found again by id (contains/remove).
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof LabelBean)) {
			return false;
		}
		String otherId = ((LabelBean) o).id;
		// Equality goes by id only. Two beans with the same id but different names are equal, and
		// so are two beans whose ids are both null.
		return id == null ? otherId == null : id.equals(otherId);
	}

	@Override
	public int hashCode() {
		// This agrees with equals: the same id gives the same hash, and a null id hashes to 0.
		return id == null ? 0 : id.hashCode();
	}
}
