/*
 * Shows a user's saved scenic spots in a pull-to-refresh list, loaded one page at a time from the
 * server, and opens a spot's detail screen when a row is tapped. onCreateView builds the list and
 * adapter, wires the refresh listener and asks for the first page. initData posts the user id,
 * page number and a language code, and its callback replaces or appends the adapter rows. The
 * pageNum field is the shared paging state: pulling down resets it to 1, pulling up requests
 * whatever page it currently holds, and each accepted response advances it.
 */
package com.brarerel.traveltomyhome.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.JianJingXiangQingAty;
import com.brarerel.traveltomyhome.adapter.DestinationCollectionAdapter;
import com.brarerel.traveltomyhome.beans.DestinationBeans;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.HttpTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

/**
 * 我的景点Fragment
 */
public class MyJianJingFrg extends Fragment implements AdapterView.OnItemClickListener{

	/**
	 * Every path that starts or skips a request calls onRefreshComplete on this list, so its
	 * loading indicator stops.
	 */
	private PullToRefreshListView my_collection_list;
	/**
	 * Placeholder with a "nothing made" message, attached as the empty view only after a response
	 * leaves the first page unloaded.
	 */
	private View kongview;
	private View view;
	private Resources res;
	private int userId;
	/**
	 * Holds only the most recently parsed page; the adapter keeps the accumulated rows.
	 */
	private List<DestinationBeans> list=null;
	/**
	 * Next page to request, starting at 1; it advances only when a page comes back with status
	 * 200, so a failed page is asked for again on the next pull.
	 */
	private int pageNum=1;
	private DestinationCollectionAdapter adapter;
	/**
	 * Home coordinates read from preferences under "home_coor" and passed to the adapter.
	 */
	private String lnglat;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=LayoutInflater.from(getActivity()).inflate(R.layout.collection_destination_list,null);
		res=getResources();
		// Requires an argument bundle carrying the id under the lowercase key "userid".
		userId=getArguments().getInt("userid");
		view.findViewById(R.id.collection_title).setVisibility(View.GONE);
		lnglat = SharedPreferenceTools.getStringSP(
				getActivity(), "home_coor");
		
		adapter=new DestinationCollectionAdapter(getActivity(), list, lnglat,2,userId);
		my_collection_list=(PullToRefreshListView) view.findViewById(R.id.my_collection_list);
		my_collection_list.setOnItemClickListener(this);
		kongview=LayoutInflater.from(getActivity()).inflate(R.layout.kong_view, null);
		TextView kong_tv=(TextView) kongview.findViewById(R.id.kong_tv);
		kong_tv.setText(res.getString(R.string.nomakelvtu));
		my_collection_list.setAdapter(adapter);
		
		//设置上拉和下拉
		my_collection_list.setMode(PullToRefreshBase.Mode.BOTH);
		my_collection_list.getLoadingLayoutProxy(true, true).setPullLabel("");//刚下拉时
		my_collection_list.getLoadingLayoutProxy(true, true).setRefreshingLabel("");//正在刷新
		my_collection_list.getLoadingLayoutProxy(true, true).setReleaseLabel("");//松开时
		//监听下拉刷新
		my_collection_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {//泛型必须为ListView
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {

				if(HttpTools.isHasNet(getActivity())){
					//请求网络获取数据
					pageNum=1;
					// With pageNum back at 1, onSuccess replaces the adapter rows instead of
					// appending to them.
					initData(pageNum);
					
				}else{
					// No request is sent offline, so the pull indicator has to be stopped here.
					my_collection_list.onRefreshComplete();
					Toast.makeText(getActivity(), res.getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if(HttpTools.isHasNet(getActivity())){
					//请求网络获取数据
					initData(pageNum);
				}else{
					my_collection_list.onRefreshComplete();
					Toast.makeText(getActivity(), res.getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		
		// The first page is requested as soon as the view is built.
		initData(pageNum);
		
		return view;
	}
	
	
	
	/**
	 * 根据用户Id,和页面下标,查询用户收藏的目的地
	 */
	private void initData(int page) {
		String url = Https.URL_MY_SCENIC_LIST;
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", ""+userId);
		// The page sent is the pageNum field, which onSuccess advances.
		params.addBodyParameter("pageNum", "" + pageNum);
		// Maps the stored language to the server's "yuyan" code: "tw" gives 3, "en" gives 2, and
		// any other value gives 1.
		String sp = SharedPreferenceTools.getStringSP(getActivity(), "language");
		if (sp.equals("tw")) {
			params.addBodyParameter("yuyan", "3");
		} else if (sp.equals("en")) {
			params.addBodyParameter("yuyan", "2");
		} else {
			params.addBodyParameter("yuyan", "1");
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,url, params,
				new RequestCallBack<String>(){

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(getActivity(), res.getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
						my_collection_list.onRefreshComplete();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result=responseInfo.result;
						String reluststatus = JsonTools.getRelustStatus(result);
						Log.i("II", "resul--"+result);
						// Stops the indicator before the status check, so a non-200 reply also
						// ends the refresh.
						my_collection_list.onRefreshComplete();
						if (reluststatus != "" && reluststatus.equals("200")) {
							list=JsonTools.getDestinationData(result,2);
							// Page 1 replaces the rows, for example after a pull down; page 2 or
							// later is appended.
							if(pageNum==1){
								adapter.setData(list);
							}else if(pageNum>=2){
								adapter.addData(list);
							}
							pageNum++;
						}
						// If pageNum is still 1 here, no first page was accepted, so the empty
						// placeholder is shown.
						if(pageNum==1){
							my_collection_list.setEmptyView(kongview);
						}
					}
			
		});
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
		// The list position is one ahead of the adapter index, so tapping position 1 opens adapter
		// item 0.
		DestinationBeans db=adapter.getItem(position-1);
		Intent intent=new Intent(getActivity(),JianJingXiangQingAty.class);
		intent.putExtra("id",db.getId());
		startActivity(intent);
	}

}
