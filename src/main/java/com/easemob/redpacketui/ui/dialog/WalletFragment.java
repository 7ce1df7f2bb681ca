/*
 * Wallet home screen: shows the balance and the real-name verification entry, and opens the
 * withdraw, recharge, card list, record, verification, password reset, details and help screens.
 * initViews first initialises the token through RedPacket.initRPToken, and on success
 * refreshChange asks BalancePresenter for the balance. The click listeners are bound only in
 * showBalance, so the menu stays inactive until a balance arrives. Withdraw first asks
 * CardInfoPresenter for the card state, which ends in toWithdrawMoney, toBindBankCard or
 * onInfoError. Sub-screens are added to change_fragment_container over this hidden fragment with a
 * back-stack entry, so Back returns here.
 */
package com.easemob.redpacketui.ui.dialog;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.RedPacket;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.bean.TokenData;
import com.easemob.redpacketsdk.bean.WithdrawInfo;
import com.easemob.redpacketsdk.callback.BalanceCallback;
import com.easemob.redpacketsdk.callback.CardInfoCallBack;
import com.easemob.redpacketsdk.presenter.impl.BalancePresenter;
import com.easemob.redpacketsdk.presenter.impl.CardInfoPresenter;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.callback.RefreshChangeCallback;
import com.easemob.redpacketui.ui.activity.RPBankCardActivity;
import com.easemob.redpacketui.ui.activity.RPChangeActivity;
import com.easemob.redpacketui.ui.activity.RPRecordActivity;
import com.easemob.redpacketui.ui.activity.RPWebViewActivity;
import com.easemob.redpacketui.ui.base.BaseFragment;
import com.easemob.redpacketui.utils.ClickUtils;

public class WalletFragment extends BaseFragment implements View.OnClickListener, BalanceCallback, CardInfoCallBack, RefreshChangeCallback, HintMessageDialog.Callback {


	private TextView balanceText, verifyStatusText;
	private RelativeLayout verifyLayout;
	BalanceCallback balanceCallback;
	private String avatarUrl = "";
	private String nickName = "";
	private String realName = "";
	/**
	 * Token read from the arguments and handed to initRPToken before any balance request.
	 */
	TokenData tokenData;
	/**
	 * Last value received in showBalance; toWithdrawMoney copies it into the WithdrawInfo for
	 * WithdrawFragment.
	 */
	private String balance = "";
	/**
	 * Set with realName in showCertificationState and passed to VerifyIdentityFragment when the
	 * verification entry is opened.
	 */
	private int certificationState;
	/**
	 * Static, so it is shared by all instances and outlives this fragment; set to true when the
	 * verification screen is opened.
	 */
	public static boolean isVerifying = false;


	public static WalletFragment newInstance(RedPacketInfo redPacketInfo, TokenData tokenData) {
		WalletFragment fragment = new WalletFragment();
		Bundle args = new Bundle();
		args.putParcelable("red_packet_info", redPacketInfo);
		args.putParcelable("token_data", tokenData);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Called from showBalance, so a later balance refresh binds the same listeners again.
	 */
	private void bindClickListeners(View view) {
		verifyLayout.setOnClickListener(this);
		view.findViewById(R.id.tv_change_withdraw).setOnClickListener(this);
		view.findViewById(R.id.tv_change_recharge).setOnClickListener(this);
		view.findViewById(R.id.tv_change_details).setOnClickListener(this);
		view.findViewById(R.id.tv_my_bankcard).setOnClickListener(this);
		view.findViewById(R.id.tv_my_red_packet_records).setOnClickListener(this);
		view.findViewById(R.id.tv_forget_pay_pwd).setOnClickListener(this);
		view.findViewById(R.id.tv_common_problem).setOnClickListener(this);
	}

	@Override
	protected View getTargetLayout() {
		return getView().findViewById(R.id.target_layout);
	}

	@Override
	protected void initViews(View view, Bundle savedInstanceState) {

		// Without arguments tokenData stays null and the record screen gets the empty avatar and
		// nick name.
		if (getArguments() != null) {
			RedPacketInfo redPacketInfo = getArguments().getParcelable("red_packet_info");
			tokenData = getArguments().getParcelable("token_data");
			assert redPacketInfo != null;
			avatarUrl = redPacketInfo.fromAvatarUrl;
			nickName = redPacketInfo.fromNickName;

		}
		balanceCallback = this;
		balanceText = (TextView) view.findViewById(R.id.tv_change_balance);
		verifyStatusText = (TextView) view.findViewById(R.id.tv_verify_identity);
		verifyLayout = (RelativeLayout) view.findViewById(R.id.layout_verify_identity);
		showLoading();

		// The token must be ready before the balance request, so refreshChange runs only from
		// onSuccess.
		RedPacket.getInstance().initRPToken(tokenData, new RPValueCallback<TokenData>() {
			@Override
			public void onSuccess(TokenData data) {
				refreshChange();
			}

			@Override
			public void onError(String errorCode, String errorMsg) {
				hideLoading();
				showTipMsg(errorMsg);
				if (getActivity() != null) {
					((RPChangeActivity) getActivity()).hideLoadingLayout();
				}
				// Retry goes straight to refreshChange and does not run initRPToken again.
				showErrorLayout(true, "", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						WalletFragment.this.refreshChange();
					}
				});

				if (TextUtils.equals(getString(R.string.error_not_net_connect), errorMsg)) {
					showTipMsg(errorMsg);
				}
			}
		});
	}


	@Override
	protected int getLayoutId() {
		return R.layout.rp_fragment_change;
	}


	@Override
	public void onClick(View v) {
		// Clicks that ClickUtils reports as fast are dropped entirely.
		if (!ClickUtils.isFastClick()) {

			// Each view has its own id, so of the separate checks below at most one branch runs
			// per click.
			int id = v.getId();
			if (id == R.id.tv_change_details) {
				Intent intent = new Intent(context, RPWebViewActivity.class);
				intent.putExtra("webview_from", 1006);
				startActivity(intent);
			}
			// The title bar of the host activity is set up before the card list is shown; the cast
			// requires RPChangeActivity.
			if (id == R.id.tv_my_bankcard) {
				((RPChangeActivity) getActivity()).setTitleText(context.getString(R.string.my_bank_card));
				((RPChangeActivity) getActivity()).showRightIcon(true);
				((RPChangeActivity) getActivity()).showRightText(false);
				// Hiding instead of replacing keeps this fragment and its shown balance; the
				// back-stack entry lets Back undo both the hide and the add.
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				transaction.hide(this);
				transaction.addToBackStack(null);
				transaction.add(R.id.change_fragment_container, BankCardListFragment.newInstance(), "tag_card_list").commit();

			}

			if (id == R.id.tv_my_red_packet_records) {
				Intent intent = new Intent(context, RPRecordActivity.class);
				intent.putExtra("user_name", nickName);
				intent.putExtra("user_to_avatar", avatarUrl);
				startActivity(intent);
			}

			//进入实名认证
			if (id == R.id.layout_verify_identity) {
				isVerifying = true;
				((RPChangeActivity) getActivity()).setTitleText(context.getString(R.string.verify_identity));
				((RPChangeActivity) getActivity()).showRightText(false);
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				transaction.hide(this);
				transaction.addToBackStack(null);
				transaction.add(R.id.change_fragment_container, VerifyIdentityFragment.newInstance(certificationState, realName), "tag_verify_identity").commit();
			}

			//忘记密码（重新设置支付密码）
			if (id == R.id.tv_forget_pay_pwd) {
				Intent intent = new Intent(getActivity(), RPBankCardActivity.class);
				intent.putExtra("bind_from_tag", 4);
				startActivity(intent);
			}

			//常见问题
			if (id == R.id.tv_common_problem) {
				Intent intent = new Intent(context, RPWebViewActivity.class);
				intent.putExtra("webview_from", 1003);
				startActivity(intent);
			}

			// The answer arrives in toWithdrawMoney, toBindBankCard or onInfoError, each of which
			// hides the loading shown here.
			if (id == R.id.tv_change_withdraw) {//发送请求判断卡信息和提现密码
				new CardInfoPresenter(context, this).getUserCardInfo();
				showLoading();
			}

			if (id == R.id.tv_change_recharge) {

				((RPChangeActivity) getActivity()).setTitleText(context.getString(R.string.change_recharge));
				((RPChangeActivity) getActivity()).showRightText(false);
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				RechargeFragment rechargeFragment = RechargeFragment.newInstance();
				// Gives RechargeFragment a reference back to this fragment.
				rechargeFragment.setTargetFragment(this, 0);
				transaction.hide(this);
				transaction.addToBackStack(null);
				transaction.add(R.id.change_fragment_container, rechargeFragment, "tag_change_recharge").commit();
			}
		}
	}

	@Override
	public void refreshChange() {
		new BalancePresenter(context, this).getBalance();
	}

	@Override
	public void showBalance(String balance) {
		hideLoading();
		// Listeners are bound here, not in initViews, so no menu action can start before a balance
		// has loaded.
		bindClickListeners(getView());
		if (getActivity() != null) {
			((RPChangeActivity) getActivity()).hideLoadingLayout();
		}
		this.balance = balance;
		// The balance string is inserted into the detail_money_sign format text.
		balanceText.setText(String.format(getString(R.string.detail_money_sign), balance));
	}

	@Override
	public void onError(String errorCode, String errorMsg) {
		hideLoading();
		if (getActivity() != null) {
			((RPChangeActivity) getActivity()).hideLoadingLayout();
		}
		// Unlike the token error path, no tip is shown here unless the message is the no-network
		// text.
		showErrorLayout(true, "", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WalletFragment.this.refreshChange();
			}
		});

		if (TextUtils.equals(getString(R.string.error_not_net_connect), errorMsg)) {
			showTipMsg(errorMsg);
		}
	}

	@Override
	public void onConfirm() {
		// Runs when the dialog from toBindBankCard is confirmed and opens RPBankCardActivity with
		// tag 2; cancelling does nothing.
		Intent intent = new Intent(context, RPBankCardActivity.class);
		intent.putExtra("bind_from_tag", 2);
		startActivity(intent);
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void showCertificationState(int showState, int state, String name) {//是否显示'实名认证'条目
		// State and name are stored even when the entry stays hidden, so the verification screen
		// gets the latest values.
		this.certificationState = state;
		this.realName = name;
		// Only showState 1 reveals the divider and the entry; any other value leaves them as the
		// layout defines them.
		if (showState == 1) {
			View lineView = getView().findViewById(R.id.view_line_three);
			lineView.setVisibility(View.VISIBLE);
			verifyLayout.setVisibility(View.VISIBLE);
			// State 3 is shown but cannot be tapped; states 0, 1 and 2 open the verification
			// screen.
			if (state != 3) {//认证中不可点击
				verifyLayout.setClickable(true);
			} else {
				verifyLayout.setClickable(false);
			}
		}
		// For example, state 1 sets the verified icon, the arrow and the verified text, while
		// state 0 only turns the existing text red.
		if (showState == 1) {
			if (state == 0) {//未认证
				verifyStatusText.setTextColor(ContextCompat.getColor(context, R.color.text_red_color));
			} else if (state == 1) {//已认证
				Drawable left = ContextCompat.getDrawable(context, R.drawable.rp_verify_identity);
				Drawable right = ContextCompat.getDrawable(context, R.drawable.rp_arrow_forward);
				verifyStatusText.setCompoundDrawablesWithIntrinsicBounds(left, null, right, null);
				verifyStatusText.setText(R.string.yes_verify);
			} else if (state == 2) {//实名认证失败
				verifyStatusText.setText(R.string.verify_fail);
			} else if (state == 3) {//认证中
				verifyStatusText.setText(R.string.verify_going);
			}
		}
	}

	@Override
	public void onInfoError(String errorCode, String errorMsg) {
		hideLoading();
		showTipMsg(errorMsg);
	}

	@Override
	public void toBindBankCard(int type) {
		hideLoading();
		String msg;
		// Any type other than 0 shows the limit message instead of the missing-password one.
		if (type == 0) {//未设置支付密码
			msg = context.getString(R.string.withdraw_not_psd_msg);
		} else {
			msg = context.getString(R.string.change_limit_msg);
		}
		HintMessageDialog dialog = HintMessageDialog.newInstance(msg, 102);
		dialog.setCallback(this);
		if (getActivity() != null) {
			dialog.show(getSupportFragmentManager(getActivity()), "HintMessageDialog");
		}
	}

	@Override
	public void toWithdrawMoney(WithdrawInfo withdrawInfo) {
		hideLoading();
		// The WithdrawInfo from the presenter gets the balance last shown on this screen before it
		// is passed on.
		withdrawInfo.balance = balance;
		((RPChangeActivity) getActivity()).setTitleText(context.getString(R.string.title_change_withdraw));
		((RPChangeActivity) getActivity()).showRightText(false);
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		WithdrawFragment withdrawFragment = WithdrawFragment.newInstance(withdrawInfo);
		// Like recharge, the withdraw screen gets a reference back to this fragment and is added
		// over it with a back-stack entry.
		withdrawFragment.setTargetFragment(this, 0);
		transaction.hide(this);
		transaction.addToBackStack(null);
		transaction.add(R.id.change_fragment_container, withdrawFragment, "tag_change_withdraw").commit();
	}
}
