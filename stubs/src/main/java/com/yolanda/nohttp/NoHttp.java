// Replacement for NoHttp (com.yolanda.nohttp), which no registry serves: the entry point - queues,
// the request factories the app calls, and the CookieManager every connection uses.
package com.yolanda.nohttp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.download.DownloadRequest;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.RestRequest;
import com.yolanda.nohttp.rest.StringRequest;

import org.json.JSONObject;

import java.net.CookieManager;
import java.net.CookiePolicy;

public final class NoHttp {

    /**
     * A null store gives the JDK's in-memory store, so cookies last only as long as the process,
     * while NoHttp keeps them in a database.
     */
    private static final CookieManager COOKIE_MANAGER = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
    private NoHttp() {
    }

    /** Nothing to set up here (connections need no context); safe to call more than once. */
    public static void initialize(Context context) {
    }

    /** The cookies sent with and taken from every request and download. */
    public static CookieManager getCookieManager() {
        return COOKIE_MANAGER;
    }

    /** A queue with 3 worker threads; results come on the main thread. */
    public static RequestQueue newRequestQueue() {
        return new RequestQueue(3);
    }

    /** A download queue with 3 worker threads; callbacks come on the main thread. */
    public static DownloadQueue newDownloadQueue() {
        return new DownloadQueue(3);
    }

    /** The body parsed as a JSON object; bad JSON fails with ParseError. */
    public static Request<JSONObject> createJsonObjectRequest(String url, RequestMethod method) {
        return new RestRequest<JSONObject>(url, method) {
            @Override
            protected JSONObject parseResponse(Headers responseHeaders, byte[] responseBody) throws Throwable {
                return new JSONObject(StringRequest.parseResponseString(responseHeaders, responseBody));
            }
        };
    }

    /** A GET whose body is decoded as a Bitmap; undecodable bytes fail with ParseError. */
    public static Request<Bitmap> createImageRequest(String url) {
        return new RestRequest<Bitmap>(url, RequestMethod.GET) {
            @Override
            protected Bitmap parseResponse(Headers responseHeaders, byte[] responseBody) throws Throwable {
                Bitmap bitmap = BitmapFactory.decodeByteArray(responseBody, 0, responseBody.length);
                if (bitmap == null) throw new IllegalStateException("Not an image");
                return bitmap;
            }
        };
    }

    /**
     * A GET saved as fileFolder/fileName. isRange resumes an unfinished earlier download; isDeleteOld
     * replaces a finished file of that name (otherwise that file is reported finished at once).
     */
    public static DownloadRequest createDownloadRequest(String url, String fileFolder, String fileName,
            boolean isRange, boolean isDeleteOld) {
        return new DownloadRequest(url, RequestMethod.GET, fileFolder, fileName, isRange, isDeleteOld);
    }
}
