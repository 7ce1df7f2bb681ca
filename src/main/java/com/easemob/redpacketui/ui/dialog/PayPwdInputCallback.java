package com.easemob.redpacketui.ui.dialog;

import android.view.View;

import com.easemob.redpacketsdk.presenter.impl.SetPayPwdPresenter;
import com.easemob.redpacketsdk.utils.SHA256Util;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.gridpasswordview.GridPasswordView;
import com.easemob.redpacketui.ui.activity.RPBankCardActivity;

class PayPwdInputCallback implements GridPasswordView.OnPasswordChangedListener {

    final PayPwdFragment p;

    PayPwdInputCallback(PayPwdFragment p) {
        this.p = p;
    }

    @Override
    public void onTextChanged(String text) {
        if (p.isFirstInput && text.length() == 1) {
            if (p.errorView.getVisibility() == View.VISIBLE) {
                p.errorView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onInputFinish(String text) {
        if (p.isFirstInput) {     //第一次输入密码
            p.isFirstInput = false;
            p.firstPassword = text;
            p.hintText.setText(p.getString(R.string.tv_password_hint_two));
            p.passwordView.clearPassword();
            ((RPBankCardActivity) p.getActivity()).setPasswordStep(2);
        } else {               //第二次输入密码
            if (p.firstPassword.equals(text)) {   //两次密码一致，完成设置
                SetPayPwdPresenter presenter = new SetPayPwdPresenter(p.getActivity(), p);
                p.userInfo.payPassword = SHA256Util.SHA256(text);
                presenter.setPayPwd(p.userInfo);
                p.showLoadingDialog();
            } else {                             //两次密码不一致，重新输入
                p.errorView.setVisibility(View.VISIBLE);
                p.hintText.setText(p.getString(R.string.tv_password_hint_one));
                ((RPBankCardActivity) p.getActivity()).setPasswordStep(1);
                p.isFirstInput = true;
                p.passwordView.clearPassword();
                p.firstPassword = "";
            }
        }
    }

}
