// Stand-in for the EaseMob red packet SDK's BalanceCallback: what the wallet screen is told of the change balance (BalancePresenter).
package com.easemob.redpacketsdk.callback;

public interface BalanceCallback {
    void showBalance(String balance);

    /** showState 1 shows the real-name item; state 0 not verified, 1 verified, 2 refused, 3 under review; name the server's message */
    void showCertificationState(int showState, int state, String name);

    void onError(String errorCode, String errorMsg);
}
