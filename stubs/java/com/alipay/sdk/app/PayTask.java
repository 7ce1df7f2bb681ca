// Billing stand-in for the Alipay SDK (no payment can be made here): every payment answers unpaid, resultStatus 6001 (cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** The answer to every pay call: not paid. */
    private static final String NOT_PAID = "resultStatus={6001};memo={支付未完成：此处无法支付};result={}";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return NOT_PAID;
    }
}
