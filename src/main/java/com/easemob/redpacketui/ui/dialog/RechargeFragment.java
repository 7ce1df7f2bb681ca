/*
 * Screen for recharging the change balance from a card. The user types an amount; onClick checks
 * it against the maximum charge stored in preferences and asks ChargeCardPresenter for a charge.
 * Through the ChargeCardCallback methods, the presenter makes this fragment show the add-card
 * dialog, the pay-choice dialog, the password pay dialog, or an error. Each of those dialogs
 * targets this fragment and reports back through AddBankCardCallback, PayDialogCallback or
 * PayChooseCallback. On success the fragment goes back and asks its target fragment to refresh the
 * change balance.
 */
package com.easemob.redpacketui.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.callback.ChargeCardCallback;
import com.easemob.redpacketsdk.presenter.impl.ChargeCardPresenter;
import com.easemob.redpacketsdk.utils.RPPreferenceManager;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.callback.AddBankCardCallback;
import com.easemob.redpacketui.callback.PayDialogCallback;
import com.easemob.redpacketui.callback.RefreshChangeCallback;
import com.easemob.redpacketui.ui.base.BaseFragment;
import com.easemob.redpacketui.utils.ClickUtils;

/**
 * 充值到零钱
 */
public class RechargeFragment extends BaseFragment implements View.OnClickListener, ChargeCardCallback,
        AddBankCardCallback, PayDialogCallback, PayChooseDialog.PayChooseCallback {

    Button rechargeButton;
    private EditText amountInput;
    private RefreshChangeCallback refreshCallback;
    /**
     * Kept so handlePayType can reshow and update the current password dialog instead of creating
     * a new one.
     */
    private PwdPayDialog payDialog;

    /**
     * payType 2 closes the password dialog. payType 1 reshows the live dialog with the new pay
     * info, or creates one if none is showing. Any other value does nothing.
     */
    private void handlePayType(RedPacketInfo packetInfo, PayInfo payInfo) {
        if (payInfo.payType == 2) {
            if (payDialog != null)
                payDialog.dismiss();
        } else if (payInfo.payType == 1) {
            if (payDialog != null && payDialog.getDialog() != null) {
                payDialog.getDialog().show();
                payDialog.updatePayInfo(payInfo);
            } else {
                showChargeDialog(packetInfo, payInfo);
            }
        }
    }

    public static RechargeFragment newInstance() {
        return new RechargeFragment();
    }

    @Override
    protected View getTargetLayout() {
        return getView().findViewById(R.id.target_layout);
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        try {
            // The target fragment must implement RefreshChangeCallback; casting a null target
            // succeeds, so only a target of the wrong type throws here.
            refreshCallback = (RefreshChangeCallback) getTargetFragment();
        } catch(ClassCastException e) {
            throw new ClassCastException("Calling Fragment must implement RefreshChangeCallback");
        }
        amountInput = (EditText) rootView.findViewById(R.id.et_recharge_amount);
        // The hint shows the single-charge limit from preferences.
        String limitTipText = String.format(getString(R.string.single_limit), RPPreferenceManager.getInstance().getJDMaxChargeMoney());
        amountInput.setHint(limitTipText);
        rechargeButton = (Button) rootView.findViewById(R.id.btn_recharge);
        // The button starts disabled.
        rechargeButton.setEnabled(false);
        amountInput.addTextChangedListener(new AmountTextWatcher(this));
        rootView.findViewById(R.id.btn_recharge).setOnClickListener(this);
    }

    @Override
    public void onRechargeSuccess(RedPacketInfo info) {
        // Leaves the screen first, then shows the toast and tells the target fragment to refresh
        // its balance.
        getActivity().onBackPressed();
        showToast(context.getString(R.string.recharge_success));
        refreshCallback.refreshChange();
    }

    @Override
    public void onBankCardAdded(RedPacketInfo packetInfo, PayInfo payInfo) {
        showChargeDialog(packetInfo, payInfo);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_fragment_recharge;
    }

    @Override
    public void showChoosePayDialog(RedPacketInfo packetInfo, PayInfo payInfo) {
        // 充值不支持零钱、支付宝和微信支付
        payInfo.isChangeSupported = false;
        payInfo.isAliPaySupported = false;
        payInfo.isWxPaySupported = false;
        DialogFragment dialog = PayChooseDialog.newInstance(packetInfo, payInfo);
        // Makes PayChooseDialog report its choice back through this fragment's PayChooseCallback.
        dialog.setTargetFragment(this, 0);
        if (getActivity() != null) {
            dialog.show(getSupportFragmentManager(getActivity()), "choosePayDialog");
        }
    }

    @Override
    public void onPayConfirmed(RedPacketInfo packetInfo, PayInfo payInfo) {
        handlePayType(packetInfo, payInfo);
    }

    @Override
    public void onPayDetailSelected(RedPacketInfo packetInfo, PayInfo payInfo) {
        handlePayType(packetInfo, payInfo);
    }

    @Override
    public void onChargeCardError(String code, String errorMsg) {
        showToast(errorMsg);
    }

    @Override
    public void onClick(View v) {
        if(ClickUtils.isFastClick()) {
            return;
        }
        // The limit is parsed on every tap, before the view id is checked.
        double maxAmount = Double.valueOf(RPPreferenceManager.getInstance().getJDMaxChargeMoney());
        if (v.getId() == R.id.btn_recharge) {
            if (TextUtils.isEmpty(amountInput.getText().toString())) {
                showToast(context.getString(R.string.recharge_money_not_null));
                return;
            }
            // Example: "0.00" parses to 0 and shows the not-zero toast. If the limit were 2000,
            // "5000" would show the limit toast with the formatted maximum. A valid amount is sent
            // on.
            double amount = Double.parseDouble(amountInput.getText().toString());
            if (amount == 0) {
                showToast(context.getString(R.string.recharge_money_not_zero));
                return;
            }
            if (amount > maxAmount) {
                showToast(String.format(context.getString(R.string.recharge_money_limit), formatAmount(maxAmount)));
            } else {
                // The presenter gets the trimmed text, not the parsed double.
                String amountStr = amountInput.getText().toString().trim();
                ChargeCardPresenter chargeCardPresenter = new ChargeCardPresenter(context, this);
                chargeCardPresenter.getChargeCard(amountStr);
                showLoading();
            }
        }
    }

    @Override
    public void showAddCardDialog(RedPacketInfo packetInfo, PayInfo payInfo) {
        DialogFragment addBankCardDialog = AddBankCardDialog.newInstance(packetInfo, payInfo, 0);
        addBankCardDialog.setTargetFragment(this, 0);
        if (getActivity() != null) {
            addBankCardDialog.show(getSupportFragmentManager(getActivity()), "addCardDialog");
        }
    }

    @Override
    public void showChargeDialog(RedPacketInfo packetInfo, PayInfo payInfo) {
        // Each call builds a new dialog and replaces the stored reference, so handlePayType always
        // works on the latest one.
        payDialog = PwdPayDialog.newInstance(packetInfo, payInfo, 1);
        payDialog.setTargetFragment(this, 0);
        if (getActivity() != null) {
            payDialog.show(getSupportFragmentManager(getActivity()), "pwdPayDialog");
        }
    }

    @Override
    public void showErrorTipDialog(int code, PayInfo payInfo) {
        // Only the jdMessage text is shown; the code is not used.
        showToast(payInfo.jdMessage);
    }

}
