/*
 * Fragment that lists the user's orders of one type, fetched page by page by POST into a
 * pull-to-refresh list. The first onCreateView starts a loading animation and requests page 1.
 * Pulling down resets pageNum and refetches, pulling up asks for the next page, and each success
 * advances pageNum, which decides whether a result replaces or extends the adapter's data.
 */
package com.brarerel.traveltomyhome.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.brarerel.traveltomyhome.adapter.AllOrder_Adapter;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单：待付款的订单（下单后还没有付款，可去支付或取消订单）
 */
public class DaiFukuanOrder_Frg extends Fragment implements View.OnClickListener {
	private View view;
	private Resources res;
	private int userId;
	/** 当前页数 */
	private int pageNum = 1;
	private PullToRefreshListView order_listview;
	private List<OrderBean> orderlist = new ArrayList<OrderBean>();
	private AllOrder_Adapter adapter;
	/** 加载中的页面、动画和加载失败的重试按钮 */
	private View all_in;
	private ImageView progress_img;
	private Button faile;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		res = getResources();
		// The inflated view is kept in a field and built only once; later onCreateView calls reuse
		// it, so setup and the first request are not repeated.
		if (view == null) {
			view = inflater.inflate(R.layout.myallorder, null);
			initView();
			initListner();
			initAnim();
			initData();
		}
		// A View can have only one parent; removing it from the container it was last attached to
		// prevents an IllegalStateException when it is returned again.
		ViewGroup p = (ViewGroup) view.getParent();
		if (p != null) {
			p.removeView(view);
		}
		return view;
	}

	private void initView() {
		userId = SharedPreferenceTools.getIntSP(getActivity(), "reg_userid");
		all_in = view.findViewById(R.id.all_in);
		progress_img = (ImageView) view.findViewById(R.id.all_progress_img);
		faile = (Button) view.findViewById(R.id.all_faile);
		faile.setOnClickListener(this);

		order_listview = (PullToRefreshListView) view.findViewById(R.id.order_listview);
		adapter = new AllOrder_Adapter(getActivity(), orderlist);
		order_listview.setAdapter(adapter);

		// 没有订单时的空白页面
		View kongview = LayoutInflater.from(getActivity()).inflate(R.layout.kong_view, null);
		TextView kong_tv = (TextView) kongview.findViewById(R.id.kong_tv);
		kong_tv.setText(res.getString(R.string.noguanorder));
		order_listview.setEmptyView(kongview);
		// BOTH enables pull-down to refresh and pull-up to load more, both handled in initListner.
		order_listview.setMode(PullToRefreshBase.Mode.BOTH);
		order_listview.getLoadingLayoutProxy(true, true).setPullLabel("");
		order_listview.getLoadingLayoutProxy(true, true).setRefreshingLabel("");
		order_listview.getLoadingLayoutProxy(true, true).setReleaseLabel("");
	}

	/** 开启加载动画 */
	private void initAnim() {
		all_in.setVisibility(View.VISIBLE);
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				getActivity(), R.anim.anim_progress);
		progress_img.startAnimation(hyperspaceJumpAnimation);
	}

	private void initListner() {
		order_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			// 下拉刷新
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (!HttpTools.isHasNet(getActivity())) {
					order_listview.onRefreshComplete();
					Toast.makeText(getActivity(), res.getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
				} else {
					// Back to page 1 so the success handler replaces the list instead of
					// appending.
					pageNum = 1;
					initData();
				}
			}

			// 上拉加载更多
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (!HttpTools.isHasNet(getActivity())) {
					order_listview.onRefreshComplete();
					Toast.makeText(getActivity(), res.getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
				} else {
					// pageNum is left as is: after a success it already points to the next page,
					// after a failure it repeats the same page.
					initData();
				}
			}
		});
	}

	/** 待付款的订单，按页取 */
	public void initData() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("pageNum", pageNum + "");
		params.addBodyParameter("userId", userId + "");
		params.addBodyParameter("typeId", typeId());
		http.send(HttpRequest.HttpMethod.POST, Https.URL_MYORDER, params,
				new RequestCallBack<String>() {
					// 失败
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Only a failed first page swaps the loading view for the retry button;
						// later pages keep what is shown and just toast. pageNum is not advanced
						// here.
						if (pageNum == 1) {
							faile.setVisibility(View.VISIBLE);
							all_in.setVisibility(View.GONE);
							progress_img.clearAnimation();
						} else {
							ToastTools.showToast(getActivity(), res.getString(R.string.failed_to_load_data));
						}
						order_listview.onRefreshComplete();
					}

					// 成功
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						faile.setVisibility(View.GONE);
						all_in.setVisibility(View.GONE);
						progress_img.clearAnimation();
						order_listview.onRefreshComplete();
						String result = arg0.result;
						// Only status 200 loads data and advances pageNum; any other status shows
						// the server message and leaves pageNum unchanged.
						if (JsonTools.getStatus(result) == 200) {
							// For example, the first load sends pageNum 1, setData replaces the
							// list and pageNum becomes 2; a pull-up then sends 2, addData appends
							// and pageNum becomes 3.
							orderlist = JsonTools.getOrder(result);
							if (pageNum == 1) {
								adapter.setData(orderlist);
							} else {
								adapter.addData(orderlist);
							}
							pageNum++;
						} else {
							ToastTools.showToast(getActivity(), JsonTools.getRelustMsg(result));
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_faile:
			// Retry shows the loading animation again and resends at the current pageNum, which is
			// 1 when the first load failed.
			initAnim();
			initData();
			break;
		default:
			break;
		}
	}

	/** 订单类型：待付款 */
	protected String typeId() {
		// Sent as the typeId body parameter; the method is protected, so a subclass can override
		// it to request another order type.
		return "1";
	}
}
