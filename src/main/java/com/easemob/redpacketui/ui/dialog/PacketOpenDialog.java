/*
 * Shows a red packet before it is opened and lets the user open it. onCreate reads the packet back
 * from the arguments, and onViewCreated then calls bindViews, which fills the views and picks
 * title, greeting and button visibility from the chat type and packet status. The open button
 * hands the packet to ReceivePacketPresenter. The presenter answers through the
 * ReceivePacketCallback methods below, which hide the loading view, re-enable the button, and then
 * either change the text in place or open RPDetailActivity and dismiss. The callback given to
 * newInstance lives in a static field, so every instance shares the one passed most recently.
 */
package com.easemob.redpacketui.ui.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.redpacketsdk.RPCallback;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.callback.ReceivePacketCallback;
import com.easemob.redpacketsdk.presenter.impl.ReceivePacketPresenter;
import com.easemob.redpacketsdk.utils.RPPreferenceManager;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.ui.activity.RPDetailActivity;
import com.easemob.redpacketui.ui.base.BaseDialogFragment;
import com.easemob.redpacketui.utils.AvatarTransformation;
import com.easemob.redpacketui.utils.ClickUtils;
import com.hyphenate.easeui.EaseConstant;

public class PacketOpenDialog extends BaseDialogFragment implements View.OnClickListener, ReceivePacketCallback {

    private RedPacketInfo packetInfo;
    private Button openButton;
    private TextView greetingView;
    private TextView luckyView;
    /**
     * Static, so each newInstance call replaces it for all dialogs; showReceivePacket only opens
     * the detail page when it is non-null.
     */
    private static RPCallback receiveCallback;

    /**
     * The packet is stored under "money_info", the same key onCreate reads back.
     */
    public static PacketOpenDialog newInstance(RedPacketInfo packetInfo, RPCallback callback) {
        PacketOpenDialog packetOpenDialog = new PacketOpenDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("money_info", packetInfo);
        packetOpenDialog.setArguments(bundle);
        receiveCallback = callback;
        return packetOpenDialog;
    }

    /**
     * Needs packetInfo, so it must run after onCreate. In group chats the layout depends on
     * status: 0 shows the open button and the greeting; 1 means all claimed; -1 means expired.
     * Example: group chat, type "avg", status 1 hides the title, button and lucky link and shows
     * money_is_out_avg. Single chats always hide the lucky link and have no branch for status 1,
     * so those views keep their inflated state.
     */
    private void bindViews(View root) {
        ImageView imageView = (ImageView) root.findViewById(R.id.iv_open_bg);
        openButton = (Button) root.findViewById(R.id.btn_open_money);
        View btnClosed = root.findViewById(R.id.layout_closed);
        TextView usernameTv = (TextView) root.findViewById(R.id.tv_username);
        greetingView = (TextView) root.findViewById(R.id.tv_greeting);
        ImageView avatarIv = (ImageView) root.findViewById(R.id.iv_avatar);
        TextView titleTv = (TextView) root.findViewById(R.id.tv_open_title);
        luckyView = (TextView) root.findViewById(R.id.tv_check_lucky);
        luckyView.setOnClickListener(this);
        // 加载头像
        if (!TextUtils.isEmpty(packetInfo.fromAvatarUrl)) {
            Glide.with(context).load(packetInfo.fromAvatarUrl)
                    .error(R.drawable.rp_avatar).placeholder(R.drawable.rp_avatar)
                    .transform(new AvatarTransformation(context))
                    .into(avatarIv);
        }
        // 加载拆开红包背景
        if (!TextUtils.isEmpty(RPPreferenceManager.getInstance().getOpenUrl())) {
            Glide.with(context).load(RPPreferenceManager.getInstance().getOpenUrl())
                    .error(R.drawable.rp_open_packet_bg).into(imageView);
        }
        btnClosed.setOnClickListener(this);
        openButton.setOnClickListener(this);
        int packetStatus = packetInfo.status;
        usernameTv.setText(packetInfo.fromNickName);
        if (packetInfo.chatType == EaseConstant.CHATTYPE_GROUP) {
            // Shown by default for group packets; the status branches below may hide it again.
            luckyView.setVisibility(View.VISIBLE);
            // 按红包类型设置标题
            if (packetInfo.groupMoneyType.equals("rand")) {
                titleTv.setText(R.string.title_random_money);
            } else if (packetInfo.groupMoneyType.equals("avg") || packetInfo.groupMoneyType.equals("randpri")) {
                titleTv.setText(R.string.title_normal_money);
            }
            if (packetStatus == 0) {
                // 显示拆开按钮
                if (packetInfo.moneyMsgDirect.equals("RECEIVE")) {
                    luckyView.setVisibility(View.INVISIBLE);
                }
                openButton.setVisibility(View.VISIBLE);
                greetingView.setText(packetInfo.redPacketGreeting);
            } else if (packetStatus == 1) {
                // 隐藏标题
                titleTv.setVisibility(View.GONE);
                if (packetInfo.groupMoneyType.equals("avg")
                        || packetInfo.groupMoneyType.equals("randpri")) {
                    luckyView.setVisibility(View.INVISIBLE);
                    greetingView.setText(R.string.money_is_out_avg);
                } else {
                    greetingView.setText(R.string.money_is_out);
                }
                openButton.setVisibility(View.GONE);
            } else if (packetStatus == -1) {
                // 隐藏标题
                titleTv.setVisibility(View.GONE);
                greetingView.setText(R.string.money_expired_str);
                luckyView.setVisibility(View.INVISIBLE);
                openButton.setVisibility(View.GONE);
            }
        } else if (packetInfo.chatType == EaseConstant.CHATTYPE_SINGLE) {
            luckyView.setVisibility(View.INVISIBLE);
            if (packetStatus == 0) {
                openButton.setVisibility(View.VISIBLE);
                greetingView.setText(packetInfo.redPacketGreeting);
            } else if (packetStatus == -1) {
                openButton.setVisibility(View.GONE);
                usernameTv.setText(packetInfo.fromNickName);
                titleTv.setVisibility(View.GONE);
                greetingView.setText(R.string.money_expired_str);
            }
        }
    }

    @Override
    protected View getTargetView() {
        // Uses getView, so this is only valid after onCreateView has returned.
        return getView().findViewById(R.id.target_layout);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Debounces rapid taps so one tap cannot start two receive requests.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.btn_open_money) {
            // 拆红包
            ReceivePacketPresenter presenter = new ReceivePacketPresenter(context, this);
            presenter.receiveMoney(packetInfo);
            showLoading();
            openButton.setClickable(false);
        } else if (v.getId() == R.id.layout_closed) {
            dismiss();
        } else if (v.getId() == R.id.tv_check_lucky) {
            // These are the same extras that the 3014 error path and the success path send; only
            // the success path uses the id returned by the server.
            Intent intent = new Intent(getActivity(), RPDetailActivity.class);
            intent.putExtra("ID", packetInfo.redPacketId);
            intent.putExtra("chat_type", packetInfo.chatType);
            intent.putExtra("message_direct", packetInfo.moneyMsgDirect);
            intent.putExtra("to_user_id", packetInfo.toNickName);
            intent.putExtra("user_to_avatar", packetInfo.toAvatarUrl);
            intent.putExtra("group_red_packet_type", packetInfo.groupMoneyType);
            startActivity(intent);
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // packetInfo is only set when arguments exist.
        if (getArguments() != null) {
            packetInfo = getArguments().getParcelable("money_info");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rp_open_packet_dialog, null, false);
    }

    @Override
    public void onReceivePacketError(String code, String errorMsg) {
        hideLoading();
        openButton.setClickable(true);
        // 该错误码直接进入详情页
        if (code.equals("3014")) {
            Intent intent = new Intent(getActivity(), RPDetailActivity.class);
            intent.putExtra("ID", packetInfo.redPacketId);
            intent.putExtra("chat_type", packetInfo.chatType);
            intent.putExtra("message_direct", packetInfo.moneyMsgDirect);
            intent.putExtra("to_user_id", packetInfo.toNickName);
            intent.putExtra("user_to_avatar", packetInfo.toAvatarUrl);
            intent.putExtra("group_red_packet_type", packetInfo.groupMoneyType);
            startActivity(intent);
            dismiss();
        } else {
            showToast(errorMsg);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Size is a fraction of the screen. Example: a 1080×1920 portrait screen gives 918×1344;
        // in landscape the height fraction drops to 0.65. The transparent window background leaves
        // only the layout's own drawable visible.
        int width = (int) (screenWidth * 0.85f);
        int height;
        if (isLandscape()) {
            height = (int) (screenHeight * 0.65f);
        } else {
            height = (int) (screenHeight * 0.7f);
        }
        getDialog().getWindow().setLayout(width, height);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    @Override
    public void showAveragePacketOut() {
        hideLoading();
        openButton.setClickable(true);
        openButton.setVisibility(View.GONE);
        greetingView.setText(R.string.money_is_out);
        luckyView.setVisibility(View.GONE);
    }

    @Override
    public void showRandomPacketOut() {
        hideLoading();
        openButton.setClickable(true);
        openButton.setVisibility(View.GONE);
        greetingView.setText(R.string.money_is_out);
        luckyView.setVisibility(View.VISIBLE);

    }

    @Override
    public void showReceivePacket(String id) {
        hideLoading();
        openButton.setClickable(true);
        if (receiveCallback != null) {
            receiveCallback.onSuccess();
            Intent intent = new Intent(getActivity(), RPDetailActivity.class);
            intent.putExtra("ID", id);
            intent.putExtra("chat_type", packetInfo.chatType);
            intent.putExtra("message_direct", packetInfo.moneyMsgDirect);
            intent.putExtra("to_user_id", packetInfo.toNickName);
            intent.putExtra("user_to_avatar", packetInfo.toAvatarUrl);
            intent.putExtra("group_red_packet_type", packetInfo.groupMoneyType);
            startActivity(intent);
            dismiss();
        }
    }
}
