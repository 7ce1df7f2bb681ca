/*
 * Runs an Alipay payment on a new thread; PayRunnable posts the raw result to this helper's
 * handler, and PayResultHandler turns it into a callback or a toast.
 */
package com.easemob.redpacketui.pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

public class PayHelper {
    @SuppressLint("HandlerLeak")
    Handler handler = new PayResultHandler(PayHelper.this);
    PayCallback callback;
    Context context;

    public PayHelper(Context context, PayCallback callback) {
        // Must be an Activity, because PayRunnable casts it to one.
        this.context = context;
        this.callback = callback;
    }

    // 支付成功后回调
    public interface PayCallback {
        void onPaySuccess();
    }

    /**
     * 在子线程中发起支付
     */
    public void startPay(String order) {
        Runnable payRunnable = new PayRunnable(PayHelper.this, order);
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
