// Stand-in for the EaseMob red packet SDK's WithdrawCallback: the end of a withdrawal (WithdrawPresenter).
package com.easemob.redpacketsdk.callback;

public interface WithdrawCallback {
    void dismissAndRefresh();

    void onError(String errorCode, String errorMsg);
}
