/*
 * Shows a dialog that offers to pay a red packet amount by adding a bank card, with the balance
 * row either hidden or shown disabled. newInstance packs the packet info, pay info and show flag
 * into arguments. onCreate reads them back and takes the target fragment as the callback, then
 * onViewCreated fills the views. Tapping the add-card row starts the card-binding activity with
 * request code 1. On an OK result, onActivityResult copies the returned card into payInfo, hands
 * both objects to the callback and dismisses.
 */
package com.easemob.redpacketui.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.PayTypeInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.callback.AddBankCardCallback;
import com.easemob.redpacketui.ui.activity.RPBankCardActivity;
import com.easemob.redpacketui.ui.base.BaseDialogFragment;

import java.util.ArrayList;

public class AddBankCardDialog extends BaseDialogFragment implements View.OnClickListener {

    private RedPacketInfo redPacketInfo;
    private PayInfo payInfo;

    private AddBankCardCallback callback;
    // 控制余额布局是否显示
    private int showTag;

    /**
     * The caller should set a target fragment that implements AddBankCardCallback, because
     * onCreate casts it and onActivityResult calls it.
     */
    public static AddBankCardDialog newInstance(RedPacketInfo moneyInfo, PayInfo payInfo, int showTag) {
        AddBankCardDialog ac = new AddBankCardDialog();
        Bundle b = new Bundle();
        b.putParcelable("money_info", moneyInfo);
        b.putParcelable("pay_info", payInfo);
        b.putInt("show_tag", showTag);
        ac.setArguments(b);
        return ac;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both onAttach overloads store the host as context, covering the Activity-based and the
        // Context-based lifecycle callbacks.
        this.context = activity;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.rp_pay_add_card_dialog, null, false);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A target fragment of any other type makes this cast fail, and it is rethrown with a
            // clearer message.
            callback = (AddBankCardCallback) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling Fragment must implement AddBankCardCallback");
        }

        // The dialog depends on these arguments from newInstance, because initViews reads
        // redPacketInfo and payInfo directly.
        if (getArguments() != null) {
            redPacketInfo = getArguments().getParcelable("money_info");
            payInfo = getArguments().getParcelable("pay_info");
            showTag = getArguments().getInt("show_tag");
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View rootView) {
        TextView tvAmount = rootView.findViewById(R.id.tv_pay_money_amount);
        TextView tvChangeBalance = rootView.findViewById(R.id.tv_pay_change_balance);
        ImageView ivChangeIcon = rootView.findViewById(R.id.iv_change_icon);
        ImageView ivChangeArrow = rootView.findViewById(R.id.iv_change_arrow);
        ImageButton btnClosed = rootView.findViewById(R.id.ib_pay_closed);
        View changeLayout = rootView.findViewById(R.id.layout_pay_change);
        View addCardLayout = rootView.findViewById(R.id.layout_pay_add_card);
        View tvDivider = rootView.findViewById(R.id.divider_top);
        btnClosed.setOnClickListener(this);
        addCardLayout.setOnClickListener(this);

        // An empty amount leaves the amount text as laid out. Otherwise the string is parsed as a
        // double, passed through formatMoney and prefixed with the yuan sign.
        if (!TextUtils.isEmpty(redPacketInfo.redPacketAmount)) {
            tvAmount.setText(String.format("￥%s", formatMoney(Double.valueOf(redPacketInfo.redPacketAmount))));
        }
        // 隐藏余额布局
        if (showTag == 0) {
            tvDivider.setVisibility(View.GONE);
            changeLayout.setVisibility(View.GONE);
        } else {
            // The balance is shown but disabled: not clickable, grey text and icon, no arrow, and
            // payInfo.balance formatted into the my_change string.
            changeLayout.setClickable(false);
            tvChangeBalance.setTextColor(getResources().getColor(R.color.text_unselected));
            ivChangeIcon.setImageResource(R.drawable.rp_change_icon_grey);
            ivChangeArrow.setVisibility(View.GONE);
            tvChangeBalance.setText(String.format(getResources().getString(R.string.my_change), formatMoney(payInfo.balance)));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result is handled, so a cancelled bind leaves the dialog open.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 新增银行卡
                case 1:
                    // Request code 1 is the one set in onClick. The returned BankInfo overwrites
                    // the card fields of payInfo and marks it as bound with payType 1.
                    BankInfo b = data.getParcelableExtra("extra_bank_info");
                    payInfo.billRef = b.billRef;
                    payInfo.cardNo = b.cardNo;
                    payInfo.bankName = b.bankName;
                    payInfo.cardSuffix = b.cardSuffix;
                    payInfo.IDNo = b.IDNo;
                    payInfo.realName = b.realName;
                    payInfo.phoneNo = b.phoneNo;
                    payInfo.isBindCard = true;
                    payInfo.payType = 1;

                    // 新绑定的银行卡，设置限额为默认。
                    PayTypeInfo p = new PayTypeInfo();
                    p.cardSuffix = b.cardSuffix;
                    p.bankName = b.bankName;
                    p.phoneNo = b.phoneNo;
                    p.singleLimit = 200.0;
                    p.singleDayLimit = 10000.0;
                    p.jdAvailable = true;
                    p.payType = 1;

                    ArrayList<PayTypeInfo> infoList = new ArrayList<>();
                    infoList.add(p);
                    payInfo.bankInfoList = infoList;
                    // The callback receives the same payInfo object changed above, and then the
                    // dialog closes.
                    callback.onBankCardAdded(redPacketInfo, payInfo);
                    closeDialog();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // bind_from_tag 1 and the amount go to the bind activity. Starting it from the fragment
        // routes the result back to this dialog's onActivityResult.
        if (v.getId() == R.id.layout_pay_add_card) {
            Intent intent = new Intent(getActivity(), RPBankCardActivity.class);
            intent.putExtra("bind_from_tag", 1);
            intent.putExtra("extra_charge_amount", redPacketInfo.redPacketAmount);
            startActivityForResult(intent, 1);
        }
        if (v.getId() == R.id.ib_pay_closed) {
            closeDialog();
        }
    }


    private void closeDialog() {
        dismiss();
    }


}
