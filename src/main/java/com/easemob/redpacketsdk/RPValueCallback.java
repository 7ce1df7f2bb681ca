// Stand-in for the EaseMob red packet SDK's RPValueCallback: the end of a step that answers a value or an error.
package com.easemob.redpacketsdk;

public interface RPValueCallback<T> {
    void onSuccess(T value);

    void onError(String code, String message);
}
