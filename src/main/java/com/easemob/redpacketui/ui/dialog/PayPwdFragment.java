// Red packet UI: sets the six-digit pay password, typed twice (PayPwdInputCallback checks the two), for the card bound before.
package com.easemob.redpacketui.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.callback.SetPwdCallback;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.gridpasswordview.GridPasswordView;
import com.easemob.redpacketui.ui.activity.RPBankCardActivity;
import com.easemob.redpacketui.ui.base.BaseFragment;

public class PayPwdFragment extends BaseFragment implements SetPwdCallback {
    /**
     * Together with firstPassword, this marks which of the two entries is being typed.
     * onSetPwdError resets both so the next entry counts as the first.
     */
    boolean isFirstInput = true;
    String firstPassword = "";
    /** 两次不一致的提示 */
    View errorView;
    TextView hintText;
    GridPasswordView passwordView;
    /** 绑卡得到的 billRef，设好的密码随它提交 */
    BankInfo userInfo;

    public static PayPwdFragment newInstance(BankInfo userInfo) {
        PayPwdFragment fragment = new PayPwdFragment();
        Bundle args = new Bundle();
        args.putParcelable("user_info", userInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_fragment_set_pay_password;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // The arguments must come from newInstance. Without them getArguments() is null and this
        // line throws.
        userInfo = getArguments().getParcelable("user_info");
        hintText = (TextView) view.findViewById(R.id.tv_pay_password_hint);
        errorView = view.findViewById(R.id.tv_set_pay_error_hint);
        passwordView = (GridPasswordView) view.findViewById(R.id.gpv_pay_inputView);
        passwordView.setOnPasswordChangedListener(new PayPwdInputCallback(this));
        ((RPBankCardActivity) getActivity()).setPasswordStep(1);
    }

    @Override
    public void onSetPwdSuccess() {
        hideLoadingDialog();
        showToast("支付密码设置成功");
        // The host learns of success from RESULT_OK, and this screen then closes. The fragment
        // must still be attached at this point.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    /** 失败：从第一遍重来 */
    @Override
    public void onSetPwdError(String code, String message) {
        hideLoadingDialog();
        showToast(message);
        // Clearing the stored entry, the hint and the grid, together with going back to step 1,
        // keeps the screen and the state on the first entry.
        isFirstInput = true;
        firstPassword = "";
        hintText.setText(R.string.tv_password_hint_one);
        passwordView.clearPassword();
        ((RPBankCardActivity) getActivity()).setPasswordStep(1);
    }
}
