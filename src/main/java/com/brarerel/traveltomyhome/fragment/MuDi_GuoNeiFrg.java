/*
 * Shows a paged grid of places loaded by POST from the destination endpoint with type 0 and no
 * continent, eight items per page, and opens a detail screen when one is tapped. onCreateView sets
 * up the grid, the item-click and refresh listeners, then starts the first request and the spinner
 * overlay. Pull-down, pull-up and the retry button call initData, which sends the page held in the
 * shared pageNum field. The callback replaces the grid's data for page 1, appends for later pages,
 * and increments pageNum only after a status-200 reply. onItemClick reads the adapter's current
 * items, so it reflects every page loaded so far.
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
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.MuDiShengDetailAty;
import com.brarerel.traveltomyhome.adapter.MudiItemAdp;
import com.brarerel.traveltomyhome.beans.PlaceBean;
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

public class MuDi_GuoNeiFrg extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private View view;
	private MudiItemAdp adp;
	/**
	 * Only the last page parsed from a reply is kept here; the full item set lives in the adapter.
	 */
	private List<PlaceBean> mList;
	private PullToRefreshGridView gv;
	/**下一页*/
	private int pageNum=1;
	
	/**
	 * Retry button, shown only when page 1 fails to load.
	 */
	private Button faile;
	private View all_in;
	private ImageView progress_img;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.single_gv, null);
		
		all_in = view.findViewById(R.id.all_gv_in);
		progress_img = (ImageView) view.findViewById(R.id.all_progress_img);
		faile = (Button)view.findViewById(R.id.all_gv_faile);
		faile.setOnClickListener(this);
		gv = (PullToRefreshGridView) view.findViewById(R.id.single_gv_gv);
		
		gv.setMode(PullToRefreshBase.Mode.BOTH);
		// The same empty labels are set on both the header and footer loading views, because the
		// proxy is asked for both ends.
		gv.getLoadingLayoutProxy(true, true).setPullLabel(
				"");
		gv.getLoadingLayoutProxy(true, true).setRefreshingLabel(
				"");
		gv.getLoadingLayoutProxy(true, true).setReleaseLabel(
				"");
		// The adapter is created with mode 0 and a list that is still null; later data arrives
		// only through setData and addData.
		adp = new MudiItemAdp(getActivity(), mList,0);
		gv.setAdapter(adp);
		gv.setOnItemClickListener(this);
		initListner();
		// initData returns at once and replies arrive later, so initAnim's overlay is already up
		// when a callback clears it.
		initData();
		initAnim();
		return view;
	}
	
	/**使得菊花转*/
	private void initAnim() 
	{
		all_in.setVisibility(View.VISIBLE);
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_progress);
		progress_img.startAnimation(hyperspaceJumpAnimation);
	}

	private void initListner() {
		gv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				// Without a network no request is sent, so the pull indicator is stopped here and
				// the current page number is kept.
				if (!HttpTools.isHasNet(getActivity())) {
					gv.onRefreshComplete();
					Toast.makeText(
							getActivity(),
							getResources().getString(
									R.string.failed_to_load_data),
							Toast.LENGTH_SHORT).show();
				} else {
					// Resetting first makes the reply go through setData, which replaces the
					// grid's contents.
					pageNum = 1;
					initData();
				}
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				if (!HttpTools.isHasNet(getActivity())) {
					gv.onRefreshComplete();
					Toast.makeText(
							getActivity(),
							getResources().getString(
									R.string.failed_to_load_data),
							Toast.LENGTH_SHORT).show();
				} else {
					// Requests pageNum unchanged; after pages 1 and 2 have loaded, this sends 3.
					initData();
				}
			}
		});
	}

	private void initData() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("pageNum", "" + pageNum);
		params.addBodyParameter("pageSize", "8");
		// Type 0 with no continent parameter, unlike the continent screens, which send type 1 and
		// a continent.
		params.addBodyParameter("type", "0");
		http.send(HttpRequest.HttpMethod.POST, Https.URL_GUONEIMUDI, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// A late reply to a detached fragment sees a null getActivity(), where
						// getResources() would throw, so nothing is done.
						if (getActivity() == null) {
							return;
						}
						// Page-1 failure shows the retry button in place of the spinner; a
						// later-page failure keeps the loaded items and shows a toast.
						if (pageNum==1) {
							faile.setVisibility(View.VISIBLE);
							all_in.setVisibility(View.GONE);
							progress_img.clearAnimation();
						}else {
							ToastTools.showToast(getActivity(), getResources().getString(R.string.failed_to_load_data));
						}
						gv.onRefreshComplete();
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						if (getActivity() == null) {
							return;
						}
						gv.onRefreshComplete();
						// The overlay is hidden for any page-1 reply, whatever its status.
						if (pageNum==1) {
							faile.setVisibility(View.GONE);
							all_in.setVisibility(View.GONE);
							progress_img.clearAnimation();
						}
						String json = info.result;
						int status = JsonTools.getStatus(json);
						// Logs the raw reply under tag II before its status is checked.
						Log.i("II", "mudi--"+json);
						// Trace: page 1 succeeds, setData fills the grid, pageNum becomes 2;
						// pull-up then sends 2 and addData appends. Otherwise the server's message
						// is shown and pageNum stays the same.
						if (status == 200) {
							mList = JsonTools.getCityGvListNew(json);
							if (pageNum == 1) {
								adp.setData(mList);
							} else {
								adp.addData(mList);
							}
							pageNum++;
						} else {
							String msg = JsonTools.getRelustMsg(json);
							ToastTools.showToast(getActivity(), msg);
						}
					}

				});
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_gv_faile:
			// Retry starts again at page 1 with the spinner shown; the button stays visible until
			// a page-1 success.
			pageNum = 1;
			initAnim();
			initData();
			break;

		default:
			break;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The city extra depends on the stored language preference: "tw" sends the traditional
		// name, "en" the English city name, and any other value the Chinese country name. The
		// china extra is always the Chinese country name and type is always 1.
		Intent intent_cc = new Intent(getActivity(), MuDiShengDetailAty.class);
		String sp = SharedPreferenceTools.getStringSP(getActivity(), "language");
		if (sp.equals("tw")) {
			intent_cc.putExtra("city", adp.getItem(position).getTraditional());
		}else if (sp.equals("en")) {
			intent_cc.putExtra("city", adp.getItem(position).getCity_eng());
		}else {
			intent_cc.putExtra("city", adp.getItem(position).getCountry_chinese());
		}
		intent_cc.putExtra("china", adp.getItem(position).getCountry_chinese());
		intent_cc.putExtra("type", 1);
		startActivity(intent_cc);
	}

}
