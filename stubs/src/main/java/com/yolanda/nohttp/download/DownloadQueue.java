// Replacement for NoHttp (com.yolanda.nohttp), which no registry serves: runs downloads on worker
// threads, writing to "<fileName>.nohttp" and renaming it when complete; callbacks on the main thread.
package com.yolanda.nohttp.download;

import android.os.Handler;
import android.os.Looper;

import com.yolanda.nohttp.BasicRequest;
import com.yolanda.nohttp.Headers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs each added download on a fixed pool of daemon threads, and keeps queued and running
 * requests in a concurrent set so that cancelBySign, cancelAll and stop can flag them. A download
 * writes to fileName plus ".nohttp" in fileFolder, resuming with a Range header when isRange is
 * set and that temp file exists, then renames it onto the target. An existing target is reported
 * as finished unless isDeleteOld is set. Callbacks are posted to the main Looper, onProgress only
 * when the whole percent changes, and a cancel that is seen gives onCancel instead of onFinish or
 * onDownloadError.
 */
public class DownloadQueue {

    private final ExecutorService workers;
    private final Set<DownloadRequest> pending = ConcurrentHashMap.newKeySet();
    private volatile boolean stopped;

    public DownloadQueue(int threadCount) {
        final AtomicInteger n = new AtomicInteger();
        workers = Executors.newFixedThreadPool(threadCount, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "NoHttp-download-" + n.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
    }

    /** Queues the download; ignored after stop(). */
    public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
        if (stopped) return;
        pending.add(request);
        workers.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    download(what, request, listener);
                } finally {
                    pending.remove(request);
                }
            }
        });
    }

    /** Cancels every queued or running download whose cancel sign equals sign (each reports onCancel). */
    public void cancelBySign(Object sign) {
        for (DownloadRequest r : pending) {
            if (sign != null && sign.equals(r.getCancelSign())) r.cancel();
        }
    }

    public void cancelAll() {
        for (DownloadRequest r : pending) r.cancel();
    }

    /** Cancels everything and ends the worker threads; later add() calls are ignored. */
    public void stop() {
        stopped = true;
        cancelAll();
        workers.shutdownNow();
    }

    private void download(final int what, final DownloadRequest request, final DownloadListener listener) {
        if (request.isCanceled()) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onCancel(what);
                }
            });
            return;
        }
        final File target = new File(request.fileFolder, request.fileName);
        File temp = new File(request.fileFolder, request.fileName + ".nohttp");
        HttpURLConnection c = null;
        try {
            if (target.exists()) {
                if (!request.isDeleteOld) {
                    finish(what, listener, target);
                    return;
                }
                target.delete();
            }
            File folder = target.getParentFile();
            if (folder != null && !folder.exists()) folder.mkdirs();
            long range = 0;
            if (request.isRange && temp.exists()) {
                range = temp.length();
                request.addHeader("Range", "bytes=" + range + "-");
            } else if (temp.exists()) {
                temp.delete();
            }
            c = request.connect();
            int code = c.getResponseCode();
            if (code >= 400) throw new HttpStatusException(code, String.valueOf(c.getURL()));
            if (code != 206) range = 0; // the server sent the whole file
            long length = c.getContentLengthLong();
            final long allCount = length < 0 ? 0 : range + length;
            final boolean resume = range > 0;
            final long rangeSize = range;
            final Headers headers = new Headers(c.getHeaderFields());
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart(what, resume, rangeSize, headers, allCount);
                }
            });
            long written = range;
            int lastPercent = -1;
            InputStream in = c.getInputStream();
            OutputStream out = new FileOutputStream(temp, resume);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (request.isCanceled()) break;
                    out.write(buf, 0, n);
                    written += n;
                    if (allCount > 0) {
                        final int percent = (int) (written * 100 / allCount);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            final long count = written;
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onProgress(what, percent, count);
                                }
                            });
                        }
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (request.isCanceled()) {
                cancelled(what, listener);
                return;
            }
            if (!temp.renameTo(target)) throw new IOException("Cannot rename " + temp + " to " + target);
            finish(what, listener, target);
        } catch (Throwable t) {
            if (request.isCanceled()) {
                cancelled(what, listener);
                return;
            }
            final Exception error = BasicRequest.toError(t);
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadError(what, error);
                }
            });
        } finally {
            if (c != null) c.disconnect();
        }
    }

    private static void finish(final int what, final DownloadListener listener, final File file) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onFinish(what, file.getAbsolutePath());
            }
        });
    }

    private static void cancelled(final int what, final DownloadListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel(what);
            }
        });
    }

    private static void post(Runnable r) {
        // A new Handler each time: the main Looper may be replaced between test runs.
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** An HTTP error status (not a network failure). */
    private static class HttpStatusException extends Exception {
        HttpStatusException(int code, String url) {
            super("HTTP " + code + " from " + url);
        }
    }
}
