// Replacement for NoHttp (com.yolanda.nohttp), which no registry serves: the callbacks of a download,
// all on the main thread.
package com.yolanda.nohttp.download;

import com.yolanda.nohttp.Headers;

public interface DownloadListener {

    /** The download failed; exception is one of the com.yolanda.nohttp.error classes or an HTTP error. */
    void onDownloadError(int what, Exception exception);

    /**
     * The response arrived. isResume: an earlier partial file is continued from rangeSize bytes;
     * allCount: the whole file's size, 0 when the server does not say.
     */
    void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount);

    /** progress in percent (0-100, only when the size is known); fileCount: bytes written so far. */
    void onProgress(int what, int progress, long fileCount);

    void onFinish(int what, String filePath);

    void onCancel(int what);
}
