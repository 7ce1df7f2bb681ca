/*
 * Shows a paged, pull-to-refresh list of users linked to one scenic spot, whose id comes from the
 * "id" extra. The "type" extra (1, 2 or 3) picks both the title and which of three server URLs
 * askData posts to. askData sends scenicId and pageNum; on a "200" status it replaces the adapter
 * data for page 1 or appends it for later pages, then advances pageNum. Pull-down resets pageNum
 * to 1 before fetching and pull-up fetches the next page; with no network, both end the spinner
 * and make no request. Tapping a row opens NewPeopleInfoAty and marks whether that user is the
 * logged-in one.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.JianAndYouAdp;
import com.brarerel.traveltomyhome.beans.User;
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

import java.util.ArrayList;
import java.util.List;

public class ChaKanLookRenAty extends BaseAty implements View.OnClickListener {

	private PullToRefreshListView listView;
	private JianAndYouAdp adapter;
	private TextView txt_title;
	private Button btnBack;
	/**
	 * Defaults to 0 when the extra is absent; any value outside 1 to 3 leaves the title unset and
	 * the request URL empty.
	 */
	private int type;
	private String id;
	/**
	 * Next page to request: starts at 1, rises by one after each successful load and is reset to 1
	 * by pull-down.
	 */
	private int pageNum = 1;
	private Resources res;

	/**
	 * Reassigned in onSuccess to each page's parsed result, so after the first load it holds only
	 * the most recent page.
	 */
	private List<User> friendsList = new ArrayList<User>();
	private List<User> list = new ArrayList<User>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_friend_list);

		res = getResources();

		type =  getIntent().getIntExtra("type",0);
		id = getIntent().getStringExtra("id");

		btnBack = (Button) findViewById(R.id.back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		txt_title = (TextView) findViewById(R.id.title);

        if(type == 1){
            txt_title.setText(res.getString(R.string.wantpeople));
        }else if(type == 2){
            txt_title.setText(res.getString(R.string.gopeople));
        }else if(type == 3){
			txt_title.setText(res.getString(R.string.weipeople));
		}

		listView = (PullToRefreshListView) findViewById(R.id.my_friend_list);
		// BOTH enables pull-down and pull-up, which reach the two callbacks registered in
		// initListener.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		//下拉刷新上拉加载的Lable设置为空
		listView.getLoadingLayoutProxy(true, true).setPullLabel("");
		listView.getLoadingLayoutProxy(true, true).setRefreshingLabel("");
		listView.getLoadingLayoutProxy(true, true).setReleaseLabel("");

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		// The margins are given in dp and converted to pixels, so the list sits 50dp below the top
		// and 10dp from the left.
		int top = SystemTools.dipTopx(this,50);
		int left = SystemTools.dipTopx(this,10);
		params.setMargins(left,top,0,0);
		listView.setLayoutParams(params);

		adapter = new JianAndYouAdp(3,null,this, friendsList, null);
		listView.setAdapter(adapter);

		// Runs before the listeners are attached, so the first page (pageNum 1) loads as soon as
		// the screen opens.
		askData();
		initListener();

		listView.setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The pull-to-refresh list counts its refresh header as position 0, so
						// subtracting one maps the tapped row to the adapter index.
						User friends = (User) adapter.getItem(position-1);
						Intent intent = new Intent(ChaKanLookRenAty.this, NewPeopleInfoAty.class);
						int myid = SharedPreferenceTools.getIntSP(ChaKanLookRenAty.this,"reg_userid");
						// The row's id is compared with the logged-in user id stored under
						// "reg_userid"; "who" is 1 for yourself and 0 for anyone else.
						if (friends.getId() == myid){
							intent.putExtra("who", 1);
						}else{
							intent.putExtra("who", 0);
						}
						intent.putExtra("id", friends.getId() + "");
						startActivity(intent);
					}
				}
		);
	}

	private void initListener() {

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (!HttpTools.isHasNet(ChaKanLookRenAty.this)){
					// The spinner must be ended by hand here, because no request will run to end
					// it.
					listView.onRefreshComplete();
					Toast.makeText(ChaKanLookRenAty.this,
							res.getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
				}else{
					// Resetting to 1 makes onSuccess take the setData branch, so the list is
					// replaced rather than appended to.
					pageNum = 1;
					askData();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				//上拉加载
				if (!HttpTools.isHasNet(ChaKanLookRenAty.this)){
					listView.onRefreshComplete();
					Toast.makeText(ChaKanLookRenAty.this,
							res.getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
				}else{
					// pageNum is left as it is, so this requests the page after the last one
					// loaded.
					askData();
				}
			}
		});
	}

	private void askData() {
		HttpUtils hUtils = new HttpUtils();

		RequestParams params = new RequestParams();
		params.addBodyParameter("scenicId",id);
		params.addBodyParameter("pageNum",pageNum + "");
		// Stays empty when type is not 1, 2 or 3.
		String url = "";
		switch (type){
			case 1:
				url = Https.URL_LOOKWANG;
				break;
			case 2:
				url = Https.URL_QUGUOHERE;
				break;
			case 3:
				url = Https.URL_LOOKHERE;
				break;
		}
		hUtils.send(
				HttpRequest.HttpMethod.POST,
				url,
				params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						// pageNum is not advanced on failure, so the next pull retries the same
						// page.
						listView.onRefreshComplete();
						ToastTools.showToast(ChaKanLookRenAty.this,
								res.getString(R.string.failed_to_load_data));
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						listView.onRefreshComplete();
						String result = responseInfo.result;
						String status = JsonTools.getRelustStatus(result);
						if (status != "") {
							// Any other status leaves both the list and pageNum unchanged.
							if (status.equals("200")) {
								friendsList = JsonTools.getQuGuo(result);

								// Example: the first load has pageNum 1, calls setData and moves
								// to 2; a pull-up then calls addData and moves to 3; a pull-down
								// sets 1 again and replaces the list.
								if (pageNum == 1){
									adapter.setData(friendsList);
								}else if (pageNum >= 2){
									adapter.addData(friendsList);
								}
								pageNum++;
							}
						}
					}
				}
		);
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener, and it closes the screen.
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;

			default:
				break;
		}
	}
}
