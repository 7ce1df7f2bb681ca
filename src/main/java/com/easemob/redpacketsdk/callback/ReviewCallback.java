// Stand-in for the EaseMob red packet SDK's ReviewCallback: the end of sending the ID card photos for review (ReviewPresenter).
package com.easemob.redpacketsdk.callback;

public interface ReviewCallback {
    void onReviewSuccess(String msg);

    void onReviewError(String code, String msg);
}
