/*
 * Lists a user's collected recommendation items in a grid that loads further pages when pulled up.
 * onCreateView resolves the user id from the "userId" argument, or from the stored "reg_userid"
 * preference when that is 0, then sets up the grid, its adapter and empty view, shows the loading
 * overlay and requests the first page. initData posts userId and pageNum. A successful response
 * replaces the adapter data on page 1 or appends it on later pages, then advances pageNum. A
 * failed first page shows a retry button, while later failures only show a toast; tapping an item
 * opens its detail screen.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.JianJingXiangQingAty;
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

	/**
	 * 我收藏的优选地Fragment
	 */
	public class MyJianJingShouFrg extends Fragment implements View.OnClickListener{
		
		private View view;
		/**
		 * User whose collection is listed; 0 means not yet resolved and triggers the fallback to
		 * the stored "reg_userid" value.
		 */
		private int userId;
		private ImageView progress_img;
		private Button faile;
		private PullToRefreshGridView mLv;
		private View all_in;
		private View kongView;
		private List<RecommendCollBeans> list;
		/**
		 * Next page to request. It is reset to 1 on refresh and increased only after a "200"
		 * response, so a failed page is requested again with the same number.
		 */
		private int pageNum=1;
		private RecommendCollectionAdapter adapter;
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			view=LayoutInflater.from(getActivity()).inflate(R.layout.single_gv,null);
			// Needs an arguments Bundle; a missing "userId" key yields 0, which the check below
			// handles.
			userId=getArguments().getInt("userId");
			Log.i("II", "userId--"+userId);
			all_in = view.findViewById(R.id.all_gv_in);
			progress_img = (ImageView) view.findViewById(R.id.all_progress_img);
			faile = (Button) view.findViewById(R.id.all_gv_faile);
			faile.setOnClickListener(this);
			mLv = (PullToRefreshGridView) view.findViewById(R.id.single_gv_gv);
			//设置上拉加载更多
			mLv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			//刚下拉
			mLv.getLoadingLayoutProxy(true, true).setPullLabel("");
			//正在刷新
			mLv.getLoadingLayoutProxy(true, true).setRefreshingLabel("");
			//松开时
			mLv.getLoadingLayoutProxy(true, true).setReleaseLabel("");
			if (userId==0) {
				userId = SharedPreferenceTools.getIntSP(getActivity(), "reg_userid");
			}
			// The same 4 is passed to JsonTools.getRecommendData, so the adapter and the parser
			// use one value.
			adapter=new RecommendCollectionAdapter(getActivity(), list, 4, userId);
			mLv.setAdapter(adapter);
			kongView = LayoutInflater.from(getActivity()).inflate(R.layout.kong_view, null);
			TextView tv = (TextView) kongView.findViewById(R.id.kong_tv);
			tv.setText(getResources().getString(R.string.nodata));
			// The grid shows the "no data" text whenever the adapter holds no items.
			mLv.setEmptyView(kongView);
			initAnim();
			initListner();
			// initAnim runs before initData, so the overlay stays visible until a callback hides
			// it.
			initData();
			return view;
		}
		
		
		/**
		 * 开始加载动画
		 */
		private void initAnim() {
			// Resets the overlay to its loading state; the retry button is hidden while the
			// spinner runs.
			all_in.setVisibility(View.VISIBLE);
			progress_img.setVisibility(View.VISIBLE);
			faile.setVisibility(View.GONE);
			Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_progress);
			progress_img.startAnimation(hyperspaceJumpAnimation);
		}

		/**
		 * 设置监听
		 */
		private void initListner() {
			mLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
				//如果下拉刷新就重新创建列表
				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<GridView> refreshView) {
					// Without a network no request is sent, and onRefreshComplete stops the pull
					// spinner at once.
					if(HttpTools.isHasNet(getActivity())){
						//请求网络获取数据
						pageNum=1;
						initData();
					}else{
						mLv.onRefreshComplete();
						Toast.makeText(getActivity(), getResources().getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
					}
				}
				//如果上拉刷新就添加数据
				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<GridView> refreshView) {
					//请求网络获取数据
					if(HttpTools.isHasNet(getActivity())){
						//请求网络获取数据
						initData();
					}else{
						mLv.onRefreshComplete();
						Toast.makeText(getActivity(), getResources().getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
					}
					
				}
			});
			
			//监听Item，跳转详情页
			mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View view,
						int position, long id) {
					RecommendCollBeans rcb=adapter.getItem(position);
					Intent intent=new Intent(getActivity(),JianJingXiangQingAty.class);
					// The detail screen receives the tapped item's id under "id".
					intent.putExtra("id", rcb.getId());
					startActivity(intent);
				}
			});
		}
		
		
		/**
		 * 请求数据
		 */
		private void initData() {
			//获取userId
			if (userId==0) {
				// Repeats the fallback, so each request sends the stored id if the argument was 0.
				userId = SharedPreferenceTools.getIntSP(getActivity(), "reg_userid");
			}
			RequestParams params = new RequestParams();
			// Both values go into the POST body as strings, e.g. userId 7 and pageNum 2 become "7"
			// and "2".
			params.addBodyParameter("userId", ""+userId);
			params.addBodyParameter("pageNum", "" + pageNum);
			
			Log.i("II", "us--"+userId);
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, Https.URL_MY_DESTINATION_LIST, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							// The response can arrive after the fragment is detached;
							// getActivity() is then null, and reaching resources would throw.
							if (getActivity() == null) {
								return;
							}
							// On a first-page failure the overlay is replaced by the retry button.
							// On later pages the loaded items stay and only a toast is shown.
							if (pageNum==1) {
								faile.setVisibility(View.VISIBLE);
								all_in.setVisibility(View.GONE);
								progress_img.clearAnimation();
							}else{
								ToastTools.showToast(getActivity(), getResources().getString(R.string.failed_to_load_data));
							}
							// Ending the refresh state in both branches lets the grid accept
							// another pull.
							mLv.onRefreshComplete();
						}

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							mLv.onRefreshComplete();
							faile.setVisibility(View.GONE);
							all_in.setVisibility(View.GONE);
							progress_img.clearAnimation();
							String result=responseInfo.result;
							String reluststatus = JsonTools.getRelustStatus(result);
							Log.i("II", "jina--"+result);
							if (reluststatus != "" && reluststatus.equals("200")) {
								// Example: page 1 succeeds, setData replaces the items and pageNum
								// becomes 2. The next pull-up requests page 2, addData appends it,
								// and pageNum becomes 3.
								list=JsonTools.getRecommendData(result, 4);
								//如果是第一页就重新设置数据，否则就添加数据
								if (pageNum==1) {
									adapter.setData(list);
								}else{
									adapter.addData(list);
								}
								pageNum++;
							}else if(reluststatus.equals("1804")){
							}
						}

						@Override
						public void onStart() {
							super.onStart();
						}
					});
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The retry button is only shown after a first-page failure, so pageNum is still 1
			// here. initAnim hides the button again before the request is made.
			case R.id.all_gv_faile:
				initAnim();
				initData();
				break;
			}
		}

	}
