/*
 * Gives the app one shared pair of NoHttp queues, one for ordinary requests and one for downloads,
 * plus helpers to cancel, stop and manage cookies. addRequest stamps device and version headers
 * onto a request and enqueues it wrapped in a ResponseListener. That listener handles the progress
 * dialog and error toasts before passing results on to the caller's RequestListener.
 */
package com.belvivio.me.http;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.belvivio.me.utils.AppUtils;
import com.belvivio.me.utils.DeviceIdUtil;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.download.DownloadRequest;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;

import java.net.HttpCookie;
import java.net.URI;

public class HttpServer {

	private static RequestQueue requestQueue;
	private static DownloadQueue downloadQueue;
	private static HttpServer server;
	private String cookie_userID = "URI_USER_ID";

	/**
	 * Synchronized, so concurrent first calls still create a single instance and a single pair of
	 * queues.
	 */
	public static synchronized HttpServer getInstance() {

		if (server == null) {
			server = new HttpServer();
			requestQueue = NoHttp.newRequestQueue();
			downloadQueue = NoHttp.newDownloadQueue();
		}
		return server;
	}

	public <T> void addRequest(Context context, int what, Request<T> request,
			RequestListener<T> listener, boolean isMonitor, boolean isLoading) {
		// Building the version headers casts the context to Activity; with any other context the
		// exception is only printed, and the request is still queued with whatever headers were
		// already added.
		try{
			request.addHeader("UUID", DeviceIdUtil.getDeviceId(context));
			request.addHeader("version", AppUtils.getVersionName((Activity) context));
			request.addHeader("User-Agent",
					String.format("%s/%s (Linux; Android %s; %s Build/%s)",
							"xincailiao", AppUtils.getVersionName((Activity) context),
							Build.VERSION.RELEASE,
							Build.MANUFACTURER,
							Build.ID));
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// isMonitor becomes the listener's canCancel flag, which decides whether the user can
		// cancel the progress dialog.
		requestQueue.add(what, request, new ResponseListener<T>(context,
				request, listener, isMonitor, isLoading));
	}

	public void addDownload(int what, DownloadRequest request,
			DownloadListener listener) {
		downloadQueue.add(what, request, listener);
	}

	/**
	 * 根据sign取消对应的请求。
	 */
	public void cancelRequestBySign(Object sign) {
		requestQueue.cancelBySign(sign);
	}

	/**
	 * 取消所有请求
	 */
	public void cancelRequestAll() {
		requestQueue.cancelAll();
	}

	public void cancelDownloadBySign(Object sign) {
		downloadQueue.cancelBySign(sign);
	}

	public void cancelDownloadAll() {
		downloadQueue.cancelAll();
	}

	/**
	 * 停止请求队列和下载队列。
	 */
	public void stopAll() {
		requestQueue.stop();
		downloadQueue.stop();
	}

	public void setCookie(String key, String value) {
		HttpCookie cookie = new HttpCookie(key, value);
		// Every cookie set here is filed under the same fixed URI, the one held in cookie_userID.
		NoHttp.getCookieManager().getCookieStore()
				.add(URI.create(cookie_userID), cookie);
	}

	public void removeCookies() {
		// Clears the whole NoHttp cookie store, not only the cookies added by setCookie.
		NoHttp.getCookieManager().getCookieStore().removeAll();
	}

}
