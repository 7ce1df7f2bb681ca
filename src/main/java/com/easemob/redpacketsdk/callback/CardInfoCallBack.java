// Stand-in for the EaseMob red packet SDK's CardInfoCallBack: what the wallet screen is told when it asks to withdraw (CardInfoPresenter).
package com.easemob.redpacketsdk.callback;

import com.easemob.redpacketsdk.bean.WithdrawInfo;

public interface CardInfoCallBack {
    void toWithdrawMoney(WithdrawInfo withdrawInfo);

    /** type 0: no pay password set; 1: no bank card bound */
    void toBindBankCard(int type);

    void onInfoError(String errorCode, String errorMsg);
}
