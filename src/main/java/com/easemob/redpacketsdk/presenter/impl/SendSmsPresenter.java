// Stand-in for the EaseMob red packet SDK's SendSmsPresenter: sends the SMS code again for the payment under way (SendSmsCallback: billRef, phoneNo).
package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;

import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.helper.SendSmsCallback;
import com.easemob.redpacketsdk.helper.base.RPRequest;

import java.util.HashMap;

public class SendSmsPresenter {
    private final Context context;
    private final RPValueCallback<HashMap<String, String>> view;

    public SendSmsPresenter(Context context, RPValueCallback<HashMap<String, String>> view) {
        this.context = context;
        this.view = view;
    }

    public void sendSms() {
        RPRequest.post("sms/send").send(new SendSmsCallback(context) {
            @Override
            public void onSuccess(HashMap<String, String> sent) {
                view.onSuccess(sent);
            }

            @Override
            public void onError(String code, String message) {
                view.onError(code, message);
            }
        });
    }
}
