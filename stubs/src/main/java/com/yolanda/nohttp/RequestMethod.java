// Replacement for NoHttp (com.yolanda.nohttp), which no registry serves: the HTTP methods the app uses.
package com.yolanda.nohttp;

/**
 * Only GET and POST exist here, while NoHttp's RequestMethod also has PUT, DELETE, HEAD and
 * others.
 */
public enum RequestMethod {
    GET,
    POST
}
