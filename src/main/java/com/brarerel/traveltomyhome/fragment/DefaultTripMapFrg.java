/*
 * Shows a paged list of trip maps fetched by POST, with pull-to-refresh at both ends of the list.
 * The shared pageNum field drives paging: a pull-down resets it to 1 and replaces the list, a
 * pull-up requests the current page and appends it, and only successful loads advance it. A
 * spinning overlay covers the first load and any retry. If page 1 fails, a retry button appears. A
 * "fabu" broadcast with index 1 or 2 reloads from page 1, through a receiver registered once in
 * onResume and released in onDestroy.
 */
package com.brarerel.traveltomyhome.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.ShareTripMapAty;
import com.brarerel.traveltomyhome.adapter.TripMapListAdp;
import com.brarerel.traveltomyhome.beans.HisMapBean;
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

public class DefaultTripMapFrg extends Fragment implements View.OnClickListener {
	/**
	 * Next page to request; it starts at 1 and only the success callback moves it forward.
	 */
	private int pageNum = 1;
	private TripMapListAdp adp;
	private PullToRefreshListView mlv;
	/**
	 * The adapter starts with this list, but each successful response reassigns the field to just
	 * the page it fetched.
	 */
	private List<HisMapBean> mapList = new ArrayList<HisMapBean>();
	private View all_in;
	private ImageView progress_img;
	private Button faile;
	private Resources resources;
	private boolean isFirst = true;
	private Receiver rec;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.single_pullto_lv, null);
		resources = getResources();
		initView(view);
		initListener();
		return view;
	}

	private void initView(View view) {
		all_in = view.findViewById(R.id.all_in);
		progress_img = (ImageView) view.findViewById(R.id.all_progress_img);
		faile = (Button) view.findViewById(R.id.all_faile);
		faile.setOnClickListener(this);
		mlv = (PullToRefreshListView) view.findViewById(R.id.all_lv);
		// BOTH lets a pull-down reload the list and a pull-up load the next page.
		mlv.setMode(PullToRefreshBase.Mode.BOTH);
		mlv.getLoadingLayoutProxy(true, true).setPullLabel("");//刚下拉时，显示的提示
		mlv.getLoadingLayoutProxy(true, true).setRefreshingLabel("");//刷新时
		mlv.getLoadingLayoutProxy(true, true).setReleaseLabel("");//下来达到一定距离时，显示的提示
		adp = new TripMapListAdp(getActivity(), mapList, false, "");
		mlv.setAdapter(adp);
		initData(pageNum);
		initAnim();
	}

	private void initData(int page) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("pageNum", page + "");
		params.addBodyParameter("type", "3");
		// The stored language picks the yuyan value: "tw" sends 3, "en" sends 2, and any other
		// value sends 1.
		String sp = SharedPreferenceTools.getStringSP(getActivity(), "language");
		if (sp.equals("tw")) {
			params.addBodyParameter("yuyan", "3");//語言類型： 1：簡體中文 2：English 3：繁體中文
		} else if (sp.equals("en")) {
			params.addBodyParameter("yuyan", "2");
		} else {
			params.addBodyParameter("yuyan", "1");
		}

		http.send(HttpRequest.HttpMethod.POST, Https.URL_ALL_MAP_LIST, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				isFirst = true;
				// pageNum is 1 both on the first load and after a pull-down reset, so either
				// failure swaps the overlay for the retry button; failures on later pages only
				// show a toast.
				if (pageNum == 1) {
					faile.setVisibility(View.VISIBLE);
					all_in.setVisibility(View.GONE);
					progress_img.clearAnimation();
				} else {
					ToastTools.showToast(getActivity(), resources.getString(R.string.failed_to_load_data));
				}
				// Ends the pull indicator whatever the page, so the list can be pulled again.
				mlv.onRefreshComplete();
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				isFirst = true;
				faile.setVisibility(View.GONE);
				all_in.setVisibility(View.GONE);
				progress_img.clearAnimation();
				String json = info.result;
				mlv.onRefreshComplete();
				if (JsonTools.getStatus(json) == 200) {
					mapList = JsonTools.getMapList(json);
					// Page 1 replaces the adapter's data and moves pageNum to 2. Later pages are
					// appended, and pageNum advances only when a page is non-empty. For example,
					// after pages 1 and 2 load pageNum is 3; an empty page 3 shows "no more data"
					// and leaves it at 3, so the next pull-up asks for page 3 again.
					if (pageNum == 1) {
						adp.setData(mapList);
						pageNum++;
					} else {
						adp.addData(mapList);
						if (mapList.size() == 0) {
							ToastTools.showToast(getActivity(), resources.getString(R.string.nomoredata));
						} else {
							pageNum++;
						}
					}
				} else {
					// A status other than 200 shows the server's message and leaves pageNum
					// unchanged.
					ToastTools.showToast(getActivity(), JsonTools.getRelustMsg(json));
				}
			}
		});
	}

	//进度条动画
	private void initAnim() {
		// Shows the overlay and starts the spin; the HTTP callbacks stop it with clearAnimation.
		all_in.setVisibility(View.VISIBLE);
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				getActivity(), R.anim.anim_progress);
		progress_img.startAnimation(hyperspaceJumpAnimation);
	}

	private void initListener() {
		faile.setOnClickListener(this);
		mlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// With no network, the pull ends at once with a toast and no request is sent.
				if (!HttpTools.isHasNet(getActivity())) {
					mlv.onRefreshComplete();
					ToastTools.showToast(getActivity(), resources.getString(R.string.failed_to_load_data));
				} else {
					// Resetting to 1 makes the success path replace the list rather than append to
					// it.
					pageNum = 1;
					initData(pageNum);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (!HttpTools.isHasNet(getActivity())) {
					mlv.onRefreshComplete();
					ToastTools.showToast(getActivity(), resources.getString(R.string.failed_to_load_data));
				} else {
					initData(pageNum);
				}
			}
		});
		mlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Subtracts 1 for the header view that the pull-to-refresh list puts before the
				// adapter's items.
				HisMapBean item = (HisMapBean) adp.getItem(position - 1);
				Intent intent = new Intent(getActivity(), ShareTripMapAty.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("bean", item);
				// The bean travels in a nested Bundle under the key "bunle", which the receiving
				// activity must read.
				intent.putExtra("bunle", bundle);
				getActivity().startActivity(intent);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume runs on every return to the fragment; the null check keeps the receiver from
		// being registered more than once.
		if (rec == null) {
			rec = new Receiver();
			IntentFilter bi = new IntentFilter();
			bi.addAction("fabu");
			getActivity().registerReceiver(rec, bi);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (rec != null) {
			// Undoes the single registration made in onResume.
			getActivity().unregisterReceiver(rec);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.all_faile:
				// A retry restarts the overlay and requests the current pageNum, which is 1 after
				// a failed first load.
				initAnim();
				initData(pageNum);
				break;
			default:
				break;
		}
	}

	//接收发布动态广播，刷新列表
	public class Receiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("fabu")) {
				// A missing index reads as 0 and is ignored; only 1 or 2 triggers a full reload.
				int index = intent.getIntExtra("index", 0);
				if (index == 1 || index == 2) {
					initAnim();
					pageNum = 1;
					initData(pageNum);
				}
			}
		}
	}
}
