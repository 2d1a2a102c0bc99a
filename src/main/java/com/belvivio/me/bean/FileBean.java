/*
 * Response with BaseBean's status and msg plus a path string.
 */
package com.belvivio.me.bean;

import com.belvivio.me.base.BaseBean;

public class FileBean extends BaseBean {
	private String path;

	public String getPath() {
		return path;
	}
}
