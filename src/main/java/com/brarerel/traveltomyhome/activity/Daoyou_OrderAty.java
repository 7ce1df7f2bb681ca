/*
 * Shows the logged-in guide's order list in a pull-to-refresh list that pages through orders
 * fetched by POST. onCreateView reads the user id, builds the views, starts the loading animation,
 * wires the refresh listeners and then requests the first page. initData is the single fetch path,
 * and the shared pageNum field decides whether a response replaces or appends rows. Pulling down
 * resets paging, pulling up requests the next page, and the retry button restarts the animation
 * and fetches again.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.Daoyou_order_Adapter;
import com.brarerel.traveltomyhome.beans.OrderBean;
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
 * 导游订单列表
 * 
 *
 */
public class Daoyou_OrderAty extends Fragment implements View.OnClickListener {

	private View view;
	/** 订单列表 */
	private PullToRefreshListView order_listview;
	/** 订单数据集合 */
	private List<OrderBean> orderlist;
	/** 订单适配器 */
	private Daoyou_order_Adapter adapter;
	private Resources res;
	/**
	 * Read once in onCreateView from the "reg_userid" preference and sent with every request.
	 */
	private int userId;
	/**
	 * Number of the next page to request; it advances only after a status-200 response, so a
	 * failed page is requested again with the same number.
	 */
	private int pageNum = 1;
	/** 关于页面的显示区间，以及动画 */
	private View all_in;
	private ImageView progress_img;
	/**
	 * Retry button, shown only when the first page fails at the HTTP level.
	 */
	private Button faile;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.daoyou_order, null);
		res = getResources();
		userId = SharedPreferenceTools.getIntSP(getActivity(), "reg_userid");
		// initView must run first because initAnim uses all_in and progress_img and initListner
		// uses order_listview, all of which it assigns.
		initView();
		initAnim();
		initListner();
		initData();
		return view;
	}

	private void initView() {
		order_listview = (PullToRefreshListView) view.findViewById(R.id.order_listview);
		// orderlist has not been assigned yet, so the adapter gets its rows later through setData
		// or addData.
		adapter = new Daoyou_order_Adapter(getActivity(), orderlist);
		order_listview.setAdapter(adapter);
		//空白页面
		View kongview = LayoutInflater.from(getActivity()).inflate(R.layout.kong_view, null);
		TextView kong_tv = (TextView) kongview.findViewById(R.id.kong_tv);
		kong_tv.setText(res.getString(R.string.noguanorder));
		order_listview.setEmptyView(kongview);
		//加载动画和页面
		all_in = view.findViewById(R.id.all_in);
		progress_img = (ImageView) view.findViewById(R.id.all_progress_img);
		faile = (Button) view.findViewById(R.id.all_faile);
		faile.setOnClickListener(this);
		
		// BOTH enables pull-down for refresh and pull-up for the next page; the blank labels leave
		// only the loading indicator.
		order_listview.setMode(PullToRefreshBase.Mode.BOTH);
		order_listview.getLoadingLayoutProxy(true, true).setPullLabel("");
		order_listview.getLoadingLayoutProxy(true, true).setRefreshingLabel("");
		order_listview.getLoadingLayoutProxy(true, true).setReleaseLabel("");
	}

	private void initData() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("pageNum", pageNum + "");
		params.addBodyParameter("userId", userId + "");
		params.addBodyParameter("typeId", "0");
		params.addBodyParameter("type", "1");
		http.send(HttpRequest.HttpMethod.POST, Https.URL_MYORDER, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// If the first page fails, the loading overlay is swapped for the retry
						// button; later pages only show a toast so rows already loaded stay
						// visible.
						if (pageNum == 1) {
							faile.setVisibility(View.VISIBLE);
							all_in.setVisibility(View.GONE);
							progress_img.clearAnimation();
						} else {
							ToastTools.showToast(getActivity(),
									res.getString(R.string.failed_to_load_data));
						}
						// Ends the header or footer refresh indicator, whichever pull started it.
						order_listview.onRefreshComplete();

					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						order_listview.onRefreshComplete();
						
						String result = info.result;
						Log.w("result","result" + result);
						if (JsonTools.getStatus(result) == 200) {
							faile.setVisibility(View.GONE);
							all_in.setVisibility(View.GONE);
							progress_img.clearAnimation();
							orderlist = JsonTools.getOrder(result);
							
							// Example: the first load sends page 1, replaces the data and sets
							// pageNum to 2; a pull-up sends 2, appends and sets 3; a pull-down
							// resets to 1 and replaces again.
							if (pageNum == 1) {
								adapter.setData(orderlist);
							} else {
								adapter.addData(orderlist);
							}
							pageNum++;
						} else {
							// A non-200 status hides the loader and toasts the server message,
							// leaving pageNum and the retry button unchanged.
							all_in.setVisibility(View.GONE);
							progress_img.clearAnimation();
							String msg = JsonTools.getRelustMsg(result);
							ToastTools.showToast(getActivity(), msg);
						}
					}
				});
	}

	/** 开启动画 */
	private void initAnim() {
		// Makes the overlay visible before the rotation starts; used both at creation and on
		// retry.
		all_in.setVisibility(View.VISIBLE);
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.anim_progress);
		progress_img.startAnimation(hyperspaceJumpAnimation);
	}

	@Override
	public void onClick(View v) {
		// Only the retry button registers this fragment as its click listener.
		if (v.getId() == R.id.all_faile) {
			faile.setVisibility(View.GONE);
			initAnim();
			initData();
		}
	}

	private void initListner() {
		order_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Without a network the refresh is ended at once so the indicator does not hang,
				// and no request is sent.
				if(!HttpTools.isHasNet(getActivity())){
					order_listview.onRefreshComplete();
					Toast.makeText(getActivity(), res.getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
				}else{
					pageNum = 1;
					initData();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if(!HttpTools.isHasNet(getActivity())){
					order_listview.onRefreshComplete();
					Toast.makeText(getActivity(), res.getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
				}else{
					// pageNum is not changed here because it already holds the next page number.
					initData();
				}
			}
		});
	}
}
