// Red packet UI: pays from a bound bank card with the pay password (a recharge of the change, or a packet), confirmed by an SMS code.
package com.easemob.redpacketui.ui.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.helper.ApplyPayHelper;
import com.easemob.redpacketsdk.helper.base.RPRequest;
import com.easemob.redpacketsdk.utils.RPPreferenceManager;
import com.easemob.redpacketsdk.utils.SHA256Util;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.callback.PayDialogCallback;
import com.easemob.redpacketui.gridpasswordview.GridPasswordView;
import com.easemob.redpacketui.ui.activity.RPBankCardActivity;
import com.easemob.redpacketui.ui.base.BaseDialogFragment;

/**
 * Takes the pay password for a bank-card payment. When input finishes it sends a pay/apply
 * request, and on success opens SmsCodeDialog targeted at this dialog; onSmsVerified then closes
 * this dialog and tells the target fragment about a recharge or a payment. A card change goes
 * through PayChooseDialog with the same target fragment.
 */
public class PwdPayDialog extends BaseDialogFragment implements View.OnClickListener,
        GridPasswordView.OnPasswordChangedListener, SmsCodeDialog.SmsDialogCallback {

    private RedPacketInfo packetInfo;
    /**
     * Read from the arguments in onCreate, then replaced each time updatePayInfo is called.
     */
    private PayInfo payInfo;
    /** 1 充值零钱，0 发红包 */
    private int payFrom;
    /**
     * Taken from the target fragment, which must implement PayDialogCallback or the cast in
     * onCreate throws. It is used again in onSmsVerified.
     */
    private PayDialogCallback callback;
    private TextView subTitle;
    private TextView errorText;
    private GridPasswordView passwordView;

    public static PwdPayDialog newInstance(RedPacketInfo packetInfo, PayInfo payInfo, int payFrom) {
        PwdPayDialog dialog = new PwdPayDialog();
        Bundle args = new Bundle();
        args.putParcelable("money_info", packetInfo);
        args.putParcelable("pay_info", payInfo);
        args.putInt("pay_from", payFrom);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callback = (PayDialogCallback) getTargetFragment();
        packetInfo = getArguments().getParcelable("money_info");
        payInfo = getArguments().getParcelable("pay_info");
        payFrom = getArguments().getInt("pay_from");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rp_pay_has_pwd_dialog, container, false);
        subTitle = (TextView) view.findViewById(R.id.tv_subtitle);
        errorText = (TextView) view.findViewById(R.id.tv_pwd_type_title);
        ((TextView) view.findViewById(R.id.tv_pay_money_amount))
                .setText(String.format(getString(R.string.detail_money_sign), packetInfo.redPacketAmount));
        passwordView = (GridPasswordView) view.findViewById(R.id.et_pay_pwd);
        passwordView.setOnPasswordChangedListener(this);
        // The resend button is hidden in this dialog.
        view.findViewById(R.id.btn_resend_code).setVisibility(View.GONE);
        view.findViewById(R.id.layout_pay).setOnClickListener(this);
        view.findViewById(R.id.btn_forget_pwd).setOnClickListener(this);
        view.findViewById(R.id.ib_pay_closed).setOnClickListener(this);
        // Shows the card from the arguments. A later updatePayInfo replaces it.
        updatePayInfo(payInfo);
        return view;
    }

    /** 换了银行卡：标题里显示用哪张卡付 */
    public void updatePayInfo(PayInfo payInfo) {
        this.payInfo = payInfo;
        // Before onCreateView the views are null, so the info is only stored and onCreateView
        // shows it. Example: with payFrom 1 the subtitle is "充值 · " followed by jd_pay formatted
        // with bankName and cardSuffix.
        if (subTitle != null) {
            subTitle.setText((payFrom == 1 ? "充值 · " : "发红包 · ")
                    + String.format(getString(R.string.jd_pay), payInfo.bankName, payInfo.cardSuffix));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_pay) {
            // 选别的卡：先收起本框，选好后由页面重新显示
            getDialog().hide();
            PayChooseDialog choose = PayChooseDialog.newInstance(packetInfo, payInfo);
            // The chooser reports to the same target fragment as this dialog, not to this dialog.
            choose.setTargetFragment(getTargetFragment(), 0);
            choose.show(getFragmentManager(), "choosePayDialog");
        } else if (v.getId() == R.id.btn_forget_pwd) {
            dismiss();
            // Forgetting the password closes this dialog and opens RPBankCardActivity with
            // bind_from_tag 4.
            startActivity(new Intent(getActivity(), RPBankCardActivity.class).putExtra("bind_from_tag", 4));
        } else {
            dismiss();
        }
    }

    @Override
    public void onTextChanged(String psw) {
        // Any edit puts back the input prompt in place of an earlier error message.
        errorText.setText(R.string.input_pay_pwd);
    }

    /** 输满六位：向银行申请扣款，再以短信验证码确认 */
    @Override
    public void onInputFinish(String psw) {
        showLoading();
        RPRequest.post("pay/apply").param("Amount", packetInfo.redPacketAmount)
                .param("CardId", payInfo.bankCardId == null ? "" : payInfo.bankCardId)
                .param("PayPwd", RPPreferenceManager.getInstance().getSHA256() ? SHA256Util.SHA256(psw) : psw)
                .send(new ApplyPayHelper(context) {
                    @Override
                    public void onSuccess(String billRef) {
                        hideLoading();
                        // billRef comes from the apply reply. Targeting this dialog makes
                        // SmsCodeDialog report onSmsVerified back here.
                        SmsCodeDialog sms = SmsCodeDialog.newInstance(billRef, payInfo.phoneNo);
                        sms.setTargetFragment(PwdPayDialog.this, 0);
                        sms.show(getFragmentManager(), "smsCodeDialog");
                    }

                    @Override
                    public void onError(String code, String message) {
                        hideLoading();
                        // The password is cleared so the user types it again in full, and the
                        // error message replaces the prompt.
                        passwordView.clearPassword();
                        errorText.setText(message);
                    }
                });
    }

    @Override
    public void onSmsVerified() {
        // Dismisses before reporting. payFrom 1 reports onRechargeSuccess and any other value
        // reports onPay, both with the packetInfo from the arguments.
        dismiss();
        if (payFrom == 1) {
            callback.onRechargeSuccess(packetInfo);
        } else {
            callback.onPay(packetInfo);
        }
    }
}
