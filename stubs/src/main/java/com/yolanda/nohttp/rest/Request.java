// Replacement for NoHttp (com.yolanda.nohttp), which no registry serves: a request whose response
// body is turned into a T by parseResponse (a failure there is reported as ParseError).
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.BasicRequest;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.RequestMethod;

public abstract class Request<T> extends BasicRequest {

    protected Request(String url, RequestMethod method) {
        super(url, method);
    }

    /** Called on a worker thread with the whole body; whatever it throws becomes a ParseError. */
    protected abstract T parseResponse(Headers responseHeaders, byte[] responseBody) throws Throwable;
}
