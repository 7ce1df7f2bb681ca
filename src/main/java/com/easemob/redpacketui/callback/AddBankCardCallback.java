// Red packet UI: a pay screen is told that a bank card was bound on the way, to go on paying with it.
package com.easemob.redpacketui.callback;

import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;

/**
 * Called after the card is bound, so the same packet goes on to be paid.
 */
public interface AddBankCardCallback {
    /** 用新卡付：payInfo 里是新卡 */
    void onBankCardAdded(RedPacketInfo packetInfo, PayInfo payInfo);
}
