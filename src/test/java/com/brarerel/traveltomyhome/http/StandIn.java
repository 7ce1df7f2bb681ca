package com.brarerel.traveltomyhome.http;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import server.BackendServer;

/** Tests' access to the backend stand-in (stubs/server): starts it and posts through the xUtils replacement. */
public final class StandIn {

    /** What a request's callback got. */
    public static final class Answer {
        public boolean done;
        public String body;
    }

    private StandIn() {
    }

    /** Starts the stand-in on 127.0.0.1:80 (the hosts file sends the app's host names there), or keeps the running one. */
    public static void start() throws IOException {
        BackendServer.start();
    }

    /** Logs the user in as the app keeps a login: the "asd" flag, the user id and the user's info. */
    public static void logIn(Context app, int userId, String name) {
        SharedPreferenceTools.saveIntSP(app, "asd", 1);
        SharedPreferenceTools.saveIntSP(app, "reg_userid", userId);
        // The name goes into the JSON as it is, so it must hold no quote or backslash for userInfo
        // to stay valid JSON.
        SharedPreferenceTools.saveStringSP(app, "userInfo",
                "{\"status\":200,\"data\":{\"userInfo\":{\"userId\":" + userId + ",\"name\":\"" + name + "\"}}}");
    }

    /** Posts the fields (name, value, name, value...) to the url and waits for the callback. */
    public static Answer post(String url, String... fields) {
        RequestParams params = new RequestParams();
        // Fields are taken in pairs; with an odd count the last name has no value and is dropped.
        for (int i = 0; i + 1 < fields.length; i += 2) params.addBodyParameter(fields[i], fields[i + 1]);
        final Answer a = new Answer();
        new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> info) {
                end(info.result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failure also sets done, with the message as body, so done alone does not tell
                // success from failure.
                end(msg);
            }

            private void end(String body) {
                a.body = body;
                a.done = true;
            }
        });
        // The callback lands on the main looper, which only runs while waitFor idles it.
        waitFor(() -> a.done);
        return a;
    }

    /** Lets the answers still on their way land on the main looper (half a second), so none reaches the next test. */
    public static void settle() {
        // 50 rounds × 10 ms of sleep = half a second, plus the time spent idling.
        for (int i = 0; i < 50; i++) {
            idleAWhile();
        }
    }

    /**
     * Idles the main looper until done holds; fails after ten seconds. The time is counted in real sleeps: the clock
     * that Robolectric gives the code is the app's, which the app's own threads move on (SystemClock.sleep).
     */
    public static void waitFor(BooleanSupplier done) {
        // 1000 rounds × 10 ms = the ten seconds named in the message.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            idleAWhile();
        }
        // One more pass, so work the callback itself posted runs before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("no answer within 10 s", done.getAsBoolean());
    }

    /** Runs what is due on the main looper, then sleeps 10 ms; an interrupt of the test thread (it is the main thread) only ends the sleep. */
    private static void idleAWhile() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // 测试线程就是主线程，被打断时只是少睡一会儿
        }
    }
}
