// Stand-in for the EaseMob red packet SDK's ChargeCardPresenter: the bound cards that can charge the change with an amount (ChargeCardHelper), and which pay dialog follows.
package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;

import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.PayTypeInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.callback.ChargeCardCallback;
import com.easemob.redpacketsdk.helper.ChargeCardHelper;
import com.easemob.redpacketsdk.helper.base.RPRequest;

import java.util.ArrayList;

/**
 * Checks the user's bound cards against an amount to charge the change with. It then chooses the
 * next dialog: add a card, a limit error, a direct charge, or a choice of payment.
 */
public class ChargeCardPresenter {
    private final Context context;
    private final ChargeCardCallback view;

    public ChargeCardPresenter(Context context, ChargeCardCallback view) {
        this.context = context;
        this.view = view;
    }

    public void getChargeCard(final String amountText) {
        // The amount is parsed before the request, so non-numeric text throws
        // NumberFormatException and nothing is sent. The unparsed text is what goes to the server
        // and into the packet info.
        final double amount = Double.parseDouble(amountText);
        RPRequest.get("charge/cards").param("Amount", amountText).send(new ChargeCardHelper(context) {
            @Override
            public void onSuccess(ArrayList<PayTypeInfo> cards) {
                RedPacketInfo packetInfo = new RedPacketInfo();
                packetInfo.redPacketAmount = amountText;
                PayInfo payInfo = new PayInfo();
                payInfo.isJdPaySupported = true;
                payInfo.isBindCard = !cards.isEmpty();
                payInfo.bankInfoList = cards;
                payInfo.payType = 1;
                // With no bound cards the add-card dialog opens, and no limit check runs.
                if (cards.isEmpty()) {
                    view.showAddCardDialog(packetInfo, payInfo);
                    return;
                }
                PayTypeInfo usable = null;
                for (PayTypeInfo card : cards) {
                    // A card fits only if the amount is within both its single limit and its daily
                    // limit. For example, 600 with singleLimit 500 and singleDayLimit 5000 fails.
                    // The loop runs over every card to set jdAvailable, but only the first card
                    // that fits is kept.
                    card.jdAvailable = amount <= card.singleLimit && amount <= card.singleDayLimit;
                    if (usable == null && card.jdAvailable) usable = card;
                }
                // When no card fits, the error dialog shows the first card's name, suffix and
                // daily limit, with the fixed limit message.
                if (usable == null) {
                    PayTypeInfo first = cards.get(0);
                    payInfo.bankName = first.bankName;
                    payInfo.cardSuffix = first.cardSuffix;
                    payInfo.jdRemain = first.singleDayLimit;
                    payInfo.jdMessage = "超出银行卡限额，请更换银行卡";
                    view.showErrorTipDialog(0, payInfo);
                    return;
                }
                payInfo.bankCardId = usable.bankCardId;
                payInfo.bankName = usable.bankName;
                payInfo.cardSuffix = usable.cardSuffix;
                payInfo.phoneNo = usable.phoneNo;
                // This compares references. The direct charge dialog opens only when the first
                // listed card fits. If only a later card fits, the choose-pay dialog opens with
                // that card filled in.
                if (usable == cards.get(0)) {
                    view.showChargeDialog(packetInfo, payInfo);
                } else {
                    view.showChoosePayDialog(packetInfo, payInfo);
                }
            }

            @Override
            public void onError(String code, String message) {
                view.onChargeCardError(code, message);
            }
        });
    }
}
