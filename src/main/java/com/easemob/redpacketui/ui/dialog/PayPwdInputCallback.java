/*
 * Runs a two-step pay-password setup on the password grid of a PayPwdFragment. The listener shares
 * its state with the fragment: isFirstInput, firstPassword, the views and userInfo. The first
 * complete entry is stored and the grid is cleared for a confirmation entry. A matching
 * confirmation is hashed and handed to a SetPayPwdPresenter, with the fragment as its callback. A
 * mismatch puts everything back to step one.
 */
package com.easemob.redpacketui.ui.dialog;

import android.view.View;

import com.easemob.redpacketsdk.presenter.impl.SetPayPwdPresenter;
import com.easemob.redpacketsdk.utils.SHA256Util;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.gridpasswordview.GridPasswordView;
import com.easemob.redpacketui.ui.activity.RPBankCardActivity;

class PayPwdInputCallback implements GridPasswordView.OnPasswordChangedListener {

    final PayPwdFragment fragment;

    PayPwdInputCallback(PayPwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(String text) {
        // The error view is hidden only when a first-entry attempt reaches one character. After a
        // mismatch it therefore stays visible until the user starts typing again.
        if (fragment.isFirstInput && text.length() == 1) {
            if (fragment.errorView.getVisibility() == View.VISIBLE) {
                fragment.errorView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onInputFinish(String text) {
        if (fragment.isFirstInput) {     //第一次输入密码
            // The first entry is kept as plain text in the fragment only until the confirmation is
            // compared. The hosting activity is assumed to be an RPBankCardActivity whose step
            // indicator moves to 2.
            fragment.isFirstInput = false;
            fragment.firstPassword = text;
            fragment.hintText.setText(fragment.getString(R.string.tv_password_hint_two));
            fragment.passwordView.clearPassword();
            ((RPBankCardActivity) fragment.getActivity()).setPasswordStep(2);
        } else {               //第二次输入密码
            if (fragment.firstPassword.equals(text)) {   //两次密码一致，完成设置
                SetPayPwdPresenter presenter = new SetPayPwdPresenter(fragment.getActivity(), fragment);
                // The raw digits are never put into userInfo. Only their SHA-256 digest goes there
                // before the presenter request.
                fragment.userInfo.payPassword = SHA256Util.SHA256(text);
                presenter.setPayPwd(fragment.userInfo);
                fragment.showLoadingDialog();
            } else {                             //两次密码不一致，重新输入
                // Every piece of step-one state is restored, including the empty firstPassword.
                // This makes the next onInputFinish take the first-entry branch again.
                fragment.errorView.setVisibility(View.VISIBLE);
                fragment.hintText.setText(fragment.getString(R.string.tv_password_hint_one));
                ((RPBankCardActivity) fragment.getActivity()).setPasswordStep(1);
                fragment.isFirstInput = true;
                fragment.passwordView.clearPassword();
                fragment.firstPassword = "";
            }
        }
    }

}
