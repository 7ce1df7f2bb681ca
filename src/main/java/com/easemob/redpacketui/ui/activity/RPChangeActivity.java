// Red packet UI: the wallet screen (零钱) that hosts WalletFragment, and the pages it opens over it (bank cards, recharge, withdraw, real-name check).
package com.easemob.redpacketui.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.bean.TokenData;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.ui.dialog.BankCardListFragment;
import com.easemob.redpacketui.ui.dialog.WalletFragment;
import com.easemob.redpacketui.widget.RPTitleBar;
import com.hyphenate.chat.EMClient;

/**
 * Hosts WalletFragment under the tag tag_wallet and shares its title bar with other fragments
 * through the public setters. onBackPressed puts the wallet title back once the back stack is
 * empty.
 */
public class RPChangeActivity extends FragmentActivity {
    /**
     * Set in onCreate. Every setter below dereferences it, so none of them may run before
     * onCreate.
     */
    private RPTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rp_activity_change);
        titleBar = (RPTitleBar) findViewById(R.id.change_title_bar);
        // 右上角：零钱明细；银行卡列表页换成“添加银行卡”
        titleBar.setRightText("零钱明细", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // webview_from 1006 makes RPWebViewActivity load the change details page instead
                // of the FAQ.
                startActivity(new Intent(RPChangeActivity.this, RPWebViewActivity.class).putExtra("webview_from", 1006));
            }
        });
        titleBar.setRightImageLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right icon does something only while the fragment tagged tag_card_list is a
                // BankCardListFragment; otherwise the tap is ignored.
                Fragment cards = getSupportFragmentManager().findFragmentByTag("tag_card_list");
                if (cards instanceof BankCardListFragment) {
                    ((BankCardListFragment) cards).startAddCard();
                }
            }
        });
        showWalletTitle();
        // On recreation the fragment manager restores the tagged wallet fragment by itself. Adding
        // it again would put a second one in the container.
        if (savedInstanceState == null) {
            // 零钱归聊天的当前用户
            String user = EMClient.getInstance().getCurrentUser();
            RedPacketInfo info = new RedPacketInfo();
            info.fromNickName = user;
            TokenData token = new TokenData();
            // appUserId falls back to "" when getCurrentUser returns null. imToken is always empty
            // here.
            token.appUserId = user == null ? "" : user;
            token.imToken = "";
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.change_fragment_container, WalletFragment.newInstance(info, token), "tag_wallet").commit();
        }
    }

    private void showWalletTitle() {
        setTitleText("零钱");
        showRightIcon(false);
        showRightText(true);
    }

    public void setTitleText(String title) {
        titleBar.setTitle(title);
    }

    public void showRightIcon(boolean show) {
        titleBar.setRightImageLayoutVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showRightText(boolean show) {
        titleBar.setRightTextLayoutVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** 零钱读到（或读失败）后收起整页的加载 */
    public void hideLoadingLayout() {
        // Only hides the loading view; nothing in this class shows it again.
        findViewById(R.id.loading_layout).setVisibility(View.GONE);
    }

    /** 返回到零钱首页时恢复标题；实名认证回来刷新一次 */
    @Override
    public void onBackPressed() {
        // super pops the back stack first, or finishes the activity, so the count checked below is
        // what remains after this back press.
        super.onBackPressed();
        FragmentManager fm = getSupportFragmentManager();
        // isFinishing is true when back left the wallet screen itself, so there is no title to
        // restore.
        if (!isFinishing() && fm.getBackStackEntryCount() == 0) {
            showWalletTitle();
            Fragment wallet = fm.findFragmentByTag("tag_wallet");
            if (WalletFragment.isVerifying && wallet instanceof WalletFragment) {
                // The static flag is cleared before the refresh, so each time it is set leads to
                // one refresh only.
                WalletFragment.isVerifying = false;
                ((WalletFragment) wallet).refreshChange();
            }
        }
    }
}
