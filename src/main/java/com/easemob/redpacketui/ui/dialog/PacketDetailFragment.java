/*
 * Shows a red packet's detail list: a header item built from the packet info, then the receivers,
 * and sometimes a footer item. The first page comes from the arguments that newInstance unpacks
 * from a map with the keys "head", "page" and "list". Further pages arrive through
 * showGroupPacketDetail from the PacketDetailPresenter that DetailScrollListener is given. The
 * loadingMore flag tells that method that the last adapter item is a placeholder, which must be
 * removed before the new rows are appended.
 */
package com.easemob.redpacketui.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.easemob.redpacketsdk.bean.PageInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.callback.PacketDetailCallback;
import com.easemob.redpacketsdk.presenter.impl.PacketDetailPresenter;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.adapter.RedPacketDetailAdapter;
import com.easemob.redpacketui.callback.BankItemTouchListener;
import com.easemob.redpacketui.recyclerview.widget.LinearLayoutManager;
import com.easemob.redpacketui.recyclerview.widget.RecyclerView;
import com.easemob.redpacketui.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class PacketDetailFragment extends BaseFragment implements PacketDetailCallback {

	private ArrayList<RedPacketInfo> detailList;
	RedPacketInfo redPacketInfo;
	RedPacketDetailAdapter detailAdapter;
	LinearLayoutManager layoutManager;
	String toAvatar, toNickname;
	/**
	 * Compared against totalPages to decide whether the footer belongs at the end of the list.
	 */
	int currentPage = 1;
	/**
	 * offset and pageLength are refreshed from each PageInfo received.
	 */
	int offset = 0;
	int pageLength = 12;
	int totalPages = 0;
	private String directMessage;
	/**
	 * True while a further page is being fetched; showGroupPacketDetail clears it.
	 */
	boolean loadingMore;

	/**
	 * The map values are cast to their expected types, so each key must hold the matching object.
	 */
	public static PacketDetailFragment newInstance(
			HashMap<String, Object> groupDetail, String direct,
			String toNickName, String toAvatar) {
		PacketDetailFragment fragment = new PacketDetailFragment();
		Bundle bundle = new Bundle();
		RedPacketInfo detailInfo = (RedPacketInfo) groupDetail.get("head");
		PageInfo pageInfo = (PageInfo) groupDetail.get("page");
		ArrayList<RedPacketInfo> detailList = (ArrayList<RedPacketInfo>) groupDetail
				.get("list");
		bundle.putParcelable("money_detail", detailInfo);
		bundle.putParcelable("page_info", pageInfo);
		bundle.putParcelableArrayList("detail_list", detailList);
		bundle.putString("msg_direct", direct);
		bundle.putString("to_nickname", toNickName);
		bundle.putString("to_avatar", toAvatar);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected View getTargetLayout() {
		return null;
	}

	@Override
	protected void initViews(View contentView, Bundle savedInstance) {
		if (getArguments() != null) {
			redPacketInfo = getArguments().getParcelable(
					"money_detail");
			detailList = getArguments().getParcelableArrayList("detail_list");
			directMessage = getArguments().getString("msg_direct");
			toNickname = getArguments().getString("to_nickname");
			toAvatar = getArguments().getString("to_avatar");
			PageInfo pageInfo = getArguments().getParcelable(
					"page_info");
			// Without page info, the defaults are an offset of 0 and a length of 12.
			offset = pageInfo != null ? pageInfo.offset : 0;
			pageLength = pageInfo != null ? pageInfo.length : 12;
			// The receiver's name and avatar are copied onto the header item so that the adapter
			// can show them.
			redPacketInfo.toNickName = toNickname;
			redPacketInfo.toAvatarUrl = toAvatar;
		}
		// The page count is derived from the packet's total count through PageUtil.
		totalPages = com.easemob.redpacketui.utils.PageUtil.getInstance().getPageCount(
				redPacketInfo.totalCount);
		RecyclerView detailListView = (RecyclerView) contentView
				.findViewById(R.id.money_detail_list);
		detailListView.setHasFixedSize(true);
		layoutManager = new LinearLayoutManager(context);
		detailListView.setLayoutManager(layoutManager);
		detailAdapter = new RedPacketDetailAdapter(context, directMessage);
		// The header goes in first, so the receivers follow it at position 1 onward.
		detailAdapter.prependItem(redPacketInfo);
		detailAdapter.addItems(detailList);
		// itemType 3 marks the footer item
		if (!TextUtils.isEmpty(redPacketInfo.myAmount) &&
				currentPage == totalPages &&
				redPacketInfo.groupMoneyType.equals("rand")) {
			// The footer appears only when the user has an amount, the current page is the last
			// one and the type is "rand"; with one page in total, currentPage 1 equals totalPages
			// 1 and it shows at once.
			RedPacketInfo footerInfo = new RedPacketInfo();
			footerInfo.itemType = 3;
			detailAdapter.addItem(footerInfo);
		}
		detailListView.setAdapter(detailAdapter);
		final PacketDetailPresenter detailPresenter =
				new PacketDetailPresenter(context, this);
		// The scroll listener holds this fragment and the presenter so it can request further
		// pages.
		detailListView.addOnScrollListener(new DetailScrollListener(this, detailPresenter));

		detailListView.addOnItemTouchListener(new BankItemTouchListener(context,
				new DetailItemClickListener(this)));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.rp_fragment_group_packet_detail;
	}

	@Override
	public void showDetailError(String errorCode, String errorMessage) {
		showToast(errorMessage);

	}

	@Override
	public void showGroupPacketDetail(HashMap<String, Object> groupDetail,
									  String myCount,
									  String myAmount, String totalCount) {
		ArrayList<RedPacketInfo> redPackets = (ArrayList<RedPacketInfo>)
				groupDetail.get("list");
		PageInfo pageInfo = (PageInfo) groupDetail.get("page");
		// The offset and length are stored for the next page request.
		offset = pageInfo.offset;
		pageLength = pageInfo.length;
		if (!loadingMore) {
			detailAdapter.addItems(redPackets);
		} else {
			// When more rows were being loaded, the last item is removed before the new rows are
			// appended.
			detailAdapter.removeItem(detailAdapter.getItemCount() - 1);
			detailAdapter.addItems(redPackets);
		}
		loadingMore = false;
		// The same footer rule as in initViews, applied after each page.
		if (!TextUtils.isEmpty(redPacketInfo.myAmount) &&
				currentPage == totalPages &&
				redPacketInfo.groupMoneyType.equals("rand")) {
			RedPacketInfo footerInfo = new RedPacketInfo();
			footerInfo.itemType = 3;
			detailAdapter.addItem(footerInfo);
		}
	}

	@Override
	public void showSinglePacketDetail(RedPacketInfo redPacketInfo) {

	}
}
