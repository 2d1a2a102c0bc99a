/*
 * Response with BaseBean's status and msg plus a list of MessageBean, which the getter returns as
 * stored.
 */
package com.belvivio.me.bean;

import com.belvivio.me.base.BaseBean;

import java.util.ArrayList;

public class MessageProxyBean extends BaseBean {
	private ArrayList<MessageBean> ds;

	public ArrayList<MessageBean> getDs() {
		return ds;
	}
}
