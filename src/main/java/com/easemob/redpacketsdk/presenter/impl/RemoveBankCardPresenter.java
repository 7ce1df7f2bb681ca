// Stand-in for the EaseMob red packet SDK's RemoveBankCardPresenter: unbinds a bank card (RemoveCardCallback).
package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;

import com.easemob.redpacketsdk.callback.RemoveBankCardCallback;
import com.easemob.redpacketsdk.helper.RemoveCardCallback;
import com.easemob.redpacketsdk.helper.base.RPRequest;

/**
 * Unbinds one bank card by its id and reports either success or failure to the view.
 */
public class RemoveBankCardPresenter {
    private final Context context;
    private final RemoveBankCardCallback view;

    public RemoveBankCardPresenter(Context context, RemoveBankCardCallback view) {
        this.context = context;
        this.view = view;
    }

    /**
     * The card id is posted as "CardId". The view hears nothing until the request finishes, and
     * then through exactly one of the two callbacks.
     */
    public void RemoveBankCard(String bankCardId) {
        RPRequest.post("card/remove").param("CardId", bankCardId).send(new RemoveCardCallback(context) {
            @Override
            public void onSuccess(String ignored) {
                // The helper's string result is dropped; the view only learns that removal
                // succeeded.
                view.removeBankCard();
            }

            @Override
            public void onError(String code, String message) {
                view.removeBankCardError(code, message);
            }
        });
    }
}
