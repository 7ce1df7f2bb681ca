// Stand-in for the EaseMob red packet SDK's CardListCallback: what the bank card list is told (MyBankCardPresenter).
package com.easemob.redpacketsdk.callback;

import com.easemob.redpacketsdk.bean.BankInfo;

import java.util.ArrayList;

public interface CardListCallback {
    /** bankList is null or empty when no card is bound */
    void showBankCardList(ArrayList<BankInfo> bankList);

    void onCardListError(String errorCode, String errorMsg);
}
