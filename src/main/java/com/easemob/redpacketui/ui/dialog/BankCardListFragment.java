/*
 * Lists the user's bank cards and lets them add or remove one. initViews starts the load through
 * MyBankCardPresenter, which answers through showBankCardList or onCardListError on this fragment.
 * Tapping a card opens a confirmation dialog, and its onConfirm sends the removal through
 * RemoveBankCardPresenter, which answers through removeBankCard or removeBankCardError. The tapped
 * card's id and position are kept in fields between the tap and the confirm. Adding a card opens
 * RPBankCardActivity with request code 1, and a successful return reloads the list.
 */
package com.easemob.redpacketui.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.callback.CardListCallback;
import com.easemob.redpacketsdk.callback.RemoveBankCardCallback;
import com.easemob.redpacketsdk.presenter.impl.MyBankCardPresenter;
import com.easemob.redpacketsdk.presenter.impl.RemoveBankCardPresenter;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.adapter.CardListAdapter;
import com.easemob.redpacketui.recyclerview.widget.DefaultItemAnimator;
import com.easemob.redpacketui.recyclerview.widget.LinearLayoutManager;
import com.easemob.redpacketui.recyclerview.widget.RecyclerView;
import com.easemob.redpacketui.ui.activity.RPBankCardActivity;
import com.easemob.redpacketui.ui.activity.RPChangeActivity;
import com.easemob.redpacketui.ui.base.BaseFragment;

import java.util.ArrayList;

public class BankCardListFragment extends BaseFragment implements CardListCallback, RemoveBankCardCallback, CardListAdapter.OnCardClickListener, HintMessageDialog.Callback {


	private CardListAdapter cardAdapter;
	private LinearLayout emptyView;
	/**
	 * Id of the card tapped last; onConfirm sends it to the removal presenter.
	 */
	private String bankCardId = "";
	/**
	 * Adapter position of the card tapped last, or -1 before any tap; removeBankCard uses it to
	 * drop that row locally.
	 */
	private int removePosition = -1;

	public static BankCardListFragment newInstance() {
		return new BankCardListFragment();
	}

	@Override
	protected View getTargetLayout() {
		return getView().findViewById(R.id.target_layout);
	}

	@Override
	protected void initViews(View view, Bundle savedInstanceState) {
		emptyView = (LinearLayout) view.findViewById(R.id.layout_empty_view);
		view.findViewById(R.id.btn_add_card).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startAddCard();
			}
		});

		RecyclerView cardList = (RecyclerView) view.findViewById(R.id.bankcard_list);
		// Adapter changes are declared not to change the RecyclerView's own size, so it need not
		// re-measure on each update.
		cardList.setHasFixedSize(true);
		cardList.setLayoutManager(new LinearLayoutManager(context));
		cardList.setItemAnimator(new DefaultItemAnimator());
		cardAdapter = new CardListAdapter(context);
		cardAdapter.setOnCardClickListener(this);
		cardList.setAdapter(cardAdapter);

		// The first load starts as soon as the views exist, and the loading state stays until one
		// of the list callbacks hides it.
		new MyBankCardPresenter(context, this).getCardList();
		showLoading();
	}


	@Override
	protected int getLayoutId() {
		return R.layout.rp_fragment_card_list;
	}


	public void startAddCard() {
		Intent intent = new Intent(context, RPBankCardActivity.class);
		intent.putExtra("bind_from_tag", 5);//通过我的银行卡列表添加银行卡
		// Request code 1 is the value onActivityResult checks before reloading the list.
		startActivityForResult(intent, 1);
	}

	/**
	 * Also serves as the retry action of the error layout and runs after a card is added, so each
	 * call issues a fresh request.
	 */
	public void refreshCardList() {
		new MyBankCardPresenter(context, this).getCardList();
		showLoading();
	}

	@Override
	public void onConfirm() {
		// bankCardId was set in onCardClick, before the user could confirm the dialog.
		new RemoveBankCardPresenter(context, this).RemoveBankCard(bankCardId);
		showLoading();
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from the add-card screen started here reloads; a cancelled one
		// leaves the list as it is.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			//绑定银行卡成功后刷新卡列表
			refreshCardList();
		}
	}


	@Override
	public void onCardClick(BankInfo bankInfo, int position) {
		HintMessageDialog dialog = HintMessageDialog.newInstance(getString(R.string.msg_you_are_remove_bankcard), 102);
		dialog.setCallback(this);
		if (getActivity() != null) {
			dialog.show(getSupportFragmentManager(getActivity()), "HintMessageDialog");
		}
		// These are stored even when no activity is attached and the dialog is not shown, and each
		// tap overwrites them, so a confirm always removes the card tapped last.
		removePosition = position;
		bankCardId = bankInfo.bankCardId;
	}

	@Override
	public void onCardListError(String errorCode, String errorMsg) {
		showTipMsg(errorMsg);
		hideLoading();
		// The cast requires the host activity to be RPChangeActivity; its own loading layout is
		// hidden together with this fragment's.
		if (getActivity() != null) {
			((RPChangeActivity) getActivity()).hideLoadingLayout();
		}
		// The retry button of the error layout reloads through refreshCardList.
		showErrorLayout(true, "", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshCardList();
			}
		});
		if (TextUtils.equals(getString(R.string.error_not_net_connect), errorMsg)) {
			showTipMsg(errorMsg);
		}
	}

	@Override
	public void showBankCardList(ArrayList<BankInfo> bankList) {
		hideLoading();
		if (getActivity() != null) {
			((RPChangeActivity) getActivity()).hideLoadingLayout();
		}
		// A null or empty list only shows the empty view and does not touch the adapter, so rows
		// it already holds are kept.
		if (bankList != null && bankList.size() != 0) {
			if (emptyView.getVisibility() == View.VISIBLE) {
				emptyView.setVisibility(View.GONE);
			}
			cardAdapter.setCards(bankList);
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void removeBankCard() {
		hideLoading();
		showTipMsg(context.getString(R.string.msg_remove_bankcard_success));
		// The row is dropped locally at the stored position; the list is not fetched again from
		// the server.
		if (removePosition != -1) {
			cardAdapter.removeCard(removePosition);
		}
	}

	@Override
	public void removeBankCardError(String errorCode, String errorMsg) {
		hideLoading();
		showTipMsg(errorMsg);
	}

}
