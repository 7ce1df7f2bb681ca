// Stand-in for the EaseMob red packet SDK's SetPayPwdPresenter: sets the pay password (already hashed) for the card just bound (CodeHelper).
package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.callback.SetPwdCallback;
import com.easemob.redpacketsdk.helper.CodeHelper;
import com.easemob.redpacketsdk.helper.base.RPRequest;

/**
 * Sets the pay password tied to a payment's bill reference and tells the view the outcome.
 */
public class SetPayPwdPresenter {
    private final Context context;
    private final SetPwdCallback view;

    public SetPayPwdPresenter(Context context, SetPwdCallback view) {
        this.context = context;
        this.view = view;
    }

    public void setPayPwd(BankInfo userInfo) {
        // Both billRef and payPassword are read from userInfo and sent as they are held there.
        // Nothing is hashed or checked in this method.
        RPRequest.post("pay/password").param("BillRef", userInfo.billRef).param("PayPwd", userInfo.payPassword)
                .send(new CodeHelper(context) {
                    @Override
                    public void onSuccess(String message) {
                        // The server's message is dropped on success; the view gets a call with no
                        // arguments.
                        view.onSetPwdSuccess();
                    }

                    @Override
                    public void onError(String code, String message) {
                        // Failures reach the view with the server's code and message.
                        view.onSetPwdError(code, message);
                    }
                });
    }
}
