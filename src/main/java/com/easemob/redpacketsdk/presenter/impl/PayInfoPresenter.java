// Stand-in for the EaseMob red packet SDK's PayInfoPresenter: how a packet can be paid: change, quotas and bound cards (PayInfoCallback), marked for the packet's amount.
package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;

import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.PayTypeInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.callback.PayInfoViewCallback;
import com.easemob.redpacketsdk.helper.PayInfoCallback;
import com.easemob.redpacketsdk.helper.base.RPRequest;

/**
 * Fetches the ways a packet can be paid and marks which of them cover the packet's amount. It also
 * picks the default pay type before handing everything to the view.
 */
public class PayInfoPresenter {
    private final Context context;
    private final PayInfoViewCallback view;

    public PayInfoPresenter(Context context, PayInfoViewCallback view) {
        this.context = context;
        this.view = view;
    }

    public void getPayInfo(final RedPacketInfo packetInfo) {
        // The amount is parsed before the request, so a non-numeric redPacketAmount throws and
        // nothing is sent.
        final double amount = Double.parseDouble(packetInfo.redPacketAmount);
        RPRequest.get("pay/info").param("Amount", packetInfo.redPacketAmount).send(new PayInfoCallback(context) {
            @Override
            public void onSuccess(PayInfo payInfo) {
                payInfo.isChangeSupported = true;
                // Change is usable only if the balance covers the whole amount; an equal balance
                // counts, such as 10.00 for 10.00.
                payInfo.isChangeAvailable = payInfo.balance >= amount;
                // Each card gets the same limit rule as in ChargeCardPresenter: the amount must be
                // within both its single and daily limits.
                for (PayTypeInfo card : payInfo.bankInfoList) {
                    card.jdAvailable = amount <= card.singleLimit && amount <= card.singleDayLimit;
                }
                // The pay type is 0 when the change covers the amount, otherwise 1 if a card is
                // bound, otherwise 2. For example, balance 5, amount 8 and isBindCard true give 1.
                payInfo.payType = payInfo.isChangeAvailable ? 0 : payInfo.isBindCard ? 1 : 2;
                view.showPayInfo(packetInfo, payInfo);
            }

            @Override
            public void onError(String code, String message) {
                view.onPayInfoError(code, message);
            }
        });
    }
}
