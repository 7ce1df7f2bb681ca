/*
 * Shows the trips published by one user as a paged list with pull-to-refresh and pull-up loading.
 * Trips are fetched by a POST with userId, pageNum, a page size of 10 and a language code.
 * onRefresh and onLoad set currPage and state before calling getData. Each successful response is
 * parsed into datas and handed to showData, which reads state to build, replace or extend the
 * adapter's rows. initView installs an empty adapter and an empty view first, so the list has an
 * adapter before any response arrives.
 */
package com.brarerel.traveltomyhome.activity;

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
import com.brarerel.traveltomyhome.adapter.MyPublishTripAdapter;
import com.brarerel.traveltomyhome.beans.TripItemBean;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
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

public class MyPublishTripActivity extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener, RefreshListView.OnLoadListener {

	private static final int SATTE_NORMAL = 0;
	private static final int SATTE_REFRESH = 1;
	private static final int SATTE_MORE = 2;

	private RefreshListView swipeContainer;
	private ListView listView;
	private MyPublishTripAdapter adapter;
	private List<TripItemBean> datas;
	private int userId;
	private View view;
	private ProgressDialogUtil loading;
	/**
	 * currPage is the 1-based page sent as pageNum. state starts at SATTE_NORMAL, so the first
	 * response installs a fresh adapter.
	 */
	private int currPage = 1, state = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		view = LayoutInflater.from(getActivity()).inflate(
                R.layout.my_trip_listview, null);
		// getInt without a default gives 0 when the argument is absent, and initView treats 0 as a
		// signal to use the stored user.
		userId = getArguments().getInt("userid");
		view.findViewById(R.id.mytrip_list_title).setVisibility(View.GONE);
		// initView runs after userId is read, so its fallback can replace a 0 before getData sends
		// it.
		initView();// 初始化布局
		initListener();// 初始化监听
		getData();
		return view;
	}

	private void initListener() {

		swipeContainer.setOnRefreshListener(this);
		swipeContainer.setOnLoadListener(this);
	}

	private void getData() {

		HttpUtils httpUtils = new HttpUtils();

		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId + "");
		params.addBodyParameter("pageNum", currPage + "");
		// The page size is fixed at 10 and sent under the key PageSize.
		params.addBodyParameter("PageSize", 10 + "");
		String language = SharedPreferenceTools.getStringSP(getActivity(),
				"language");
		// The stored language picks the yuyan code: "tw" gives 3, "en" gives 2 and anything else
		// 1.
		if (language.equals("tw")) {
			params.addBodyParameter("yuyan", "3");
		} else if (language.equals("en")) {
			params.addBodyParameter("yuyan", "2");
		} else {
			params.addBodyParameter("yuyan", "1");
		}

		httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_TRIP_MYLIST,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						if (state == SATTE_REFRESH) {
							swipeContainer.setRefreshing(false);
						} else if (state == SATTE_MORE) {
							swipeContainer.setLoading(false);
							// Rolls back the onLoad increment so the next pull-up requests the
							// same page again.
							currPage--;
						}
						// Shows the message the HTTP library passes to onFailure.
						ToastTools.showToast(getActivity(), msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						Log.i("info", "info" + result.result);

						// There is no status check here; any successful HTTP response is parsed as
						// a page.
						datas = JsonTools.getPublishTripLists(result.result);

						showData();

					}
				});
	}

	private void showData() {

		switch (state) {

		case SATTE_NORMAL:

			// Replaces the adapter built in initView with one holding the first page.
			adapter = new MyPublishTripAdapter(getActivity(), datas);
			listView.setAdapter(adapter);

			break;

		case SATTE_REFRESH:
			swipeContainer.setRefreshing(false);
			// adapter is not null here, because initView creates one before any fetch.
			adapter.clearData();
			Log.i("info", datas.toString());
			adapter.addData(datas);
			break;

		case SATTE_MORE:
			swipeContainer.setLoading(false);

			// An empty page means there is nothing more to load. currPage is not rolled back, so
			// another pull-up asks for the next page.
			if (datas.size() == 0) {
				ToastTools.showToast(getActivity(), "数据加载完成");
			} else {
				adapter.addData(datas);
			}
			break;
		}
	}

	private void initView() {

		if (userId == 0) {
			// Falls back to the stored registered user id when the arguments gave 0.
			userId = SharedPreferenceTools.getIntSP(getActivity(),
					"reg_userid");
		}

		swipeContainer = (RefreshListView) view.findViewById(R.id.my_parter_swipe_container);

		swipeContainer.setColorSchemeResources(R.color.main_color, R.color.main_color,
				R.color.main_color, R.color.main_color);

		listView = (ListView) view.findViewById(R.id.my_parter_listview);
		datas = new ArrayList<TripItemBean>();

		adapter = new MyPublishTripAdapter(getActivity(), datas);
		listView.setAdapter(adapter);
		View kongview=LayoutInflater.from(getActivity()).inflate(R.layout.kong_view, null);
		TextView kong_tv=(TextView) kongview.findViewById(R.id.kong_tv);
		kong_tv.setText(getResources().getString(R.string.nomakelvtu));
		// The ListView keeps this empty view, so it also applies to the adapter set later in
		// showData.
		listView.setEmptyView(kongview);
	}

	@Override
	public void onRefresh() {
		currPage = 1;
		state = SATTE_REFRESH;
		getData();

	}

	@Override
	public void onLoad() {
		currPage++;
		state = SATTE_MORE;
		getData();

	}

}
