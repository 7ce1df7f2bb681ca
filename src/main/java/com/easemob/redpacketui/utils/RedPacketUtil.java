// Red packet UI: the app's entry to the red packets: open the wallet (零钱), send a packet in a chat, take in the "packet taken" notices of the chat.
package com.easemob.redpacketui.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.easemob.redpacketui.ui.activity.RPChangeActivity;
import com.easemob.redpacketui.ui.activity.RPRedPacketActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

public class RedPacketUtil {

    /** 零钱页，为聊天的当前用户打开 */
    public static void startChangeActivity(Context context) {
        context.startActivity(new Intent(context, RPChangeActivity.class));
    }

    /** 聊天里发红包：单聊发给对方，群聊发给群成员 */
    public static void startRedPacketActivity(Context context, int chatType, String toChatUsername) {
        context.startActivity(new Intent(context, RPRedPacketActivity.class)
                .putExtra("chat_type", chatType).putExtra("to_user_id", toChatUsername));
    }

    /** 透传消息 refresh_group_money_action：有人领了红包；别人领的记一笔 */
    public static void receiveRedPacketAckMessage(EMMessage message) {
        String me = EMClient.getInstance().getCurrentUser();
        if (me != null && !me.equals(message.getFrom())) {
            Log.i("RedPacketUtil", message.getFrom() + " 领取了红包（" + message.getTo() + "）");
        }
    }
}
