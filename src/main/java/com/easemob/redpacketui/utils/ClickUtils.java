// Red packet UI: tells a second tap that follows the first too fast (防止连点).
package com.easemob.redpacketui.utils;

import android.os.SystemClock;

public class ClickUtils {
    private static long lastClickTime;

    /** 距上次点击不足半秒：算连点，本次不处理 */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        long gap = now - lastClickTime;
        boolean fast = gap >= 0 && gap < 500;
        // The time is stored even for a fast click, so taps every 400 ms stay blocked until a
        // half-second pause.
        lastClickTime = now;
        return fast;
    }
}
