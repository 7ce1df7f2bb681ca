// Red packet UI: the bank card screen: bind a card (to pay, to withdraw, from my cards) or set the pay password, which PayPwdFragment does.
package com.easemob.redpacketui.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.ui.dialog.PayPwdFragment;
import com.easemob.redpacketui.widget.RPTitleBar;

public class RPBankCardActivity extends FragmentActivity {
    private RPTitleBar titleBar;

    /**
     * bind_from_tag：1 付款时绑新卡（extra_charge_amount 为金额，绑好后以 extra_bank_info 返回）、2 提现前设支付密码、
     * 3 零钱不足时绑卡、4 忘记支付密码、5 我的银行卡里添加。2 和 4 直接设支付密码
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rp_activity_bind_bankcard);
        titleBar = (RPTitleBar) findViewById(R.id.bc_title_bar);
        // A missing tag reads as 0 and gets the "添加银行卡" title with no fragment added.
        int from = getIntent().getIntExtra("bind_from_tag", 0);
        titleBar.setTitle(from == 4 ? "忘记支付密码" : "添加银行卡");
        // Only on first creation. After a restore the fragment manager already holds
        // PayPwdFragment, and adding it again would stack a second one.
        if (savedInstanceState == null && (from == 2 || from == 4)) {
            BankInfo userInfo = new BankInfo();
            userInfo.billRef = "";
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.bc_fragment_container, PayPwdFragment.newInstance(userInfo)).commit();
        }
    }

    /** 设置支付密码的第几遍：1 输入，2 再次确认 */
    public void setPasswordStep(int step) {
        // Both steps set the same title, and only the subtitle differs.
        titleBar.setTitle("设置支付密码");
        titleBar.setSubTitle(step == 1 ? "请输入6位支付密码" : "请再次输入以确认");
    }
}
