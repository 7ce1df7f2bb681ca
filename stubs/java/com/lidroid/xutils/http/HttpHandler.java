// Stand-in for xUtils 2's HttpHandler (not served for this build): one request, sent with HttpURLConnection on a background thread; its callback runs on the main looper.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpHandler<T> implements Runnable {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final HttpRequest.HttpMethod method;
    private final String url;
    private final RequestParams params;
    private final RequestCallBack<T> callBack;
    private volatile boolean cancelled;

    public HttpHandler(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.callBack = callBack;
    }

    public void start() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) callBack.onStart();
            }
        });
        EXECUTOR.execute(this);
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        try {
            String target = url;
            if (method == HttpRequest.HttpMethod.GET) {
                String query = params.queryString();
                if (query.length() > 0) {
                    target += (url.endsWith("?") || url.endsWith("&")) ? query : (url.contains("?") ? "&" : "?") + query;
                }
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod(method.name());
            if (method != HttpRequest.HttpMethod.GET) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", params.bodyContentType());
                OutputStream out = conn.getOutputStream();
                params.writeBody(out);
                out.close();
            }
            final int code = conn.getResponseCode();
            final String reason = conn.getResponseMessage();
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) bytes.write(buf, 0, n);
                in.close();
            }
            conn.disconnect();
            final String body = bytes.toString(params.getCharset());
            if (code >= 300) {
                fail(new HttpException(code, reason), reason);
            } else {
                MAIN.post(new Runnable() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void run() {
                        if (!cancelled) callBack.onSuccess(new ResponseInfo<T>((T) body, code, reason));
                    }
                });
            }
        } catch (IOException e) {
            fail(new HttpException(e), e.getMessage());
        }
    }

    private void fail(final HttpException error, final String msg) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) callBack.onFailure(error, msg);
            }
        });
    }
}
