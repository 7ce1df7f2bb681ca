// Stand-in for the EaseMob red packet SDK's response callbacks: what JsonObjectCallback and JsonArrayCallback share; the parser reports onSuccess or onError, which a caller overrides.
package com.easemob.redpacketsdk.helper.base;

import android.content.Context;

public abstract class ResponseCallback<T> {
    protected final Context context;

    public ResponseCallback(Context context) {
        this.context = context;
    }

    /** The body of a 2xx answer, on the main looper. */
    abstract void handleResponse(String body);

    public void onSuccess(T data) {
    }

    public void onError(String code, String message) {
    }
}
