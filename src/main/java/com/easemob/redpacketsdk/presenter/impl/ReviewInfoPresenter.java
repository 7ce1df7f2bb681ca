// Stand-in for the EaseMob red packet SDK's ReviewInfoPresenter: the verified name and ID card of the user (ReviewInfoCallback).
package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.callback.IDCardInfoCallback;
import com.easemob.redpacketsdk.helper.ReviewInfoCallback;
import com.easemob.redpacketsdk.helper.base.RPRequest;

/**
 * Fetches the user's reviewed identity and splits it over two view methods.
 */
public class ReviewInfoPresenter {
    private final Context context;
    private final IDCardInfoCallback view;

    public ReviewInfoPresenter(Context context, IDCardInfoCallback view) {
        this.context = context;
        this.view = view;
    }

    public void getIDCardInfo() {
        // A GET to "review/info". ReviewInfoCallback hands the answer over as a BankInfo that
        // carries the real name and the ID number.
        RPRequest.get("review/info").send(new ReviewInfoCallback(context) {
            @Override
            public void onSuccess(BankInfo info) {
                // The name is shown before the ID number. Both are passed as read, so null values
                // reach the view as null.
                view.showRealName(info.realName);
                view.showIDCardNo(info.IDNo);
            }

            @Override
            public void onError(String code, String message) {
                // A failed request reports only onError, and neither show method runs.
                view.onError(code, message);
            }
        });
    }
}
