/*
 * Shows the DaBanBean entries published by one user, fetched page by page by a POST carrying
 * userId and pageNum, with pull-to-refresh and pull-up loading. onRefresh and onLoad set currPage
 * and the state flag, then call getData. The response handler passes the parsed page to showData,
 * which reads state to decide whether to build the adapter, replace its rows or append to them. A
 * failed or non-200 response stops the matching indicator; for a load-more it also steps currPage
 * back so the next pull retries the same page.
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

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.MyPublishParterAdapter;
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

public class MyPublishParterActivity extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, RefreshListView.OnLoadListener{

	/**
	 * Values for state, telling showData how to merge a fetched page: first load, replace after a
	 * refresh, or append.
	 */
	private static final int SATTE_NORMAL = 0;
	private static final int SATTE_REFRESH = 1;
	private static final int SATTE_MORE = 2;
	
	private RefreshListView mRefreshListView;
	private ProgressDialogUtil loading;
	private ListView mListView;
	private MyPublishParterAdapter parterListAdapter;
	private List<DaBanBean> myParterLists;
	private int userId;
	private View view;
	/**
	 * currPage is the 1-based page sent as pageNum. state starts at SATTE_NORMAL, so the first
	 * response builds the adapter.
	 */
	private int currPage = 1, state = 0;
	private Resources resources;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(
                R.layout.my_parter_listview, null);
		// A missing "userid" argument yields 0, which is sent as it is. getArguments() must not be
		// null here.
		userId = getArguments().getInt("userid", 0);
		initView();// 初始化布局
		initListener();// 初始化监听
		getData();
		
		return view;
	}
	
	private void initView() {
		
		loading = new ProgressDialogUtil(getActivity());

		myParterLists = new ArrayList<DaBanBean>();
		
		resources = getResources();
		
		view.findViewById(R.id.my_pather_title).setVisibility(View.GONE);

		mRefreshListView = (RefreshListView) view.findViewById(R.id.my_parter_swipe_container);
		
		mRefreshListView.setColorSchemeResources(R.color.main_color, R.color.main_color,
		        R.color.main_color, R.color.main_color);
		
		mListView = (ListView) view.findViewById(R.id.my_parter_listview);

		
	}

	private void initListener() {
		mRefreshListView.setOnRefreshListener(this);
		mRefreshListView.setOnLoadListener(this);
	}

	private void getData() {
		// The wait dialog is shown on every fetch, including refreshes and load-mores.
		loading.showWaitDialog();
		HttpUtils httpUtils = new HttpUtils();

		RequestParams params = new RequestParams();
		// Both values are sent as string body parameters; pageNum is currPage at the time of the
		// call.
		params.addBodyParameter("userId", userId + "");
		params.addBodyParameter("pageNum", currPage + "");

		httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_PARTER_PUBLISH,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						loading.cacelWaitDialog();
						if (state == SATTE_REFRESH) {
							mRefreshListView.setRefreshing(false);
						} else if (state == SATTE_MORE) {
							mRefreshListView.setLoading(false);
							// Undoes the increment from onLoad. With currPage at 3, a pull-up asks
							// for page 4; on failure currPage returns to 3, so the next pull asks
							// for page 4 again.
							currPage--;
						}
						ToastTools.showToast(getActivity(), "网络失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						try {

							Log.i("info","发布的搭伴" + result.result);
							// Closed before parsing, so the dialog goes away even if the body is
							// not valid JSON and a JSONException is thrown.
							loading.cacelWaitDialog();
							JSONObject jsonObject = new JSONObject(result.result);
							// Only status 200 counts as success; JsonTools then parses the whole
							// body again into the list.
							if (jsonObject.getInt("status") == 200) {
								// myParterLists is replaced by the new page, so it holds only the
								// latest page, not everything shown.
								myParterLists = JsonTools.getDaBanList(result.result);
								showData();
							} else {
								if (state == SATTE_REFRESH) {
									mRefreshListView.setRefreshing(false);
								} else if (state == SATTE_MORE) {
									mRefreshListView.setLoading(false);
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
			
			parterListAdapter = new MyPublishParterAdapter(getActivity(), myParterLists, userId);
			mListView.setAdapter(parterListAdapter);
			break;

		case SATTE_REFRESH:
			mRefreshListView.setRefreshing(false);

			if (parterListAdapter == null) {
				parterListAdapter = new MyPublishParterAdapter(getActivity(), myParterLists, userId);
				mListView.setAdapter(parterListAdapter);
			} else {
				// A refresh replaces the shown rows with page 1 instead of adding to them.
				parterListAdapter.clearData();
				parterListAdapter.addData(myParterLists);
			}

			break;

		case SATTE_MORE:
			
			mRefreshListView.setLoading(false);
			
			// An empty page means the end of the list. currPage stays incremented, so a later
			// pull-up asks for the following page.
			if (myParterLists.size() == 0) {
				
				ToastTools.showToast(getActivity(), "数据加载完成"); 
			}else {
				parterListAdapter.addData(myParterLists);
			}
			
			break;
		}
	}
	
	//下拉刷新
	@Override
	public void onRefresh() {
		currPage = 1;
		state = SATTE_REFRESH;
		getData();
	}
	
	//上拉加载
	@Override
	public void onLoad() {
		  currPage ++;
		  state = SATTE_MORE;
		  getData();
	}

	@Override
	public void onClick(View v) {
	}
}
