/*
 * Fragment that lists the partner posts a user has collected, fetching them from the server one
 * page at a time. onCreateView reads the user id from its arguments, sets the pull-to-refresh and
 * load-more listeners, and requests the first page. onRefresh and onLoad set currPage and state,
 * then call getData again. getData posts userId and pageNum, and its callback passes the parsed
 * page to showData. showData uses state to decide whether to build the adapter, replace its rows
 * or append to them.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.ParterListAdapter;
import com.brarerel.traveltomyhome.beans.DaBanBean;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.brarerel.traveltomyhome.utils.ProgressDialogUtil;
import com.brarerel.traveltomyhome.view.RefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏的搭伴
 */
public class MyCollectParterActivity extends Fragment implements View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener, RefreshListView.OnLoadListener {
	private View view;
	private List<DaBanBean> daBanBeans;
	private Resources resources;
	private ProgressDialogUtil loading;
	private ListView mListView;
	private TextView emptyTv;
	private RefreshListView mRefreshListView;
	private ParterListAdapter parterListAdapter;
	/**
	 * 1-based page number sent as pageNum; onRefresh resets it to 1 and onLoad advances it.
	 */
	private int currPage = 1;
	/**
	 * Kind of request in flight, set before each getData call and read by the callbacks and
	 * showData; it starts as the first load (0) and keeps its last value afterwards, since nothing
	 * sets it back.
	 */
	private int state = SATTE_NORMAL;
	private static final int SATTE_REFRESH = 1;
	private static final int SATTE_MORE = 2;
	private static final int SATTE_NORMAL = 0;
	private int userId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(R.layout.my_parter_listview,
				null);
		view.findViewById(R.id.my_pather_title).setVisibility(View.GONE);
		// Defaults to 0 when the bundle has no "userid"; getArguments() must be non-null, so the
		// fragment has to be created with an arguments bundle.
		userId = getArguments().getInt("userid",0);
		initView();
		initListener();
		getData();
		return view;
	}

	private void initView() {
		daBanBeans = new ArrayList<DaBanBean>();
		resources = getResources();
		mRefreshListView = (RefreshListView) view
				.findViewById(R.id.my_parter_swipe_container);
		mRefreshListView.setColorSchemeResources(R.color.main_color,
				R.color.main_color, R.color.main_color, R.color.main_color);

		mListView = (ListView) view.findViewById(R.id.my_parter_listview);
		emptyTv = (TextView) view.findViewById(R.id.empty_data_tv);
	}

	private void initListener() {
		mRefreshListView.setOnRefreshListener(this);
		mRefreshListView.setOnLoadListener(this);
	}

	private void getData() {
		loading = new ProgressDialogUtil(getActivity());
		// A new dialog is created for every request, including refreshes and page loads, and both
		// callbacks cancel it.
		loading.showWaitDialog();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId + "");
		params.addBodyParameter("pageNum", currPage + "");
		httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_PARTER_COLLECT, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						loading.cacelWaitDialog();
						mRefreshListView.setRefreshing(false);
						mRefreshListView.setLoading(false);
						// Undo onLoad's increment so the failed page is requested again: after a
						// failed load of page 2, currPage falls back to 1 and the next onLoad asks
						// for 2 again.
						if (state == SATTE_MORE) {
							currPage--;
						}

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							loading.cacelWaitDialog();
							Log.i("info", "收藏的搭伴:" + arg0.result);
							JSONObject jsonObject = new JSONObject(arg0.result);
							// The body is parsed twice: here only for the status field, then in
							// full by JsonTools when the status is 200.
							int code = jsonObject.getInt("status");
							if (code == 200) {
								// daBanBeans now holds only this page, not the accumulated list;
								// the adapter keeps the rows across pages.
								daBanBeans = JsonTools.getCollectDaBanList(arg0.result);
								showData();
							} else {
								mRefreshListView.setRefreshing(false);
								mRefreshListView.setLoading(false);
								if (state == SATTE_MORE) {
									currPage--;
								}
								ToastTools.showToast(getActivity(), "请求失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void showData() {
		switch (state) {
		case SATTE_NORMAL:
			// An empty first page hides the whole refresh container and shows the placeholder text
			// instead.
			if (daBanBeans.size() == 0) {
				mRefreshListView.setVisibility(View.GONE);
				emptyTv.setVisibility(View.VISIBLE);
			} else {
				parterListAdapter = new ParterListAdapter(getActivity(), daBanBeans,2,userId);
				mListView.setAdapter(parterListAdapter);
			}
			break;

		case SATTE_REFRESH:
			mRefreshListView.setRefreshing(false);
			if (daBanBeans.size() == 0) {
				mRefreshListView.setVisibility(View.GONE);
				emptyTv.setVisibility(View.VISIBLE);
			} else if (parterListAdapter == null) {
				parterListAdapter = new ParterListAdapter(getActivity(), daBanBeans,2,userId);
				mListView.setAdapter(parterListAdapter);
			} else {
				// A refresh replaces the rows: the adapter is cleared and refilled with page 1.
				parterListAdapter.clearData();
				parterListAdapter.addData(daBanBeans);
			}

			break;

		case SATTE_MORE:
			mRefreshListView.setLoading(false);
			// An empty page is taken as the end of the list; currPage is not rolled back, so the
			// next onLoad asks for the page after the empty one.
			if (daBanBeans.size() == 0) {
				ToastTools.showToast(getActivity(), "数据加载完成");
			} else {
				parterListAdapter.addData(daBanBeans);
			}

			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onRefresh() {
		// Restart from the first page; showData replaces the adapter's rows when the reply
		// arrives.
		currPage = 1;
		state = SATTE_REFRESH;
		getData();
	}

	@Override
	public void onLoad() {
		// Advanced before the request so pageNum names the next page; getData's callbacks roll it
		// back if the request fails.
		currPage++;
		state = SATTE_MORE;
		getData();
	}

}
