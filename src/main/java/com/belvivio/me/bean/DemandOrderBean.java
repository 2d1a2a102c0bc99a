/*
 * Read-only holder for one order row with id, order_id, type, title, user_name, company_name,
 * avatar, order_status, price and pre_price. type and order_status are ints whose values are not
 * interpreted here, and both prices are strings.
 */
package com.belvivio.me.bean;

public class DemandOrderBean {
	private String id;
	private String order_id;
	private int type;
	private String title;
	private String user_name;
	private String company_name;
	private String avatar;
	private int order_status;
	private String price;
	private String pre_price;

	public String getId() {
		return id;
	}

	public String getOrder_id() {
		return order_id;
	}

	public int getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getCompany_name() {
		return company_name;
	}

	public String getAvatar() {
		return avatar;
	}

	public int getOrder_status() {
		return order_status;
	}

	public String getPrice() {
		return price;
	}

	public String getPre_price() {
		return pre_price;
	}
}
