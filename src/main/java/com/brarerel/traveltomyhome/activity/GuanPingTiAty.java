/*
 * Shows one page at a time of a pull-to-refresh list of friend entries, fetched by POST, whose
 * title and empty-list text depend on the integer "type" extra (2 or 3). onCreate reads the type,
 * clears one stored preference string for it, builds the views, wires the listeners and then
 * requests the first page. askData sends the user id, type, page number and a page size of 10; a
 * successful page 1 replaces the adapter data, and later pages are appended. The shared pageNum
 * field ties the refresh gestures to askData: pulling down resets it, and pulling up reuses the
 * value the last successful load left. Tapping an item opens a profile only for type 2.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.FriendAdapter;
import com.brarerel.traveltomyhome.beans.FriendBeans;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.HttpTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.SystemTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class GuanPingTiAty extends BaseAty implements OnClickListener {

	private Button btnBack;
	private TextView txt_title;
	private View progressLl;
	private ImageView progress_img;
	private PullToRefreshListView listView;
	private View kong;
	private TextView tv;

	private int type;
	private int myId;

	/**
	 * Next page to request: starts at 1, rises by one after each successful load and goes back to
	 * 1 on pull-down, so after the first load a pull-up asks for page 2.
	 */
	private int pageNum = 1;// 当前页码

	private List<FriendBeans> info;

	private FriendAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_friend_list);
		type = getIntent().getIntExtra("type", 0);
		// Type 3 blanks the "jingmsg" entry and type 2 blanks "guanmsg"; any other type leaves
		// both untouched.
		if (type == 3) {
			SharedPreferenceTools.saveStringSP(GuanPingTiAty.this, "jingmsg", "");
		} else if (type == 2) {
			SharedPreferenceTools.saveStringSP(GuanPingTiAty.this, "guanmsg", "");
		}
		initView();
		initLisenter();
		askData();
	}

	private void initLisenter() {
		// 下拉刷新、上拉加载
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

				if (!HttpTools.isHasNet(GuanPingTiAty.this)) {
					listView.onRefreshComplete();
					Toast.makeText(GuanPingTiAty.this, getResources().getString(R.string.nodata), Toast.LENGTH_SHORT).show();
				} else {
					// Resetting before the request makes onSuccess call setData, replacing the
					// list instead of appending to it.
					pageNum = 1;
					askData();
				}

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

				if (!HttpTools.isHasNet(GuanPingTiAty.this)) {
					listView.onRefreshComplete();
					Toast.makeText(GuanPingTiAty.this, getResources().getString(R.string.nodata), Toast.LENGTH_SHORT).show();
				} else {
					// No reset here, so the request uses the page number advanced by the previous
					// successful load.
					askData();
				}
			}
		});
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// PullToRefreshListView puts its refresh header at position 0, so list positions
				// are shifted by one against adapter indexes.
				FriendBeans beans = adapter.getItem(position - 1);
				int who = 0;
				// who is 1 only when the tapped entry is the signed-in user; myId is filled by
				// askData, which has already run once in onCreate.
				if (type == 2) {
					if (myId != beans.getUserId()) {
						who = 0;
					} else {
						who = 1;
					}
					Intent intent = new Intent(GuanPingTiAty.this, NewPeopleInfoAty.class);
					intent.putExtra("id", "" + beans.getUserId());
					intent.putExtra("who", who);
					startActivity(intent);
				}

			}
		});
	}

	private void initView() {

		btnBack = (Button) findViewById(R.id.back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		txt_title = (TextView) findViewById(R.id.title);

		progressLl = findViewById(R.id.my_friend_list_progress);// 进度条
		progress_img = (ImageView) findViewById(R.id.all_progress_img);

		listView = (PullToRefreshListView) findViewById(R.id.my_friend_list);
		// BOTH turns on pull-down refresh and pull-up loading, matching the two callbacks in
		// initLisenter.
		listView.setMode(Mode.BOTH);
		// 刷新部分不显示文字
		listView.getLoadingLayoutProxy(true, true).setPullLabel("");
		listView.getLoadingLayoutProxy(true, true).setRefreshingLabel("");
		listView.getLoadingLayoutProxy(true, true).setReleaseLabel("");
		// 动态设置listview位置
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		int top = SystemTools.dipTopx(this, 50);
		int left = SystemTools.dipTopx(this, 10);
		params.setMargins(left, top, 0, 0);
		listView.setLayoutParams(params);

		adapter = new FriendAdapter(this, info, 6, "", 0);
		listView.setAdapter(adapter);

		// The empty view is only set on the list after a successful response, so it never shows
		// while the first load is still running.
		kong = LayoutInflater.from(this).inflate(R.layout.kong_view, null);
		tv = (TextView) kong.findViewById(R.id.kong_tv);
		if (type == 2) {
			txt_title.setText(getResources().getString(R.string.guanti));
			tv.setText(getResources().getString(R.string.nodata));
		} else if (type == 3) {
			txt_title.setText(getResources().getString(R.string.pingti));
			tv.setText(getResources().getString(R.string.nodata));
		}

		listView.setAdapter(adapter);
		initAnim();
	}

	/**
	 * 初始化启动动画
	 */
	private void initAnim() {
		progressLl.setVisibility(View.VISIBLE);// 进度条显示
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_progress);
		progress_img.startAnimation(hyperspaceJumpAnimation);
	}

	private void askData() {

		// The user id is read again on every request, so each page is sent with the id currently
		// stored.
		myId = SharedPreferenceTools.getIntSP(GuanPingTiAty.this, "reg_userid");
		HttpUtils hUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", "" + myId);
		params.addBodyParameter("type", "" + type);
		params.addBodyParameter("pageNum", "" + pageNum);
		params.addBodyParameter("pageSize", "10");

		hUtils.send(HttpRequest.HttpMethod.POST, Https.URL_GUAN_TIXING, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				// pageNum is left unchanged on failure, so the next pull-up asks for the same page
				// again.
				ToastTools.showToast(GuanPingTiAty.this, getResources().getString(R.string.failed_to_load_data));
				progress_img.clearAnimation();
				progressLl.setVisibility(View.GONE);
				listView.onRefreshComplete();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;
				progressLl.setVisibility(View.GONE);
				progress_img.clearAnimation();
				listView.onRefreshComplete();// 下拉动画取消
				// A status other than 200 shows the server's message and leaves both the list and
				// pageNum as they were.
				if (JsonTools.getStatus(json) == 200) {
					info = JsonTools.getGuanTi(json);
					listView.setEmptyView(kong);
					// 判断是否刷新数据
					if (pageNum == 1) {
						adapter.setData(info);
					} else {// 上拉加载
						adapter.addData(info);
					}
					// Advancing only after a success keeps pageNum pointing at the first page not
					// yet shown, e.g. 3 after pages 1 and 2.
					pageNum++;
				} else {
					String msg = JsonTools.getRelustMsg(json);
					ToastTools.showToast(GuanPingTiAty.this, msg);
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener, so every other id falls through
		// to default.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

}
