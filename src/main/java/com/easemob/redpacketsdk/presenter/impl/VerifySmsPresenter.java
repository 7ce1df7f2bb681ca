// Stand-in for the EaseMob red packet SDK's VerifySmsPresenter: confirms a payment with its SMS code (VerifyPayHelper: the bill paid).
package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;

import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.helper.VerifyPayHelper;
import com.easemob.redpacketsdk.helper.base.RPRequest;

/**
 * Confirms a payment with the SMS code the user typed.
 */
public class VerifySmsPresenter {
    private final Context context;
    private final RPValueCallback<String> view;

    public VerifySmsPresenter(Context context, RPValueCallback<String> view) {
        this.context = context;
        this.view = view;
    }

    public void verifySmsCode(String code, String billRef) {
        // The SMS code goes out as "Captcha", paired with the bill reference of the payment being
        // confirmed.
        RPRequest.post("pay/verify").param("Captcha", code).param("BillRef", billRef).send(new VerifyPayHelper(context) {
            @Override
            public void onSuccess(String paidBillRef) {
                // Passes the bill reference returned by VerifyPayHelper to the view.
                view.onSuccess(paidBillRef);
            }

            // The parameter is named errorCode so that it does not shadow the method's code
            // parameter inside this anonymous class.
            @Override
            public void onError(String errorCode, String message) {
                view.onError(errorCode, message);
            }
        });
    }
}
