/*
 * Passes a completed code from the SmsCodeDialog's GridPasswordView to verifyCode, then hides the
 * soft keyboard; partial input is ignored.
 */
package com.easemob.redpacketui.ui.dialog;

import com.easemob.redpacketui.gridpasswordview.GridPasswordView;

class PasswordInputListener implements GridPasswordView.OnPasswordChangedListener {
	final SmsCodeDialog owner;

	PasswordInputListener(SmsCodeDialog smsCodeDialog) {
		owner = smsCodeDialog;
	}

	@Override
	public void onTextChanged(String password) {
	}

	@Override
	public void onInputFinish(String password) {
		owner.verifyCode(password);
		owner.hideSoftInput(owner.passwordView);
	}
}
