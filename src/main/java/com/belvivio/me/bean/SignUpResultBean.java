package com.belvivio.me.bean;

import com.belvivio.me.base.BaseBean;

import java.io.Serializable;

/**
 * Response with BaseBean's status and msg plus id, serial_number, name, time, address and price
 * strings; it is Serializable, and id is the only field with a setter.
 */
public class SignUpResultBean extends BaseBean implements Serializable {
	private String id;
	private String serial_number;
	private String name;
	private String time;
	private String address;
	private String price;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSerial_number() {
		return serial_number;
	}

	public String getName() {
		return name;
	}

	public String getTime() {
		return time;
	}

	public String getAddress() {
		return address;
	}

	public String getPrice() {
		return price;
	}
}
