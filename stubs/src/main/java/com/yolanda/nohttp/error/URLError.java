// Replacement for NoHttp (com.yolanda.nohttp), which no registry serves: error reported when
// the URL is malformed.
package com.yolanda.nohttp.error;

public class URLError extends Exception {

    public URLError(String message, Throwable cause) {
        super(message, cause);
    }
}
