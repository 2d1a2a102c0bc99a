// Replacement for NoHttp (com.yolanda.nohttp), which no registry serves: runs requests on worker
// threads and delivers each one's callbacks on the main thread (a Handler on Looper.getMainLooper()).
package com.yolanda.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yolanda.nohttp.BasicRequest;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.error.ParseError;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs each added request on a fixed pool of daemon threads, and keeps queued and running requests
 * in a concurrent set for cancelBySign, cancelAll and stop. A worker posts onStart, reads the
 * whole body and builds a Response: a status of 400 or more or a thrown error fails it, and any
 * throw from parseResponse becomes a ParseError. The last callback skips onSucceed and onFailed
 * once the request is canceled but still calls onFinish, and a request canceled before its worker
 * runs gets no callback.
 */
public class RequestQueue {

    private final ExecutorService workers;
    private final Set<Request<?>> pending = ConcurrentHashMap.newKeySet();
    private volatile boolean stopped;

    public RequestQueue(int threadCount) {
        workers = Executors.newFixedThreadPool(threadCount, daemonThreads("NoHttp-request-"));
    }

    /** Queues the request; listener's callbacks come on the main thread. Ignored after stop(). */
    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        if (stopped) return;
        pending.add(request);
        workers.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    execute(what, request, listener);
                } finally {
                    pending.remove(request);
                }
            }
        });
    }

    /** Cancels every queued or running request whose cancel sign equals sign. */
    public void cancelBySign(Object sign) {
        for (Request<?> r : pending) {
            if (sign != null && sign.equals(r.getCancelSign())) r.cancel();
        }
    }

    public void cancelAll() {
        for (Request<?> r : pending) r.cancel();
    }

    /** Cancels everything and ends the worker threads; later add() calls are ignored. */
    public void stop() {
        stopped = true;
        cancelAll();
        workers.shutdownNow();
    }

    private <T> void execute(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        if (request.isCanceled()) return;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(what);
            }
        });
        int code = 0;
        T result = null;
        Exception error = null;
        HttpURLConnection c = null;
        try {
            c = request.connect();
            code = c.getResponseCode();
            byte[] body = readBody(c, code);
            if (code >= 400) {
                error = new Exception("HTTP " + code + " from " + c.getURL());
            } else {
                try {
                    result = request.parseResponse(new Headers(c.getHeaderFields()), body);
                } catch (Throwable t) {
                    error = t instanceof ParseError ? (ParseError) t : new ParseError(String.valueOf(t), t);
                }
            }
        } catch (Throwable t) {
            error = BasicRequest.toError(t);
        } finally {
            if (c != null) c.disconnect();
        }
        final Response<T> response = new Response<>(code, result, error);
        final boolean failed = error != null;
        post(new Runnable() {
            @Override
            public void run() {
                if (!request.isCanceled()) {
                    if (failed) listener.onFailed(what, response);
                    else listener.onSucceed(what, response);
                }
                listener.onFinish(what);
            }
        });
    }

    static byte[] readBody(HttpURLConnection c, int code) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
        if (in == null) return out.toByteArray();
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    static void post(Runnable r) {
        // A new Handler each time: the main Looper may be replaced between test runs.
        new Handler(Looper.getMainLooper()).post(r);
    }

    static ThreadFactory daemonThreads(final String prefix) {
        final AtomicInteger n = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, prefix + n.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        };
    }
}
