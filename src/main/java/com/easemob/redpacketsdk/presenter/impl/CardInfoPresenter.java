// Stand-in for the EaseMob red packet SDK's CardInfoPresenter: before a withdrawal, asks for the bound card and whether a pay password is set (CardInfoHelper).
package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.easemob.redpacketsdk.bean.WithdrawInfo;
import com.easemob.redpacketsdk.callback.CardInfoCallBack;
import com.easemob.redpacketsdk.helper.CardInfoHelper;
import com.easemob.redpacketsdk.helper.base.RPRequest;

/**
 * Decides where a withdrawal goes next from the user's card info: bind a card, set a pay password,
 * or go on to the withdrawal itself.
 */
public class CardInfoPresenter {
    private final Context context;
    private final CardInfoCallBack view;

    public CardInfoPresenter(Context context, CardInfoCallBack view) {
        this.context = context;
        this.view = view;
    }

    public void getUserCardInfo() {
        RPRequest.get("card/info").send(new CardInfoHelper(context) {
            @Override
            public void onSuccess(WithdrawInfo info) {
                // The order of checks matters. With no bound card the result is toBindBankCard(1),
                // whatever the password state. A bound card whose payPwd is null, empty or "0"
                // gives toBindBankCard(0); for example isBindCard=1 with payPwd="0". Only a bound
                // card with a password reaches toWithdrawMoney.
                if (info.isBindCard == 0) {
                    view.toBindBankCard(1);
                } else if (TextUtils.isEmpty(info.payPwd) || "0".equals(info.payPwd)) {
                    view.toBindBankCard(0);
                } else {
                    view.toWithdrawMoney(info);
                }
            }

            @Override
            public void onError(String code, String message) {
                // Request or parse failures go to onInfoError, and no navigation happens.
                view.onInfoError(code, message);
            }
        });
    }
}
