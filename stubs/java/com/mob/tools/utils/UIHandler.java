// Plain stand-in for the Mob tools UIHandler (ShareSDK's helper): delivers a message to a Handler.Callback on the main looper.
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class UIHandler {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private UIHandler() {
    }

    public static boolean sendEmptyMessage(final int what, final Handler.Callback callback) {
        if (callback == null) {
            return false;
        }
        return MAIN.post(new Runnable() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.what = what;
                callback.handleMessage(msg);
                msg.recycle();
            }
        });
    }
}
