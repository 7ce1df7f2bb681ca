/*
 * Watches the password grid of WithdrawPwdDialog: any edit clears a shown wrong-password state,
 * and a finished entry starts the withdrawal. It reads and writes the dialog's fields directly and
 * passes the dialog itself as the WithdrawPresenter callback, so the result is handled there.
 */
package com.easemob.redpacketui.ui.dialog;

import com.easemob.redpacketsdk.presenter.impl.WithdrawPresenter;
import com.easemob.redpacketsdk.utils.RPPreferenceManager;
import com.easemob.redpacketsdk.utils.SHA256Util;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.gridpasswordview.GridPasswordView;

class PwdInputListener implements GridPasswordView.OnPasswordChangedListener {

	final WithdrawPwdDialog dialog;

	PwdInputListener(WithdrawPwdDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onTextChanged(String psw) {
		//清空输错密码状态
		if (dialog.hasPwdError) {
			dialog.hasPwdError = false;
			// Restores the normal prompt text and grey color once the user starts typing again
			// after an error.
			dialog.errorText.setText(dialog.getResources().getString(R.string.input_pay_pwd));
			dialog.errorText.setTextColor(dialog.context.getResources().getColor(R.color.text_grey));
		}
	}

	@Override
	public void onInputFinish(String psw) {
		dialog.showLoading();
		//加密
		if (RPPreferenceManager.getInstance().getSHA256()) {
			psw = SHA256Util.SHA256(psw);
		}
		//提现
		new WithdrawPresenter(dialog.context, dialog).withdrawToAccount(dialog.bankCardId, psw, dialog.withdrawMoney);
	}
}
