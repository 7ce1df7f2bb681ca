/*
 * Collects the province, city and branch for a withdrawal bank card and submits them with the
 * card's WithdrawInfo. Tapping a field either reopens a cached list or asks BankCardInfoPresenter
 * to load one. The presenter answers through showProvinceList, showCityList or showBankBranchList,
 * which cache the list and open a BankCityDialog. The user's pick comes back through
 * onBankSelected. Fields must be chosen in order, because the city request needs a province number
 * and the branch request needs a city number. Confirm fills the WithdrawInfo and hands it to
 * CompleteCardPresenter, whose finishAndRefresh closes the screen and asks the target fragment to
 * refresh.
 */
package com.easemob.redpacketui.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.bean.WithdrawInfo;
import com.easemob.redpacketsdk.callback.BankInfoCallback;
import com.easemob.redpacketsdk.callback.CompleteCardCallBack;
import com.easemob.redpacketsdk.presenter.impl.BankCardInfoPresenter;
import com.easemob.redpacketsdk.presenter.impl.CompleteCardPresenter;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.ui.base.BaseFragment;
import com.easemob.redpacketui.utils.ClickUtils;

import java.util.ArrayList;

public class CompleteCardFragment extends BaseFragment
		implements View.OnClickListener, BankInfoCallback, CompleteCardCallBack,
		BankCityDialog.OnBankSelectListener {
	private WithdrawInfo withdrawInfo;
	private RefreshCallback refreshCallback;
	private TextView provinceView;
	private TextView cityView;
	private TextView bankBranchView;
	private Button confirmButton;
	/**
	 * The lists last delivered by the presenter; a non-empty list is shown again on the next tap
	 * instead of being reloaded.
	 */
	private ArrayList<BankInfo> provinces = new ArrayList<BankInfo>();
	private ArrayList<BankInfo> cities = new ArrayList<BankInfo>();
	private ArrayList<BankInfo> branches = new ArrayList<BankInfo>();
	/**
	 * Codes taken from the user's picks: provinceNo keys the city request, and cityNo keys the
	 * branch request.
	 */
	private String provinceNo, cityNo, branchCode;
	/**
	 * Prefix delivered along with the branch list, prepended to the chosen branch name on submit.
	 */
	private String branchPrefix;
	private BankCardInfoPresenter bankCardPresenter;
	// 276: province, 286: city, 296: bank branch
	private int pickerType = 0;

	/**
	 * Implemented by the target fragment and called once the card info has been completed.
	 */
	public interface RefreshCallback {
		void onRefreshRequested();
	}

	/**
	 * The WithdrawInfo is stored under "args_withdraw_info"; initViews reads it back and uses its
	 * bank name and card number right away, so it must be supplied.
	 */
	public static CompleteCardFragment newInstance(WithdrawInfo info) {
		CompleteCardFragment fragment = new CompleteCardFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("args_withdraw_info", info);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected View getTargetLayout() {
		return getView().findViewById(R.id.target_layout);
	}

	@Override
	protected void initViews(View contentView, Bundle savedInstance) {
		try {
			// The caller's target fragment receives the refresh request; one of the wrong type
			// fails here with a clearer message.
			refreshCallback = (RefreshCallback) getTargetFragment();
		} catch (ClassCastException e) {
			throw new ClassCastException(
					"Calling Fragment must implement RefreshWithdrawCallback");
		}
		if (getArguments() != null) {
			withdrawInfo = getArguments().getParcelable("args_withdraw_info");
		}
		TextView bankNameView = (TextView) contentView
				.findViewById(R.id.tv_add_bankcard_name);
		TextView bankNoView = (TextView) contentView
				.findViewById(R.id.tv_add_bankcard_no);
		confirmButton = (Button) contentView
				.findViewById(R.id.btn_complete_ok);
		provinceView = (TextView) contentView
				.findViewById(R.id.tv_province_name);
		cityView = (TextView) contentView
				.findViewById(R.id.tv_city_name);
		bankBranchView = (TextView) contentView
				.findViewById(R.id.tv_open_bank_name);
		bankNameView.setText(withdrawInfo.bankName);
		bankNoView.setText(withdrawInfo.cardNo);
		// Confirm starts disabled and is turned on by updateConfirmEnabled once the fields have
		// text.
		confirmButton.setEnabled(false);
		confirmButton.setOnClickListener(this);
		provinceView.setOnClickListener(this);
		cityView.setOnClickListener(this);
		bankBranchView.setOnClickListener(this);
		// The presenter reports back to this fragment as its BankInfoCallback.
		bankCardPresenter = new BankCardInfoPresenter(context, this);
	}

	@Override
	public void onBankSelected(BankInfo bankInfo, int type) {
		if (bankInfo != null) {
			updateConfirmEnabled();
			// A new province empties the cached cities, so the next city tap reloads them with the
			// new provinceNo instead of showing the old province's cities.
			if (type == 276) {
				provinceView.setText(bankInfo.province);
				if (!TextUtils.isEmpty(bankInfo.provinceNo)) {
					provinceNo = bankInfo.provinceNo;
				}
				if (cities != null && cities.size() > 0) {
					cities.clear();
				}
			} else if (type == 286) {
				// A new city empties the cached branches and drops the chosen branch code and
				// text, so a branch must be picked again for that city.
				cityView.setText(bankInfo.city);
				if (!TextUtils.isEmpty(bankInfo.cityNo)) {
					cityNo = bankInfo.cityNo;
				}
				if (branches != null && branches.size() > 0) {
					branches.clear();
				}
				branchCode = null;
				bankBranchView.setText("");
			} else if (type == 296) {
				bankBranchView.setText(bankInfo.branchName);
				branchCode = bankInfo.branchCode;
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.rp_fragment_complete_card_info;
	}

	/**
	 * Only ever enables the button, so once it is on it stays on; the check reads the text already
	 * shown in the views.
	 */
	public void updateConfirmEnabled() {
		if (!confirmButton.isEnabled()) {
			if (!TextUtils.isEmpty(provinceView.getText().toString()) && !TextUtils.isEmpty(cityView.getText().toString()) && !TextUtils.isEmpty(cityView.getText().toString())) {
				confirmButton.setEnabled(true);
			}
		}
	}

	@Override
	public void finishAndRefresh() {
		hideLoading();
		// Leaves this screen first, then tells the target fragment to refresh.
		getActivity().onBackPressed();
		refreshCallback.onRefreshRequested();
	}

	@Override
	public void onBankInfoError(String errorCode, String errorMsg) {
		hideLoading();
		showToast(errorMsg);
	}

	@Override
	public void onError(String s, String s1) {
		hideLoading();
		showTipDialog(s1);
	}

	@Override
	public void onClick(View view) {
		// Rapid repeated taps are dropped.
		if (ClickUtils.isFastClick()) return;
		int id = view.getId();
		if (id == R.id.btn_complete_ok) {
			// Checks run in order province, city, branch, and each needs both a loaded list and a
			// chosen code; a missing branch gets a tip dialog instead of a toast.
			if (provinces.size() == 0 || TextUtils.isEmpty(provinceNo)) {
				showToast(context.getString(R.string.choose_province_plz));
				return;
			}
			if (cities.size() == 0 || TextUtils.isEmpty(cityNo)) {
				showToast(context.getString(R.string.choose_city_plz));
				return;
			}
			if (branches.size() == 0 || TextUtils.isEmpty(branchCode)) {
				showTipDialog(context.getString(R.string.choose_bank_branch_name_plz));
				return;
			}
			withdrawInfo.province = provinceView.getText().toString();
			withdrawInfo.city = cityView.getText().toString();
			if (!TextUtils.isEmpty(branchPrefix)) {
				// For example, a prefix "A" and a shown branch "B" are submitted as "AB".
				withdrawInfo.branchName = branchPrefix + bankBranchView.getText().toString();
			} else {
				withdrawInfo.branchName = bankBranchView.getText().toString();
			}
			withdrawInfo.branchCode = branchCode;
			new CompleteCardPresenter(getActivity(), this).completeCardInfo(withdrawInfo);
			// The loading indicator is hidden again by finishAndRefresh or onError.
			showLoading();
		}

		if (id == R.id.tv_province_name) {
			pickerType = 276;
			if (provinces.size() > 0) {
				showProvinceList(provinces);
			} else {
				// The result arrives in showProvinceList, which caches it and opens the picker.
				bankCardPresenter.loadBankProvince(pickerType);
				showLoading();
			}
		}
		if (id == R.id.tv_city_name) {
			pickerType = 286;
			// A city list can only be requested once a province has been chosen.
			if (provinces.size() == 0 || TextUtils.isEmpty(provinceNo)) {
				showToast(context.getString(R.string.choose_province_plz));
				return;
			}
			if (cities.size() > 0) {
				showCityList(cities);
			} else {
				// The cities are loaded for the chosen province number.
				bankCardPresenter.loadBankCity(provinceNo, pickerType);
				showLoading();
			}
		}
		if (id == R.id.tv_open_bank_name) {
			pickerType = 296;
			if (provinces.size() == 0 || TextUtils.isEmpty(provinceNo)) {
				showToast(context.getString(R.string.choose_province_plz));
				return;
			}
			if (cities.size() == 0 || TextUtils.isEmpty(cityNo)) {
				showToast(context.getString(R.string.choose_city_plz));
				return;
			}
			if (branches.size() > 0) {
				showBankBranchList(branches, branchPrefix);
			} else {
				// The branches are requested for the chosen city and the card's bank.
				bankCardPresenter.loadBankBranch(cityNo, withdrawInfo.bankNo, withdrawInfo.bankName,
										pickerType);
				showLoading();
			}
		}
	}

	private void showPickerDialog(ArrayList<BankInfo> infoList) {
		// Nothing opens before a field has been tapped or for an empty list.
		if (pickerType != 0) {
			if (infoList.size() > 0) {
				DialogFragment bankCityDialog = BankCityDialog.newInstance(
						infoList, pickerType);
				// Making this fragment the target is what routes the dialog's pick back to
				// onBankSelected.
				bankCityDialog.setTargetFragment(this, 0);
				// Without an attached activity there is no fragment manager, so the dialog is
				// skipped.
				if (getActivity() != null) {
					bankCityDialog.show(getSupportFragmentManager(getActivity()), "dialog");
				}
			}
		}
	}

	@Override
	public void showBankBranchList(ArrayList<BankInfo> branchList,
			String branchNamePrefix) {
		hideLoading();
		// Replaces the cache with the delivered list, so later taps reuse it.
		branches = branchList;
		branchPrefix = branchNamePrefix;
		showPickerDialog(branchList);
	}

	@Override
	public void showCityList(ArrayList<BankInfo> cityList) {
		hideLoading();
		cities = cityList;
		showPickerDialog(cityList);
	}

	@Override
	public void showProvinceList(ArrayList<BankInfo> provinceList) {
		hideLoading();
		provinces = provinceList;
		showPickerDialog(provinceList);
	}
}
