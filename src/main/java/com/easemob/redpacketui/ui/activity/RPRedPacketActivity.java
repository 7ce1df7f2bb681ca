// Red packet UI: the send-packet screen of a chat: a single packet to the other user, or a group packet to a group's members.
package com.easemob.redpacketui.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.ui.dialog.GroupPacketFragment;
import com.easemob.redpacketui.ui.dialog.SendSinglePacketFragment;
import com.easemob.redpacketui.widget.RPTitleBar;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.EaseConstant;

/**
 * Builds a RedPacketInfo from the chat_type and to_user_id extras, then adds the send fragment:
 * GroupPacketFragment for a group chat, SendSinglePacketFragment for any other chat type.
 */
public class RPRedPacketActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rp_activity_red_packet);
        ((RPTitleBar) findViewById(R.id.title_bar)).setTitle("发红包");
        // After recreation the fragment manager has already restored the fragment, so adding
        // another would duplicate it.
        if (savedInstanceState != null) {
            return;
        }
        RedPacketInfo info = new RedPacketInfo();
        // When chat_type is missing it defaults to a single chat.
        info.chatType = getIntent().getIntExtra("chat_type", EaseConstant.CHATTYPE_SINGLE);
        info.fromUserId = EMClient.getInstance().getCurrentUser();
        // Holds the group id in a group chat and the other user's id otherwise.
        String to = getIntent().getStringExtra("to_user_id");
        Fragment fragment;
        if (info.chatType == EaseConstant.CHATTYPE_GROUP) {
            // 群红包：发给群成员
            info.toGroupId = to;
            EMGroup group = EMClient.getInstance().groupManager().getGroup(to);
            // The count is 0 when getGroup returns null for this id.
            info.groupMemberCount = group == null ? 0 : group.getAffiliationsCount();
            fragment = GroupPacketFragment.newInstance(info);
        } else {
            info.toUserId = to;
            fragment = SendSinglePacketFragment.newInstance(info);
        }
        getSupportFragmentManager().beginTransaction().add(R.id.money_fragment_container, fragment).commit();
    }
}
