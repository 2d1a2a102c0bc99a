package com.belvivio.me.base;

/**
 * Response with the status code (1 = ok) and the server message.
 */
public class BaseBean {
	/**
	 * These stay 0 and null when not set. There are no setters.
	 */
	private int status;
	private String msg;

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}
}
