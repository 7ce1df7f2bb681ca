/*
 * Shows a paged list of homes fetched by POST and lets the user filter it by keyword. The first
 * successful response also supplies the keyword list. titlL turns that list into a title bar and,
 * when there are more than four keywords, showPopUpWindow lays the rest out in rows inside a
 * popup. Every keyword click resets pageNum to 1, stores newType and key, highlights its view
 * through changTvColor and calls askData again. Pull-to-refresh and the retry button replay the
 * stored newType and key. Each new request cancels the previous one, so only the latest response
 * updates the list.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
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
 * Fragment listing homes, with a title bar of filter keywords, a popup of
 * further keywords and pull-to-refresh paging.
 */
public class HomeFindMoreHomeFrg extends Fragment implements OnClickListener {
	/**
	 * Callback type held in nIter and set through setScollChange.
	 */
	public static interface HomeFmoreHome {

		public void homemor(int fd);

	}

	private LinearLayout title_ll;

	/**
	 * Keywords from the first successful response. With four or more, the first four go in the
	 * title bar and the remainder go in the popup.
	 */
	private List<String> titlList = new ArrayList<String>();

	/**
	 * Page that the next askData call requests. It is reset to 1 by pull-down and keyword clicks,
	 * and advanced only after a successful page that is first or non-empty.
	 */
	private int pageNum = 1;

	private HttpUtils hUtils;
	/**
	 * The request in flight, cancelled before each new request and in onDestroyView.
	 */
	private HttpHandler<String> httpHandler;

	private PullToRefreshListView mlv;

	private ImageView moreImg;
	private PopupWindow mpopupWindow;
	private View titl_ll_ll;
	private int newType; // 0.Search 1.热度
	private String key = "";
	private NewHomeAdp adp;
	/**
	 * Holds the most recently parsed page. It is null when handed to the adapter in onCreateView.
	 */
	public List<StateBeans> beanList;

	/**
	 * Ensures the title bar and popup are built from the first successful response only.
	 */
	private boolean isFirst = true;

	/**
	 * Records whether the more image last showed or dismissed the popup.
	 */
	private boolean isShow = false;
	private View popView;

	private View all_in;
	private ImageView progress_img;
	private Button faile;

	/**
	 * Keyword views in creation order, indexed by changTvColor. With four or more keywords: hot
	 * label at 0, title keywords at 1 to 4, popup keywords from 5.
	 */
	private List<TextView> titlTvList = new ArrayList<TextView>();

	private HomeFmoreHome nIter;
	private Resources res;

	public void setScollChange(
			HomeFmoreHome mIter) {
		this.nIter = mIter;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The request starts with type 1 and an empty key, which is the same pair the hot label
		// sends. Mode.BOTH enables pull-down reload and pull-up paging, and the labels are blanked
		// so only the indicator shows.
		View vLayout = LayoutInflater.from(getActivity()).inflate(
				R.layout.activity_home_find_more_aty, null);

		res = getResources();
		newType = 1;

		hUtils = new HttpUtils();

		vLayout.findViewById(R.id.home_find_more_headtitle).setVisibility(
				View.GONE);

		title_ll = (LinearLayout) vLayout.findViewById(R.id.home_find_more_aty_ll);

		titl_ll_ll = vLayout.findViewById(R.id.home_find_more_aty_view);

		moreImg = (ImageView) vLayout
				.findViewById(R.id.home_find_more_aty_more_img);

		mlv = (PullToRefreshListView) vLayout.findViewById(R.id.home_find_more_aty_lv);
		mlv.setMode(Mode.BOTH);
		mlv.getLoadingLayoutProxy(true, true).setPullLabel("");
		mlv.getLoadingLayoutProxy(true, true).setRefreshingLabel("");
		mlv.getLoadingLayoutProxy(true, true).setReleaseLabel("");

		all_in = vLayout.findViewById(R.id.all_in);
		progress_img = (ImageView) vLayout.findViewById(R.id.all_progress_img);
		faile = (Button) vLayout.findViewById(R.id.all_faile);
		faile.setOnClickListener(this);

		moreImg.setOnClickListener(this);

		adp = new NewHomeAdp(getActivity(), beanList);
		mlv.setAdapter(adp);
		
		initAnim();
		
		askData(newType, key);

		initListener();
		
		// A size of 0 with UNSPECIFIED lets measure report each text's natural width; measrTv and
		// newTv rely on this.
		zeroMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);

		return vLayout;
	}

	@Override
	public void onDestroyView() {
		if (httpHandler != null) {
			httpHandler.cancel();
		}
		super.onDestroyView();
	}

	/**
	 * Shows the loading overlay with a spinning image and hides the retry button. askData's
	 * callbacks hide the overlay again.
	 */
	private void initAnim() {
		all_in.setVisibility(View.VISIBLE);
		faile.setVisibility(View.GONE);

		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				getActivity(), R.anim.anim_progress);
		progress_img.startAnimation(hyperspaceJumpAnimation);
	}

	private void initListener() {
		mlv.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts from the first page, so onSuccess replaces the data instead
				// of appending.
				pageNum = 1;
				askData(newType, key);

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up reuses pageNum as-is, because onSuccess already advanced it to the next
				// page.
				askData(newType, key);

			}

		});

	}

	private int zeroMeasureSpec;

	/**
	 * Builds the popup of extra keywords in up to five rows. Each row is filled by addViewFor
	 * starting where the previous row stopped, so keywords left after the fifth row are not shown.
	 * The window is created once and only its content view is replaced.
	 */
	public void showPopUpWindow(final List<String> alist) {

		popView = LayoutInflater
				.from(getActivity())
				.inflate(R.layout.home_find_more_title_xml, null);
		LinearLayout all_ll = (LinearLayout) popView
				.findViewById(R.id.home_find_more_title_ll);
		
		popView.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_top_in));

		if (mpopupWindow == null) {
			mpopupWindow = new PopupWindow(getActivity());

			mpopupWindow.setWidth(LayoutParams.MATCH_PARENT);
			mpopupWindow.setHeight(LayoutParams.WRAP_CONTENT);

			mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mpopupWindow.setFocusable(false);
			mpopupWindow.setOutsideTouchable(true);
		}

		int pos = 0;
		LinearLayout childOne = new LinearLayout(getActivity());
		childOne.setOrientation(LinearLayout.HORIZONTAL);
		all_ll.addView(childOne);
		int kuan = SystemTools.screenWidth(getActivity());

		int kuanNum = 0;

		// addViewFor gets kuanNum by value, so every row starts its width count at 0.
		pos = addViewFor(childOne, alist, pos, kuanNum, kuan);

		Log.i("II", "pos--" + pos);

		if (pos < alist.size()) {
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

	/**
	 * Fills one row with keyword views until the screen width is reached and
	 * returns the index the next row continues from.
	 */
	private int addViewFor(LinearLayout child, List<String> alist, int pos,
			int kuanNum, int kuan) {
		// Each keyword counts its measured width plus 50 for the left margin. Example: screen 1080
		// and widths of 300 give totals of 350, 700 and 1050, so three keywords fit. A fourth
		// reaches 1400, which makes pos 3 and starts the next row at index 3.
		for (int i = pos; i < alist.size(); i++) {
			kuanNum = kuanNum + measrTv(alist.get(i)).getMeasuredWidth() + 50;
			final String s = alist.get(i);

			// pos stays at this index so the next row starts with this keyword. If a single
			// keyword is wider than the screen, pos is returned unchanged and the row stays empty.
			if (kuanNum > kuan) {
				pos = i;
				break;
			}

			// The popup list begins after the hot label and four title keywords, so popup item i
			// sits at index i + 5 in titlTvList.
			final int fd = i + 5;

			TextView point = null;
			if (kuanNum == kuan) {
				pos = i + 1;

				if (i != pos) {
					point = newTv(alist.get(i), true, fd);
				} else {
					point = newTv(alist.get(i), false, fd);
				}

				child.addView(point);

				if (i == alist.size() - 1) {
					pos = alist.size();
				}
				break;

			} else {
				// Only the row's first keyword, where i still equals the starting pos, gets no
				// left margin. After each add pos becomes i, so every later keyword in the row
				// gets the 50 margin.
				if (i != pos) {
					point = newTv(alist.get(i), true, fd);
				} else {
					point = newTv(alist.get(i), false, fd);
				}

				child.addView(point);
				// Reaching the last keyword returns the list size, which stops showPopUpWindow
				// from adding further rows.
				pos = (i == alist.size() - 1) ? alist.size() : i;
			}

		}
		return pos;
	}

	private LinearLayout newLinear() {
		LinearLayout child = new LinearLayout(getActivity());
		LinearLayout.LayoutParams paa = new LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Rows after the first get a 50 top margin; the first row is created in showPopUpWindow
		// without one.
		paa.setMargins(0, 50, 0, 0);
		child.setLayoutParams(paa);
		child.setOrientation(LinearLayout.HORIZONTAL);
		return child;
	}

	/**
	 * Throwaway view styled like newTv's views, used only to measure width. It is not added to any
	 * layout or to titlTvList.
	 */
	private TextView measrTv(String text) {

		TextView point = new TextView(getActivity());
		point.setText(text);
		point.setTextSize(16);
		point.setTextColor(getResources().getColor(R.color.dabantv));

		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		point.setLayoutParams(params2);
		point.measure(zeroMeasureSpec, zeroMeasureSpec);

		return point;
	}

	/**
	 * pos is the view's index in titlTvList, which changTvColor uses to highlight it after a
	 * click.
	 */
	private TextView newTv(final String text, boolean isSet, final int pos) {
		TextView point = new TextView(getActivity());
		point.setText(text);
		point.setTextSize(16);
		point.setTextColor(getResources().getColor(R.color.dabantv));

		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		if (isSet) {
			params2.setMargins(50, 0, 0, 0);
		}

		point.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				pageNum = 1;
				newType = 0;
				key = text;

				initAnim();
				changTvColor(pos);
				mpopupWindow.dismiss();

				askData(0, text);

			}
		});

		point.setLayoutParams(params2);
		point.measure(zeroMeasureSpec, zeroMeasureSpec);


		titlTvList.add(point);

		return point;
	}

	/**
	 * Sends type, city as country, pageNum and a language code: 3 for saved "tw", 2 for "en",
	 * otherwise 1.
	 */
	private void askData(int type, String city) {

		if (httpHandler != null) {
			httpHandler.cancel();
		}

		RequestParams params = new RequestParams();
		params.addBodyParameter("type", type + "");
		params.addBodyParameter("country", city);
		params.addBodyParameter("pageNum", pageNum + "");
		
		String sp = SharedPreferenceTools.getStringSP(getActivity(), "language");

		if (sp.equals("tw")) {
			params.addBodyParameter("yuyan", "3");
		} else if (sp.equals("en")) {
			params.addBodyParameter("yuyan", "2");
		} else {
			params.addBodyParameter("yuyan", "1");
		}

		httpHandler = hUtils.send(HttpRequest.HttpMethod.POST, Https.URL_HOMEMORE, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						mlv.onRefreshComplete();


						// A failed first page replaces the loading overlay with the retry button.
						// A failed later page only shows a toast and keeps the list and pageNum,
						// so the next pull-up asks for the same page.
						if (pageNum == 1) {
							faile.setVisibility(View.VISIBLE);
							all_in.setVisibility(View.GONE);
							progress_img.clearAnimation();
						} else {
							ToastTools.showToast(getActivity(),
									res.getString(R.string.check_connection));
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// The overlay is cleared on every response, including a non-200 status.
						mlv.onRefreshComplete();
						faile.setVisibility(View.GONE);
						all_in.setVisibility(View.GONE);
						progress_img.clearAnimation();

						String json = arg0.result;

						int staus = JsonTools.getStatus(json);

						if (staus == 200) {
							beanList = JsonTools.getHomeFindMoreList(json);

							if (isFirst) {
								titlList = JsonTools.getHomeFindMoreStrList(json);
								titlL();
								isFirst = false;
							}

							if (pageNum == 1) {
								adp.setData(beanList);
								pageNum++;
							} else {
								// An empty later page leaves pageNum unchanged and reports that
								// there is no more data.
								if (beanList.size() != 0) {
									adp.addData(beanList);
									pageNum++;
								} else {
									ToastTools.showToast(getActivity(),
											res.getString(R.string.nomoredata));
								}
							}

						} else {
							ToastTools.showToast(getActivity(),
									JsonTools.getRelustMsg(json));
						}
					}
				});

	}

	private void titlL() {
		// Four or more keywords give a hot label plus four equal-width keywords, with the rest
		// sent to the popup. Fewer give one view per keyword, with the first green and no popup,
		// so mpopupWindow stays null and the more image does nothing.
		if (titlList.size() >= 4) {
			TextView point2 = new TextView(getActivity());
			point2.setText(res.getString(R.string.dabanhot));
			point2.setTextSize(16);
			point2.setTextColor(getResources().getColor(R.color.green));

			LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.WRAP_CONTENT);
			params3.weight = 1;
			point2.setLayoutParams(params3);
			title_ll.addView(point2);

			titlTvList.add(point2);

			point2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Returns to the unfiltered type 1 with an empty key and highlights index 0.
					pageNum = 1;
					newType = 1;
					key = "";

					initAnim();
					changTvColor(0);

					askData(newType, key);

				}
			});

			for (int i = 0; i < 4; i++) {
				final String conten = titlList.get(i);
				TextView point = new TextView(getActivity());
				point.setText(titlList.get(i));
				point.setTextSize(16);
				point.setTextColor(getResources().getColor(R.color.dabantv));

				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
						0, LinearLayout.LayoutParams.WRAP_CONTENT);
				params2.weight = 1;
				point.setLayoutParams(params2);
				title_ll.addView(point);

				final int j = i;
				titlTvList.add(point);

				point.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						
						pageNum = 1;
						newType = 0;
						key = conten;

						initAnim();
						changTvColor(j + 1);
						askData(0, conten);

					}
				});
			}

			if (titlList.size() > 4) {
				List<String> newList = titlList.subList(4, titlList.size());

				showPopUpWindow(newList);
			}

		} else {
			for (int i = 0; i < titlList.size(); i++) {
				final String conten = titlList.get(i);

				TextView point = new TextView(getActivity());
				point.setText(titlList.get(i));
				point.setTextSize(16);

				if (i == 0) {
					point.setTextColor(getResources().getColor(R.color.green));
				} else {
					point.setGravity(Gravity.CENTER);
					point.setTextColor(getResources().getColor(R.color.dabantv));
				}
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
						0, LinearLayout.LayoutParams.WRAP_CONTENT);
				params2.weight = 1;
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
						changTvColor(j + 1);
						askData(0, conten);
					}
				});

			}
		}
	}

	/**
	 * Colors only the view at index changMark green and resets all others.
	 */
	private void changTvColor(int changMark) {
		for (int i = 0; i < titlTvList.size(); i++) {
			if (i == changMark) {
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
			if (mpopupWindow != null) {
				// Reloads the slide-in animation each time the popup is shown below titl_ll_ll.
				if (!isShow) {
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
			faile.setVisibility(View.GONE);
			initAnim();
			// Retries with the stored type, key and unchanged pageNum.
			askData(newType, key);
			break;
		case R.id.home_search:
			Intent sFinishIntent = new Intent(getActivity(),
					SearchFinishListAty.class);
			startActivity(sFinishIntent);
			break;
		default:
			break;
		}

	}

}
