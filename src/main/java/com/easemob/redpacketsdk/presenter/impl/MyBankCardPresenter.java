// Stand-in for the EaseMob red packet SDK's MyBankCardPresenter: asks for the user's bank cards (CardListHelper).
package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.callback.CardListCallback;
import com.easemob.redpacketsdk.helper.CardListHelper;
import com.easemob.redpacketsdk.helper.base.RPRequest;

import java.util.ArrayList;

/**
 * Keeps no state between requests: each getCardList call sends its own request and forwards that
 * one answer to the screen's CardListCallback.
 */
public class MyBankCardPresenter {
    private final Context context;
    private final CardListCallback view;

    public MyBankCardPresenter(Context context, CardListCallback view) {
        this.context = context;
        this.view = view;
    }

    public void getCardList() {
        // A GET to "card/list". CardListHelper parses the answer and calls one of the two
        // overrides below.
        RPRequest.get("card/list").send(new CardListHelper(context) {
            @Override
            public void onSuccess(ArrayList<BankInfo> cards) {
                // The list goes to the view as received. Per CardListCallback it is null or empty
                // when no card is bound, so the view must handle both cases.
                view.showBankCardList(cards);
            }

            @Override
            public void onError(String code, String message) {
                // The code and message pass to the view unchanged.
                view.onCardListError(code, message);
            }
        });
    }
}
