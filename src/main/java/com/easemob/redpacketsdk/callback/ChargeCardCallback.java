// Stand-in for the EaseMob red packet SDK's ChargeCardCallback: what the recharge screen is told of the cards it can charge from (ChargeCardPresenter).
package com.easemob.redpacketsdk.callback;

import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;

public interface ChargeCardCallback {
    /** no bank card bound */
    void showAddCardDialog(RedPacketInfo packetInfo, PayInfo payInfo);

    /** the first card can charge the amount: payInfo holds it */
    void showChargeDialog(RedPacketInfo packetInfo, PayInfo payInfo);

    /** only another card can charge the amount */
    void showChoosePayDialog(RedPacketInfo packetInfo, PayInfo payInfo);

    /** no card can charge the amount; code as PayTipsDialog's pay status (0: bank card quota) */
    void showErrorTipDialog(int code, PayInfo payInfo);

    void onChargeCardError(String code, String errorMsg);
}
