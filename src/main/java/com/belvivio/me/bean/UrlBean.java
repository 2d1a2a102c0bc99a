/*
 * Extends BaseResult with one url field whose getter turns a relative path into an absolute one.
 */
package com.belvivio.me.bean;

import com.belvivio.me.http.BaseResult;
import com.belvivio.me.utils.StringUtil;

public class UrlBean extends BaseResult{

	String url;

	public String getUrl() {
		if (StringUtil.isEmpty(url)){
			return url;
		}
		if(!url.startsWith("http")){
			url = "http://m.portal.example"+url;
		}
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
}
