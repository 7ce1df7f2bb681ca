/*
 * Shows a paged grid of places for one continent, loaded by POST from the destination endpoint
 * with type 1 and eight items per page. onCreateView builds the grid, then starts the first
 * request and a spinner overlay. Pull-down, pull-up and the retry button all go through initData.
 * initData reads the shared pageNum field to choose the page, and its callback moves pageNum on
 * only after a status-200 reply, so the field always names the next page to fetch.
 */
package com.brarerel.traveltomyhome.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.MudiItemAdp;
import com.brarerel.traveltomyhome.beans.PlaceBean;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.HttpTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class MuDi_DaYangZhouFrg extends Fragment implements View.OnClickListener{
	private View view;
	private MudiItemAdp adp;
	/**
	 * Holds only the latest page parsed from a reply, not everything shown in the grid.
	 */
	private List<PlaceBean> mList;
	private PullToRefreshGridView gv;
	/**下一页*/
	private int pageNum=1;
	
	/**
	 * Retry button, shown only when a page-1 load fails.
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
		
		// BOTH turns on pull-down, which reloads from page 1, and pull-up, which loads the next
		// page; both are handled in initListner.
		gv.setMode(PullToRefreshBase.Mode.BOTH);
		gv.getLoadingLayoutProxy(true, true).setPullLabel(
				"");
		gv.getLoadingLayoutProxy(true, true).setRefreshingLabel(
				"");
		gv.getLoadingLayoutProxy(true, true).setReleaseLabel(
				"");
		// The list is still null here, so the grid starts empty and receives its data through
		// setData or addData in the request callback.
		adp = new MudiItemAdp(getActivity(), mList,2);
		gv.setAdapter(adp);
		initListner();
		pageNum = 1;
		// The request runs asynchronously, so initAnim below shows the overlay before any callback
		// can hide it.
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
				// With no network, no request runs to call onRefreshComplete, so the pull
				// indicator has to be stopped here.
				if (!HttpTools.isHasNet(getActivity())) {
					gv.onRefreshComplete();
					Toast.makeText(
							getActivity(),
							getResources().getString(
									R.string.failed_to_load_data),
							Toast.LENGTH_SHORT).show();
				} else {
					// Resetting to page 1 first makes the reply replace the grid's contents
					// instead of appending to them.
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
					// pageNum is not touched, so this asks for the page after the last one that
					// loaded; after pages 1 and 2 it sends 3.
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
		params.addBodyParameter("type", "1");
		params.addBodyParameter("continent", "大洋洲");
		http.send(HttpRequest.HttpMethod.POST, Https.URL_GUONEIMUDI, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// A reply can arrive after the fragment is detached, when getActivity() is
						// null and getResources() would throw, so the callback stops here.
						if (getActivity() == null) {
							return;
						}
						Log.i("II", "错误。。。"+msg);
						// A failed page 1 leaves nothing to show, so the retry button replaces the
						// spinner. A failed later page keeps the loaded items and only shows a
						// toast. pageNum is not advanced in either case.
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
						// The overlay is cleared for any page-1 reply, even one with a non-200
						// status.
						if (pageNum==1) {
							faile.setVisibility(View.GONE);
							all_in.setVisibility(View.GONE);
							progress_img.clearAnimation();
						}
						String json = info.result;
						int status = JsonTools.getStatus(json);
						// Trace: the first load sends page 1, setData fills the grid and pageNum
						// becomes 2; the next pull-up sends 2 and addData appends. A non-200
						// status shows the server's message and leaves pageNum unchanged.
						if (status == 200) {
							mList = JsonTools.getCityGvListNew(json);
							if (pageNum == 1) {
								adp.setData(mList);
							} else {
								adp.addData(mList);
							}
							pageNum++;
						} else {
							ToastTools.showToast(getActivity(), JsonTools.getRelustMsg(json));
						}
					}

				});
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_gv_faile:
			// The retry button stays visible until a later page-1 success hides it.
			pageNum = 1;
			initAnim();
			initData();
			break;

		default:
			break;
		}
		
	}
	
}
