// Stand-in for the EaseMob red packet SDK's CompleteCardCallBack: the end of completing a card's branch (CompleteCardPresenter).
package com.easemob.redpacketsdk.callback;

public interface CompleteCardCallBack {
    void finishAndRefresh();

    void onError(String errorCode, String errorMsg);
}
