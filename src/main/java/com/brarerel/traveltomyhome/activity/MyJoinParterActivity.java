/*
 * Shows a paged list of DaBanBean entries for one user, fetched from URL_PARTER_JOIN, with
 * pull-to-refresh and load-more. onCreateView reads "userid" from the arguments, wires the refresh
 * and load listeners and requests page 1. onRefresh and onLoad set currPage and state before
 * calling getData. getData posts userId and pageNum, and on a 200 reply hands the parsed page to
 * showData, which uses state to decide whether to build the adapter, replace its contents or
 * append to them.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.brarerel.traveltomyhome.tools.SystemTools;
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

public class MyJoinParterActivity extends Fragment implements SwipeRefreshLayout.OnRefreshListener,RefreshListView.OnLoadListener{
	
	//刷新ListView
	private RefreshListView mRefreshListView;
	//数据ListView
	private ListView mListView;
	//适配器
	private ParterListAdapter parterListAdapter;
	//返回页码
	private int currPage = 1; 
	//适配器类型的变量
	private int state = 0;
	//初始化
	private static final int SATTE_NORMAL = 0;
	//刷新
	private static final int SATTE_REFRESH = 1;
	//加载更多
	private static final int SATTE_MORE = 2;
	//无数据提示
	private TextView emptyTv;
	
	private int userId;
	private List<DaBanBean> dabanLists;
	private View view;
	private Resources resources;
	private ProgressDialogUtil loading;//进度条
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(R.layout.my_parter_listview, null);
		// The fragment must be given an arguments Bundle, since getArguments() is used directly; a
		// missing "userid" gives 0.
		userId = getArguments().getInt("userid", 0);
		initView();
		initListener();
		getData();
		return view;
	}

	
	
	private void initView() {	
		loading = new ProgressDialogUtil(getActivity());
		dabanLists = new ArrayList<DaBanBean>();
		resources = getResources();
		view.findViewById(R.id.my_pather_title).setVisibility(View.GONE);
		mRefreshListView = (RefreshListView) view.findViewById(R.id.my_parter_swipe_container);
		mRefreshListView.setColorScheme(R.color.main_color, R.color.main_color, R.color.main_color, R.color.main_color);
		mListView = (ListView) view.findViewById(R.id.my_parter_listview);
		mListView.setDivider(new ColorDrawable(Color.WHITE));
		mListView.setDividerHeight(SystemTools.dipTopx(getActivity(), 15));
		emptyTv = (TextView) view.findViewById(R.id.empty_data_tv);
	}



	private void initListener() {
		mRefreshListView.setOnRefreshListener(this);
		mRefreshListView.setOnLoadListener(this);
	}
	private void getData() {
		loading.showWaitDialog();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId+"");
		params.addBodyParameter("pageNum", currPage+"");
		httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_PARTER_JOIN, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				loading.cacelWaitDialog();
				mRefreshListView.setRefreshing(false);
				mRefreshListView.setLoading(false);
				// A failed load-more undoes the page increment from onLoad; going from page 3 back
				// to 2 means the next onLoad asks for page 3 again.
				if (state == SATTE_MORE) {
					currPage -= 1;
				}
				ToastTools.showToast(getActivity(), "网络失败");
			}
			@Override
			public void onSuccess(ResponseInfo<String> result) {
				JSONObject json;
				try {
					// The dialog is closed before parsing, so it also goes away when the reply is
					// not valid JSON.
					loading.cacelWaitDialog();
					json = new JSONObject(result.result);
					Log.i("II", "---" + result.result);
					if(json.getInt("status")==200){
						// dabanLists holds only the latest page, not the accumulated rows;
						// showData decides how it merges into the adapter.
						dabanLists = JsonTools.getJoinDaBanList(result.result);
						showData();
					}else{
						mRefreshListView.setRefreshing(false);
						mRefreshListView.setLoading(false);
						if (state == SATTE_MORE) {
							currPage -= 1;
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
	
		// 初始化状态，第一次访问
		case SATTE_NORMAL:
			// On the first load, an empty page hides the refresh list and shows the empty-data
			// text instead.
			if (dabanLists.size() == 0) {
				mRefreshListView.setVisibility(View.GONE);
				emptyTv.setVisibility(View.VISIBLE);
			} else {
				//绑定适配器
				parterListAdapter = new ParterListAdapter(getActivity(), dabanLists,1,userId);
				mListView.setAdapter(parterListAdapter);
			}
			break;
		// 刷新操作，刷新数据为当前之前的数据
		case SATTE_REFRESH:
			mRefreshListView.setRefreshing(false);//获取到数据了，滚动刷新加载中的效果就没有了
	
			if (dabanLists.size() == 0) {
				mRefreshListView.setVisibility(View.GONE);
				emptyTv.setVisibility(View.VISIBLE);
			} else if (parterListAdapter == null) {
				parterListAdapter = new ParterListAdapter(getActivity(), dabanLists,1,userId);
				mListView.setAdapter(parterListAdapter);
			} else {
				// A refresh replaces everything shown with the new page 1.
				parterListAdapter.clearData();
				parterListAdapter.addData(dabanLists);
			}
			break;
			
		// 加载更多操作，追加新数据到现在的底部
		case SATTE_MORE:
			mRefreshListView.setLoading(false);//当刷新完成底部的加载中的效果就没有了
			if (dabanLists.size() == 0) {
				// An empty page during load-more means there is no further data; currPage stays at
				// the page that came back empty.
				ToastTools.showToast(getActivity(), "数据加载完成");
			} else {
				parterListAdapter.addData(dabanLists);
			}
			break;
		}
	}



	
	@Override
	public void onRefresh() {
		// A pull-down always restarts from page 1.
		this.currPage = 1;
		this.state = SATTE_REFRESH;
		getData();
	}

	@Override
	public void onLoad() {
		this.currPage += 1;
		this.state = SATTE_MORE;
		getData();
	}
}
