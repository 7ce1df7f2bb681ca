// Stand-in for the EaseMob red packet SDK's request layer: one request to the red packet server, sent with HttpURLConnection on a background thread; its answer reaches the parser on the main looper.
package com.easemob.redpacketsdk.helper.base;

import android.os.Handler;
import android.os.Looper;

import com.easemob.redpacketsdk.RedPacket;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * get or post chooses the method; param and file collect parts; send runs the request on a pool
 * thread. run uses the fields and the callback from the latest send, and every answer or failure
 * is delivered on the main looper.
 */
public final class RPRequest implements Runnable {
    /** The red packet server; a request path is read under it. */
    public static final String BASE_URL = "http://rpv2.redpacket.example/json/hongbao/";

    /**
     * A cached pool starts threads as needed, so several requests can be in flight at once.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Marks where each multipart part begins and ends in the body.
     */
    private static final String BOUNDARY = "----rpFormBoundary3ZtS9qLmBw";

    private final boolean post;
    private final String path;
    /**
     * Insertion order fixes the order of query pairs and parts; repeating a name keeps its first
     * position but takes the last value.
     */
    private final Map<String, String> fields = new LinkedHashMap<String, String>();
    private final Map<String, File> files = new LinkedHashMap<String, File>();
    private ResponseCallback<?> callback;

    private RPRequest(boolean post, String path) {
        this.post = post;
        this.path = path;
    }

    public static RPRequest get(String path) {
        return new RPRequest(false, path);
    }

    public static RPRequest post(String path) {
        return new RPRequest(true, path);
    }

    public RPRequest param(String name, String value) {
        // A null value is stored as an empty string, so the URLEncoder call in form never receives
        // null.
        fields.put(name, value == null ? "" : value);
        return this;
    }

    /** A file sent as a multipart part (POST only). */
    public RPRequest file(String name, File file) {
        // Files are used only when the request is a POST; a GET ignores them.
        files.put(name, file);
        return this;
    }

    public void send(ResponseCallback<?> callback) {
        // The callback is stored before the task is queued, so run and fail can use it.
        this.callback = callback;
        EXECUTOR.execute(this);
    }

    @Override
    public void run() {
        try {
            String query = form();
            // A GET appends the encoded fields; for example, fields a=1 and b="x y" give
            // "?a=1&b=x+y". A GET with no fields gets no "?", and a POST sends the fields in the
            // body instead.
            String url = BASE_URL + path + (!post && query.length() > 0 ? "?" + query : "");
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // A timeout raises an IOException and ends in the -1 failure below.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod(post ? "POST" : "GET");
            String token = RedPacket.getInstance().getToken();
            // The auth header is sent only when the token is non-empty.
            if (token.length() > 0) conn.setRequestProperty("x-auth-token", token);
            if (post) {
                conn.setDoOutput(true);
                OutputStream out;
                // The body is URL-encoded unless a file was added, in which case it is multipart.
                if (files.isEmpty()) {
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    out = conn.getOutputStream();
                    out.write(query.getBytes("UTF-8"));
                } else {
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
                    out = conn.getOutputStream();
                    writeMultipart(out);
                }
                out.close();
            }
            int code = conn.getResponseCode();
            String reason = conn.getResponseMessage();
            // Error statuses are read from the error stream, which can be null, hence the check
            // below.
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
                in.close();
            }
            conn.disconnect();
            // A status of 300 or above reports the status code and reason phrase and drops the
            // body; only a body with a status below 300 reaches handleResponse.
            if (code >= 300) {
                fail(String.valueOf(code), reason);
            } else {
                final String body = bytes.toString("UTF-8");
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.handleResponse(body);
                    }
                });
            }
        } catch (IOException e) {
            // Any I/O failure, including timeouts and unreadable files, is reported with code "-1"
            // and the network message.
            fail("-1", "网络连接失败，请检查网络");
        }
    }

    /**
     * Posted to the main looper so onError runs on the UI thread, like the success path.
     */
    private void fail(final String code, final String message) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(code, message);
            }
        });
    }

    private String form() throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> f : fields.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            // Keys and values are UTF-8 URL-encoded, so a space becomes "+" and "&" becomes "%26".
            sb.append(URLEncoder.encode(f.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(f.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private void writeMultipart(OutputStream out) throws IOException {
        for (Map.Entry<String, String> f : fields.entrySet()) {
            // Multipart field names and values are written as they are, without escaping.
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + f.getKey() + "\"\r\n\r\n"
                    + f.getValue() + "\r\n").getBytes("UTF-8"));
        }
        for (Map.Entry<String, File> f : files.entrySet()) {
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + f.getKey() + "\"; filename=\""
                    + f.getValue().getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            // Each file is streamed in 8 KB chunks, and the finally block closes it even if a
            // write fails.
            InputStream in = new FileInputStream(f.getValue());
            try {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            } finally {
                in.close();
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        // The closing delimiter, with its trailing "--", ends the multipart body after all fields
        // and files.
        out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
    }
}
