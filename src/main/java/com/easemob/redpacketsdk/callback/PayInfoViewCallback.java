// Stand-in for the view callback of the EaseMob red packet SDK's PayInfoPresenter: what a send-packet screen is told of how it can pay the packet.
package com.easemob.redpacketsdk.callback;

import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;

public interface PayInfoViewCallback {
    /** payInfo.payType is the way proposed: 0 change, 1 a bound card, 2 a new card */
    void showPayInfo(RedPacketInfo packetInfo, PayInfo payInfo);

    /**
     * Receives the code and message when the pay info cannot be obtained.
     */
    void onPayInfoError(String code, String message);
}
