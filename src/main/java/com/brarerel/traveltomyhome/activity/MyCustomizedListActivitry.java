/*
 * Shows the logged-in user's customized bookings in a pull-to-refresh list, loaded one page at a
 * time by a POST request to a booking-list endpoint. On create, the screen builds its views, reads
 * the stored user id and requests page 1. Pulling down resets the shared pageNum field to 1 and
 * reloads; pulling up requests whatever page pageNum currently holds. pageNum always names the
 * next page to fetch and only advances after a successful response, so a failed load retries the
 * same page. The all_in and faile views form a full-screen loading and retry state, and tapping a
 * row opens that booking's detail screen.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.CustomBookBean;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.HttpTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCustomizedListActivitry extends BaseAty implements View.OnClickListener{

	private Button back;
	private TextView title;
	/**
	 * Read from the shared-preference key "reg_userid" and sent as "userId" with every page
	 * request.
	 */
	private int userId;
	private PullToRefreshListView pullListview;
	/**
	 * Starts at 1 and is reset to 1 on pull-down; after pages 1 and 2 have loaded it holds 3.
	 */
	private int pageNum=1;
	/**
	 * Reassigned to each parsed page, so it holds only the latest page's items.
	 */
	private List<CustomBookBean> customBookDatas=new ArrayList<>();
	private MyAdapter adapter;
	private Resources resources;
	private View all_in;
	private ImageView progress_img;
	private Button faile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_custom_triplist_layout);
		initwidget();
	}

	private void initwidget() {
		initView();
		initListener();
	}

	//填充布局
	private void initView() {
		all_in = findViewById(R.id.all_in);
		progress_img = (ImageView) findViewById(R.id.all_progress_img);
		faile = (Button) findViewById(R.id.all_faile);
		faile.setOnClickListener(this);
		userId=SharedPreferenceTools.getIntSP(MyCustomizedListActivitry.this, "reg_userid");
		resources = getResources();
		back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText(resources.getString(R.string.custommybook));
		pullListview = (PullToRefreshListView) findViewById(R.id.custom_trip_listview);
		// BOTH turns on pull-down for reloading and pull-up for the next page.
		pullListview.setMode(PullToRefreshBase.Mode.BOTH);
		// Empty labels hide the text in both the header and footer loading layouts.
		pullListview.getLoadingLayoutProxy(true, true).setPullLabel("");
		pullListview.getLoadingLayoutProxy(true, true).setRefreshingLabel("");
		pullListview.getLoadingLayoutProxy(true, true).setReleaseLabel("");
		adapter = new MyAdapter(MyCustomizedListActivitry.this, customBookDatas,resources);
		pullListview.setAdapter(adapter);
		// The loading overlay stays visible until this first request's callback hides it.
		initData(pageNum);
	}

	private void initListener() {
		// 点一行看定制详情：详情页从 "databundle" 里取 "data"
		pullListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", (CustomBookBean) parent.getItemAtPosition(position));
				Intent intent = new Intent(MyCustomizedListActivitry.this, MyCustomizedActivitry.class);
				intent.putExtra("databundle", bundle);
				startActivity(intent);
			}
		});
		pullListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Without a network no request runs, so the refresh indicator has to be stopped
				// here or it keeps spinning.
				if(!HttpTools.isHasNet(MyCustomizedListActivitry.this)){
					pullListview.onRefreshComplete();
					ToastTools.showToast(MyCustomizedListActivitry.this, resources.getString(R.string.failed_to_load_data));
				}else{
					pageNum = 1;
					initData(pageNum);
				}
			}
			@Override
			public void onPullUpToRefresh(
				PullToRefreshBase<ListView> refreshView) {
				if(!HttpTools.isHasNet(MyCustomizedListActivitry.this)){
					pullListview.onRefreshComplete();
					ToastTools.showToast(MyCustomizedListActivitry.this, resources.getString(R.string.failed_to_load_data));
				}else{
					// pageNum already points at the next unloaded page, so it is not incremented
					// here.
					initData(pageNum);
				}
		}
		});
	}

	/**
	 * 初始化数据
	 * @param pagenum
	 */
	private void initData(int pagenum) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// Both values travel as string form-body parameters.
		params.addBodyParameter("userId", ""+userId);
		params.addBodyParameter("pageNum", ""+pagenum);
		httpUtils.send(HttpRequest.HttpMethod.POST,Https.URL_CUSTOM_BOOKLIST, params,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				// Before any page has loaded, a failure replaces the screen with the retry button;
				// later failures only show a toast and keep the current list.
				if(pageNum==1){
					faile.setVisibility(View.VISIBLE);
					all_in.setVisibility(View.GONE);
					progress_img.clearAnimation();
				}else{
					ToastTools.showToast(MyCustomizedListActivitry.this, resources.getString(R.string.failed_to_load_data));
				}
				pullListview.onRefreshComplete();
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
			try {
				// The refresh and loading UI is reset before parsing, so a malformed body still
				// clears the overlay.
				pullListview.onRefreshComplete();
				all_in.setVisibility(View.GONE);
				progress_img.clearAnimation();
				faile.setVisibility(View.GONE);
				// 使用Gson解析
				Gson gson = new Gson();
				JSONObject json = new JSONObject(result.result);
				// The expected body holds status and a data.list array of bookings; any other
				// status shows the message that JsonTools pulls from the body.
				if (json.getInt("status") == 200) { // 如果运行成功
					JSONArray customArray = json.getJSONObject("data")
							 					.getJSONArray("list");
					Type type = new TypeToken<ArrayList<CustomBookBean>>() {}.getType();
					customBookDatas = gson.fromJson(customArray.toString(),type);
					// After a pull-down pageNum is 1, so the fetched list goes to setData; a
					// pull-up with pageNum 3 passes it to addData.
					if (pageNum == 1) { // 如果是第一页应该重新set数据
						adapter.setData(customBookDatas);
					} else { // 否则 进行add操作
						adapter.addData(customBookDatas);
					}
					// This runs only on status 200, so a rejected page is requested again next
					// time.
					pageNum++;
				} else {
					ToastTools.showToast(MyCustomizedListActivitry.this, JsonTools.getRelustMsg(result.result));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// Retry hides the button, shows the loading overlay again and re-requests the same page.
		case R.id.all_faile:
			faile.setVisibility(View.GONE);
			all_in.setVisibility(View.VISIBLE);
			initData(pageNum);
			break;
		default:
			break;
		}
	}
	
}
