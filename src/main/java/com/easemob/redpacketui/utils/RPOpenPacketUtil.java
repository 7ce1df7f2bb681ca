// Red packet UI: opens a packet tapped in a chat: the open dialog while it can be taken, else its detail screen.
package com.easemob.redpacketui.utils;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.callback.PacketDetailCallback;
import com.easemob.redpacketsdk.presenter.impl.OpenPacketPresenter;
import com.easemob.redpacketui.ui.activity.RPDetailActivity;
import com.easemob.redpacketui.ui.dialog.ExclusivePacketDialog;
import com.easemob.redpacketui.ui.dialog.PacketOpenDialog;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.EaseConstant;

import java.util.HashMap;

/**
 * openPacket returns a presenter whose callback merges the packet's current state into the tapped
 * info. The callback then shows either an open dialog or the detail screen, and reports loading
 * and errors to the caller.
 */
public class RPOpenPacketUtil {

    public interface RPOpenPacketCallBack {
        void showLoading();

        void hideLoading();

        void onError(String code, String message);
    }

    /** 查红包状态的 presenter：调它的 openRedPacket(id, 0, 12) 即打开 */
    public OpenPacketPresenter openPacket(final RedPacketInfo info, final FragmentActivity activity, final RPOpenPacketCallBack callback) {
        // No request is made here. The caller starts the query on the returned presenter, and the
        // reply arrives in the callback below.
        return new OpenPacketPresenter(activity, new PacketDetailCallback() {
            @Override
            public void showGroupPacketDetail(HashMap<String, Object> groupDetail, String myCount, String myAmount, String totalCount) {
                // For a group packet, the "head" entry of the map holds the packet's own data.
                // Single and group replies both go through show.
                show((RedPacketInfo) groupDetail.get("head"));
            }

            @Override
            public void showSinglePacketDetail(RedPacketInfo detail) {
                show(detail);
            }

            @Override
            public void showDetailError(String errorCode, String errorMessage) {
                // The caller's loading is hidden before the error is reported, in the same order
                // as show uses.
                callback.hideLoading();
                callback.onError(errorCode, errorMessage);
            }

            private void show(RedPacketInfo detail) {
                callback.hideLoading();
                info.status = detail.status;
                // Each of these fields is taken from the reply only when the reply has it.
                // Otherwise the tapped info keeps its own value. status is overwritten every time.
                info.groupMoneyType = detail.groupMoneyType != null ? detail.groupMoneyType : info.groupMoneyType;
                info.redPacketAmount = detail.redPacketAmount != null ? detail.redPacketAmount : info.redPacketAmount;
                info.specialNickname = detail.specialNickname != null ? detail.specialNickname : info.specialNickname;
                info.specialAvatarUrl = detail.specialAvatarUrl != null ? detail.specialAvatarUrl : info.specialAvatarUrl;
                info.toUserId = detail.toUserId != null ? detail.toUserId : info.toUserId;
                // A packet counts as seen when the user has an amount from it, or when it is a
                // single-chat packet the user sent. For example, a single-chat "SEND" packet with
                // no myAmount goes to the detail screen. A group packet with an empty myAmount
                // opens a dialog.
                boolean seen = !TextUtils.isEmpty(detail.myAmount) || info.chatType == EaseConstant.CHATTYPE_SINGLE && "SEND".equals(info.moneyMsgDirect);
                if (!seen) {
                    // "member" packets open the exclusive dialog, which is given the current
                    // user's id. All other packets open the common dialog. Both dialogs get an
                    // OpenPacketCallback built on the same info.
                    DialogFragment dialog = "member".equals(info.groupMoneyType)
                            ? ExclusivePacketDialog.newInstance(info, EMClient.getInstance().getCurrentUser(),
                            new OpenPacketCallback(RPOpenPacketUtil.this, info, activity, callback))
                            : PacketOpenDialog.newInstance(info, new OpenPacketCallback(RPOpenPacketUtil.this, info, activity, callback));
                    dialog.show(activity.getSupportFragmentManager(), "openPacketDialog");
                    return;
                }
                // 领过了（或自己发的单聊红包）：看详情；拆开后对话框已打开详情页时不再开一个
                Intent intent = new Intent(activity, RPDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("ID", info.redPacketId);
                intent.putExtra("chat_type", info.chatType);
                intent.putExtra("message_direct", info.moneyMsgDirect);
                intent.putExtra("to_user_id", info.toNickName);
                intent.putExtra("user_to_avatar", info.toAvatarUrl);
                intent.putExtra("group_red_packet_type", info.groupMoneyType);
                activity.startActivity(intent);
            }
        });
    }
}
