// Replacement for NoHttp (com.yolanda.nohttp), which no registry serves: error reported when
// connecting or reading timed out.
package com.yolanda.nohttp.error;

public class TimeoutError extends Exception {

    public TimeoutError(String message, Throwable cause) {
        super(message, cause);
    }
}
