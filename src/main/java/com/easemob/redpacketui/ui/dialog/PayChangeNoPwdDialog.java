/*
 * Payment confirmation dialog that shows the amount and the chosen method from payInfo.payType: 0
 * is balance (with a password tip), 3 is Alipay and 4 is WeChat. Tapping the method row hands both
 * infos back to the target fragment so it can change the pay type. Confirming with type 0 calls
 * onPay at once. With type 3 it asks AliPayOrderPresenter for an order; the presenter calls
 * toAliPay, which starts PayHelper, and its onPaySuccess records the trade number and then calls
 * onPay. The target fragment must implement PayDialogCallback.
 */
package com.easemob.redpacketui.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.callback.AliPayOrderCallback;
import com.easemob.redpacketsdk.presenter.impl.AliPayOrderPresenter;
import com.easemob.redpacketsdk.utils.RPPreferenceManager;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.callback.PayDialogCallback;
import com.easemob.redpacketui.pay.PayHelper;
import com.easemob.redpacketui.ui.base.BaseDialogFragment;
import com.easemob.redpacketui.utils.ClickUtils;

/**
 * 选择余额支付免输密码,使用{@see AliPayOrderPresenter}
 */
public class PayChangeNoPwdDialog extends BaseDialogFragment implements View.OnClickListener, AliPayOrderCallback, PayHelper.PayCallback {

    private RedPacketInfo redPacketInfo;
    private PayInfo payInfo;

    private PayDialogCallback payCallback;
    /**
     * Copied from payInfo in onCreate and used as the format argument of the balance label.
     */
    private double balance;
    private TextView amountView, balanceView, pwdTipView;
    private ImageView iconView;
    // 记录支付宝支付的交易号
    private String tradeNo;

    public static PayChangeNoPwdDialog newInstance(RedPacketInfo moneyInfo, PayInfo payInfo) {
        PayChangeNoPwdDialog changeDialog = new PayChangeNoPwdDialog();
        Bundle b = new Bundle();
        b.putParcelable("money_info", moneyInfo);
        b.putParcelable("pay_info", payInfo);
        changeDialog.setArguments(b);
        return changeDialog;
    }

    /**
     * Both onAttach overloads store the context, so it is set whichever one the framework calls.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            payCallback = (PayDialogCallback) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling Fragment must implement PayDialogCallback");
        }
        // newInstance always sets both arguments, so these fields are filled for dialogs built
        // through it.
        if (getArguments() != null) {
            redPacketInfo = getArguments().getParcelable("money_info");
            payInfo = getArguments().getParcelable("pay_info");
            balance = payInfo.balance;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.rp_pay_change_no_pwd_dialog, null, false);
        return rootView;
    }

    @Override
    protected View getTargetView() {
        // Uses getView(), so it only works after onCreateView has returned the layout.
        return getView().findViewById(R.id.target_layout);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View rootView) {
        amountView = rootView.findViewById(R.id.tv_pay_money_amount);
        balanceView = rootView.findViewById(R.id.tv_pay_change_balance);
        iconView = rootView.findViewById(R.id.iv_change_icon);
        pwdTipView = rootView.findViewById(R.id.tv_pay_pwd_tip);
        ImageButton btnClosed = rootView.findViewById(R.id.ib_pay_closed);
        View changeLayout = rootView.findViewById(R.id.layout_pay_change);
        changeLayout.setOnClickListener(this);
        btnClosed.setOnClickListener(this);
        rootView.findViewById(R.id.btn_pay_no_pwd).setOnClickListener(this);
        updateViews();
    }


    public void updateViews() {
        // The amount label is left untouched when the amount string is empty; otherwise it is
        // parsed, formatted and shown with a ￥ prefix.
        if (!TextUtils.isEmpty(redPacketInfo.redPacketAmount)) {
            amountView.setText(String.format("￥%s", formatMoney(Double.valueOf(redPacketInfo.redPacketAmount))));
        }

        // Each known payType sets its own label, icon and tip visibility; any other value keeps
        // the layout defaults.
        if (payInfo.payType == 0) {
            balanceView.setText(String.format(getResources().getString(R.string.my_change), balance));
            iconView.setImageResource(R.drawable.rp_change_icon);
            pwdTipView.setVisibility(View.VISIBLE);
        }
        if (payInfo.payType == 3) {
            balanceView.setText(getResources().getString(R.string.ali_pay));
            iconView.setImageResource(R.drawable.rp_alipay_icon);
            pwdTipView.setVisibility(View.GONE);
        }
        if (payInfo.payType == 4) {
            balanceView.setText(getResources().getString(R.string.wx_pay));
            iconView.setImageResource(R.drawable.rp_wxpay_icon);
            pwdTipView.setVisibility(View.GONE);
        }

    }


    @Override
    public void onClick(View v) {
        // Taps that come too soon after the last one are dropped, so one payment is not started
        // twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.layout_pay_change) {
            payCallback.onChangePayType(redPacketInfo, payInfo);
            closeDialog();
        }
        if (v.getId() == R.id.btn_pay_no_pwd) {
            if (payInfo.payType == 0) {
                payCallback.onPay(redPacketInfo);
                closeDialog();
            }
            if (payInfo.payType == 3) {
                // The loading view stays until the order result arrives in toAliPay or
                // onOrderError, which both hide it.
                showLoading();
                AliPayOrderPresenter aliPayOrder = new AliPayOrderPresenter(context, this);
                aliPayOrder.getAliPayOrderInfo(redPacketInfo.redPacketAmount);
            }
            if (payInfo.payType == 4) {
                showLoading();
            }
        }

        if (v.getId() == R.id.ib_pay_closed) {
            closeDialog();
        }
    }

    @Override
    public void toAliPay(String payInfo, String tradeNo) {
        hideLoading();
        this.tradeNo = tradeNo;
        PayHelper payHelper = new PayHelper(context, this);
        payHelper.startPay(payInfo);
    }

    @Override
    public void onOrderError(String code, String message) {
        hideLoading();
        showToast(message);
    }

    @Override
    public void onPaySuccess() {
        // Stores 3 as the recent pay type, the same code as Alipay in payType.
        RPPreferenceManager.getInstance().setRecentPayType(3);
        redPacketInfo.tradeNo = tradeNo;
        payCallback.onPay(redPacketInfo);
        // The success callback comes back from an outside payment flow, and
        // dismissAllowingStateLoss does not throw if the fragment state was already saved.
        dismissAllowingStateLoss();

    }

    private void closeDialog() {
        dismiss();
    }
}
