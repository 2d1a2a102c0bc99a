/*
 * Read-only holder for one user entry with id, order_status, avatar, nick_name, company_name and
 * pre_price, where pre_price is a string and order_status an int.
 */
package com.belvivio.me.bean;

public class AcceptOrderUserBean {
	private String id;
	private int order_status;
	private String avatar;
	private String nick_name;
	private String company_name;
	private String pre_price;

	public String getId() {
		return id;
	}

	public int getOrder_status() {
		return order_status;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getCompany_name() {
		return company_name;
	}

	public String getPre_price() {
		return pre_price;
	}
}
