// Red packet UI: what a pay dialog tells the screen that opened it (the send-packet screens pay, the recharge screen is recharged).
package com.easemob.redpacketui.callback;

import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;

public interface PayDialogCallback {
    /** 已付款：发出红包 */
    default void onPay(RedPacketInfo packetInfo) {
    }

    /** 换一种支付方式 */
    default void onChangePayType(RedPacketInfo packetInfo, PayInfo payInfo) {
    }

    /** 充值成功 */
    default void onRechargeSuccess(RedPacketInfo packetInfo) {
    }
}
