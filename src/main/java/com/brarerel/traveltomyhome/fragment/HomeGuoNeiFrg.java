/*
 * Fragment that shows a paged, pull-to-refresh home list topped by a header with an auto-advancing
 * image carousel and three shortcut buttons. onCreateView saves the push client id, then initView
 * builds the list and header and starts both the carousel request (getVpData) and the first list
 * request (initData). The shared pageNum field decides whether a list response replaces or appends
 * adapter data, and it advances only after a successful response. A background thread posts
 * message 99 to handler2 every 10 seconds to turn the carousel, and onDestroyView stops it. Scroll
 * direction is reported to the listener registered through setGuoScroll.
 */
package com.brarerel.traveltomyhome.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.Home_JiPiaoAty;
import com.brarerel.traveltomyhome.activity.Home_JiuDianAty;
import com.brarerel.traveltomyhome.activity.JianJingXiangQingAty;
import com.brarerel.traveltomyhome.activity.MyCustomizedActivitry;
import com.brarerel.traveltomyhome.adapter.ImageViewAdp;
import com.brarerel.traveltomyhome.adapter.NewHomeAdp;
import com.brarerel.traveltomyhome.beans.StateBeans;
import com.brarerel.traveltomyhome.beans.User;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.AlertDialogTools;
import com.brarerel.traveltomyhome.tools.HttpTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.SystemTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.brarerel.traveltomyhome.utils.ImageLoaderUtil;
import com.brarerel.traveltomyhome.utils.UserInformationCheckUtil;
import com.igexin.sdk.PushManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HomeGuoNeiFrg extends Fragment implements View.OnClickListener {

	/**
	 * Message code for handler: shows the loading overlay and reloads the list from page 1.
	 */
	protected static final int REMOVE_PROG = 1;
	private PullToRefreshListView mlv;
	private ImageView progress_img;
	private Button faile;
	private View all_in;
	private NewHomeAdp homeAdapter;
	/**
	 * Next page to request: reset to 1 by pull-down and handler, incremented after each status-200
	 * list response.
	 */
	private int pageNum = 1;
	private List<StateBeans> list;
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case REMOVE_PROG:
				initAnim();
				pageNum = 1;
				initData(pageNum, 0);
				break;
			}
		};
	};
	/**
	 * First visible index at the last reported direction change, compared in onScroll to tell the
	 * scroll direction.
	 */
	private int lastVisibleItemPosition = 0;
	private String coordinate;
	private ViewPager headVp;
	private List<User> lunBao;
	private ArrayList<ImageView> ivList;
	private Thread thread;
	/**
	 * Runs on the main thread, so the carousel page changes there rather than on the timer thread;
	 * e.g. with 3 images and current item 2, 2+1 equals 3, so it wraps to item 0.
	 */
	private Handler handler2 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 99:
				int currentItem = headVp.getCurrentItem();
				if ((currentItem + 1) == lunBao.size()) {
					headVp.setCurrentItem(0);
				} else {
					headVp.setCurrentItem(currentItem + 1);
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 初始化视图
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.single_pullto_lv, null);
		// Stored under "clientid" only when the push SDK returned a non-empty id.
		String clientid = PushManager.getInstance().getClientid(getActivity().getApplicationContext());
		if(!TextUtils.isEmpty(clientid) && clientid != null){
			SharedPreferenceTools.saveStringSP(getActivity(), "clientid", clientid);
		}
		initView(view);
		initListener();
		return view;
	}

	private void initListener() {
		mlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 判断是否连接网络
				if (!HttpTools.isHasNet(getActivity())) {
					mlv.onRefreshComplete();
					ToastTools.showToast(getActivity(), getResources().getString(R.string.failed_to_load_data));
				} else {
					// Restarting at page 1 makes the success callback replace the adapter data
					// instead of appending.
					pageNum = 1;
					initData(pageNum, 0);
				}
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 判断是否连接网络
				if (!HttpTools.isHasNet(getActivity())) {
					mlv.onRefreshComplete();
					ToastTools.showToast(getActivity(), getResources().getString(R.string.failed_to_load_data));
				} else {
					// pageNum already points one past the last loaded page, so this loads the next
					// one.
					initData(pageNum, 0);
				}
			}
		});
		mlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 跳到景点详情页
				Intent intent = new Intent(getActivity(),
						JianJingXiangQingAty.class);
				// List positions count header views (including the carousel header), so the header
				// count is subtracted to get the adapter index; e.g. one header and position 1
				// gives item 0.
				intent.putExtra("id", homeAdapter.getItem(position - mlv.getRefreshableView().getHeaderViewsCount())
						.getId());
				startActivity(intent);
			}
		});
		mlv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// Reports 1 when the first visible index grows and 2 when it drops back to 0; any
				// other change returns before updating lastVisibleItemPosition, so scrolling up
				// from 5 to 3 leaves it at 5.
				if (firstVisibleItem > lastVisibleItemPosition) {// 上拉
					defScrollis.onGuoSc(1);
				} else if (firstVisibleItem < lastVisibleItemPosition && firstVisibleItem == 0) {// 下拉到顶部
					defScrollis.onGuoSc(2);
				} else {
					return;
				}
				lastVisibleItemPosition = firstVisibleItem;

			}
		});
	}

	/**
	 * Callback that receives the direction codes 1 and 2 from onScroll.
	 */
	interface guoScrollis {
		void onGuoSc(int num);
	}

	private guoScrollis defScrollis;

	/**
	 * Registers the listener that onScroll notifies on each detected direction change.
	 */
	public void setGuoScroll(guoScrollis d) {
		this.defScrollis = d;
	}

	private void initView(View view) {
		all_in = view.findViewById(R.id.all_in);
		progress_img = (ImageView) view.findViewById(R.id.all_progress_img);
		faile = (Button) view.findViewById(R.id.all_faile);
		faile.setOnClickListener(this);
		mlv = (PullToRefreshListView) view.findViewById(R.id.all_lv);
		// BOTH enables pull-down refresh and pull-up loading; the empty labels hide the indicator
		// text.
		mlv.setMode(PullToRefreshBase.Mode.BOTH);
		mlv.getLoadingLayoutProxy(true, true).setPullLabel("");
		mlv.getLoadingLayoutProxy(true, true).setRefreshingLabel("");
		mlv.getLoadingLayoutProxy(true, true).setReleaseLabel("");
		// list is still null here; data reaches the adapter later through setData or addData.
		homeAdapter = new NewHomeAdp(getActivity(), list);
		mlv.setAdapter(homeAdapter);
		ListView listView = mlv.getRefreshableView();
		View headView = LayoutInflater.from(getActivity()).inflate(
				R.layout.home_head, null);
		listView.addHeaderView(headView);
		headView.findViewById(R.id.home_head_custombook).setOnClickListener(this);
		headView.findViewById(R.id.home_head_jipiao).setOnClickListener(this);
		headView.findViewById(R.id.home_head_jiudian).setOnClickListener(this);
		headVp = (ViewPager) headView.findViewById(R.id.home_head_vp);
		int screenWidth = SystemTools.screenWidth(getActivity());
		// Carousel height is 60% of the screen width, e.g. 1080 px wide gives 648 px tall.
		int headGao = (int) (screenWidth * 0.6);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, headGao);
		headVp.setLayoutParams(params);
		// 初始化为加载图片
		ImageLoaderUtil.initImageLoader(getActivity());
		// 获取轮播数据
		getVpData();
		// 获取数据
		initData(pageNum, 0);
		// Overlay stays up until a list response arrives: success hides it, and so does a failure
		// while pageNum is 1.
		initAnim();
	}

	/**
	 * Fetches carousel entries; on status 200 builds one full-size ImageView per entry, sets them
	 * as the pager's pages and starts the auto-advance thread.
	 */
	private void getVpData() {
		HttpUtils hUtils = new HttpUtils();
		hUtils.send(HttpRequest.HttpMethod.GET, Https.URL_GETVPDATA,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Callbacks can arrive after the fragment is detached; without an activity
						// nothing is touched.
						if (getActivity() == null) {
							return;
						}
						ToastTools.showToast(getActivity(), getResources().getString(R.string.failed_to_load_data));
						mlv.onRefreshComplete();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						if (getActivity() == null) {
							return;
						}
						String json = arg0.result;
						if (JsonTools.getStatus(json) == 200) {
							lunBao = JsonTools.getLunBao(json);
							// A new list on each success, so a retry through the failure button
							// rebuilds every page.
							ivList = new ArrayList<ImageView>();
							if (lunBao != null) {
								for (int i = 0; i < lunBao.size(); i++) {
									ImageView iView = new ImageView(
											getActivity());
									iView.setScaleType(ImageView.ScaleType.FIT_XY);
									ImageLoader.getInstance().displayImage(
											lunBao.get(i).getHead(), iView);
									final String name = lunBao.get(i).getName();
									final int scenicId = lunBao.get(i).getScenicId();
									ivList.add(iView);
									iView.setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											// Only entries whose name is non-empty and not the
											// literal "无" open the detail screen with their
											// scenicId.
											if(!name.equals("无") && !TextUtils.isEmpty(name)){
												Intent intent = new Intent(getActivity(), JianJingXiangQingAty.class);
												intent.putExtra("id", scenicId);
												getActivity().startActivity(intent);
											}
										}
									});
								}
								headVp.setAdapter(new ImageViewAdp(ivList));
								// Starts the timer only if none is running; later reloads reuse
								// the existing thread.
								xiancheng();
							}

						} else {
							String msg = JsonTools.getRelustMsg(json);
							ToastTools.showToast(getActivity(), msg);
						}
					}
				});
	}

	/**
	 * Background loop that sleeps 10 seconds between posts of message 99; an interrupt during
	 * sleep makes run return and ends the loop.
	 */
	private void xiancheng() {
		if (thread == null) {
			thread = new Thread(new Runnable() {

				@Override
				public void run() {
					while (true) {
						try {
							Thread.sleep(10000); // 每隔10秒
						} catch (InterruptedException e) {
							return;
						}
						handler2.sendEmptyMessage(99);
					}
				}
			});
			thread.start();
		}
	}

	/**
	 * 动画
	 */
	private void initAnim() {
		// Shows the overlay and spins progress_img with anim_progress until a response clears it.
		all_in.setVisibility(View.VISIBLE);
		// 动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				getActivity(), R.anim.anim_progress);
		progress_img.startAnimation(hyperspaceJumpAnimation);
	}

	/**
	 * 获取数据
	 * 
	 * @param page
	 *            页数
	 * @param type
	 *            类型
	 */
	private void initData(int page, int type) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// 添加参数
		String sp = SharedPreferenceTools.getStringSP(getActivity(), "language");
		if(sp.equals("tw")){
			params.addBodyParameter("yuyan", "3");
		}else if(sp.equals("en")){
			params.addBodyParameter("yuyan", "2");
		}else{
			params.addBodyParameter("yuyan", "1");
		}
		// The request uses the page argument, but the callbacks check the pageNum field to choose
		// replace or append.
		params.addBodyParameter("pageNum", "" + page);
		int userId = SharedPreferenceTools.getIntSP(getActivity(), "reg_userid");
		params.addBodyParameter("userId", "" + userId);
		coordinate = SharedPreferenceTools.getStringSP(getActivity(), "home_coor");
		params.addBodyParameter("coordinate", coordinate);
		// Every caller in this class passes 0 for type.
		params.addBodyParameter("type", "" + type);
		http.send(HttpRequest.HttpMethod.POST, Https.URL_HOME_LIST, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (getActivity() == null) {
							return;
						}
						// A first-page failure swaps the overlay for the retry button; a later
						// page only shows a toast and keeps the loaded items.
						if (pageNum == 1) {
							faile.setVisibility(View.VISIBLE);
							all_in.setVisibility(View.GONE);
							progress_img.clearAnimation();
						}else{
							ToastTools.showToast(getActivity(), getResources().getString(R.string.failed_to_load_data));
						}
						mlv.onRefreshComplete();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						if (getActivity() == null) {
							return;
						}
						// Retry button and overlay are hidden before the status check, so a
						// non-200 reply also clears them.
						faile.setVisibility(View.GONE);
						all_in.setVisibility(View.GONE);
						progress_img.clearAnimation();
						String json = arg0.result;
						mlv.onRefreshComplete();
						if (JsonTools.getStatus(json) == 200) {
							list = JsonTools.getHomeList(json);
							// Page 1 replaces the data and later pages append; since pageNum grows
							// only on status 200, a failed load-more asks for the same page again.
							if (pageNum == 1) {
								homeAdapter.setData(list);
							} else if (pageNum >= 2) {
								homeAdapter.addData(list);
							}
							pageNum += 1;
						} else {
							String msg = JsonTools.getRelustMsg(json);
							ToastTools.showToast(getActivity(), msg);
						}
					}
				});
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// Retry reloads the carousel and the list at the current pageNum.
		case R.id.all_faile:
			getVpData();
			initAnim();
			initData(pageNum, 0);
			break;
		case R.id.home_head_custombook:
			//判断登陆
			boolean isLogin = UserInformationCheckUtil.checkUserInfo(getActivity());
			if(!isLogin){
				AlertDialogTools.showDengLu(getActivity());
			}else{
				Intent intent = new Intent(getActivity(), MyCustomizedActivitry.class);
				startActivity(intent);
			}
			break;
		case R.id.home_head_jipiao:
			Intent pIntent = new Intent(getActivity(), Home_JiPiaoAty.class);
			startActivity(pIntent);
			break;
		case R.id.home_head_jiudian:
			Intent jIntent = new Intent(getActivity(), Home_JiuDianAty.class);
			startActivity(jIntent);
			break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Interrupting wakes the sleeping loop so it returns; clearing the field lets xiancheng
		// start a fresh thread when the view is created again.
		if (thread != null) {
			thread.interrupt();
			thread = null;
		}
		// Drops a pending page-change message so handler2 does not touch the destroyed pager.
		handler2.removeMessages(99);
	}
}
