/*
 * Collects an SMS code for a payment bill and verifies it, telling the target fragment through
 * dismissWithCallback. billRef starts from the arguments and is replaced after each resend. A
 * countdown on the resend button starts one second after the views are set up. Resend goes through
 * SendSmsPresenter, whose result returns through this dialog's onSuccess or onError. A finished
 * code goes through PasswordInputListener to verifyCode, and VerifySmsPresenter reports to
 * VerifySmsListener.
 */
package com.easemob.redpacketui.ui.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.presenter.impl.SendSmsPresenter;
import com.easemob.redpacketsdk.presenter.impl.VerifySmsPresenter;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.gridpasswordview.GridPasswordView;
import com.easemob.redpacketui.ui.base.BaseDialogFragment;

import java.util.HashMap;

public class SmsCodeDialog extends BaseDialogFragment
		implements View.OnClickListener, RPValueCallback {

	private String phoneNo;
	/**
	 * A Runnable posted on the handler that counts down on the resend button.
	 */
	private com.easemob.redpacketui.utils.CountDownTask countDownTimer;
	private TextView resendButton;
	private SmsDialogCallback callback;
	private Handler handler = new Handler();
	/**
	 * Sent with each verification, and replaced by the value in each resend result.
	 */
	private String billRef;
	/**
	 * Package-visible so that PasswordInputListener can hide the keyboard for it.
	 */
	GridPasswordView passwordView;

	public interface SmsDialogCallback {
		void onSmsVerified();
	}

	public static SmsCodeDialog newInstance(String billRef, String phoneNo) {
		SmsCodeDialog dialog = new SmsCodeDialog();
		Bundle bundle = new Bundle();
		bundle.putString("phone_no", phoneNo);
		bundle.putString("bill_ref", billRef);
		dialog.setArguments(bundle);
		return dialog;
	}

	/**
	 * Dismisses first, then reports the verification to the target fragment if one is set.
	 */
	final void dismissWithCallback() {
		dismiss();
		if (callback != null) {
			callback.onSmsVerified();
		}
	}

	private void initViews(View view) {
		TextView cellNoText = (TextView) view.findViewById(R.id.tv_cell_no);
		resendButton = (TextView) view.findViewById(R.id.btn_resend_code);
		passwordView = (GridPasswordView) view.findViewById(R.id.et_sms_code);
		resendButton.setOnClickListener(this);
		cellNoText.setText(String.format
				(getResources().getString(R.string.str_format_send_sms), phoneNo));
		view.findViewById(R.id.btn_sms_closed).setOnClickListener(this);
		countDownTimer = new com.easemob.redpacketui.utils.CountDownTask(context, resendButton,
				context.getString(R.string.btn_str_send_sms_code));
		// The countdown begins one second after the views are ready.
		handler.postDelayed(countDownTimer, 1000);
		passwordView.setPasswordVisibility(true);
		passwordView.setOnPasswordChangedListener(new PasswordInputListener(this));
	}

	final void verifyCode(String code) {
		// The code is checked against the current billRef, so after a resend it refers to the new
		// bill.
		new VerifySmsPresenter(context, new VerifySmsListener(this)).verifySmsCode(code, billRef);
	}

	public void onSmsSent(HashMap<String, String> sendResult) {
		// The new bill reference is taken from the "billRef" key, so later codes are verified
		// against the resent SMS.
		billRef = sendResult.get("billRef");
		resendButton.setClickable(true);
		if (countDownTimer != null) {
			countDownTimer.reset();
			// Pending posts are removed before re-posting, so only one countdown runs on the
			// button.
			handler.removeCallbacks(countDownTimer);
			handler.postDelayed(countDownTimer, 1000L);
		}
		showToast(context.getString(R.string.str_send_sms_code));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_resend_code) {
			new SendSmsPresenter(context, this).sendSms();
			// Resend stays disabled until onSmsSent or onError turns it back on.
			resendButton.setClickable(false);
			passwordView.clearPassword();
		} else if (view.getId()== R.id.btn_sms_closed) {
			dismiss();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			callback = (SmsDialogCallback) getTargetFragment();
		} catch (ClassCastException e) {
			throw new ClassCastException(
					"Calling Fragment must implement SmsDialogCallback");
		}
		if (getArguments() != null) {
			phoneNo = getArguments().getString("phone_no");
			billRef = getArguments().getString("bill_ref");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.rp_pay_sms_dialog, null, false);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (countDownTimer != null) {
			// Stops the countdown state once the dialog leaves its activity.
			countDownTimer.reset();
		}
	}

	@Override
	public void onError(String errorCode, String errorMsg) {
		showToast(errorMsg);
		// A failed send clears the typed code and restores the resend button with its resend
		// label.
		passwordView.clearPassword();
		resendButton.setClickable(true);
		resendButton.setText(R.string.resend_sms_code);
	}

	@Override
	public void onSuccess(Object o) {
		// The send result is expected to be a map of strings holding the new billRef.
		onSmsSent((HashMap<String, String>) o);
	}

	@Override
	public void onViewCreated(View view,
			Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
	}
}
