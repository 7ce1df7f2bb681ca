/*
 * Shows short and long toasts. The short one is kept in a static field, so each new call cancels
 * the previous message first.
 */
package com.brarerel.traveltomyhome.tools;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示
 */
public class ToastTools {
    private static Toast mToast;

    /** 短提示，连续调用时只显示最新的一条 */
    public static void showToast(Context context, String msg) {
        if (mToast != null) {
            mToast.cancel();
        }
        // The application context is used so the static toast does not keep an Activity
        // referenced.
        mToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        mToast.show();
    }

    /** 长提示 */
    public static void showToasts(Context context, String msg) {
        // Long toasts are not tracked, so several can queue up.
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
