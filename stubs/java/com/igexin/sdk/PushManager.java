// Plain stand-in for the Getui push SDK (no push service here): set-up and on/off calls do nothing, there is no client id.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
    }

    /** No push service ever registered this device. */
    public String getClientid(Context context) {
        return null;
    }

    public void turnOnPush(Context context) {
    }

    public void turnOffPush(Context context) {
    }

    /** No feedback can be sent. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return false;
    }
}
