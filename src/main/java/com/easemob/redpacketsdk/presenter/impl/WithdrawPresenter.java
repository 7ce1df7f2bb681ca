// Stand-in for the EaseMob red packet SDK's WithdrawPresenter: withdraws change to the bound card with the pay password (CodeHelper); "3003" is a wrong password.
package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;

import com.easemob.redpacketsdk.callback.WithdrawCallback;
import com.easemob.redpacketsdk.helper.CodeHelper;
import com.easemob.redpacketsdk.helper.base.RPRequest;

public class WithdrawPresenter {
    private final Context context;
    private final WithdrawCallback view;

    public WithdrawPresenter(Context context, WithdrawCallback view) {
        this.context = context;
        this.view = view;
    }

    public void withdrawToAccount(String bankCardId, String payPwd, String amount) {
        RPRequest.post("withdraw").param("CardId", bankCardId).param("PayPwd", payPwd).param("Amount", amount)
                .send(new CodeHelper(context) {
                    @Override
                    public void onSuccess(String message) {
                        view.dismissAndRefresh();
                    }

                    @Override
                    public void onError(String code, String message) {
                        view.onError(code, message);
                    }
                });
    }
}
