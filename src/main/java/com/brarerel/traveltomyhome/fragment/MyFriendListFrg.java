/*
 * Shows a paged friend list for the user id passed in the arguments, falling back to the stored
 * own id when it is 0, and opens a profile screen for a tapped row. The level argument goes to
 * FriendAdapter and to the JSON parser and decides which id a tap forwards; level 4 also gets an
 * empty-list view. initData posts the user id and a page number to the friend-list endpoint, while
 * pageNum and flag track which page a pull-up asks for next.
 */
package com.brarerel.traveltomyhome.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.NewPeopleInfoAty;
import com.brarerel.traveltomyhome.adapter.FriendAdapter;
import com.brarerel.traveltomyhome.beans.FriendBeans;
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
 * 
 * 我的好友列表
 *
 */
public class MyFriendListFrg extends Fragment implements AdapterView.OnItemClickListener{
	private View view;
	private PullToRefreshListView listView;
	private FriendAdapter adapter;
	private ImageView shareImage;
	
	/**
	 * Starts null and is handed to the adapter constructor in that state; each status-200 response
	 * replaces it with the newly parsed page.
	 */
	private List<FriendBeans> friendsList = null;//好友列表
	/**
	 * Next page to request; each status-200 response advances it by one, even an empty one, and
	 * pull-down resets it to 1.
	 */
	private int pageNum = 1;
	private int userId;
	/**
	 * Set when a pull-up moves pageNum from 1 to 2 and cleared by pull-down, so that move happens
	 * at most once per refresh cycle.
	 */
	private boolean flag = false;//是否点击过上拉加载 更多
	private int level;//列表类型，4=匹配列表
	private String lnglat = "";
	
	private Resources res;
	private View kong;
	private ProgressDialog progressDialog;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(R.layout.my_friend_list, null);
		res = getResources();
		
		Bundle bundle = getArguments();
		// A missing "userid" argument reads as 0, which the following check replaces with the
		// stored id.
		userId= bundle.getInt("userid",0);
		level = bundle.getInt("level",0);//列表类型
		
		Log.i("II","useid--"+userId);
		if(userId == 0){//如果当前传过来的id为空 则默认为本人id
			 userId = SharedPreferenceTools.getIntSP(getActivity(), "reg_userid");	
		}
		
		lnglat = SharedPreferenceTools.getStringSP(getActivity(),"home_coor");

		
		initView(level);
		return view;
	}
	
	/**
	 * 初始化布局及开始获取数据
	 * lv 列表类型
	 */
	private void initView(int lv){
		view.findViewById(R.id.friend_title).setVisibility(View.GONE);
		shareImage = (ImageView) view.findViewById(R.id.share);
		shareImage.setVisibility(View.GONE);
		
		adapter = new FriendAdapter(getActivity(), friendsList, lv, lnglat,userId);//设置好友adapter
		
		listView = (PullToRefreshListView) view.findViewById(R.id.my_friend_list);
		listView.setAdapter(adapter);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.getLoadingLayoutProxy(true, true).setPullLabel("");// 刚下拉时显示的提示
		listView.getLoadingLayoutProxy(true, true).setRefreshingLabel("");// 下拉刷新时显示的提示
		listView.getLoadingLayoutProxy(true, true).setReleaseLabel("");// 下拉到最大长度时显示的提示
		listView.setOnItemClickListener(this);
		
		kong = LayoutInflater.from(getActivity()).inflate(R.layout.kong_view, null);
		TextView kong_tView = (TextView) kong.findViewById(R.id.kong_tv);
		kong_tView.setText(res.getString(R.string.nosearcpipei));
		// Only the level-4 list gets the empty view; other levels show a blank list when there are
		// no rows.
		if(level == 4){//如果是匹配列表 设置空页面
			listView.setEmptyView(kong);
		}
		
		
		
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if(!HttpTools.isHasNet(getActivity())){
					listView.onRefreshComplete();
					Toast.makeText(getActivity(), res.getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
				}else{
					// Restarting at page 1 makes the success handler replace the rows through
					// setData.
					pageNum = 1;
					flag = false;
					initData(level, pageNum);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if(!HttpTools.isHasNet(getActivity())){
					listView.onRefreshComplete();
					Toast.makeText(getActivity(), res.getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
				}else{
					// This move fires only while pageNum is still 1, either after a pull-down or
					// before any successful load; after a successful first load pageNum is already
					// 2 and the request uses it directly.
					if(!flag && pageNum == 1){
						pageNum+=1;
						flag = true;
					}
					initData(level, pageNum);					
				}
			}
		});
		initData(level, pageNum);
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// One is subtracted to skip the pull-to-refresh header row. Level-4 rows forward the row's
		// user id, and other levels forward its friends id.
		FriendBeans fb = adapter.getItem(position-1);
		String fId = "";
		if(level == 4){
			fId = String.valueOf(fb.getUserId());
		}else{
			fId = String.valueOf(fb.getFriendsId());
		}
		Intent idd = new Intent(getActivity(),NewPeopleInfoAty.class);
		idd.putExtra("id", fId);
		idd.putExtra("who", 0);
		startActivity(idd);
	}
	
	/**
	 * 获取数据并加载
	 * @param level  列表类型
	 */
	private void initData(final int level,int page){
		if(userId == 0){//如果当前传过来的id为空 则默认为本人id
			userId = SharedPreferenceTools.getIntSP(getActivity(), "reg_userid");
		}
		String url = Https.URL_GET_FRIEND_LIST;		
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId+"");
		params.addBodyParameter("pageNum", page+"");	
		
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(getActivity(), res.getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
				listView.onRefreshComplete();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				String status = JsonTools.getRelustStatus(result);
				Log.i("II","朋友--"+result);
				
				listView.onRefreshComplete();
				
				if(status != "" && status.equals("200")){
					friendsList = JsonTools.getFriendList(result,level);
					if(pageNum == 1){
						adapter.setData(friendsList);
					}else if(pageNum >=2){
						adapter.addData(friendsList);	
					}
					pageNum+=1;
				}
				
			}
		});
	}

}
