/*
 * Sends HTTP requests for BeanCallback users. get and post build the full URL from the request's
 * query, and enqueue runs the call on a shared cached thread pool. execute does the blocking
 * HttpURLConnection exchange and returns the body as text, which the callback parses into a bean
 * on that worker thread. The bean, or any exception raised on the way, is then posted to the main
 * looper.
 */
package com.fenvabex.network.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fenvabex.network.callback.BeanCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each request on a worker thread; the callback parses the reply there and is answered on the
 * main thread.
 */
public final class HttpUtils {
    private static final int TIMEOUT = 15 * 1000;
    private static HttpUtils sInstance;

    /**
     * A cached pool reuses idle threads and starts a new one when none is free, so a slow request
     * never holds up another.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private HttpUtils() {
    }

    public static synchronized HttpUtils getInstance() {
        // Created lazily under the class lock, so concurrent first callers share one pool.
        if (sInstance == null) {
            sInstance = new HttpUtils();
        }
        return sInstance;
    }

    public <T> void get(String tag, String url, HttpRequest request, BeanCallback<T> callback) {
        // Uses '&' when the URL already has a query, e.g. "p?x=1" plus "a=2" becomes "p?x=1&a=2".
        // An empty query leaves the URL unchanged.
        String fullUrl = request.query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + request.query;
        enqueue(tag, "GET", fullUrl, null, callback);
    }

    public <T> void post(String tag, String url, HttpRequest request, BeanCallback<T> callback) {
        String fullUrl = request.query.isEmpty() ? url : url + "?" + request.query;
        // A POST always writes a body, "" when none was built, so execute sets the JSON content
        // type. get passes null, which skips writing.
        enqueue(tag, "POST", fullUrl, request.body == null ? "" : request.body, callback);
    }

    private <T> void enqueue(final String tag, final String method, final String url, final String body,
                             final BeanCallback<T> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // tag only labels this debug log line.
                    Log.d("http", tag + " " + method + " " + url);
                    // Parsing runs here, off the main thread. A connection error, a bad status and
                    // a parse error all land in the catch below.
                    final T bean = callback.parse(execute(method, url, body));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(bean);
                        }
                    });
                } catch (final Exception e) {
                    // The exception is captured in a final local and delivered on the main thread,
                    // the same thread as onSuccess.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                }
            }
        });
    }

    private static String execute(String method, String url, String body) throws IOException {
        // If opening throws, there is no connection yet and the finally block below is not
        // entered.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod(method);
            // The body is written before the status is asked for, since the request is sent on
            // that call.
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            // getResponseCode sends the request and waits for the status. Anything outside 200–299
            // becomes an IOException with the code and URL, which reaches onFailure.
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Reads in 4 KB chunks to end of stream, then decodes all the bytes at once, so a
            // UTF-8 character split across chunks stays whole.
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            // Runs on success and on every exception alike.
            conn.disconnect();
        }
    }
}
