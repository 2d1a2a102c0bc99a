// Replacement for NoHttp (com.yolanda.nohttp), which no registry serves: error reported when
// the connection failed or broke.
package com.yolanda.nohttp.error;

public class NetworkError extends Exception {

    public NetworkError(String message, Throwable cause) {
        super(message, cause);
    }
}
