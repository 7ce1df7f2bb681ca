/*
 * Lets the user choose how to pay for a red packet. onCreate reads the packet and PayInfo from the
 * arguments and takes both callbacks from the target fragment. onViewCreated builds the list in a
 * fixed order: change, AliPay, WeChat Pay, bound cards, then an optional new-card entry. A tap is
 * mapped from its position back to a type, written into PayInfo and reported through
 * PayChooseCallback. Choosing a new card starts RPBankCardActivity, whose result adds the card to
 * PayInfo and is reported through AddBankCardCallback. The back button reports
 * onPayDetailSelected.
 */
package com.easemob.redpacketui.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.PayTypeInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.adapter.PayTypeAdapter;
import com.easemob.redpacketui.callback.AddBankCardCallback;
import com.easemob.redpacketui.callback.BankItemTouchListener;
import com.easemob.redpacketui.recyclerview.widget.LinearLayoutManager;
import com.easemob.redpacketui.recyclerview.widget.RecyclerView;
import com.easemob.redpacketui.ui.activity.RPBankCardActivity;
import com.easemob.redpacketui.ui.base.BaseDialogFragment;

import java.util.ArrayList;

public class PayChooseDialog extends BaseDialogFragment implements
		View.OnClickListener, BankItemTouchListener.OnItemClickListener {

	private PayChooseCallback listener;
	private AddBankCardCallback addBankCardCallback;
	private RedPacketInfo moneyInfo;
	private PayInfo chooseInfo;
	/**
	 * Copied from PayInfo.isBindCard; decides whether the bound cards are listed.
	 */
	private boolean hasBankCard;
	/**
	 * Whether the change balance can pay; a tap on change confirms only when this is true.
	 */
	private boolean changeAvailable;
	private String balanceText;

	/**
	 * The entries in adapter order; positions in onPayTypeItemClick index straight into this list.
	 */
	ArrayList<PayTypeInfo> payTypes = new ArrayList<PayTypeInfo>();

	public interface PayChooseCallback {
		void onPayConfirmed(RedPacketInfo args1, PayInfo args2);

		void onPayDetailSelected(RedPacketInfo args1, PayInfo args2);
	}

	public static PayChooseDialog newInstance(RedPacketInfo moneyInfo,
			PayInfo info) {
		PayChooseDialog dialog = new PayChooseDialog();
		Bundle bundle = new Bundle();
		bundle.putParcelable("money_info", moneyInfo);
		bundle.putParcelable("pay_info", info);
		dialog.setArguments(bundle);
		return dialog;
	}

	// payType: 0 change, 1 bound bank card, 2 new bank card, 3 AliPay, 4 WeChat Pay
	private void setupPayList(View view) {
		// The order of additions below fixes the positions that onPayTypeItemClick computes.
		RecyclerView payTypeList = (RecyclerView) view
				.findViewById(R.id.pay_type_list);
		payTypeList.setHasFixedSize(true);
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		layoutManager.setAutoMeasureEnabled(true);
		payTypeList.setLayoutManager(layoutManager);
		PayTypeAdapter payTypeAdapter = new PayTypeAdapter(context);
		if (chooseInfo.isChangeSupported) {
			PayTypeInfo changeInfo = new PayTypeInfo();
			changeInfo.changeAvailable = changeAvailable;
			changeInfo.changeBalance = balanceText;
			changeInfo.payType = 0;
			payTypes.add(changeInfo);
		}
		if (chooseInfo.isAliPaySupported) {
			PayTypeInfo aliPay = new PayTypeInfo();
			aliPay.payType = 3;
			payTypes.add(aliPay);
		}
		if (chooseInfo.isWxPaySupported) {
			PayTypeInfo wechatPay = new PayTypeInfo();
			wechatPay.payType = 4;
			payTypes.add(wechatPay);
		}
		// Bound cards are listed only when PayInfo marks a card as bound.
		if (hasBankCard && chooseInfo.bankInfoList.size() > 0) {
			payTypes.addAll(chooseInfo.bankInfoList);
		}

		// The new-card entry is added when there are no cards, or when the last card's phone
		// number contains "*"; with two cards, bankTag is 1 and the second card is checked.
		int bankTag = chooseInfo.bankInfoList.size() - 1;
		if (bankTag >= 0) {
			if (chooseInfo.bankInfoList.get(bankTag).phoneNo.contains("*")) {
				PayTypeInfo bankPay = new PayTypeInfo();
				bankPay.payType = 2;
				payTypes.add(bankPay);
			}
		} else {
			PayTypeInfo bankPay = new PayTypeInfo();
			bankPay.payType = 2;
			payTypes.add(bankPay);
		}
		payTypeAdapter.addPayTypes(payTypes);
		payTypeList.setAdapter(payTypeAdapter);
		payTypeList.addOnItemTouchListener(new BankItemTouchListener(context, this));
		view.findViewById(R.id.ib_choose_pay_back).setOnClickListener(this);
	}

	private void notifyPayConfirmed(RedPacketInfo moneyInfo, PayInfo payInfo) {
		// For a new card the dialog stays open, because onActivityResult here must receive the
		// bind result; it dismisses there instead.
		if (payInfo.payType != 2) {
			dismiss();
		}
		if (listener != null) {
			listener.onPayConfirmed(moneyInfo, payInfo);
		}
	}

	private void notifyPayDetail(RedPacketInfo moneyInfo, PayInfo payInfo) {
		if (payInfo.payType != 2) {
			dismiss();
		}
		if (listener != null) {
			listener.onPayDetailSelected(moneyInfo, payInfo);
		}
	}

	@Override
	public void onPayTypeItemClick(View view, int position) {
		// With change, AliPay and WeChat Pay all unsupported, the list holds only cards plus the
		// possible new-card entry, so positions map directly.
		if (!chooseInfo.isChangeSupported && !chooseInfo.isAliPaySupported
				&& !chooseInfo.isWxPaySupported) {
			// The new-card entry can only be the last item, and it is recognised by type 2.
			if (position == payTypes.size() - 1 &&
					payTypes.get(position).payType == 2) {
				chooseInfo.payType = 2;
				notifyPayConfirmed(moneyInfo,chooseInfo);
				Intent intent = new Intent(getActivity(),
						RPBankCardActivity.class);
				intent.putExtra("bind_from_tag", 1);
				intent.putExtra("extra_charge_amount",
						moneyInfo.redPacketAmount);
				// Request code 1 is the one onActivityResult accepts.
				startActivityForResult(intent, 1);
			} else {
				PayTypeInfo typeInfo = payTypes.get(position);
				chooseInfo.payType = 1;
				chooseInfo.bankName = typeInfo.bankName;
				chooseInfo.cardSuffix = typeInfo.cardSuffix;
				chooseInfo.phoneNo = typeInfo.phoneNo;
				chooseInfo.bankCardId = typeInfo.bankCardId;
				// A bound card is reported only when jdAvailable is set; otherwise PayInfo is
				// updated but nothing is sent.
				if (typeInfo.jdAvailable) {
					notifyPayConfirmed(moneyInfo, chooseInfo);
				}
			}
		} else {
			// Positions follow from the flags: with change and AliPay supported, change is 0,
			// AliPay is 1, WeChat Pay is 2 and cards start at 3.
			if (chooseInfo.isChangeSupported && position == 0) {
				chooseInfo.payType = 0;
				if (changeAvailable) {
					notifyPayConfirmed(moneyInfo, chooseInfo);
				}
			} else if (chooseInfo.isAliPaySupported
					&& position == (chooseInfo.isChangeSupported ? 1 : 0)) {
				chooseInfo.payType = 3;
				notifyPayConfirmed(moneyInfo, chooseInfo);
			} else if (chooseInfo.isWxPaySupported
					&& position == (chooseInfo.isChangeSupported ? 1 : 0)
							+ (chooseInfo.isAliPaySupported ? 1 : 0)) {
				chooseInfo.payType = 4;
				notifyPayConfirmed(moneyInfo, chooseInfo);
			} else if (position == payTypes.size() - 1 &&
					payTypes.get(position).payType == 2) {
				chooseInfo.payType = 2;
				notifyPayConfirmed(moneyInfo,chooseInfo);
				Intent intent = new Intent(getActivity(),
						RPBankCardActivity.class);
				intent.putExtra("bind_from_tag", 1);
				intent.putExtra("extra_charge_amount",
						moneyInfo.redPacketAmount);
				startActivityForResult(intent, 1);
			} else {
				PayTypeInfo typeInfo = payTypes.get(position);
				chooseInfo.payType = 1;
				chooseInfo.bankName = typeInfo.bankName;
				chooseInfo.cardSuffix = typeInfo.cardSuffix;
				chooseInfo.phoneNo = typeInfo.phoneNo;
				chooseInfo.bankCardId = typeInfo.bankCardId;
				if (typeInfo.jdAvailable) {
					notifyPayConfirmed(moneyInfo, chooseInfo);
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for request 1 is handled; anything else leaves the dialog open.
		if (resultCode == Activity.RESULT_OK && requestCode == 1) {
			BankInfo bankInfo = data
					.getParcelableExtra("extra_bank_info");
			chooseInfo.billRef = bankInfo.billRef;
			chooseInfo.cardNo = bankInfo.cardNo;
			chooseInfo.bankName = bankInfo.bankName;
			chooseInfo.cardSuffix = bankInfo.cardSuffix;
			chooseInfo.IDNo = bankInfo.IDNo;
			chooseInfo.realName = bankInfo.realName;
			chooseInfo.phoneNo = bankInfo.phoneNo;
			chooseInfo.isBindCard = true;
			chooseInfo.payType = 1;
			// The new card is appended to PayInfo's card list as a payable bound card, with fixed
			// limits and jdAvailable set.
			PayTypeInfo bankPay = new PayTypeInfo();
			bankPay.cardSuffix = bankInfo.cardSuffix;
			bankPay.bankName = bankInfo.bankName;
			bankPay.phoneNo = bankInfo.phoneNo;
			bankPay.singleLimit = 200;
			bankPay.singleDayLimit = 10000;
			bankPay.jdAvailable = true;
			bankPay.payType = 1;
			chooseInfo.bankInfoList.add(bankPay);
			// The target fragment hears about the new card before this dialog closes.
			addBankCardCallback.onBankCardAdded(moneyInfo, chooseInfo);
			dismiss();
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.ib_choose_pay_back) {
			notifyPayDetail(moneyInfo, chooseInfo);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Both callbacks come from the same target fragment, so it must implement both
			// interfaces.
			listener = (PayChooseCallback) getTargetFragment();
		} catch (ClassCastException e) {
			throw new ClassCastException(
					"Calling Fragment must implement PayChooseDialogCallback");
		}
		try {
			addBankCardCallback = (AddBankCardCallback) getTargetFragment();
		} catch (ClassCastException e) {
			throw new ClassCastException(
					"Calling Fragment must implement AddBankCardCallback");
		}
		if (getArguments() != null) {
			moneyInfo = getArguments().getParcelable("money_info");
			chooseInfo = getArguments().getParcelable("pay_info");
			hasBankCard = chooseInfo.isBindCard;
			changeAvailable = chooseInfo.isChangeAvailable;
			// The balance is turned into text for the change entry's label.
			balanceText = String.valueOf(chooseInfo.balance);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.rp_choose_pay_dialog, null, false);
	}

	@Override
	public void onViewCreated(View view,
			Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setupPayList(view);
	}

}
