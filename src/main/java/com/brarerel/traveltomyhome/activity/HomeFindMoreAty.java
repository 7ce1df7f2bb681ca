/*
 * Shows a paged, pull-to-refresh list of items for one region type taken from the launching
 * intent, with a title bar of country filters built from the first successful response. askData
 * posts the current type, country key and page number, and its callback fills or extends the
 * NewHomeAdp list and, only once, builds the filter views through titlL. Clicking a filter resets
 * paging, records the new type and key in fields shared with refresh and retry, recolors the
 * filters through changTvColor and asks again. Titles beyond the first four go into a drop-down
 * popup laid out in rows by addViewFor, toggled by the more image.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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

public class HomeFindMoreAty extends BaseAty implements OnClickListener {

	private Button back;
	private TextView title;
	private ImageView search;

	/**
	 * Region type from the intent extra "type" (default 0); 1 selects the domestic title, any
	 * other value the overseas one.
	 */
	private int type;
	/**
	 * Type used by refresh and retry; it becomes 0 while a country filter is active and returns to
	 * type when the hot label is clicked.
	 */
	private int newType;
	private View titl_ll_ll;
	private View all_in;

	private LinearLayout title_ll;
	private ImageView moreImg;
	private PopupWindow mpopupWindow;

	private PullToRefreshListView mlv;

	private HttpUtils hUtils;
	private HttpHandler<String> httpHandler;

	public List<StateBeans> beanList;
	private NewHomeAdp adp;

	private ImageView progress_img;
	private Button faile;
	private Resources res;

	/**
	 * Filter titles parsed from the first successful response; the first four go in the title bar
	 * and the rest in the popup.
	 */
	private List<String> titlList = new ArrayList<String>();

	/**
	 * Next page to request; success on any page increments it, and each filter click or pull-down
	 * resets it to 1.
	 */
	private int pageNum = 1;
	/**
	 * Country sent with each request; empty means no country filter.
	 */
	private String key = "";

	/**
	 * Makes sure the title bar and popup are built from only the first successful response.
	 */
	private boolean isFirst = true;
	private boolean isShow = false;
	private View popView;
	private int w;

	/**
	 * Every filter TextView in creation order, which is the index changTvColor uses: with four or
	 * more titles, 0 is the hot label, 1 to 4 the bar titles and 5 on the popup titles.
	 */
	private List<TextView> titlTvList = new ArrayList<TextView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_find_more_aty);

		res = getResources();
		type = getIntent().getIntExtra("type", 0);

		// Refresh and retry start from the intent type until a filter changes it.
		newType = type;

		hUtils = new HttpUtils();

		back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);

		title = (TextView) findViewById(R.id.title);
		search = (ImageView) findViewById(R.id.home_search);
		search.setVisibility(View.VISIBLE);
		search.setOnClickListener(this);

		if (type == 1) {
			title.setText(res.getString(R.string.guonei));
		} else {
			title.setText(res.getString(R.string.haiwai));
		}

		title_ll = (LinearLayout) findViewById(R.id.home_find_more_aty_ll);
		titl_ll_ll = findViewById(R.id.home_find_more_aty_view);
		moreImg = (ImageView) findViewById(R.id.home_find_more_aty_more_img);

		mlv = (PullToRefreshListView) findViewById(R.id.home_find_more_aty_lv);
		// Both pull directions are enabled: pulling down reloads page 1, pulling up fetches
		// pageNum.
		mlv.setMode(Mode.BOTH);
		mlv.getLoadingLayoutProxy(true, true).setPullLabel("");
		mlv.getLoadingLayoutProxy(true, true).setRefreshingLabel("");
		mlv.getLoadingLayoutProxy(true, true).setReleaseLabel("");

		all_in = findViewById(R.id.all_in);
		progress_img = (ImageView) findViewById(R.id.all_progress_img);
		faile = (Button) findViewById(R.id.all_faile);
		faile.setOnClickListener(this);

		moreImg.setOnClickListener(this);
		adp = new NewHomeAdp(HomeFindMoreAty.this, beanList);
		mlv.setAdapter(adp);

		initAnim();
		askData(type, key);

		initListener();
		// A zero-size UNSPECIFIED spec, so measrTv and newTv measure text at its natural width.
		w = MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);
	}

	/**
	 * Shows the full-screen loading view with its spinning image and hides the retry button;
	 * called before every new first-page load.
	 */
	private void initAnim() {
		all_in.setVisibility(View.VISIBLE);
		faile.setVisibility(View.GONE);

		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this,
				R.anim.anim_progress);
		progress_img.startAnimation(hyperspaceJumpAnimation);
	}

	private void initListener() {
		mlv.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Only pull-down resets paging; pull-up reuses pageNum as left by the last
				// success.
				pageNum = 1;
				askData(newType, key);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				askData(newType, key);
			}

		});
	}

	/**
	 * Builds the popup content from the overflow titles, filling rows as wide as the screen; up to
	 * five rows are built, each started only if titles remain. The popup window is created once,
	 * with outside touches able to close it.
	 */
	public void showPopUpWindow(List<String> alist) {
		
		popView = LayoutInflater.from(this).inflate(
				R.layout.home_find_more_title_xml, null);
		LinearLayout all_ll = (LinearLayout) popView.findViewById(R.id.home_find_more_title_ll);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_top_in);
		popView.setAnimation(animation);
		
		if (mpopupWindow == null) {
			mpopupWindow = new PopupWindow(this);
			mpopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			mpopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mpopupWindow.setFocusable(false);
			mpopupWindow.setOutsideTouchable(true);
		}
		
		
		LinearLayout childOne = new LinearLayout(this);
		childOne.setOrientation(LinearLayout.HORIZONTAL);
		all_ll.addView(childOne);
		
		int pos = 0;
		int kuanNum = 0;
		int kuan = SystemTools.screenWidth(this);
		// pos is the index of the first title not yet placed; each later row starts from it with a
		// fresh width count.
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
	 * Adds titles from pos onward to one row while their running width stays within kuan and
	 * returns the index where the next row should start, or alist.size() once all are placed. Each
	 * title counts its measured width plus 50 for the gap. Example with a 1080 screen and titles
	 * 200 wide: sums run 250, 500, 750, 1000, then 1250 exceeds 1080, so four titles are added and
	 * 4 is returned.
	 */
	private int addViewFor(LinearLayout child , List<String> alist, int pos, int kuanNum, int kuan) {
		for (int i = pos; i < alist.size(); i++) {
			kuanNum = kuanNum + measrTv(alist.get(i)).getMeasuredWidth() + 50;
			final String s = alist.get(i);
			
			
			if (kuanNum > kuan) {
				pos = i;
				break;
			}else if(kuanNum != kuan) {
				TextView point;
				// The first title in a row gets no left margin; later ones get a 50 margin
				// matching the 50 added per title.
				if (i != pos) {
					point = newTv(alist.get(i), true, i + 5);
				}else {
					point = newTv(alist.get(i), false, i + 5);
				}
				child.addView(point);
				pos = i;
				// Reaching the last title means nothing is left, so the caller stops adding rows.
				if (i == alist.size() - 1) {
					pos = alist.size();
				}
			}else {
				// An exact fit fills the row, so the next row starts after this title.
				pos = i + 1;
				TextView point;
				if (i != pos) {
					point = newTv(alist.get(i), true, i + 5);
				}else {
					point = newTv(alist.get(i), false, i + 5);
				}
				child.addView(point);
				if (i == alist.size() - 1) {
					pos = alist.size();
				}
				break;
			}
		}
		return pos;
	}

	private LinearLayout newLinear() {
		LinearLayout child = new LinearLayout(this);
		android.widget.LinearLayout.LayoutParams paa = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		paa.setMargins(0, 50, 0, 0);
		child.setLayoutParams(paa);
		child.setOrientation(LinearLayout.HORIZONTAL);
		
		return child;
	}

	/**
	 * Builds an unattached TextView styled like the popup titles only to read its measured width.
	 */
	private TextView measrTv(String text) {
		TextView point = new TextView(this);
		point.setText(text);
		point.setTextSize(16);
		point.setTextColor(getResources().getColor(R.color.dabantv));
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		point.setLayoutParams(params2);
		point.measure(w, w);
		return point;
	}

	/**
	 * Builds a popup title whose click filters by its text, highlights index pos in titlTvList,
	 * closes the popup and reloads page 1 with type 0.
	 */
	private TextView newTv(String text, boolean isSet, final int pos) {
		TextView point = new TextView(this);
		point.setText(text);
		point.setTextSize(16);
		point.setTextColor(getResources().getColor(R.color.dabantv));
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		if (isSet) {
			params2.setMargins(50, 0, 0, 0);
		}
		final String s = text;
		point.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pageNum = 1;
				newType = 0;
				key = s;
				initAnim();
				changTvColor(pos);
				mpopupWindow.dismiss();
				askData(0, s);
			}
		});
		point.setLayoutParams(params2);
		point.measure(w, w);
		// Appending here keeps popup titles after the bar titles, matching the i + 5 index passed
		// in.
		titlTvList.add(point);
		return point;
	}

	/**
	 * Cancelling the previous request keeps a slow earlier response from overwriting the list
	 * after the filter or page has changed.
	 */
	private void askData(int type, String city) {
		if (httpHandler != null) {
			httpHandler.cancel();
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("type", "" + type);
		params.addBodyParameter("country", city);
		params.addBodyParameter("pageNum", "" + pageNum);
		String sp = SharedPreferenceTools.getStringSP(this, "language");
		// Stored language maps to the language code: "tw" sends 3, "en" sends 2, anything else 1.
		if (sp.equals("tw")) {
			params.addBodyParameter("yuyan", "3");
		}else if(sp.equals("en")) {
			params.addBodyParameter("yuyan", "2");
		}else {
			params.addBodyParameter("yuyan", "1");
		}

		httpHandler = hUtils.send(HttpRequest.HttpMethod.POST, Https.URL_HOMEMORE, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						mlv.onRefreshComplete();
						// A failure on page 1 leaves nothing to show, so the retry button replaces
						// the loading view; later pages keep the list and show a toast.
						if (pageNum == 1) {
							faile.setVisibility(View.VISIBLE);
							all_in.setVisibility(View.GONE);
							progress_img.clearAnimation();
						} else {
							ToastTools.showToast(HomeFindMoreAty.this,
									res.getString(R.string.check_connection));
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						mlv.onRefreshComplete();

						faile.setVisibility(View.GONE);
						all_in.setVisibility(View.GONE);
						progress_img.clearAnimation();

						String json = info.result;
						// Any status other than 200 shows the server message and leaves the list
						// and pageNum unchanged.
						if (JsonTools.getStatus(json) == 200) {
							beanList = JsonTools.getHomeFindMoreList(json);
							if (isFirst) {
								titlList = JsonTools.getHomeFindMoreStrList(json);
								titlL();
								isFirst = false;
							}
							// Page 1 replaces the adapter contents; later pages append, and an
							// empty later page shows a no-more-data toast without advancing
							// pageNum.
							if (pageNum == 1) {
								adp.setData(beanList);
								pageNum++;
							} else {
								if (beanList.size() != 0) {
									adp.addData(beanList);
									pageNum++;
								} else {
									ToastTools
											.showToast(HomeFindMoreAty.this,
													res.getString(R.string.nomoredata));
								}
							}
						} else {
							ToastTools.showToast(HomeFindMoreAty.this,
									JsonTools.getRelustMsg(json));
						}
					}

				});
	}

	/**
	 * Fills the title bar from titlList with equal-weight TextViews. With four or more titles it
	 * starts with a hot label that clears the country filter, then shows the first four titles and
	 * passes any rest to the popup; with fewer, it shows them all, the first in the highlight
	 * color.
	 */
	private void titlL() {
		if (titlList.size() >= 4) {
			
			TextView point2 = new TextView(this);
			point2.setText(res.getString(R.string.dabanhot));
			point2.setTextSize(16);
			point2.setTextColor(getResources().getColor(R.color.green));
			LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
					0,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Zero width with weight 1 makes all labels share the bar width equally.
			params3.weight = 1;
			point2.setLayoutParams(params3);
			title_ll.addView(point2);
			titlTvList.add(point2);
			point2.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					pageNum = 1;
					// Restores the intent type and clears the key so refresh and retry load the
					// unfiltered list again.
					newType = type;
					key = "";
					initAnim();
					changTvColor(0);
					askData(type, "");
				}
			});
			
			for (int i = 0; i < 4; i++) {
				final String conten = titlList.get(i);
				TextView point = new TextView(this);
				point.setText(titlList.get(i));
				point.setTextSize(16);
				point.setTextColor(getResources().getColor(R.color.dabantv));
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
						0,
						LinearLayout.LayoutParams.WRAP_CONTENT);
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
						// j + 1 skips the hot label at index 0 of titlTvList.
						changTvColor(j + 1);
						askData(0, conten);
					}
				});
			}
			
			// The popup is built only when titles remain past the four in the bar, so mpopupWindow
			// stays null otherwise.
			if (titlList.size() >4) {
				showPopUpWindow(titlList.subList(4, titlList.size()));
			}
		}else {
			for (int i = 0; i < titlList.size(); i++) {
				final String conten = titlList.get(i);
				TextView point = new TextView(this);
				point.setText(titlList.get(i));
				point.setTextSize(16);

				if (i == 0) {
					point.setTextColor(getResources().getColor(R.color.green));
				} else {
					point.setGravity(Gravity.CENTER);
					point.setTextColor(getResources()
							.getColor(R.color.dabantv));
				}

				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
						0,
						LinearLayout.LayoutParams.WRAP_CONTENT);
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
	 * Highlights the filter at index pos in titlTvList and resets every other one to the normal
	 * color.
	 */
	private void changTvColor(int pos) {
		for (int i = 0; i < titlTvList.size(); i++) {
			if (i == pos) {
				titlTvList.get(i).setTextColor(res.getColor(R.color.green));
			} else {
				titlTvList.get(i).setTextColor(
						res.getColor(R.color.dabantv));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.home_find_more_aty_more_img:
			// With no popup built the more image does nothing; otherwise isShow toggles between
			// dropping the popup below the title bar and dismissing it.
			if (mpopupWindow != null) {
				if (!isShow) {
					popView.setAnimation(AnimationUtils.loadAnimation(
							HomeFindMoreAty.this, R.anim.push_top_in));
					isShow = true;
					mpopupWindow.showAsDropDown(titl_ll_ll, 0, 0);
				}else {
					isShow = false;
					mpopupWindow.dismiss();
				}
			}
			break;
		case R.id.all_faile:
			faile.setVisibility(View.GONE);
			initAnim();
			// Retry repeats the request with the current type and key, so an active filter is
			// kept.
			askData(newType, key);
			break;
		case R.id.home_search:
			Intent sFinishIntent = new Intent(HomeFindMoreAty.this, SearchFinishListAty.class);
			startActivity(sFinishIntent);
			break;
		default:
			break;
		}
	}
}
