// Replacement for NoHttp (com.yolanda.nohttp), which no registry serves: error reported when
// the host name could not be resolved.
package com.yolanda.nohttp.error;

public class UnKnownHostError extends Exception {

    public UnKnownHostError(String message, Throwable cause) {
        super(message, cause);
    }
}
