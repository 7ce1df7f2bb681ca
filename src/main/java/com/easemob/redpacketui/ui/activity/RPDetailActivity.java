// Red packet UI: a packet's detail screen, hosting PacketDetailFragment (group packet and its receivers) or SinglePacketDetailFragment.
package com.easemob.redpacketui.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.callback.PacketDetailCallback;
import com.easemob.redpacketsdk.presenter.impl.OpenPacketPresenter;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.ui.dialog.PacketDetailFragment;
import com.easemob.redpacketui.ui.dialog.SinglePacketDetailFragment;
import com.easemob.redpacketui.widget.RPTitleBar;

import java.util.HashMap;

/**
 * Requests the packet once through OpenPacketPresenter, then adds the fragment that matches the
 * answer. Network answers can arrive after teardown, so every callback checks destroyed first.
 */
public class RPDetailActivity extends FragmentActivity implements PacketDetailCallback {
    private ProgressDialog loading;
    /**
     * Holds "SEND" or "RECEIVE" from the intent. It fills a head that lacks a direction and is
     * passed to the group fragment.
     */
    private String direct;
    private boolean destroyed;

    /** ID、chat_type、message_direct（SEND/RECEIVE）、to_user_id（对方昵称）、user_to_avatar、group_red_packet_type */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rp_activity_red_packet_detail);
        ((RPTitleBar) findViewById(R.id.title_bar)).setTitle("红包详情");
        // A missing extra falls back to "RECEIVE".
        direct = getIntent().getStringExtra("message_direct") != null ? getIntent().getStringExtra("message_direct") : "RECEIVE";
        // After recreation, the fragment manager restores the detail fragment, so no second
        // request is sent and loading stays null.
        if (getSupportFragmentManager().findFragmentById(R.id.detail_fragment_container) == null) {
            loading = ProgressDialog.show(this, null, "请稍候…");
            // This asks for the first page of twelve receivers. Because openRedPacket passes
            // asOpened true, a one-to-one packet comes back through showSinglePacketDetail.
            new OpenPacketPresenter(this, this).openRedPacket(getIntent().getStringExtra("ID"), 0, 12);
        }
    }

    private void show(Fragment fragment) {
        if (destroyed) {
            return;
        }
        // loading is non-null here, because an answer only arrives for a request sent in onCreate,
        // where loading is created.
        loading.dismiss();
        if (!isFinishing()) {
            // commitAllowingStateLoss lets a result that arrives after onSaveInstanceState still
            // be added without an IllegalStateException.
            getSupportFragmentManager().beginTransaction().add(R.id.detail_fragment_container, fragment).commitAllowingStateLoss();
        }
    }

    /** 服务器没给的由打开方补上 */
    private void fill(RedPacketInfo info) {
        // Only null fields are filled, so a value from the server always wins over an intent
        // extra.
        if (info.moneyMsgDirect == null) {
            info.moneyMsgDirect = direct;
        }
        if (info.groupMoneyType == null) {
            info.groupMoneyType = getIntent().getStringExtra("group_red_packet_type");
        }
        if (info.toNickName == null) {
            // The nickname and avatar are set as a pair. When the nickname is missing, the avatar
            // is also replaced from the intent, even if the server sent one.
            info.toNickName = getIntent().getStringExtra("to_user_id");
            info.toAvatarUrl = getIntent().getStringExtra("user_to_avatar");
        }
    }

    @Override
    public void showGroupPacketDetail(HashMap<String, Object> groupDetail, String myCount, String myAmount, String totalCount) {
        RedPacketInfo head = (RedPacketInfo) groupDetail.get("head");
        fill(head);
        // When neither the server nor the intent gives a type, an empty string is set so that the
        // fragment receives a non-null value.
        if (head.groupMoneyType == null) {
            head.groupMoneyType = "";
        }
        // The three count strings are not used here. The fragment receives the whole map with
        // head, page and list.
        show(PacketDetailFragment.newInstance(groupDetail, direct, head.toNickName, head.toAvatarUrl));
    }

    @Override
    public void showSinglePacketDetail(RedPacketInfo redPacketInfo) {
        fill(redPacketInfo);
        show(SinglePacketDetailFragment.newInstance(redPacketInfo));
    }

    @Override
    public void showDetailError(String errorCode, String errorMessage) {
        if (destroyed) {
            return;
        }
        loading.dismiss();
        // The error message is shown as a toast, and the screen closes because there is no detail
        // to display.
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void onDestroy() {
        // The flag is set first so that a late answer skips dismissing and committing. loading is
        // null when the fragment was restored.
        destroyed = true;
        if (loading != null) {
            loading.dismiss();
        }
        super.onDestroy();
    }
}
