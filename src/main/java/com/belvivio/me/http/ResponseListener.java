/*
 * Adapts NoHttp's request callbacks to the app's RequestListener. When asked to and given a
 * context, it shows a progress dialog from onStart until onFinish, and cancelling that dialog
 * cancels the request. On failure it logs a line for several HTTP error codes, shows a toast
 * chosen by the exception type, and only then forwards the failure to the callback. Success is
 * forwarded unchanged.
 */
package com.belvivio.me.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.belvivio.me.utils.ToastUtils;
import com.yolanda.nohttp.Logger;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.NotFoundCacheError;
import com.yolanda.nohttp.error.ParseError;
import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.error.URLError;
import com.yolanda.nohttp.error.UnKnownHostError;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

/**
 * <p>Description:自定义回调</p>
 */
public class ResponseListener<T> implements OnResponseListener<T> {
    private Request<?> mRequest;

    /**
     * Stays null when the context is null or isLoading is false, which is why onStart and onFinish
     * check it before use.
     */
    private ProgressDialog progressDialog;

    private boolean isLoading;

    private Context context;

    private RequestListener<T> callback;

    /**
     * @param context     context用来实例化dialog
     * @param request     请求对象
     * @param callback    请求结果的回调
     * @param canCancel   是否允许用户取消请求
     * @param isLoading   是否显示dialog
     */
    public ResponseListener(Context context, Request<?> request, RequestListener<T> callback, boolean canCancel, boolean isLoading) {
        this.mRequest = request;
        this.context=context;
        if (context != null && isLoading) {
            progressDialog = new ProgressDialog(context);
            // canCancel decides whether the user can dismiss the dialog; when they do, the cancel
            // listener below cancels the request as well.
            progressDialog.setCancelable(canCancel);
            progressDialog.setMessage("正在加载中...");
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mRequest.cancel();// 和上面的canCancel对应
                }
            });
        }
        this.callback=callback;
        this.isLoading = isLoading;
    }


    @Override
    public void onStart(int what) {
        // The isShowing check keeps a dialog that is already on screen from being shown again.
        if (isLoading && progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void onFinish(int what) {
        if (isLoading && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onSucceed(int what, Response<T> response) {
        // The callback may be null; onFailed below checks it too.
        if(callback!=null){
            callback.onSucceed(what, response);
        }
    }

    @Override
    public void onFailed(int what, Response<T> response) {
        int responseCode = response.responseCode();
        // The switch only logs; a code it does not list, such as 401, logs nothing here but still
        // gets a toast and the callback below.
        switch (responseCode){
            case 400:{
                Logger.e("服务器未能理解请求 400");
                break;
            }
            case 403: {
                Logger.e("请求的页面被禁止 403");
                break;
            }
            case 404: {
                Logger.e("无法找到请求的页面 404");
                break;
            }
            case 500: {
                Logger.e("服务器遇到不可预知的情况。");
                break;
            }
            case 501: {
                Logger.e("服务器不支持的请求。");
                break;
            }
            case 502: {
                Logger.e("服务器从上游服务器收到一个无效的响应。");
                break;
            }
            case 503: {
                Logger.e("服务器临时过载或当机。");
                break;
            }
            case 504: {
                Logger.e("网关超时。");
                break;
            }
            case 505: {
                Logger.e("服务器不支持请求中指明的HTTP协议版本。");
                break;
            }
        }

        // The checks run in order and the first match wins; an exception of any other type falls
        // through to the generic server-error toast.
        Exception exception = response.getException();
        if (exception instanceof ParseError) {
            ToastUtils.showShort("后台数据格式不正确");
        } else if (exception instanceof NetworkError) {// 网络不好
            ToastUtils.showShort("请检查网络。");
        } else if (exception instanceof TimeoutError) {// 请求超时
            ToastUtils.showShort("请求超时");
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            ToastUtils.showShort("服务器异常。");
        } else if (exception instanceof URLError) {// URL是错的
            ToastUtils.showShort("地址错误。");
        } else if (exception instanceof NotFoundCacheError) {// 没有缓存
            ToastUtils.showShort("请求异常且未发现缓存");
        } else {
            ToastUtils.showShort("服务器异常。");
        }
        Logger.e("错误：" + exception.getMessage());
        // Runs after the toast and the log, so a caller's onFailed, such as ZixunFragment stepping
        // its page back, sees the error already reported.
        if(callback!=null){
            callback.onFailed(what, response);
        }
    }
}
