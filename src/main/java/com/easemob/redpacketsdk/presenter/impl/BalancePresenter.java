// Stand-in for the EaseMob red packet SDK's BalancePresenter: asks the server for the change balance and the real-name state (ChangeBalanceHelper).
package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;

import com.easemob.redpacketsdk.bean.WithdrawInfo;
import com.easemob.redpacketsdk.callback.BalanceCallback;
import com.easemob.redpacketsdk.helper.ChangeBalanceHelper;
import com.easemob.redpacketsdk.helper.base.RPRequest;

/**
 * Fetches the change balance and passes both the balance and the real-name state to the view in
 * one success pass.
 */
public class BalancePresenter {
    private final Context context;
    private final BalanceCallback view;

    public BalancePresenter(Context context, BalanceCallback view) {
        this.context = context;
        this.view = view;
    }

    public void getBalance() {
        RPRequest.get("balance").send(new ChangeBalanceHelper(context) {
            @Override
            public void onSuccess(WithdrawInfo info) {
                // The balance is shown first. The certification call always gets the constant 1 as
                // its first argument; only the status and message come from the response.
                view.showBalance(info.balance);
                view.showCertificationState(1, info.certificationStatus, info.CertificationMessage);
            }

            @Override
            public void onError(String code, String message) {
                // Any failure goes straight to the view's onError, and neither show method is
                // called.
                view.onError(code, message);
            }
        });
    }
}
