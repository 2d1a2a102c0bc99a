// Replacement for NoHttp (com.yolanda.nohttp), which no registry serves: a request whose result is the
// body as text, and the static decoding helper (charset from Content-Type, else UTF-8).
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.RequestMethod;

import java.nio.charset.Charset;

public class StringRequest extends RestRequest<String> {

    public StringRequest(String url, RequestMethod method) {
        super(url, method);
    }

    @Override
    protected String parseResponse(Headers responseHeaders, byte[] responseBody) throws Throwable {
        return parseResponseString(responseHeaders, responseBody);
    }

    /** The body decoded with the charset of its Content-Type, UTF-8 when none; "" for no body. */
    public static String parseResponseString(Headers responseHeaders, byte[] responseBody) {
        if (responseBody == null || responseBody.length == 0) return "";
        Charset charset = Charset.forName("UTF-8");
        String type = responseHeaders == null ? null : responseHeaders.getContentType();
        if (type != null) {
            for (String part : type.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    try {
                        charset = Charset.forName(part.substring(8).replace("\"", "").trim());
                    } catch (RuntimeException ignored) {
                        // unknown charset: keep UTF-8
                    }
                }
            }
        }
        return new String(responseBody, charset);
    }
}
