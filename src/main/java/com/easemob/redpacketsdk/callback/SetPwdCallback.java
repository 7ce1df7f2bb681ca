// Stand-in for the view callback of the EaseMob red packet SDK's SetPayPwdPresenter: the end of setting the pay password.
package com.easemob.redpacketsdk.callback;

/**
 * Success carries no data; failure carries a code and a message.
 */
public interface SetPwdCallback {
    void onSetPwdSuccess();

    void onSetPwdError(String code, String message);
}
