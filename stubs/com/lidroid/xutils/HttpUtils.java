/*
 * onLoading is never called here, unlike xUtils, which reports transfer progress through it.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Stand-in for xUtils 2's HttpUtils (not served here): sends each request with HttpURLConnection
 * on a worker thread and calls the callback on the main thread. GET answers are kept for the
 * cache expiry (60 s unless configured), as xUtils does.
 */
public class HttpUtils {

    /**
     * Shared by every instance, unbounded and never pruned: an expired entry stays until the same
     * URL is fetched again, where xUtils keeps a size-limited LRU cache.
     */
    private static final HashMap<String, Object[]> GET_CACHE = new HashMap<>();

    private long cacheExpiry = 60 * 1000;
    private int timeout = 15 * 1000;

    public HttpUtils configDefaultHttpCacheExpiry(long expiry) {
        cacheExpiry = expiry;
        return this;
    }

    public HttpUtils configTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
        send(method, url, null, callBack);
    }

    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                     final RequestCallBack<String> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(callBack::onStart);
        new Thread(() -> {
            try {
                final String result = request(method, url, params);
                main.post(() -> callBack.onSuccess(new ResponseInfo<>(result)));
            } catch (final HttpException e) {
                main.post(() -> callBack.onFailure(e, e.getMessage()));
            }
        }).start();
    }

    private String request(HttpRequest.HttpMethod method, String url, RequestParams params) throws HttpException {
        if (method == HttpRequest.HttpMethod.GET) {
            synchronized (GET_CACHE) {
                Object[] cached = GET_CACHE.get(url);
                if (cached != null && (Long) cached[0] > System.currentTimeMillis()) {
                    return (String) cached[1];
                }
            }
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod(method.name());
            if (params != null) {
                params.writeTo(connection);
            }
            int code = connection.getResponseCode();
            if (code >= 300) {
                throw new HttpException(code, connection.getResponseMessage());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            String result = out.toString("UTF-8");
            if (method == HttpRequest.HttpMethod.GET) {
                synchronized (GET_CACHE) {
                    GET_CACHE.put(url, new Object[]{System.currentTimeMillis() + cacheExpiry, result});
                }
            }
            return result;
        } catch (IOException e) {
            throw new HttpException(e);
        }
    }
}
