// Stand-in for the EaseMob red packet SDK's CompleteCardPresenter: sends the province, city and branch of the card withdrawn to (CompleteCardHelper).
package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;

import com.easemob.redpacketsdk.bean.WithdrawInfo;
import com.easemob.redpacketsdk.callback.CompleteCardCallBack;
import com.easemob.redpacketsdk.helper.CompleteCardHelper;
import com.easemob.redpacketsdk.helper.base.RPRequest;

/**
 * Sends the province, city and branch chosen for a bound card, then tells the view to finish and
 * refresh.
 */
public class CompleteCardPresenter {
    private final Context context;
    private final CompleteCardCallBack view;

    public CompleteCardPresenter(Context context, CompleteCardCallBack view) {
        this.context = context;
        this.view = view;
    }

    public void completeCardInfo(WithdrawInfo info) {
        // The card id, province, city, branch name and branch code are all read from info when the
        // method is called. Whatever those fields hold at that moment is what is sent.
        RPRequest.post("card/complete").param("CardId", info.bankCardId).param("Province", info.province)
                .param("City", info.city).param("BankBranchName", info.branchName).param("BankBranchCode", info.branchCode)
                .send(new CompleteCardHelper(context) {
                    @Override
                    public void onSuccess(String ignored) {
                        // The helper's string result is not used; success alone triggers
                        // finishAndRefresh.
                        view.finishAndRefresh();
                    }

                    @Override
                    public void onError(String code, String message) {
                        // On failure the view gets the code and message, and finishAndRefresh is
                        // not called.
                        view.onError(code, message);
                    }
                });
    }
}
