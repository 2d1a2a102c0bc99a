package com.belvivio.me.http;

import com.yolanda.nohttp.rest.Response;

/**
 * <p>Description:自定义回调</p>
 */
public interface RequestListener<T> {

    /**
     * 请求成功
     */
    void onSucceed(int what, Response<T> response);

    /**
     * 请求失败
     */
    void onFailed(int what, Response<T> response);

}
