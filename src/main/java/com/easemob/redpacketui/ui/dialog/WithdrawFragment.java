/*
 * Runs the withdraw screen: it shows the bound bank card and the change balance, keeps the amount
 * field to a plain decimal with at most two fraction digits, and on confirm checks the amount
 * against zero, the min and max limits read from RPPreferenceManager, and the balance. A valid
 * amount is formatted into withdrawInfo.withdraw and either opens WithdrawPwdDialog at once or, if
 * the card is not complete yet, first pushes CompleteCardFragment, whose onRefreshRequested
 * callback then opens the dialog. The dialog reports success through onWithdrawSuccess, which
 * leaves this screen and asks the target fragment to refresh its change.
 */
package com.easemob.redpacketui.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.redpacketsdk.bean.WithdrawInfo;
import com.easemob.redpacketsdk.utils.RPPreferenceManager;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.callback.RefreshChangeCallback;
import com.easemob.redpacketui.ui.activity.RPChangeActivity;
import com.easemob.redpacketui.ui.base.BaseFragment;
import com.easemob.redpacketui.utils.ClickUtils;
import com.easemob.redpacketui.utils.FormatUtils;

public class WithdrawFragment extends BaseFragment implements View.OnClickListener, WithdrawPwdDialog.PayPwdDialogCallback, CompleteCardFragment.RefreshCallback {


	/**
	 * Taken from the target fragment in initViews; a target of the wrong type fails there with a
	 * ClassCastException.
	 */
	private RefreshChangeCallback refreshCallback;
	private WithdrawInfo withdrawInfo;
	/**
	 * Parsed from the balance string in withdrawInfo and only set when arguments are present; it
	 * is the upper bound checked last in onClick.
	 */
	private double balance;
	private double minWithdrawMoney;
	private double maxWithdrawMoney;
	private EditText amountInput;


	public static WithdrawFragment newInstance(WithdrawInfo withdrawInfo) {
		WithdrawFragment fragment = new WithdrawFragment();
		Bundle args = new Bundle();
		args.putParcelable("args_withdraw_info", withdrawInfo);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected View getTargetLayout() {
		return null;
	}


	@Override
	protected void initViews(View view, Bundle savedInstanceState) {

		try {
			refreshCallback = (RefreshChangeCallback) getTargetFragment();
		} catch (ClassCastException e) {
			throw new ClassCastException("Calling Fragment must implement RefreshChangeCallback");
		}
		if (getArguments() != null) {
			withdrawInfo = getArguments().getParcelable("args_withdraw_info");
			balance = Double.parseDouble(withdrawInfo.balance);
		}
		maxWithdrawMoney = Double.parseDouble(RPPreferenceManager.getInstance().getMaxWithdrawMoney());
		minWithdrawMoney = Double.parseDouble(RPPreferenceManager.getInstance().getMinWithdrawMoney());
		TextView tvBankCardName = (TextView) view.findViewById(R.id.tv_withdraw_bankcard_name);
		tvBankCardName.setText(String.format(getString(R.string.withdraw_bankcard_name), withdrawInfo.bankName, FormatUtils.formatCardNo(withdrawInfo.cardNo)));
		TextView tvChangeBalance = (TextView) view.findViewById(R.id.tv_withdraw_change_balance);
		tvChangeBalance.setText(String.format(getString(R.string.withdraw_change_balance), withdrawInfo.balance));
		amountInput = (EditText) view.findViewById(R.id.et_withdraw_amount);
		amountInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Calling setText inside this callback fires the watcher again, but each rewrite
				// below yields text that no rule changes further, so the recursion stops after one
				// more pass.
				int posDot = s.toString().indexOf(".");

				// Keeps two digits after the dot: "12.345" has posDot 2, 6-2-1 = 3 > 2, so it
				// becomes "12.34" and the cursor moves to the end.
				if (posDot >= 0 && s.length() - posDot - 1 > 2) {
					s = s.toString().subSequence(0, posDot + 3);
					amountInput.setText(s);
					amountInput.setSelection(s.length());
				}

				// A lone "." becomes "0." and the cursor sits after the dot at index 2.
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					amountInput.setText(s);
					amountInput.setSelection(2);
				}

				// Blocks leading zeros: "05" or "00" is cut back to "0", while "0.5" passes
				// because its second character is the dot.
				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						amountInput.setText(s.subSequence(0, 1));
						amountInput.setSelection(1);
						return;
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		view.findViewById(R.id.btn_change_withdraw_confrim).setOnClickListener(this);
		view.findViewById(R.id.tv_withdraw_all).setOnClickListener(this);


	}

	@Override
	protected int getLayoutId() {
		return R.layout.rp_fragment_withdraw_money;
	}

	/**
	 * Called back by CompleteCardFragment; marking the card complete makes later confirms skip the
	 * completion step, and the dialog uses the amount already stored at confirm time.
	 */
	@Override
	public void onRefreshRequested() {
		//完善信息之后弹出支付密码dialog
		withdrawInfo.isCompleteCard = true;
		WithdrawPwdDialog payPwdDialog = WithdrawPwdDialog.newInstance(withdrawInfo.bankCardId, withdrawInfo.withdraw);
		payPwdDialog.setTargetFragment(this, 0);
		if (getActivity() != null) {
			payPwdDialog.show(getSupportFragmentManager(getActivity()), "WithdrawPwdDialog");
		}

	}

	/**
	 * Called by WithdrawPwdDialog after a successful withdrawal; the screen is popped first, then
	 * the target fragment refreshes its balance.
	 */
	@Override
	public void onWithdrawSuccess() {
		showToast(context.getString(R.string.msg_withdraw_success));
		getActivity().onBackPressed();
		refreshCallback.refreshChange();
	}

	@Override
	public void onClick(View v) {
		// Fast repeated clicks are ignored, so one tap cannot open two dialogs or push two
		// fragments.
		if (!ClickUtils.isFastClick()) {
			int id = v.getId();
			if (id == R.id.btn_change_withdraw_confrim) {
				// Checked before parsing because Double.parseDouble throws on an empty string.
				if (TextUtils.isEmpty(amountInput.getText().toString())) {
					showTipMsg(context.getString(R.string.withdraw_money_not_null));
					return;
				}
				double amount = Double.parseDouble(amountInput.getText().toString());
				// Rules run in order and only the first failure is shown: with min 1, max 500 and
				// balance 20, an input of 30 passes both limits but fails the balance check. An
				// input of "0." parses to 0 and hits the zero rule.
				if (amount == 0) {
					showToast(context.getString(R.string.withdraw_money_not_zero));
				} else if (amount < minWithdrawMoney) {
					showToast(String.format(getString(R.string.single_withdraw_min_limit), formatAmount(minWithdrawMoney)));
				} else if (amount > maxWithdrawMoney) {
					showToast(String.format(getString(R.string.single_withdraw_max_limit), formatAmount(maxWithdrawMoney)));
				} else if (amount > balance) {
					showToast(context.getString(R.string.withdraw_money_not_max_change));
				} else {
					hideSoftInput();
					// The formatted amount is kept in withdrawInfo so that both the dialog and the
					// later onRefreshRequested path read the same value.
					withdrawInfo.withdraw = formatAmount(amount);
					//弹出支付密码dialog
					if (withdrawInfo.isCompleteCard) {
						WithdrawPwdDialog payPwdDialog = WithdrawPwdDialog.newInstance(withdrawInfo.bankCardId, withdrawInfo.withdraw);
						payPwdDialog.setTargetFragment(this, 0);
						if (getActivity() != null) {
							payPwdDialog.show(getSupportFragmentManager(getActivity()), "WithdrawPwdDialog");
						}
					} else {
						((RPChangeActivity) getActivity()).setTitleText(getString(R.string.complete_card_information));
						// This fragment is hidden rather than replaced, so the typed amount
						// survives, and the back stack entry lets back return here.
						FragmentTransaction transaction = getFragmentManager().beginTransaction();
						CompleteCardFragment completeCardFragment = CompleteCardFragment.newInstance(withdrawInfo);
						completeCardFragment.setTargetFragment(this, 0);
						transaction.hide(this);
						transaction.addToBackStack(null);
						transaction.add(R.id.change_fragment_container, completeCardFragment, "tag_complete_card").commit();
					}
				}
			}

			if (id == R.id.tv_withdraw_all) {
				// The full balance string goes through the text watcher like typed input.
				amountInput.setText(withdrawInfo.balance);
			}
		}
	}
}
