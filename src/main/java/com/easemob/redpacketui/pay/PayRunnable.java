/*
 * Runs on the thread started by PayHelper.startPay, calls PayTask.pay for the order and posts the
 * result string to the helper's handler as message 1.
 */
package com.easemob.redpacketui.pay;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

class PayRunnable implements Runnable {
    final PayHelper helper;
    final String orderInfo;

    PayRunnable(PayHelper payHelper, String orderInfo) {
        helper = payHelper;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        // 构造PayTask 对象
        PayTask alipay = new PayTask((Activity) helper.context);
        // 调用支付接口，获取支付结果
        String result = alipay.pay(orderInfo, true);

        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        helper.handler.sendMessage(msg);
    }
}
