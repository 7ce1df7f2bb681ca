// Stand-in for the EaseMob red packet SDK's RPCallback: the end of a step that answers nothing but success or an error.
package com.easemob.redpacketsdk;

public interface RPCallback {
    void onSuccess();

    void onError(String code, String message);
}
