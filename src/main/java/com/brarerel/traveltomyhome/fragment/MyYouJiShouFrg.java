/*
 * Lists the travel notes the signed-in user has collected, in a pull-to-refresh list that loads
 * more rows from the end. initData posts userId and pageNum to the collection endpoint. On status
 * "200" it parses the rows, replaces the adapter data for page 1 or appends it otherwise, and
 * advances pageNum. Status "1804" is toasted as no data, and any other status shows the text from
 * JsonTools.getCodeResult. Tapping a row opens the detail screen with the note id and the other
 * user's id.
 */
package com.brarerel.traveltomyhome.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.YoujiDetailAty;
import com.brarerel.traveltomyhome.adapter.RecommendCollectionAdapter;
import com.brarerel.traveltomyhome.beans.RecommendCollBeans;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.HttpTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class MyYouJiShouFrg extends Fragment implements View.OnClickListener{
	private PullToRefreshListView mLv;
	private View view;
	private RecommendCollectionAdapter adapter;
	private List<RecommendCollBeans> list;
	/**
	 * Refreshed from preferences at the start of every initData call.
	 */
	private int userId;
	/**
	 * Next page to request; raised only after a response with status "200".
	 */
	private int pageNum = 1;
	private View kongView;
	/**
	 * Loading overlay with its animated image; faile is the retry button shown when page 1 fails.
	 */
	private View all_in;
	private ImageView progress_img;
	private Button faile;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(R.layout.single_pullto_lv, null);
		all_in = view.findViewById(R.id.all_in);
		progress_img = (ImageView) view.findViewById(R.id.all_progress_img);
		faile = (Button) view.findViewById(R.id.all_faile);
		faile.setOnClickListener(this);
		mLv = (PullToRefreshListView) view. findViewById(R.id.all_lv);
		// Only the pull-up gesture is enabled, so page 1 is loaded on creation and by the retry
		// button.
		mLv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mLv.getLoadingLayoutProxy(true, true).setPullLabel("");// 刚下拉时，显示的提示
		mLv.getLoadingLayoutProxy(true, true).setRefreshingLabel("");// 刷新时
		mLv.getLoadingLayoutProxy(true, true).setReleaseLabel("");// 下来达到一定距离时，显示的提示
		
		// The 2 here matches the 2 that initData passes to JsonTools.getRecommendData when parsing
		// rows.
		adapter = new RecommendCollectionAdapter(getActivity(), list, 2, userId);
		mLv.setAdapter(adapter);
		
		kongView=LayoutInflater.from(getActivity()).inflate(R.layout.kong_view, null);
		TextView tView = (TextView) kongView.findViewById(R.id.kong_tv);
		tView.setText(getResources().getString(R.string.nodata));
		// Shows the "nodata" text while the adapter is empty.
		mLv.setEmptyView(kongView);

		initAnim();
		initListner();
		initData();
		return view;
	}
	private void initAnim() {
		all_in.setVisibility(View.VISIBLE);
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				getActivity(), R.anim.anim_progress);
		progress_img.startAnimation(hyperspaceJumpAnimation);
	}
	
	private void initListner() {
		mLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if (HttpTools.isHasNet(getActivity())) {
					pageNum = 1;
					initData();
				} else {
					// Without a network connection the refresh is completed right away so the
					// footer does not stay in its refreshing state.
					mLv.onRefreshComplete();
					Toast.makeText(getActivity(), getResources().getString(R.string.failed_to_load_data),
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if (HttpTools.isHasNet(getActivity())) {
					// Keeps pageNum, so this asks for the page after the last successful one.
					initData();
				} else {
					mLv.onRefreshComplete();
					Toast.makeText(getActivity(), getResources().getString(R.string.failed_to_load_data),
							Toast.LENGTH_SHORT).show();
				}
			}

		});
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 belongs to the list header, so position 1 maps to adapter item 0.
				RecommendCollBeans item = adapter.getItem(position-1);
				Intent intent = new Intent(getActivity(),YoujiDetailAty.class);
				intent.putExtra("youji_id", item.getId());
				intent.putExtra("otherUserId", item.getOtherId());
				startActivity(intent);
				
			}
		});
	}
	/**
	 * Builds a new HttpUtils for each call and posts userId and pageNum; unlike the trip list, no
	 * page size or language is sent.
	 */
	private void initData() {
		userId = SharedPreferenceTools.getIntSP(getActivity(), "reg_userid");
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId + "");
		params.addBodyParameter("pageNum", pageNum + "");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, Https.URL_MY_COLLECTION_TRAVELS, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// The response can arrive after the fragment has detached; returning
						// avoids using views and resources with no activity.
						if (getActivity() == null) {
							return;
						}
						// A page-1 failure replaces the content with the retry button; a later
						// page only toasts and keeps the loaded rows.
						if (pageNum == 1) {
							faile.setVisibility(View.VISIBLE);
							all_in.setVisibility(View.GONE);
							progress_img.clearAnimation();
						}else {
							ToastTools.showToast(getActivity(),getResources().getString(R.string.failed_to_load_data));
						}
						mLv.onRefreshComplete();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (getActivity() == null) {
							return;
						}
						mLv.onRefreshComplete();
						faile.setVisibility(View.GONE);
						all_in.setVisibility(View.GONE);
						progress_img.clearAnimation();
						String result = responseInfo.result;
						String status = JsonTools.getRelustStatus(result);
						Log.i("II", "youji--"+result);
						// The status is read as a string: "200" loads rows, "1804" means no data,
						// and anything else shows the server's code text.
						if (status != "" && status.equals("200")) {
							list = JsonTools.getRecommendData(result, 2);
							if (pageNum == 1) {
								adapter.setData(list);
							}else {
								adapter.addData(list);
							}
							// Example: after loading page 1 pageNum is 2, so the next pull-up
							// requests page 2.
							pageNum = pageNum+1;
						}else if (status.equals("1804")) {
							Toast.makeText(getActivity(), getResources().getString(R.string.nodata), Toast.LENGTH_SHORT).show();
						}else {
							Toast.makeText(getActivity(), JsonTools.getCodeResult(result), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The retry button only appears after a page-1 failure, so initData asks for page 1 again
		// behind a fresh overlay.
		case R.id.all_faile:
			initAnim();
			initData();
			break;
		default:
			break;
		}
		
	}

}
