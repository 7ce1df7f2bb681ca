/*
 * Shows a home feed with two tabs that share one pull-to-refresh list and one adapter, each tab
 * with its own page counter and cached result list. The flag isOne selects the tab: it decides the
 * "type" sent (0 or 1), which counter a pull-down resets or a pull-up reuses, and which cached
 * list a tab click restores. initData posts the page, user id, type and language, and its success
 * callback files the rows under the tab that was active when the request was built, touching the
 * adapter only if that tab is still shown. A scroll listener reports scrolling down and returning
 * to the top through an optional callback interface.
 */
package com.brarerel.traveltomyhome.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.SearchFinishListAty;
import com.brarerel.traveltomyhome.adapter.NewHomeAdp;
import com.brarerel.traveltomyhome.beans.StateBeans;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.HttpTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.brarerel.traveltomyhome.utils.UserInformationCheckUtil;
import com.igexin.sdk.PushManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class HomeDefaultSortFragment extends Fragment implements
		View.OnClickListener {
	private Resources res;

	private defaulscroll defaulsc;

	private ArrayList<ImageView> ivList;
	private String cityString = "";
	private List<StateBeans> list;
	private List<StateBeans> homeList;
	private List<StateBeans> overseaList;
	private NewHomeAdp homeAdapter;
	private PullToRefreshListView mlv;

	private ViewPager headVp;

	private View all_in;
	private boolean isLogin;
	private ImageView progress_img;
	private Button faile;
	/**
	 * 快捷搜索-点
	 */
	private LinearLayout homePoint, overseaPoint;

	/**
	 * 按钮-名字
	 */
	private TextView homeTv, overseaTv;
	/**
	 * Holds the first visible row from the last reported scroll change, for comparing direction.
	 */
	private int lastVisibleItemPosition = 0; // 标记上次滑动位置
	private ImageView search;

	private LinearLayout vp_ll;

	private int preNum = 0;

	private RelativeLayout vp_rl;

	private String coordinate;

	/**
	 * Next page per tab: pageOne for type 0, pageTwo for type 1.
	 */
	private int pageOne = 1, pageTwo = 1;

	/**
	 * isOne is true while the first tab is selected.
	 */
	private boolean isOne = true, isTwo = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.home_find_frg_layout, null);
		res = getResources();
		isLogin = UserInformationCheckUtil.checkUserInfo(getActivity());
		initView(view);
		initListener();
		return view;
	}

	private void initListener() {
		mlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (!HttpTools.isHasNet(getActivity())) {
					mlv.onRefreshComplete();
					ToastTools.showToast(getActivity(),
							res.getString(R.string.failed_to_load_data));
				} else {
					// Resets only the current tab's counter; the other tab keeps its cached list
					// and page.
					if (isOne) {
						pageOne = 1;
						initData(pageOne);
					} else {
						pageTwo = 1;
						initData(pageTwo);
					}
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (!HttpTools.isHasNet(getActivity())) {
					mlv.onRefreshComplete();
					ToastTools.showToast(getActivity(),
							res.getString(R.string.failed_to_load_data));
				} else {
					if (isOne) {
						initData(pageOne);
					} else {
						initData(pageTwo);
					}
				}
			}
		});

		mlv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
			}

			@Override
			public void onScroll(AbsListView arg0, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Moving further down notifies 1 and records the new position.
				if (firstVisibleItem > lastVisibleItemPosition) {// 向前滑动
					if (defaulsc != null) {
						defaulsc.onScrollLis(1);
					}
				} else {
					// 向后滑动时只在回到顶部才通知，否则保留上次位置
					if (firstVisibleItem >= lastVisibleItemPosition
							|| firstVisibleItem != 0) {
						// Upward movement that does not reach row 0, or no movement, returns
						// without updating the stored position; e.g. with a stored 5, a first
						// visible row of 3 returns here, then a row of 0 notifies 2 and stores 0.
						return;
					}
					if (defaulsc != null) {
						defaulsc.onScrollLis(2);
					}
				}
				// Reached only after a notification, so the stored value is the position at the
				// last reported change.
				lastVisibleItemPosition = firstVisibleItem;
			}
		});
	}

	private void initView(View view) {
		getResources();

		all_in = view.findViewById(R.id.all_in);
		progress_img = (ImageView) view.findViewById(R.id.all_progress_img);
		faile = (Button) view.findViewById(R.id.all_faile);
		faile.setOnClickListener(this);
		mlv = (PullToRefreshListView) view.findViewById(R.id.all_lv);
		mlv.setMode(PullToRefreshBase.Mode.BOTH);
		mlv.getLoadingLayoutProxy(true, true).setPullLabel("");// 刚上拉/下拉还没到临界点

		mlv.getLoadingLayoutProxy(true, true).setRefreshingLabel("");// 正在加载中

		mlv.getLoadingLayoutProxy(true, true).setReleaseLabel("");// 到了临界点

		homeTv = (TextView) view.findViewById(R.id.home_find_hometv);
		overseaTv = (TextView) view.findViewById(R.id.home_find__overseas);
		homePoint = (LinearLayout) view.findViewById(R.id.home_find__home_point);
		overseaPoint = (LinearLayout) view
				.findViewById(R.id.home_find__overseas_point);

		search = (ImageView) view.findViewById(R.id.home_find_search_img);
		search.setOnClickListener(this);
		homeTv.setOnClickListener(this);
		overseaTv.setOnClickListener(this);

		// 默认排序的适配器
		homeAdapter = new NewHomeAdp(getActivity(), list);
		mlv.setAdapter(homeAdapter);
		// The first load is for the first tab, since isOne starts true.
		initData(pageOne);
		initAnim();
	}

	/**
	 * 加载動畫
	 */
	private void initAnim() {
		all_in.setVisibility(View.VISIBLE);
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				getActivity(), R.anim.anim_progress);
		progress_img.startAnimation(hyperspaceJumpAnimation);
	}

	private void initData(int page) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("pageNum", "" + page);
		// A stored id of 0 is sent as "2"; any other id is sent as is.
		int userId = SharedPreferenceTools.getIntSP(getActivity(), "reg_userid");
		if (userId == 0) {
			params.addBodyParameter("userId", "2");
		} else {
			params.addBodyParameter("userId", "" + userId);
		}
		// Captures the tab at request time, so a response arriving after a tab switch is still
		// stored under the tab that asked for it.
		final boolean reqOne = isOne;
		if (isOne) {
			params.addBodyParameter("type", "0");
		} else {
			params.addBodyParameter("type", "1");
		}
		String sp = SharedPreferenceTools.getStringSP(getActivity(), "language");
		// "tw" sends 3, "en" sends 2, any other stored value sends 1.
		if (sp.equals("tw")) {
			params.addBodyParameter("yuyan", "3");
		} else if (sp.equals("en")) {
			params.addBodyParameter("yuyan", "2");
		} else {
			params.addBodyParameter("yuyan", "1");
		}
		http.send(HttpRequest.HttpMethod.POST, Https.URL_HOME_LIST, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// The failure path reads the live isOne, choosing the counter of the tab
						// shown when the failure arrives; page 1 of that tab shows the retry
						// button, later pages only show a toast.
						if (isOne) {
							if (pageOne == 1) {
								faile.setVisibility(View.VISIBLE);
								all_in.setVisibility(View.GONE);
								progress_img.clearAnimation();
							} else {
								ToastTools.showToast(getActivity(),
										res.getString(R.string.failed_to_load_data));
							}
						} else {
							if (pageTwo == 1) {
								faile.setVisibility(View.VISIBLE);
								all_in.setVisibility(View.GONE);
								progress_img.clearAnimation();
							} else {
								ToastTools.showToast(getActivity(),
										res.getString(R.string.failed_to_load_data));
							}
						}
						mlv.onRefreshComplete();
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						faile.setVisibility(View.GONE);
						all_in.setVisibility(View.GONE);
						progress_img.clearAnimation();
						String json = info.result;
						mlv.onRefreshComplete();
						int status = JsonTools.getStatus(json);
						Log.i("II", "home-" + json);
						if (status == 200) {
							// list is overwritten with each response, and the tab caches take
							// these parsed lists directly.
							list = JsonTools.getHomeList(json);
							if (reqOne) {
								if (pageOne == 1) {
									// A first page replaces the cache, which later pages extend
									// with addAll; the adapter follows only when the requesting
									// tab is visible.
									homeList = list;
									if (isOne) homeAdapter.setData(list);
								} else if (pageOne >= 2) {
									homeList.addAll(list);
									if (isOne) homeAdapter.addData(list);
								} 
								// The counter advances after every successful response, empty or
								// not; e.g. page 1 succeeds, pageOne becomes 2 and the next
								// pull-up asks for page 2.
								pageOne++;
							} else {
								if (pageTwo == 1) {
									overseaList = list;
									if (!isOne) homeAdapter.setData(list);
								} else if (pageTwo >= 2) {
									overseaList.addAll(list);
									if (!isOne) homeAdapter.addData(list);
								} 
								pageTwo++;
							}
						} else {
							// A status other than 200 shows the server message and leaves caches
							// and counters unchanged.
							ToastTools.showToast(getActivity(),
									JsonTools.getRelustMsg(json));
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.home_find_search_img :
				Intent sFinishIntent = new Intent(getActivity(),
						SearchFinishListAty.class);
				startActivity(sFinishIntent);
				break;
			case R.id.all_faile :
				// Before retrying, a non-empty push client id is saved to preferences under
				// "clientid".
				String clientid = PushManager.getInstance().getClientid(
						getActivity().getApplicationContext());
				if (!TextUtils.isEmpty(clientid) && clientid != null) {
					SharedPreferenceTools.saveStringSP(getActivity(), "clientid",
							clientid);
				}
				// Retries the current page of whichever tab is selected.
				initAnim();
				if (isOne) {
					initData(pageOne);
				} else {
					initData(pageTwo);
				}
				break;
			case R.id.home_find_hometv :
				homeTv.setTextColor(res.getColor(R.color.white));
				overseaTv.setTextColor(res.getColor(R.color.transparent_white));
				homePoint.setVisibility(View.VISIBLE);
				overseaPoint.setVisibility(View.INVISIBLE);
				isOne = true;
				isTwo = false;
				// A null cache means this tab has never loaded successfully, so it shows the
				// spinner and fetches; otherwise the cached rows are shown without a request.
				if (homeList == null) {
					initAnim();
					initData(pageOne);
				} else {
					homeAdapter.setData(homeList);
				}
				break;
			case R.id.home_find__overseas :
				homeTv.setTextColor(res.getColor(R.color.transparent_white));
				overseaTv.setTextColor(res.getColor(R.color.white));
				homePoint.setVisibility(View.INVISIBLE);
				overseaPoint.setVisibility(View.VISIBLE);
				isOne = false;
				isTwo = true;
				if (overseaList == null) {
					initAnim();
					initData(pageTwo);
				} else {
					// Restores the second tab's cached rows without a new request.
					homeAdapter.setData(overseaList);
				}
				break;
		}
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				default :
					break;
			}
		}
	};

	/**
	 * Receives scroll notices from the list: 1 when the first visible row moves down, 2 when the
	 * list comes back to row 0 from further down; the listener skips the call when no
	 * implementation is set.
	 */
	interface defaulscroll {
		public void onScrollLis(int piont);
	}
}
