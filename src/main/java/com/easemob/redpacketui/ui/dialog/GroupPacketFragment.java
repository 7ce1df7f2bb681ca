/*
 * Builds the screen for sending a red packet to a group in one of three modes: a random split, an
 * equal amount per packet, or an exclusive packet for one chosen member. newInstance stores the
 * RedPacketInfo in the arguments, onCreate reads it back, and initViews wires the inputs, click
 * targets and text watchers. onClick handles sending, cycling preset greetings, switching between
 * random and equal, and opening the member picker. onActivityResult applies the picker's choice
 * and switches exclusive mode on or off. A send validates the input, fills redPacketInfo and
 * passes it to PayInfoPresenter.getPayInfo.
 */
package com.easemob.redpacketui.ui.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.redpacketsdk.bean.RPUserBean;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.presenter.impl.PayInfoPresenter;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.netstatus.NetStateUtils;
import com.easemob.redpacketui.ui.activity.RPGroupMemberActivity;
import com.easemob.redpacketui.utils.ClickUtils;
import com.easemob.redpacketui.utils.RPGroupMemberUtil;

import java.util.ArrayList;

/**
 * 群组红包
 */
public class GroupPacketFragment extends BasePacketFragment {

    /**
     * Stores the packet info in the arguments under "money_info", the key onCreate reads.
     * Arguments survive fragment re-creation, unlike constructor parameters.
     */
    public static GroupPacketFragment newInstance(RedPacketInfo redPacketInfo) {
        GroupPacketFragment fragment = new GroupPacketFragment();
        Bundle args = new Bundle();
        args.putParcelable("money_info", redPacketInfo);
        fragment.setArguments(args);
        return fragment;
    }

    EditText moneyAmountInput;
    EditText moneyCountInput;
    private EditText greetingsInput;
    Button putMoneyButton;
    private TextView receiverNameText;
    TextView moneyText;
    /**
     * Set from the amount field on every send click before validateInput runs. validateInput reads
     * this field, so that order must hold.
     */
    private String amount_string;

    TextView totalMoneyText;
    TextView changeTypeText;
    TextView typeInfoText;
    ImageView randomIcon;
    private TextView groupCountText;
    private View moneyAmountLayout;

    /**
     * Both are set only from the member picker's result. selectedMembers is sent back to the
     * picker each time it opens, and selectedMember supplies toUserId for an exclusive send.
     */
    private RPUserBean selectedMember;
    private ArrayList<RPUserBean> selectedMembers;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // With no arguments, redPacketInfo keeps whatever the base class holds. initViews
            // dereferences it right away.
            redPacketInfo = getArguments().getParcelable("money_info");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_fragment_group_chat_packet;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        randomIcon = (ImageView) view.findViewById(R.id.iv_random_icon);
        groupCountText = (TextView) view.findViewById(R.id.tv_group_count);
        // A count of zero or less hides the label. For example, 0 hides it and 12 is formatted
        // into the group_member_count string.
        if(redPacketInfo.groupMemberCount<=0){
            groupCountText.setVisibility(View.GONE);
        }else{
            String text = String.format(getResources().getString(R.string.group_member_count), redPacketInfo.groupMemberCount);
            groupCountText.setText(text);
        }
        // The members row is made visible only when a group-member listener is registered. Its
        // click handler is attached further down either way.
        if(RPGroupMemberUtil.getInstance()!=null&&RPGroupMemberUtil.getInstance().getGroupMemberListener()!=null){
            view.findViewById(R.id.layout_members).setVisibility(View.VISIBLE);
        }
        moneyAmountLayout = view.findViewById(R.id.money_amount_layout);
        // The title bar comes from the host activity and serves as the anchor for showTip.
        titleBar = getActivity().findViewById(R.id.title_bar);
        putMoneyButton = (Button) view.findViewById(R.id.btn_group_put_money);
        putMoneyButton.setOnClickListener(this);
        changeTypeText = (TextView) view.findViewById(R.id.tv_change_type);
        changeTypeText.setOnClickListener(this);
        typeInfoText = (TextView) view.findViewById(R.id.tv_type_info);
        view.findViewById(R.id.btn_layout).setOnClickListener(this);
        // The send button starts greyed out and unclickable, so nothing can be sent until it is
        // enabled again.
        putMoneyButton.setBackgroundResource(R.drawable.rp_btn_default_shape);
        putMoneyButton.setClickable(false);
        TextView moneyCountText = (TextView) view.findViewById(R.id.tv_money_count);
        TextView countUnitText = (TextView) view.findViewById(R.id.tv_count_unit);
        totalMoneyText = (TextView) view.findViewById(R.id.tv_total_money);
        TextView moneyUnitText = (TextView) view.findViewById(R.id.tv_money_unit);
        moneyAmountInput = (EditText) view.findViewById(R.id.et_money_amount);
        moneyCountInput = (EditText) view.findViewById(R.id.et_money_count);
        moneyText = (TextView) view.findViewById(R.id.tv_money);
        greetingsInput = (EditText) view.findViewById(R.id.et_greetings);
        // The first preset greeting is the hint. A send uses the hint when the greeting field is
        // left empty.
        greetingsInput.setHint(greetings[0]);
        receiverNameText = (TextView) view.findViewById(R.id.tv_receive_name);
        view.findViewById(R.id.layout_members).setOnClickListener(this);

        initInputState();

        // Each watcher gets this fragment together with the labels it updates. Both are attached
        // after initInputState.
        moneyAmountInput.addTextChangedListener(new MoneyAmountWatcher(this, moneyUnitText, moneyCountText, countUnitText));

        moneyCountInput.addTextChangedListener(new MoneyCountWatcher(this, moneyCountText, countUnitText, moneyUnitText));
    }

    /** 群红包总数 */
    int packetCount = 1;
    /** 群红包是否拼手气 */
    boolean isRandom = true;


    @Override
    protected View getTargetLayout() {
        return getView().findViewById(R.id.target_layout);
    }

    /**
     * Puts back the amount and count captured when the picker was opened, then sets the labels for
     * the current mode. These setText calls fire the text watchers just like typing does.
     */
    public void resetViews() {
        moneyCountInput.setText(savedCount);
        moneyAmountInput.setText(savedAmount);
        randomIcon.setBackgroundResource(R.drawable.rp_random_icon);
        if (isRandom) {
            totalMoneyText.setText(context.getString(R.string.group_money_total));
            randomIcon.setVisibility(View.VISIBLE);
            typeInfoText.setText(context.getString(R.string.group_rule_tips_random));
            changeTypeText.setText(context.getString(R.string.group_change_normal));
        } else {
            totalMoneyText.setText(context.getString(R.string.group_money_every));
            randomIcon.setVisibility(View.GONE);
            typeInfoText.setText(context.getString(R.string.group_rule_tips_normal));
            changeTypeText.setText(context.getString(R.string.group_change_random));
        }
    }
    /**
     * 是否是 独占红包
     */
    private boolean exclusiveMode = false;

    private String savedAmount = "";
    private String savedCount = "";
    /**
     * Request code 1 matches the startActivityForResult call in onClick. A cancelled or empty
     * result changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null && requestCode == 1 && resultCode == Activity.RESULT_OK) {
            selectedMember = data.getParcelableExtra("group_member");
            selectedMembers = data.getParcelableArrayListExtra("group_members");
            receiverNameText.setText(selectedMember.userNickname);
            // The mode is chosen by comparing the nickname with the localized "all" label. Any
            // other name means one specific member.
            if (!TextUtils.equals(selectedMember.userNickname, context.getString(R.string.tv_all_person))) {
                exclusiveMode = true;
                moneyCountInput.setEnabled(false);
                // Exclusive mode fixes the count at 1 and locks the field. It clears the amount
                // and disables the button, so the user must enter the amount again.
                moneyCountInput.setText("1");
                moneyAmountInput.setText("");
                totalMoneyText.setText("");
                putMoneyButton.setBackgroundResource(R.drawable.rp_btn_default_shape);
                putMoneyButton.setClickable(false);
                randomIcon.setVisibility(View.VISIBLE);
                randomIcon.setBackgroundResource(R.drawable.rp_exclusive_icon);
                changeTypeText.setVisibility(View.GONE);
                totalMoneyText.setText(context.getString(R.string.group_money_total));
                if(redPacketInfo.groupMemberCount<=0){
                    groupCountText.setVisibility(View.VISIBLE);
                    groupCountText.setText(R.string.group_choose_few_person2);
                }else{
                    groupCountText.setText(String.format(getResources().getString(R.string.group_choose_few_person), redPacketInfo
                            .groupMemberCount));
                }

                typeInfoText.setText(context.getString(R.string.msg_choose_few_person_red_packet));
            } else {
                exclusiveMode = false;
                moneyCountInput.setEnabled(true);
                changeTypeText.setVisibility(View.VISIBLE);
                if(redPacketInfo.groupMemberCount<=0){
                    groupCountText.setVisibility(View.GONE);
                }else{
                    groupCountText.setText(String.format(getResources().getString(R.string.group_member_count), redPacketInfo
                            .groupMemberCount));
                }
                resetViews();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_group_put_money) {
            // A second tap in quick succession is dropped before any state changes.
            if (ClickUtils.isFastClick()) {
                return;
            }
            hideSoftInput();
            amount_string = moneyAmountInput.getText().toString().trim();
            packetCount = Integer.valueOf(moneyCountInput.getText().toString());
            String greeting_string = greetingsInput.getText().toString().trim();
            // validateInput returns true on error, so send stops after it shows its tip.
            if (validateInput()) {
                return;
            }
            String greetingText = TextUtils.isEmpty(greeting_string) ?
                    greetingsInput.getHint().toString() : greeting_string;
            redPacketInfo.redPacketGreeting = greetingText;
            double totalAmount;
            String moneyType;
            // In exclusive and random modes the typed amount is the total. In equal mode it is per
            // packet, so an amount of 2.5 with count 4 gives 10.0.
            if (exclusiveMode) {
                moneyType = "member";
                totalAmount = Double.valueOf(amount_string);
                redPacketInfo.toUserId = selectedMember.userId;
            } else {
                if (isRandom) {//拼手气
                    moneyType = "rand";
                    totalAmount = Double.valueOf(amount_string);
                } else {//平均金额
                    moneyType = "avg";
                    totalAmount = Double.valueOf(amount_string) * packetCount;
                }
            }
            // The formatted total, the mode tag ("member", "rand" or "avg") and the count are
            // written into the shared info that goes to the presenter.
            redPacketInfo.redPacketAmount = formatAmount(totalAmount);
            redPacketInfo.groupMoneyType = moneyType;
            redPacketInfo.totalCount = packetCount;

            // The presenter gets this fragment as its callback. The loading view is shown only
            // when the network is available.
            PayInfoPresenter payInfoPresenter = new PayInfoPresenter(context, this);
            payInfoPresenter.getPayInfo(redPacketInfo);
            if(NetStateUtils.isNetworkAvailable(context)){
                showLoading();
            }
        }
        if (v.getId() == R.id.btn_layout) {
            String text;
            // The index wraps around the greetings. With three greetings and the index at 3, it
            // resets to 0, shows greetings[0] and leaves the index at 1.
            if (this.greetingIndex < greetings.length) {
                text = greetings[this.greetingIndex];
                this.greetingIndex++;
            } else {
                this.greetingIndex = 0;
                text = greetings[this.greetingIndex];
                this.greetingIndex++;
            }
            greetingsInput.setText(text);
        }

        if (v.getId() == R.id.tv_change_type) {
            // The flag flips right away. The amount row slides in from its own width to 0 over 300
            // ms, and the listener gets this fragment.
            isRandom = !isRandom;
            ObjectAnimator mAnimatorTranslateX = ObjectAnimator.ofFloat(moneyAmountLayout, "translationX", moneyAmountLayout.getWidth(), 0f);
            mAnimatorTranslateX.setDuration(300);
            mAnimatorTranslateX.start();
            mAnimatorTranslateX.addListener(new TypeChangeAnimationListener(this));
        }
        if (v.getId() == R.id.layout_members) {
            // The inputs are saved only outside exclusive mode. Otherwise the forced count of 1
            // and the cleared amount would overwrite what resetViews restores later.
            if (!exclusiveMode) {
                savedAmount = moneyAmountInput.getText().toString();
                savedCount = moneyCountInput.getText().toString();
            }
            Intent intent = new Intent(context, RPGroupMemberActivity.class);
            intent.putExtra("group_id", redPacketInfo.toGroupId);
            intent.putParcelableArrayListExtra("group_members", selectedMembers);
            startActivityForResult(intent, 1);
        }

    }

    /**
     * Returns true when a tip was shown. The checks run in order: empty amount, then amount at or
     * below zero, then amount divided by packetCount above maxAmount. For example, 500 with count
     * 2 compares 250 against maxAmount.
     */
    private boolean validateInput() {
        boolean isError = true;
        if (TextUtils.isEmpty(amount_string)) {
            showTip(titleBar, tipView, context.getString(R.string.input_money_amount));
        } else if (Double.valueOf(amount_string) <= 0) {
            showTip(titleBar, tipView, context.getString(R.string.input_money_zero));
        } else if (Double.valueOf(amount_string) / packetCount > maxAmount) {
            String s = String.format(context.getResources().getString(R.string.input_money_limited), formatAmount(maxAmount));
            showTip(titleBar, tipView, s);
        } else {
            isError = false;
        }
        return isError;
    }

}
