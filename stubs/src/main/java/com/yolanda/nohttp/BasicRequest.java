// Replacement for NoHttp (com.yolanda.nohttp), which no registry serves: what a request and a
// download request share - URL, method, parameters, headers, cancel sign - and the one
// HttpURLConnection exchange (so the JVM's http.proxyHost/http.proxyPort apply), with cookies kept
// in NoHttp.getCookieManager(). connect() and toError() are the plumbing of the two queues.
package com.yolanda.nohttp;

import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.NotFoundCacheError;
import com.yolanda.nohttp.error.ParseError;
import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.error.URLError;
import com.yolanda.nohttp.error.UnKnownHostError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public abstract class BasicRequest {

    /**
     * Connect and read timeouts are fixed for every request, while NoHttp lets each request set
     * its own.
     */
    private static final int TIMEOUT_MS = 10000;

    private final String url;
    private final RequestMethod method;
    /** Values are String or Binary, in the order added; a key may repeat. */
    private final List<Map.Entry<String, Object>> params = new ArrayList<>();
    private final List<String[]> headers = new ArrayList<>();
    private Object cancelSign;
    private volatile boolean canceled;
    private volatile HttpURLConnection connection;

    protected BasicRequest(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    /** A null value is left out. */
    public void add(String key, String value) {
        if (value != null) params.add(new AbstractMap.SimpleEntry<String, Object>(key, value));
    }

    public void add(String key, int value) {
        add(key, String.valueOf(value));
    }

    /** A file part: the request is then sent as multipart/form-data (POST only). */
    public void add(String key, Binary binary) {
        if (binary != null) params.add(new AbstractMap.SimpleEntry<String, Object>(key, binary));
    }

    /** Adds every entry (null values left out). */
    public void add(Map<String, String> map) {
        if (map == null) return;
        for (Map.Entry<String, String> e : map.entrySet()) add(e.getKey(), e.getValue());
    }

    public void addHeader(String key, String value) {
        headers.add(new String[]{key, value});
    }

    /** The object that RequestQueue/DownloadQueue.cancelBySign matches (by equals). */
    public void setCancelSign(Object sign) {
        this.cancelSign = sign;
    }

    public Object getCancelSign() {
        return cancelSign;
    }

    /** Cancels the request; a running exchange is disconnected and no result is delivered. */
    public void cancel() {
        canceled = true;
        HttpURLConnection c = connection;
        if (c != null) c.disconnect();
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Queue plumbing: sends the request (cookies from the CookieManager, parameters, headers) and
     * returns the connection with its response read up to the status line; the response's cookies go
     * into the CookieManager. Failures come as the error classes (see toError).
     */
    public HttpURLConnection connect() throws Exception {
        try {
            String target = url;
            byte[] body = null;
            String contentType = null;
            if (method == RequestMethod.GET) {
                String query = formQuery();
                if (query.length() > 0) target += (target.indexOf('?') >= 0 ? "&" : "?") + query;
            } else if (hasBinary()) {
                String boundary = "----NoHttpBoundary" + UUID.randomUUID().toString().replace("-", "");
                body = multipart(boundary);
                contentType = "multipart/form-data; boundary=" + boundary;
            } else {
                body = formQuery().getBytes("UTF-8");
                contentType = "application/x-www-form-urlencoded; charset=utf-8";
            }
            URI uri = toUri(target);
            URLConnection uc = new URL(uri.toASCIIString()).openConnection();
            if (!(uc instanceof HttpURLConnection)) throw new URLError("Not an http URL: " + target, null);
            HttpURLConnection c = (HttpURLConnection) uc;
            connection = c;
            if (canceled) throw new NetworkError("Canceled", null);
            c.setConnectTimeout(TIMEOUT_MS);
            c.setReadTimeout(TIMEOUT_MS);
            c.setRequestMethod(method.name());
            c.setInstanceFollowRedirects(true);
            // There is no response cache, so NoHttp's cache modes have no counterpart here.
            c.setUseCaches(false);
            for (String[] h : headers) c.addRequestProperty(h[0], h[1]);
            String cookies = cookies(uri);
            if (cookies.length() > 0) c.addRequestProperty("Cookie", cookies);
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", contentType);
                c.setFixedLengthStreamingMode(body.length);
                OutputStream os = c.getOutputStream();
                os.write(body);
                os.close();
            }
            c.getResponseCode();
            NoHttp.getCookieManager().put(uri, c.getHeaderFields());
            return c;
        } catch (Exception e) {
            throw toError(e);
        }
    }

    /** Queue plumbing: maps a failure to the error class the app tells apart. */
    public static Exception toError(Throwable t) {
        if (t instanceof NetworkError || t instanceof TimeoutError || t instanceof UnKnownHostError
                || t instanceof URLError || t instanceof NotFoundCacheError || t instanceof ParseError) {
            return (Exception) t;
        }
        String msg = t.getClass().getSimpleName() + ": " + t.getMessage();
        if (t instanceof MalformedURLException || t instanceof URISyntaxException
                || t instanceof IllegalArgumentException) {
            return new URLError(msg, t);
        }
        if (t instanceof UnknownHostException) return new UnKnownHostError(msg, t);
        if (t instanceof SocketTimeoutException) return new TimeoutError(msg, t);
        if (t instanceof IOException) return new NetworkError(msg, t);
        return t instanceof Exception ? (Exception) t : new NetworkError(msg, t);
    }

    private static URI toUri(String target) throws MalformedURLException, URISyntaxException {
        try {
            return new URI(target);
        } catch (URISyntaxException e) {
            // e.g. spaces in a file URL: quote what is illegal.
            URL u = new URL(target);
            return new URI(u.getProtocol(), u.getUserInfo(), u.getHost(), u.getPort(), u.getPath(),
                    u.getQuery(), null);
        }
    }

    private boolean hasBinary() {
        for (Map.Entry<String, Object> p : params) if (p.getValue() instanceof Binary) return true;
        return false;
    }

    private String formQuery() throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> p : params) {
            if (!(p.getValue() instanceof String)) continue;
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode((String) p.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private byte[] multipart(String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, Object> p : params) {
            StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                    .append("Content-Disposition: form-data; name=\"").append(p.getKey()).append('"');
            if (p.getValue() instanceof Binary) {
                Binary b = (Binary) p.getValue();
                head.append("; filename=\"").append(b.getFileName()).append("\"\r\n")
                        .append("Content-Type: ").append(b.getMimeType()).append("\r\n\r\n");
                out.write(head.toString().getBytes("UTF-8"));
                b.writeTo(out);
            } else {
                head.append("\r\n\r\n").append((String) p.getValue());
                out.write(head.toString().getBytes("UTF-8"));
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        return out.toByteArray();
    }

    /**
     * The stored cookies for this URL: a cookie goes to its domain and that domain's subdomains, as
     * RFC 6265 matches them (the JDK's own lookup also wants a dot inside the domain, which drops a
     * cookie set for a one-label parent such as ".example"), and to the paths under its path.
     */
    private static String cookies(URI uri) {
        StringBuilder sb = new StringBuilder();
        String host = uri.getHost().toLowerCase();
        String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
        for (HttpCookie k : NoHttp.getCookieManager().getCookieStore().getCookies()) {
            String domain = k.getDomain() == null ? "" : k.getDomain().toLowerCase().replaceFirst("^\\.", "");
            if ((host.equals(domain) || host.endsWith("." + domain)) && (k.getPath() == null || path.startsWith(k.getPath()))) {
                if (sb.length() > 0) sb.append("; ");
                sb.append(k.getName()).append('=').append(k.getValue());
            }
        }
        return sb.toString();
    }
}
