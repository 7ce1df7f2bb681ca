/*
 * Receives message 1 from PayRunnable on the helper's Looper thread, wraps the raw result string
 * in PayResult and branches on its status code.
 */
package com.easemob.redpacketui.pay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

class PayResultHandler extends Handler {
    final PayHelper helper;

    PayResultHandler(PayHelper payHelper) {
        helper = payHelper;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The cast relies on PayRunnable setting obj to the String returned by
                // PayTask.pay.
                PayResult payResult = new PayResult((String) msg.obj);
                String resultInfo = payResult.getResult();
                // TextUtils.equals accepts a null status, which falls through to the failure
                // toast, as does any value other than 9000 or 8000.
                String resultStatus = payResult.getResultStatus();

                // resultStatus 为“9000”则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 执行支付成功之后的任务
                    helper.callback.onPaySuccess();
                } else {
                    // "8000"代表支付结果确认中
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(helper.context, "支付结果确认中", Toast.LENGTH_SHORT).show();

                    } else {
                        // 其他值视为支付失败
                        Toast.makeText(helper.context, "支付失败", Toast.LENGTH_SHORT).show();

                    }
                }
                break;
            // PayRunnable only sends what 1, so other messages are ignored.
            default:
                break;
        }
    }
}
