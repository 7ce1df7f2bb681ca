// Stand-in for the EaseMob red packet SDK's RemoveBankCardCallback: what the bank card list is told when a card is unbound (RemoveBankCardPresenter).
package com.easemob.redpacketsdk.callback;

public interface RemoveBankCardCallback {
    void removeBankCard();

    void removeBankCardError(String errorCode, String errorMsg);
}
