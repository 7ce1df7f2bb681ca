/*
 * Shows a withdrawal password dialog for the card id and amount passed in its arguments, and
 * reports results to a target fragment that must implement PayPwdDialogCallback. Password entry is
 * handed to a PwdInputListener built with this dialog, and the outcome comes back through
 * WithdrawCallback. On success the dialog hides the keyboard and loading view, dismisses itself
 * and notifies the target. A 3003 error clears the grid and shows the message in red, and other
 * errors show a toast.
 */
package com.easemob.redpacketui.ui.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.easemob.redpacketsdk.callback.WithdrawCallback;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.gridpasswordview.GridPasswordView;
import com.easemob.redpacketui.ui.activity.RPBankCardActivity;
import com.easemob.redpacketui.ui.base.BaseDialogFragment;

public class WithdrawPwdDialog extends BaseDialogFragment implements View.OnClickListener, WithdrawCallback {


	private GridPasswordView passwordView;
	private PayPwdDialogCallback callback;
	boolean hasPwdError;
	/**
	 * Title view that is reused to show the wrong-password message.
	 */
	TextView errorText;

	String bankCardId;
	String withdrawMoney;


	public static WithdrawPwdDialog newInstance(String bankCardId, String money) {
		WithdrawPwdDialog dialog = new WithdrawPwdDialog();
		Bundle args = new Bundle();
		args.putString("args_bind_cardId", bankCardId);
		args.putString("args_withdraw_money", money);
		dialog.setArguments(args);
		return dialog;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Resolved in onCreate so the callback is set before any WithdrawCallback result can
			// arrive.
			callback = (PayPwdDialogCallback) getTargetFragment();
		} catch (ClassCastException e) {
			throw new ClassCastException("Calling Fragment must implement PayPwdDialogCallback");
		}
		if (getArguments() != null) {
			bankCardId = getArguments().getString("args_bind_cardId");
			withdrawMoney = getArguments().getString("args_withdraw_money");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.rp_pay_has_pwd_dialog, null, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
	}


	private void initViews(View view) {

		TextView subTitle = (TextView) view.findViewById(R.id.tv_subtitle);
		TextView tvPayAmount = (TextView) view.findViewById(R.id.tv_pay_money_amount);
		errorText = (TextView) view.findViewById(R.id.tv_pwd_type_title);
		subTitle.setText(getString(R.string.str_withdraw));
		tvPayAmount.setText(String.format(getString(R.string.detail_money_sign), withdrawMoney));
		// Hides the payment row and its divider, leaving the subtitle, the amount and the password
		// grid.
		view.findViewById(R.id.layout_pay).setVisibility(View.GONE);
		view.findViewById(R.id.divider3).setVisibility(View.GONE);

		passwordView = (GridPasswordView) view.findViewById(R.id.et_pay_pwd);
		passwordView.requestFocus();
		// Focuses the grid and asks for the soft keyboard to show, so the user can type right
		// away.
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		passwordView.setOnPasswordChangedListener(new PwdInputListener(this));

		Button btnForget = (Button) view.findViewById(R.id.btn_forget_pwd);
		view.findViewById(R.id.btn_resend_code).setVisibility(View.GONE);
		btnForget.setText(context.getString(R.string.str_forget_pay_pwd));
		btnForget.setOnClickListener(this);
		view.findViewById(R.id.ib_pay_closed).setOnClickListener(this);
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	protected View getTargetLayout() {
		// Depends on getView(), so it is only valid after onCreateView has returned a view.
		return getView().findViewById(R.id.target_layout);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_forget_pwd) {
			// Both buttons dismiss; only forget-password then opens RPBankCardActivity with tag 4.
			dismiss();
			Intent intent = new Intent(getActivity(), RPBankCardActivity.class);
			intent.putExtra("bind_from_tag", 4);
			startActivity(intent);
		} else {//支付界面关闭按钮
			dismiss();
		}
	}

	@Override
	public void dismissAndRefresh() {
		// The keyboard is hidden while the grid is still attached, and the target is notified
		// last, after the dialog is gone, because it pops its own screen.
		hideSoftInput(passwordView);
		hideLoading();
		dismiss();
		//通知更新钱包界面余额
		callback.onWithdrawSuccess();

	}

	@Override
	public void onError(String errorCode, String errorMsg) {
		hideLoading();
		if (errorCode.equals("3003")) {//密码错误

			// Clears the grid so the password can be typed again without deleting digits.
			passwordView.clearPassword();

			hasPwdError = true;
			errorText.setText(errorMsg);
			errorText.setTextColor(context.getResources().getColor(R.color.msg_red));
		} else {
			showToast(errorMsg);
		}
	}


	public interface PayPwdDialogCallback {

		void onWithdrawSuccess();

	}
}
