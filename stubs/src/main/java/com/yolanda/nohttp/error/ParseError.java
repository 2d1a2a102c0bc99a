// Replacement for NoHttp (com.yolanda.nohttp), which no registry serves: error reported when
// parseResponse failed on the body.
package com.yolanda.nohttp.error;

public class ParseError extends Exception {

    public ParseError(String message, Throwable cause) {
        super(message, cause);
    }
}
