// Stand-in for the EaseMob red packet SDK's RPLogger: debug logging of the response parsers.
package com.easemob.redpacketsdk.utils;

import android.util.Log;

public final class RPLogger {
    private RPLogger() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
