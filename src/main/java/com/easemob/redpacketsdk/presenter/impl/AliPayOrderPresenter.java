// Stand-in for the EaseMob red packet SDK's AliPayOrderPresenter: asks the server for an AliPay order for an amount (AliPayOrderHelper).
package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;

import com.easemob.redpacketsdk.callback.AliPayOrderCallback;
import com.easemob.redpacketsdk.helper.AliPayOrderHelper;
import com.easemob.redpacketsdk.helper.base.RPRequest;

import java.util.Map;

/**
 * Asks the server for an AliPay order. Each getAliPayOrderInfo call posts one request and answers
 * the view exactly once, through either toAliPay or onOrderError.
 */
public class AliPayOrderPresenter {
    private final Context context;
    private final AliPayOrderCallback view;

    public AliPayOrderPresenter(Context context, AliPayOrderCallback view) {
        this.context = context;
        this.view = view;
    }

    /**
     * The amount string goes out unchanged as the "Amount" parameter. No parsing or range check
     * happens here, so a bad amount is only caught by the server's error reply.
     */
    public void getAliPayOrderInfo(String amount) {
        RPRequest.post("alipay/order").param("Amount", amount).send(new AliPayOrderHelper(context) {
            @Override
            public void onSuccess(Map<String, String> order) {
                // Reads the "order" and "billRef" keys from the map that AliPayOrderHelper
                // delivers. A key absent from the map reaches the view as null.
                view.toAliPay(order.get("order"), order.get("billRef"));
            }

            @Override
            public void onError(String code, String message) {
                view.onOrderError(code, message);
            }
        });
    }
}
