// Stand-in for the EaseMob red packet SDK's AliPayOrderCallback: the AliPay order for a payment (AliPayOrderPresenter).
package com.easemob.redpacketsdk.callback;

public interface AliPayOrderCallback {
    /** payInfo the order string for AliPay, tradeNo the server's bill */
    void toAliPay(String payInfo, String tradeNo);

    void onOrderError(String code, String message);
}
