/*
 * Shows a packet meant for one specific receiver, and lets the user open it, peek at it or close
 * it. newInstance puts the packet info and current user id into the fragment arguments and keeps
 * the callback in a static field. onCreate reads the arguments back, and onViewCreated calls
 * bindViews. bindViews fills the views and chooses openState from the packet status and from
 * whether the current user is the receiver. onClick acts on openState, and opening goes through
 * ReceivePacketPresenter, which answers through showReceivePacket or onReceivePacketError.
 */
package com.easemob.redpacketui.ui.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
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

public class ExclusivePacketDialog extends BaseDialogFragment implements View.OnClickListener, ReceivePacketCallback {

    private RedPacketInfo packetInfo;
    private String currentUserId;
    private Button openButton;
    private TextView titleView;
    private TextView greetingView;
    private TextView amountView;
    private TextView senderNameView;
    private FrameLayout avatarLayout;
    /**
     * Button mode: 0 receives the packet through the presenter, 1 dismisses the dialog, 2 reveals
     * the greeting and amount. It stays 0 unless bindViews sets another value.
     */
    private int openState = 0;
    /**
     * Static, so all instances share it, and each newInstance call replaces the previous callback.
     * It does not go into the bundle.
     */
    private static RPCallback receiveCallback;
    public static ExclusivePacketDialog newInstance(RedPacketInfo packetInfo, String currentUserId, RPCallback callback) {
        ExclusivePacketDialog dialog = new ExclusivePacketDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("money_info", packetInfo);
        bundle.putString("current_user_id", currentUserId);
        dialog.setArguments(bundle);
        receiveCallback = callback;
        return dialog;
    }

    /**
     * Reads packetInfo and currentUserId, so it must run after onCreate has filled them;
     * onViewCreated calls it at that point.
     */
    private void bindViews(View root) {
        avatarLayout = (FrameLayout) root.findViewById(R.id.layout_exclusive_avatar);
        openButton = (Button) root.findViewById(R.id.btn_exclusive_open_money);
        greetingView = (TextView) root.findViewById(R.id.tv_exclusive_greeting);
        amountView = (TextView) root.findViewById(R.id.tv_exclusive_amount);
        senderNameView = (TextView) root.findViewById(R.id.tv_exclusive_username);
        titleView = (TextView) root.findViewById(R.id.tv_exclusive_title);
        View closedLayout = root.findViewById(R.id.layout_exclusive_closed);
        ImageView openBgView = (ImageView) root.findViewById(R.id.iv_open_bg);
        ImageView sendAvatarView = (ImageView) root.findViewById(R.id.iv_send_avatar);
        ImageView receiveAvatarView = (ImageView) root.findViewById(R.id.iv_receive_avatar);
        // 注册点击
        closedLayout.setOnClickListener(this);
        openButton.setOnClickListener(this);
        // 加载头像
        if (!TextUtils.isEmpty(packetInfo.fromAvatarUrl)) {
            Glide.with(context).load(packetInfo.fromAvatarUrl)
                    .error(R.drawable.rp_avatar).placeholder(R.drawable.rp_avatar)
                    .transform(new AvatarTransformation(context))
                    .into(sendAvatarView);
        }
        if (!TextUtils.isEmpty(packetInfo.specialAvatarUrl)) {
            Glide.with(context).load(packetInfo.specialAvatarUrl)
                    .error(R.drawable.rp_avatar).placeholder(R.drawable.rp_avatar)
                    .transform(new AvatarTransformation(context))
                    .into(receiveAvatarView);
        }
        // 加载拆开红包背景
        if (!TextUtils.isEmpty(RPPreferenceManager.getInstance().getOpenUrl())) {
            Glide.with(context).load(RPPreferenceManager.getInstance().getOpenUrl())
                    .error(R.drawable.rp_open_packet_bg).into(openBgView);
        }
        int packetStatus = packetInfo.status;
        senderNameView.setText(packetInfo.fromNickName);
        // Status -1 hides the button and title. openState stays 0, but only the closed layout can
        // still be clicked, and it dismisses.
        if (packetStatus == -1) {
            openButton.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
        } else {
            // 界面显示
            if (!TextUtils.equals(currentUserId, packetInfo.toUserId)) {
                if (packetStatus == 0) {
                    // 标题中高亮专属红包接收人昵称
                    SpannableString title = new SpannableString(String.format(context.getString(R.string.send_who_money), packetInfo.specialNickname));
                    // Colours characters 1 up to the nickname length. For the nickname "Amy" that
                    // is indices 1 to 3, which lines up only when the formatted title puts the
                    // nickname right after one leading character.
                    title.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.title_color)), 1, packetInfo.specialNickname.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    titleView.setText(title);
                    // 显示彻底关闭按钮
                    openButton.setText(R.string.btn_silence_turn_off);
                    openState = 1;
                } else if (packetStatus == 1) {
                    SpannableString title = new SpannableString(String.format(context.getString(R.string.send_who_money), packetInfo.specialNickname));
                    title.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.title_color)), 1, packetInfo.specialNickname.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    titleView.setText(title);
                    // 显示偷偷看一眼按钮
                    openButton.setText(R.string.btn_secretly_look);
                    openState = 2;
                }
            } else {
                // 红包发给当前用户
                titleView.setText(R.string.send_you_money);
                // The receiver is the current user, so the button in state 0 starts a real
                // receive.
                openState = 0;
            }
        }
    }

    @Override
    protected View getTargetView() {
        // Calls getView(), so it only works after onCreateView has returned the inflated layout.
        return getView().findViewById(R.id.target_layout);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps that isFastClick flags are dropped before any state is read.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.btn_exclusive_open_money) {
            // 0拆红包 1关闭 2显示金额
            if (openState == 0) {
                // 拆红包
                ReceivePacketPresenter presenter = new ReceivePacketPresenter(context, this);
                presenter.receiveMoney(packetInfo);
                showLoading();
                openButton.setClickable(false);
            } else if (openState == 1) {
                dismiss();
            } else if (openState == 2) {
                openButton.setClickable(false);
                // View.findViewById returns the view itself when the id matches, so this hides
                // avatarLayout itself.
                avatarLayout.findViewById(R.id.layout_exclusive_avatar).setVisibility(View.GONE);
                senderNameView.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
                greetingView.setVisibility(View.VISIBLE);
                amountView.setVisibility(View.VISIBLE);
                greetingView.setText(packetInfo.redPacketGreeting);
                amountView.setText(String.format(context.getString(R.string.detail_money_sign),
                        packetInfo.redPacketAmount));
                openButton.setText(R.string.btn_silence_turn_off);
                // After the reveal, the button switches to closing mode, so the next tap dismisses
                // the dialog.
                openState = 1;
                openButton.setClickable(true);
            }
        } else if (v.getId() == R.id.layout_exclusive_closed) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, both fields stay null. newInstance always supplies them.
        if (getArguments() != null) {
            packetInfo = getArguments().getParcelable("money_info");
            currentUserId = getArguments().getString("current_user_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the final size is set on the dialog window in onResume.
        return inflater.inflate(R.layout.rp_open_exclusive_packet_dialog, null, false);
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
        // Example: a 1080×1920 portrait screen gives 918 by 1344. In landscape, 0.65 of the height
        // is used instead.
        int width = (int) (screenWidth * 0.85f);
        int height;
        if (isLandscape()) {
            height = (int) (screenHeight * 0.65f);
        } else {
            height = (int) (screenHeight * 0.7f);
        }
        getDialog().getWindow().setLayout(width, height);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    /**
     * Split-packet callbacks from the presenter interface; this dialog does nothing with them.
     */
    @Override
    public void showAveragePacketOut() {
    }

    @Override
    public void showRandomPacketOut() {
    }

    @Override
    public void showReceivePacket(String id) {
        hideLoading();
        openButton.setClickable(true);
        // The detail page opens and the dialog closes only when a callback was registered.
        // Otherwise only the loading view is hidden and the dialog stays open.
        if (receiveCallback != null) {
            receiveCallback.onSuccess();
            Intent intent = new Intent(getActivity(), RPDetailActivity.class);
            // Uses the id passed back by the presenter rather than packetInfo.redPacketId.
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
