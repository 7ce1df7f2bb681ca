// Stand-in for the EaseMob red packet SDK's IDCardInfoCallback: the verified name and ID card of the user (ReviewInfoPresenter).
package com.easemob.redpacketsdk.callback;

/**
 * The name and the ID card number arrive through separate calls; failures come through onError.
 */
public interface IDCardInfoCallback {
    void showRealName(String realName);

    void showIDCardNo(String idCardNo);

    void onError(String code, String message);
}
