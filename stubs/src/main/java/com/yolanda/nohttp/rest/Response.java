// Replacement for NoHttp (com.yolanda.nohttp), which no registry serves: the outcome of a request as
// handed to OnResponseListener.
package com.yolanda.nohttp.rest;

public class Response<T> {

    private final int responseCode;
    private final T result;
    private final Exception exception;

    public Response(int responseCode, T result, Exception exception) {
        this.responseCode = responseCode;
        this.result = result;
        this.exception = exception;
    }

    /** The parsed result; null when the request failed. */
    public T get() {
        return result;
    }

    /** The HTTP status code; 0 when no response arrived. */
    public int responseCode() {
        return responseCode;
    }

    /** Why the request failed; null when it succeeded. */
    public Exception getException() {
        return exception;
    }
}
