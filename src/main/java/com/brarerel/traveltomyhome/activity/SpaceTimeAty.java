/*
 * Shows the friends' space-time trail list with pull-down refresh and pull-up paging, opening a
 * detail screen for a tapped friend. onCreate checks login first; without it the user is sent to
 * the login screen and this activity finishes before any view is set up. Otherwise initView,
 * initListner and initData run in that order, because the listeners and the network callback use
 * the list view and adapter that initView creates. The pageNum field is shared by the refresh
 * callbacks and the response handler: page 1 replaces the adapter data and later pages append to
 * it.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.SpaceAdapter;
import com.brarerel.traveltomyhome.beans.FriendBeans;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.HttpTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.brarerel.traveltomyhome.utils.UserInformationCheckUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class SpaceTimeAty extends FragmentActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private Button btn_back;
	private TextView txt; // 标题
	private ImageView share;
	private PullToRefreshListView lv;
	private SpaceAdapter adapter;
	private List<FriendBeans> list;
	private boolean loginFlag;
	private int userId;
	/**
	 * Page counter: pull-down resets it to 1 and pull-up increments it, each before a new request
	 * is sent.
	 */
	private int pageNum = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_spacetime);
		// 验证是否登入
		loginFlag = UserInformationCheckUtil.checkUserInfo(this);
		if (!loginFlag) {
			Intent in = new Intent();
			in.setClass(this, Login_And_Register_Aty.class);
			startActivity(in);
			finish();
		} else {
			// Views must exist before listeners are attached and before the request callback
			// touches lv or adapter.
			initView();
			initListner();
			if (HttpTools.isHasNet(this)) {
				initData(pageNum);
			} else {
				ToastTools.showToasts(this, "亲，您的网络没有链接!");
			}
		}
	}
	/**
	 * 获取数据
	 * @param page 页码
	 */
	private void initData(int page) {
		HttpUtils http = new HttpUtils();
		// userId is assigned only here, so onItemClick passes the value read during the latest
		// request.
		userId = SharedPreferenceTools.getIntSP(this, "reg_userid");
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId + "");
		params.addBodyParameter("pageNum", page + "");
		http.send(HttpRequest.HttpMethod.POST, Https.URL_GET_FRIEND_LIST, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// Ends the refresh animation on failure too, so the list does not stay
						// stuck in the loading state.
						lv.onRefreshComplete();
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						lv.onRefreshComplete();
						String json = info.result;
						if (JsonTools.getStatus(json) == 200) {
							list = JsonTools.getFriendList(json, 2);// 得到好友时空迹数据
							// The branch reads the pageNum field, not the page argument; for
							// example, after two pull-ups pageNum is 3, so the results are
							// appended.
							if ( pageNum == 1) {
								adapter.setData(list);
							} else if (pageNum >= 2) {
								adapter.addData(list);

							}
						} else {
							ToastTools.showToasts(SpaceTimeAty.this, "数据加载失败！");
						}

					}
				});
	}

	private void initListner() {
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(this);
		lv.setOnItemClickListener(this);

		// 下拉刷新
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (!HttpTools.isHasNet(SpaceTimeAty.this)) {
					// Completes the refresh at once when offline, since no request will be made to
					// end it.
					lv.onRefreshComplete();
					ToastTools.showToasts(SpaceTimeAty.this, "无网络连接,请检查网络!");
				} else {
					pageNum = 1;
					initData(pageNum);
				}
			}
			// 上拉加载
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (!HttpTools.isHasNet(SpaceTimeAty.this)) {
					lv.onRefreshComplete();
					ToastTools.showToasts(SpaceTimeAty.this, "无网络连接,请检查网络!");
				} else {
					pageNum++;
					initData(pageNum);
				}
			}
		});

	}

	private void initView() {

		share = (ImageView)findViewById(R.id.share);
		share.setVisibility(View.GONE);
		txt = (TextView) findViewById(R.id.title);
		txt.setText("好友时空迹");
		btn_back = (Button) findViewById(R.id.back);

		lv = (PullToRefreshListView) findViewById(R.id.space_listView);
		// BOTH enables pull-down refresh and pull-up loading, the two callbacks handled in
		// initListner.
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		// 取消中间文字显示
		lv.getLoadingLayoutProxy(true, true).setPullLabel("");
		lv.getLoadingLayoutProxy(true, true).setRefreshingLabel("");
		lv.getLoadingLayoutProxy(true, true).setReleaseLabel("");

		// Starts with an empty list so the adapter exists before the first response arrives.
		list = new ArrayList<FriendBeans>();
		adapter = new SpaceAdapter(this, list);
		lv.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, SpaceChartAty.class);
		// Subtracts one from the list position, so position 1 maps to adapter item 0, which
		// accounts for the header row the pull-to-refresh list places before the data.
		intent.putExtra("friendId", adapter.getItem(position-1).getFriendsId());
		intent.putExtra("myId", userId);
		startActivity(intent);

	}

}
