/*
 * A fragment that loads a paged list of StateBeans from a POST endpoint and lets the user filter
 * it by country tags. onCreateView wires the views and sends the first askData request. On the
 * first successful response the callback fills NewHomeAdp, advances pageNum and builds the tag bar
 * through titlL, which passes tags after the fourth to showPopUpWindow. Tag clicks and pull
 * gestures reset or reuse the shared pageNum, newType and key fields before calling askData again,
 * and changTvColor highlights the chosen tag by its index in titlTvList. Scroll states are
 * forwarded to a HomeFmoreHai listener as 1 when idle and 2 otherwise.
 */
package com.brarerel.traveltomyhome.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.SearchFinishListAty;
import com.brarerel.traveltomyhome.adapter.NewHomeAdp;
import com.brarerel.traveltomyhome.beans.StateBeans;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.SystemTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the more image, the retry button and the home_search id.
 */
public class HomeFindMoreHaiWaiFrg extends Fragment implements OnClickListener {

	// ListView显示
	private PullToRefreshListView pullListView;
	// 头部标签栏
	private LinearLayout title_ll;
	/**
	 * Anchor view that the tag popup drops down from.
	 */
	private View titl_ll_ll;
	// 显示更多的按钮
	private ImageView moreImg;
	// 适配器
	private NewHomeAdp adapter;
	// 数据 lsit
	public List<StateBeans> beanList;
	// 网络请求类
	private HttpUtils hUtils;
	// 标签名称
	private List<String> titlList = new ArrayList<String>();
	// 请求网络页码
	private int pageNum = 1;
	// 用于取消上一次请求
	private HttpHandler<String> httpHandler;
	// 搜索的类型
	private int newType;
	// 标签内容
	private String key = "";
	// popuWin
	private PopupWindow mpopupWindow;
	// 布局
	private View popView;
	// 是否首次加载 / 弹窗是否显示
	private boolean isFirst = true;
	/**
	 * Tracks whether the popup is open, so the more image can toggle it; picking a popup tag
	 * clears it.
	 */
	private boolean isShow = false;
	// 中间界面
	private View all_in;
	// 加载图片
	private ImageView progress_img;
	// 重新加载
	private Button faile;
	// 资源
	private Resources res;
	// 标签
	private List<TextView> titlTvList = new ArrayList<TextView>();
	// 测量
	private int zeroMeasureSpec;
	
	//滑动监听
	private HomeFmoreHai scrollListener;
	
	/**
	 * Receives 1 when the list stops scrolling and 2 for any other scroll state.
	 */
	public interface HomeFmoreHai {public void haimor(int num);}
	
	// 设置滑动监听
	public void setHaiScollChange(HomeFmoreHai scrollListener) {
		// Must be set before the user scrolls, because onScrollStateChanged calls it without a
		// null check.
		this.scrollListener = scrollListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_home_find_more_aty, null);
		res = getResources();
		// Type 2 with an empty key requests the unfiltered list, the same values the hot tag
		// restores.
		newType = 2;
		// 网络请求
		hUtils = new HttpUtils();

		view.findViewById(R.id.home_find_more_headtitle).setVisibility(View.GONE);
		title_ll = (LinearLayout) view.findViewById(R.id.home_find_more_aty_ll);
		titl_ll_ll = view.findViewById(R.id.home_find_more_aty_view);

		moreImg = (ImageView) view.findViewById(R.id.home_find_more_aty_more_img);
		pullListView = (PullToRefreshListView) view.findViewById(R.id.home_find_more_aty_lv);
		// BOTH enables pull-down, which reloads page 1, and pull-up, which requests the page held
		// in pageNum.
		pullListView.setMode(Mode.BOTH);
		// 清空刷新提示文字
		pullListView.getLoadingLayoutProxy(true, true).setPullLabel("");
		pullListView.getLoadingLayoutProxy(true, true).setRefreshingLabel("");
		pullListView.getLoadingLayoutProxy(true, true).setReleaseLabel("");
		// 中间的界面
		all_in = view.findViewById(R.id.all_in);
		progress_img = (ImageView) view.findViewById(R.id.all_progress_img);
		faile = (Button) view.findViewById(R.id.all_faile);
		faile.setOnClickListener(this);

		// 事件处理
		moreImg.setOnClickListener(this);

		// 适配器
		adapter = new NewHomeAdp(getActivity(), beanList);
		pullListView.setAdapter(adapter);

		// 初始化动画/事件/搜索
		initAnim();
		// Runs before zeroMeasureSpec is set below; measuring only happens in the response
		// callback, which runs after onCreateView returns.
		askData(newType, key);
		initListener();
		
		//popuwindow的
		zeroMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		
		//滑动界面
		pullListView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any non-idle state, such as touch scrolling or flinging, is reported as 2.
				if(scrollState == OnScrollListener.SCROLL_STATE_IDLE){
					scrollListener.haimor(1);
				}else{
					scrollListener.haimor(2);
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		return view;
	}

	@Override
	public void onDestroyView() {
		if (httpHandler != null) {
			// Cancels a pending request so its callback does not touch the views of a destroyed
			// view hierarchy.
			httpHandler.cancel();
		}
		super.onDestroyView();
	}

	// 初始化动画
	private void initAnim() {
		// Shows the loading overlay and hides the retry button; the success and failure callbacks
		// hide the overlay again.
		all_in.setVisibility(View.VISIBLE);
		faile.setVisibility(View.GONE);
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_progress);
		progress_img.startAnimation(hyperspaceJumpAnimation);
	}

	private void initListener() {
		pullListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting to 1 makes the success callback replace the list rather than append to
				// it.
				pageNum = 1;
				askData(newType, key);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// pageNum already points at the next page not yet loaded, because each successful
				// non-empty load increments it.
				askData(newType, key);
			}
		});
	}

	// 构造更多标签的弹窗
	public void showPopUpWindow(List<String> alist) {
		// popView is inflated again on every call, while the window itself is reused and only its
		// content is replaced at the end.
		popView = LayoutInflater.from(getActivity()).inflate(R.layout.home_find_more_title_xml, null);
		LinearLayout all_ll = (LinearLayout) popView.findViewById(R.id.home_find_more_title_ll);
		// 加载动画
		popView.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_top_in));

		// 1、构造popupWindow
		if (mpopupWindow == null) {
			mpopupWindow = new PopupWindow(getActivity());
			mpopupWindow.setWidth(LayoutParams.MATCH_PARENT);
			mpopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
			// A background drawable combined with outside-touchable lets a touch outside the popup
			// dismiss it.
			mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mpopupWindow.setFocusable(false);
			mpopupWindow.setOutsideTouchable(true);
		}

		// Index in alist of the next tag to place; each addViewFor call returns the updated value.
		int pos = 0;

		// 2、添加第一个LinearLayout
		LinearLayout childOne = new LinearLayout(getActivity());
		childOne.setOrientation(LinearLayout.HORIZONTAL);
		all_ll.addView(childOne);

		// Each row's width budget is the screen width.
		int kuan = SystemTools.screenWidth(getActivity());
		int kuanNum = 0;

		pos = addViewFor(childOne, alist, pos, kuanNum, kuan);
		Log.i("II", "pos--" + pos);

		// 2、添加第二个LinearLayout
		if (pos < alist.size()) {
			// Rows are added only while tags remain, up to five rows in total; tags that do not
			// fit in five rows are not added.
			LinearLayout childTwo = newLinear();
			all_ll.addView(childTwo);
			kuanNum = 0;
			pos = addViewFor(childTwo, alist, pos, kuanNum, kuan);
		}

		if (pos < alist.size()) {
			LinearLayout childThree = newLinear();
			all_ll.addView(childThree);
			kuanNum = 0;
			pos = addViewFor(childThree, alist, pos, kuanNum, kuan);
		}

		if (pos < alist.size()) {
			LinearLayout childFour = newLinear();
			all_ll.addView(childFour);
			kuanNum = 0;
			pos = addViewFor(childFour, alist, pos, kuanNum, kuan);
		}

		if (pos < alist.size()) {
			LinearLayout childFour = newLinear();
			all_ll.addView(childFour);
			kuanNum = 0;
			pos = addViewFor(childFour, alist, pos, kuanNum, kuan);
		}

		mpopupWindow.setContentView(popView);
	}

	// 往一行中添加标签，返回下一行的起始位置
	private int addViewFor(LinearLayout child, List<String> alist, int pos, int kuanNum, int kuan) {
		// Greedy fill: each tag costs its measured width plus 50 px. With a width of 1080 and tags
		// measuring 200 each, totals run 250, 500, 750, 1000; the fifth tag reaches 1250, so the
		// method returns 4 and that tag starts the next row.
		for (int i = pos; i < alist.size(); i++) {
			TextView tv1 = measrTv(alist.get(i));
			kuanNum = kuanNum + tv1.getMeasuredWidth() + 50;
			String s = alist.get(i);
			// The tag that overflows is not added, so the next row starts with it.
			if (kuanNum > kuan) {
				pos = i;
				break;
			} else if (kuanNum == kuan) {
				// On an exact fit the tag is added and the next row starts at i+1.
				pos = i;
				pos++;
				TextView point;
				// Only the first tag of a row, where i equals the starting pos, gets no 50 px left
				// margin.
				if (i != pos) {
					// The index passed is i+5 because titlTvList already holds the hot tag and
					// four header tags (0–4), and newTv appends popup tags in order after them.
					point = newTv(alist.get(i), true, i + 5);
				} else {
					point = newTv(alist.get(i), false, i + 5);
				}
				child.addView(point);
				if (i == alist.size() - 1) {
					pos = alist.size();
				}
				break;
			} else {
				TextView point;
				if (i != pos) {
					point = newTv(alist.get(i), true, i + 5);
				} else {
					point = newTv(alist.get(i), false, i + 5);
				}
				child.addView(point);
				// pos trails i, so on the next pass i != pos holds and that tag gets a margin.
				pos = i;
				// Once the last tag is placed, returning the list size tells the caller that no
				// tags remain.
				if (i == alist.size() - 1) {
					pos = alist.size();
				}
			}
		}
		return pos;
	}

	// 创建Ｌｉｎｅａｒｌａｙｏｕｔ
	private LinearLayout newLinear() {
		LinearLayout child = new LinearLayout(getActivity());
		LinearLayout.LayoutParams paa = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// A 50 px top margin separates rows; the first row, built directly, has no margin.
		paa.setMargins(0, 50, 0, 0);
		child.setLayoutParams(paa);
		child.setOrientation(LinearLayout.HORIZONTAL);
		return child;
	}

	// 提前试出TextView的宽度
	private TextView measrTv(String text) {
		// Uses the same text size and colour as newTv so the measured width matches the displayed
		// tag, but it does not register the view in titlTvList.
		TextView point = new TextView(getActivity());
		point.setText(text);
		point.setTextSize(16);
		point.setTextColor(getResources().getColor(R.color.dabantv));
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		point.setLayoutParams(params2);
		// An unspecified zero spec measures the text at its natural width.
		point.measure(zeroMeasureSpec, zeroMeasureSpec);
		return point;
	}

	// 创建一个新TextView
	private TextView newTv(final String text, boolean isSet, final int pos) {
		TextView point = new TextView(getActivity());
		point.setText(text);
		point.setTextSize(16);
		point.setTextColor(getResources().getColor(R.color.dabantv));
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		if (isSet) {
			params2.setMargins(50, 0, 0, 0);
		}
		point.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A popup tag switches to type 0 filtered by its text, restarts at page 1, closes
				// the popup and clears isShow.
				pageNum = 1;
				newType = 0;
				key = text;
				initAnim();
				changTvColor(pos);
				mpopupWindow.dismiss();
				isShow = false;
				askData(0, text);
			}
		});
		point.setLayoutParams(params2);
		point.measure(zeroMeasureSpec, zeroMeasureSpec);
		// Registering the view lets changTvColor recolour it by its creation index.
		titlTvList.add(point);
		return point;
	}

	// 请求网络
	private void askData(int type, String city) {
		// Cancelling the previous request stops a slow response for an earlier tag from
		// overwriting the newer one.
		if (httpHandler != null) {
			httpHandler.cancel();
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("type", "" + type);
		params.addBodyParameter("country", city);
		params.addBodyParameter("pageNum", "" + pageNum);
		// 语言判断 tw:3 en:2 其他:1
		String sp = SharedPreferenceTools.getStringSP(getActivity(), "language");
		// Sends 3 for "tw", 2 for "en" and 1 for any other stored language.
		if (sp.equals("tw")) {
			params.addBodyParameter("yuyan", "3");
		} else if (sp.equals("en")) {
			params.addBodyParameter("yuyan", "2");
		} else {
			params.addBodyParameter("yuyan", "1");
		}

		httpHandler = hUtils.send(HttpRequest.HttpMethod.POST, Https.URL_HOMEMORE, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String message) {
				pullListView.onRefreshComplete();
				// A failure on the first page hides the overlay and shows the retry button; later
				// pages keep the current list and show a toast.
				if (pageNum == 1) {
					faile.setVisibility(View.VISIBLE);
					all_in.setVisibility(View.GONE);
					progress_img.clearAnimation();
				} else {
					ToastTools.showToast(getActivity(), res.getString(R.string.check_connection));
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				pullListView.onRefreshComplete();
				faile.setVisibility(View.GONE);
				all_in.setVisibility(View.GONE);
				progress_img.clearAnimation();

				Log.i("II", "成功--" + info.result);
				String json = info.result;
				if (JsonTools.getStatus(json) == 200) {
					// Holds only this response's page, not the accumulated list.
					beanList = JsonTools.getHomeFindMoreList(json);
					// Tags are built from the first successful response only, so the header is not
					// rebuilt on later loads.
					if (isFirst) {
						titlList = JsonTools.getHomeFindMoreStrList(json);
						titlL();
						isFirst = false;
					}
					// First load: page 1 replaces the data and pageNum becomes 2, so the next
					// pull-up asks for page 2.
					if (pageNum == 1) {
						adapter.setData(beanList);
						pageNum++;
					} else {
						// An empty later page leaves pageNum unchanged, so the next pull-up asks
						// for the same page again.
						if (beanList.size() == 0) {
							// 没有更多数据了
							ToastTools.showToast(getActivity(), res.getString(R.string.nomoredata));
						} else {
							adapter.addData(beanList);
							pageNum++;
						}
					}
				} else {
					ToastTools.showToast(getActivity(), JsonTools.getRelustMsg(json));
				}
			}
		});
	}

	// 创建标签
	private void titlL() {
		// 判断是否超过４个
		if (titlList.size() >= 4) {
			// 加载固定热门
			final TextView point2 = new TextView(getActivity());
			// The hot tag is added first and therefore sits at index 0 of titlTvList.
			point2.setText(res.getString(R.string.dabanhot));
			point2.setTextSize(16);
			point2.setTextColor(getResources().getColor(R.color.green));
			// Zero width with weight 1 makes all header tags share the row equally.
			LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
			params3.weight = 1f;
			point2.setLayoutParams(params3);
			title_ll.addView(point2);
			titlTvList.add(point2);
			point2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pageNum = 1;
					newType = 2;
					key = "";
					initAnim();
					changTvColor(0);
					askData(newType, "");
				}
			});
			// 显示四个
			for (int i = 0; i < 4; i++) {
				// The size check above guarantees that indices 0–3 exist.
				final String conten = titlList.get(i);
				TextView point = new TextView(getActivity());
				point.setText(titlList.get(i));
				point.setTextSize(16);
				point.setTextColor(getResources().getColor(R.color.dabantv));
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
				params2.weight = 1f;
				point.setLayoutParams(params2);
				title_ll.addView(point);
				titlTvList.add(point);
				final int j = i;
				point.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						pageNum = 1;
						newType = 0;
						key = conten;
						initAnim();
						// The offset of j+1 skips the hot tag at index 0.
						changTvColor(j + 1);
						askData(0, conten);
					}
				});
			}
			// The popup is built only when there are more than four tags; with exactly four,
			// mpopupWindow stays null and the more image does nothing.
			if (titlList.size() > 4) {
				showPopUpWindow(titlList.subList(4, titlList.size()));
			}
		} else {
			for (int i = 0; i < titlList.size(); i++) {
				final String conten = titlList.get(i);
				TextView point = new TextView(getActivity());
				point.setText(titlList.get(i));
				point.setTextSize(16);
				// Without a hot tag, the first tag starts highlighted.
				if (i == 0) {
					point.setTextColor(getResources().getColor(R.color.green));
				} else {
					point.setGravity(Gravity.CENTER);
					point.setTextColor(getResources().getColor(R.color.dabantv));

				}
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
				params2.weight = 1f;
				point.setLayoutParams(params2);
				title_ll.addView(point);
				titlTvList.add(point);
				final int j = i;
				point.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						pageNum = 1;
						newType = 0;
						key = conten;
						initAnim();
						// 没有热门标签，下标与标签位置一致
						changTvColor(j);
						askData(0, conten);
					}
				});
			}
		}

	}

	// 改变字体颜色
	private void changTvColor(int pos) {
		// Exactly one tag, the one at pos, turns green; an index out of range leaves every tag in
		// the default colour.
		for (int i = 0; i < titlTvList.size(); i++) {
			if (i == pos) {
				titlTvList.get(i).setTextColor(res.getColor(R.color.green));
			} else {
				titlTvList.get(i).setTextColor(res.getColor(R.color.dabantv));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_find_more_aty_more_img:
			// Null until showPopUpWindow has run.
			if (mpopupWindow != null) {
				if (!isShow) {
					// The animation is attached again each time so it plays on every opening.
					popView.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_top_in));
					isShow = true;
					mpopupWindow.showAsDropDown(titl_ll_ll, 0, 0);
				} else {
					isShow = false;
					mpopupWindow.dismiss();
				}
			}
			break;
		case R.id.all_faile:
			// Retries with the current type, key and pageNum.
			faile.setVisibility(View.GONE);
			initAnim();
			askData(newType, key);
			break;
		case R.id.home_search:
			// 搜索界面
			Intent sFinishIntent = new Intent(getActivity(), SearchFinishListAty.class);
			startActivity(sFinishIntent);
			break;

		default:
			break;
		}
	}

}
