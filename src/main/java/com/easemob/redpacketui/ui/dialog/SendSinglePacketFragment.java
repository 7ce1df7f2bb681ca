/*
 * Provides the screen for sending a red packet to one recipient, built on BasePacketFragment's
 * greetings, amount limits and tip helpers. initViews attaches a SinglePacketAmountWatcher that
 * enables the send button and shows tips as the amount is typed. On send, the amount is checked
 * again and the greeting falls back to the hint. Both are written into redPacketInfo, and a
 * PayInfoPresenter requests pay info with this fragment as its callback. A second button cycles
 * the preset greetings into the greeting field.
 */
package com.easemob.redpacketui.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.presenter.impl.PayInfoPresenter;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.netstatus.NetStateUtils;
import com.easemob.redpacketui.utils.ClickUtils;

public class SendSinglePacketFragment extends BasePacketFragment {

    private EditText greetingInput;
    /**
     * These fields are package-private because SinglePacketAmountWatcher reads and changes them
     * directly.
     */
    EditText amountInput;
    Button sendButton;
    TextView moneyText;
    private String amount;

    /**
     * The packet info is put in the fragment arguments as a Parcelable under "money_info". Android
     * keeps arguments when it recreates the fragment.
     */
    public static SendSinglePacketFragment newInstance(RedPacketInfo redPacketInfo) {
        SendSinglePacketFragment fragment = new SendSinglePacketFragment();
        Bundle args = new Bundle();
        args.putParcelable("money_info", redPacketInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View getTargetLayout() {
        return getView().findViewById(R.id.target_layout);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_fragment_single_chat_packet;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        greetingInput = (EditText) view.findViewById(R.id.et_greetings);
        // The first preset greeting becomes the hint. onClick sends the hint text when the field
        // is left empty.
        greetingInput.setHint(greetings[0]);
        sendButton = (Button) view.findViewById(R.id.btn_single_put_money);
        sendButton.setOnClickListener(this);

        view.findViewById(R.id.btn_layout).setOnClickListener(this);

        // The send button starts grey and unclickable. Only the watcher's valid-amount branch
        // enables it.
        sendButton.setBackgroundResource(R.drawable.rp_btn_default_shape);
        sendButton.setClickable(false);
        TextView yen = (TextView) view.findViewById(R.id.tv_money_amount);
        TextView punit = (TextView) view.findViewById(R.id.tv_money_unit);
        amountInput = (EditText) view.findViewById(R.id.et_money_amount);
        moneyText = (TextView) view.findViewById(R.id.tv_money);
        // The title bar comes from the activity's layout, not this fragment's view. It is the
        // anchor that every showTip call uses.
        titleBar = getActivity().findViewById(R.id.title_bar);

        initErrorTip();
        amountInput.addTextChangedListener(new SinglePacketAmountWatcher(this, yen, punit));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_single_put_money) {
            // Rapid repeat taps are dropped, so one tap sends at most one pay-info request.
            if (ClickUtils.isFastClick()) {
                return;
            }

            hideSoftInput();
            amount = amountInput.getText().toString().trim();
            String greetings = greetingInput.getText().toString().trim();

            // The amount is checked again here because the watcher only reacts to edits.
            if (checkInvalidAmount()) {
                return;
            }

            if (TextUtils.isEmpty(greetings)) {
                greetings = greetingInput.getHint().toString();
            }

            redPacketInfo.redPacketAmount = amount;
            redPacketInfo.redPacketGreeting = greetings;

            PayInfoPresenter pre = new PayInfoPresenter(context, this);
            pre.getPayInfo(redPacketInfo);

            // The presenter request is always made, but the loading dialog only appears when a
            // network is available.
            if (NetStateUtils.isNetworkAvailable(context)) {
                showLoadingDialog();
            }

        }
        if (v.getId() == R.id.btn_layout) {
            String temp;
            // The preset greetings are cycled. With three presets and greetingIndex at 0, taps
            // show presets 0, 1 and 2. On the fourth tap index 3 fails the check, so the index
            // resets and preset 0 is shown, leaving greetingIndex at 1.
            if (greetingIndex < greetings.length) {
                temp = greetings[greetingIndex];
                greetingIndex++;
            } else {
                greetingIndex = 0;
                temp = greetings[greetingIndex];
                greetingIndex++;
            }
            greetingInput.setText(temp);
        }
    }

    /**
     * Returns true and shows a tip at the first failed check, in this order: empty, zero or
     * negative, above maxAmount. The minimum amount is not checked here. For example, with a
     * maxAmount of 200, "250" shows the limit tip and returns true.
     */
    private boolean checkInvalidAmount() {
        boolean isInvalidAmount = false;
        if (TextUtils.isEmpty(amount)) {
            showTip(titleBar, tipView,
                    context.getString(R.string.input_money_amount));
            isInvalidAmount = true;
        } else if (Double.valueOf(amount) <= 0) {
            showTip(titleBar, tipView,
                    context.getString(R.string.input_money_zero));
            isInvalidAmount = true;
        } else {
            if (Double.valueOf(amount) > maxAmount) {
                String limitLabel = String.format(context.getResources().getString(R.string.input_money_limited), maxAmount);
                showTip(titleBar, tipView, limitLabel);
                isInvalidAmount = true;
            }
        }

        return isInvalidAmount;
    }
}
