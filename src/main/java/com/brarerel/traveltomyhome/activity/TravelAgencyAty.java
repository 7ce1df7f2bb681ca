/*
 * Shows a paged list of travel agencies in a two-column staggered grid, fetched by POST from
 * Https.URL_TRAVELAGENCYLIST. onCreate wires the views and the adapter, then calls intData for
 * page 1. Pull-to-refresh resets pageNum to 1 and calls intData again, and scrolling to the last
 * item calls it for the next page. intData's callbacks clear isLoad, hide the footer and the
 * refresh spinner, and store the response status in statis. On status 200 they replace the adapter
 * data for page 1 or append it for later pages.
 */
package com.brarerel.traveltomyhome.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.TravelAgencyAdp;
import com.brarerel.traveltomyhome.beans.SpacesItemDecoration;
import com.brarerel.traveltomyhome.beans.TravelAgencyBean;
import com.brarerel.traveltomyhome.http.Https;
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

public class TravelAgencyAty extends BaseAty implements View.OnClickListener {
	private RecyclerView recyclerView;
	private Button btnBack;
	private SwipeRefreshLayout swipeRefreshLayout;
	private View all_in;
	private ImageView progress_img;
	private Button faile;
	/**
	 * Status of the latest successful response; when it is 1900 the scroll handler shows the
	 * nomoredata toast instead of fetching again.
	 */
	private int statis;
	/**
	 * 数据
	 */
	private TravelAgencyAdp travelAdp;
	private StaggeredGridLayoutManager manager;
	/**
	 * Page to request next: it starts at 1, is reset to 1 on refresh, and is incremented only
	 * after a status-200 page is applied (and, past page 1, only if that page had items).
	 */
	private int pageNum = 1;
	private List<TravelAgencyBean> travelList;
	private RelativeLayout footRl;
	/**
	 * Keeps a second next-page request from starting while one is pending; the scroll handler sets
	 * it and both request callbacks clear it.
	 */
	private boolean isLoad = false;
	/**
	 * Highest adapter position visible at the bottom of either column, refreshed on every
	 * onScrolled.
	 */
	private int lastVisibleItem;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_travel_agency_aty);
		btnBack = (Button) findViewById(R.id.back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		TextView txt_title = (TextView) findViewById(R.id.title);
		txt_title.setText(getResources().getString(R.string.旅行社));
		all_in = findViewById(R.id.tour_guide_load_progress);
		progress_img = (ImageView) findViewById(R.id.all_progress_img);
		faile = (Button) findViewById(R.id.tour_guide_load_fail);
		faile.setOnClickListener(this);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.travel_agency_aty_swf);
		swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color),
				getResources().getColor(R.color.main_color), getResources().getColor(R.color.main_color),
				getResources().getColor(R.color.main_color));
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Resetting the page before the call makes onSuccess replace the list rather than
				// append to it.
				pageNum = 1;
				intData();
			}
		});

		recyclerView = (RecyclerView) findViewById(R.id.travel_agency_aty_rcy);
		//配置瀑布流
		manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
		// Automatic gap handling is off, so the scroll listener calls invalidateSpanAssignments on
		// every state change to let items be reassigned to columns.
		manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
		recyclerView.setLayoutManager(manager);
		recyclerView.addItemDecoration(new SpacesItemDecoration(20));


		// The adapter is created before the first fetch and later receives data through setData or
		// addData in intData's callback.
		travelAdp = new TravelAgencyAdp(TravelAgencyAty.this, travelList);
		recyclerView.setAdapter(travelAdp);

		footRl = (RelativeLayout) findViewById(R.id.travel_agency_aty_footload_rl);
		recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				manager.invalidateSpanAssignments();

				// The next page is requested only when scrolling stops with the last adapter item
				// visible, e.g. with 10 items only when lastVisibleItem is 9.
				if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == travelAdp.getItemCount()) {
					if (!isLoad) {//fasle 时自行加载数据
						isLoad = true;
						footRl.setVisibility(View.VISIBLE);
						if (statis == 1900) {
							ToastTools.showToast(TravelAgencyAty.this, getResources().getString(R.string.nomoredata));
							footRl.setVisibility(View.GONE);
						} else {
							intData();
						}
					}
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

				// Passing null lets the manager return a new array with one entry per span, here
				// two; the larger value is kept because either column can end lower.
				int[] lastItems = manager.findLastVisibleItemPositions(null);

				lastVisibleItem = Math.max(lastItems[0], lastItems[1]);

				//解决与下拉刷新冲突
				int topIndex = 0;
				if(recyclerView != null && recyclerView.getChildCount() != 0){
					topIndex = recyclerView.getChildAt(0).getTop();
				}
				// Refresh is enabled only while the first child's top is at or below the list's
				// top edge, so a downward swipe in mid-list scrolls instead of refreshing.
				swipeRefreshLayout.setEnabled(topIndex >= 0);

			}
		});
	intData();
	}
	private void intData(){
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		String lan = SharedPreferenceTools.getStringSP(this,"language");
		// The language preference maps to the yuyan parameter: "tw" sends 3, "en" sends 2 and
		// anything else sends 1.
		if(lan.equals("tw")){
			params.addBodyParameter("yuyan", "3");
		}else if(lan.equals("en")){
			params.addBodyParameter("yuyan", "2");
		}else{
			params.addBodyParameter("yuyan", "1");
		}
		params.addBodyParameter("pageNum",+pageNum+"");
		httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_TRAVELAGENCYLIST, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String s) {
				isLoad = false;
				footRl.setVisibility(View.GONE);
				swipeRefreshLayout.setRefreshing(false);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;
				isLoad = false;
				footRl.setVisibility(View.GONE);
				swipeRefreshLayout.setRefreshing(false);
				int status = JsonTools.getStatus(json);
				statis = status;
				if (status == 200) {
					travelList = JsonTools.getTravelAgencyList(json);
					if (pageNum == 1) {
						// Page 1 replaces the whole list, so a refresh drops any pages appended
						// earlier.
						travelAdp.setData(travelList);
						pageNum++;
					} else {
						// An empty later page leaves pageNum unchanged, so the next scroll to the
						// bottom asks for the same page again.
						if (travelList.size() != 0) {
							travelAdp.addData(travelList);
							pageNum++;
						} else {
							//没有数据了
						}
					}
				}


			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
		}
	}
}
