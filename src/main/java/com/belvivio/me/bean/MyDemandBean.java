package com.belvivio.me.bean;

import java.util.List;

/**
 * Read-only holder for one item with id, title and price strings, int type and demand_status, and
 * a nested list of AcceptOrderUserBean entries in jigou_list, which the getter returns as stored.
 */
public class MyDemandBean {
	private String id;
	private String title;
	private int type;
	private int demand_status;
	private String price;
	private List<AcceptOrderUserBean> jigou_list;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public int getDemand_status() {
		return demand_status;
	}

	public String getPrice() {
		return price;
	}

	public List<AcceptOrderUserBean> getJigou_list() {
		return jigou_list;
	}
}
