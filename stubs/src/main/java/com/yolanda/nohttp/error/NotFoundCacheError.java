// Replacement for NoHttp (com.yolanda.nohttp), which no registry serves: error reported when
// no cached response was found (never thrown here: this replacement keeps no cache).
package com.yolanda.nohttp.error;

public class NotFoundCacheError extends Exception {

    public NotFoundCacheError(String message, Throwable cause) {
        super(message, cause);
    }
}
