/*
 * StringRequest's helper decodes the response bytes to a string using the response headers, then
 * Gson maps the string onto the Type given to the constructor. That Type can carry generics, such
 * as a TypeToken list type, which a Class cannot.
 */
package com.belvivio.me.http;

import com.google.gson.Gson;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.RestRequest;
import com.yolanda.nohttp.rest.StringRequest;

import java.lang.reflect.Type;

/**
 * <p>Description:返回的 JSON 用 Gson 解析成 type（Class 或 TypeToken 的 Type）</p>
 * 解析失败（格式不对或没有内容）时请求以 ParseError 失败。
 */
public class RequestJavaBean<T> extends RestRequest<T> {

	private Type type;

	public RequestJavaBean(String url, RequestMethod requestMethod, Type type) {
		super(url, requestMethod);
		this.type = type;
	}

	@Override
	protected T parseResponse(Headers responseHeaders, byte[] responseBody) throws Throwable {
		String result = StringRequest.parseResponseString(responseHeaders, responseBody);
		// Gson returns null for an empty body; without this throw, the request would succeed with
		// a null result.
		T bean = new Gson().fromJson(result, type);
		if (bean == null) {
			throw new IllegalStateException("返回内容为空");
		}
		return bean;
	}
}
