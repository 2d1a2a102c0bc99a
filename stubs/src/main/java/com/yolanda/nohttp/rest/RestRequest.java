// Replacement for NoHttp (com.yolanda.nohttp), which no registry serves: the base that app requests
// (http.RequestJavaBean) extend, filling the parseResponse hook.
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.RequestMethod;

public abstract class RestRequest<T> extends Request<T> {

    public RestRequest(String url, RequestMethod method) {
        super(url, method);
    }
}
