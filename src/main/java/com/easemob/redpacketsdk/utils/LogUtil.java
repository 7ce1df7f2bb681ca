// Stand-in for the EaseMob red packet SDK's LogUtil: debug logging of the response callbacks.
package com.easemob.redpacketsdk.utils;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
