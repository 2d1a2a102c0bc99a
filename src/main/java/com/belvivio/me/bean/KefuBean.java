/*
 * Response with BaseBean's status and msg plus a tel string.
 */
package com.belvivio.me.bean;

import com.belvivio.me.base.BaseBean;

public class KefuBean extends BaseBean {
	private String tel;

	public String getTel() {
		return tel;
	}
}
