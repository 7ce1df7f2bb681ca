/*
 * Shows one domestic region: its name from the "city" extra is the title and the POST body for the
 * first page of data from Https.URL_PLACE_CHINA. A 200 response fills the overview text and builds
 * two PlaceAdapter lists, a grid and a plain list, from the same JSON. Tapping an item in either
 * list opens PlaceSightAty with that item's Chinese city name. onCreate runs initView before
 * initData and initListener because both of those use the view fields it assigns.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.PlaceAdapter;
import com.brarerel.traveltomyhome.beans.PlaceBean;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.brarerel.traveltomyhome.utils.ImageLoaderUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 目的地--地方旅游界面--一级目录--国内地区
 */
public class PlaceChinaCityAty extends BaseAty implements View.OnClickListener {

	private String title_country;// 标题
	private Button btn_back;
	private TextView title, country_content, country_name, city_txt;
	private ImageView countryFlag;

	private List<PlaceBean> list_gv;
	private PlaceBean placeBean;
	private List<PlaceBean> list_lv;

	private PullToRefreshGridView gv;
	private ListView lv;
	private PlaceAdapter adapter_gv;
	private PlaceAdapter adapter_lv;
	/**
	 * A single Intent shared by both item listeners; each tap overwrites its "city" extra before
	 * starting, so the last tapped city is always the one sent.
	 */
	private Intent intent_cc;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.place_china_aty);
		initView();
		initData();
		initListener();
	}

	private void initListener() {
		btn_back.setOnClickListener(this);
		intent_cc=new Intent(PlaceChinaCityAty.this, PlaceSightAty.class);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The click position is used directly as the adapter index, so the grid must add
				// no header rows that shift positions.
				intent_cc.putExtra("city", adapter_gv.getItem(arg2)
						.getCity_chinese());
				startActivity(intent_cc);
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				 intent_cc.putExtra("city", adapter_lv.getItem(arg2)
						.getCity_chinese());
				startActivity(intent_cc);
			}
		});

	}

	private void initData() {

		// The same string serves as the visible title and as the "country" request parameter, so a
		// missing extra leaves both empty.
		title_country = getIntent().getStringExtra("city");
		title.setText(title_country);
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("country", title_country);
		// Only page 1 is ever requested; this class sets no refresh listener, so pulling the grid
		// never fetches more.
		params.addBodyParameter("pageNum", "1");
		http.send(HttpRequest.HttpMethod.POST, Https.URL_PLACE_CHINA,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ToastTools.showToast(PlaceChinaCityAty.this, "访问失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						String json = info.result;
						// A status other than 200 leaves both lists empty with no message; only a
						// transport failure shows the toast.
						if (JsonTools.getStatus(json) == 200) {
							placeBean = JsonTools.getPlaceBean(json);
							initPlaceView(placeBean);
							list_gv = JsonTools.getChinaCityGvList(json);
							// Grid and list share one adapter class and differ only in the last
							// constructor argument, 3 for the grid and 1 for the list.
							adapter_gv = new PlaceAdapter(PlaceChinaCityAty.this,
									list_gv, 3);
							gv.setAdapter(adapter_gv);

							list_lv = JsonTools.getCityLvList(json);
							adapter_lv = new PlaceAdapter(PlaceChinaCityAty.this,
									list_lv, 1);
							lv.setAdapter(adapter_lv);
						}

					}

					private void initPlaceView(PlaceBean placeBean) {
						country_content.setText(placeBean.getCountry_content());
						// Flag and name are hidden, yet the code below still fills them, so making
						// them visible later needs no extra loading.
						countryFlag.setVisibility(View.GONE);
						country_name.setVisibility(View.GONE);
						country_name.setText(placeBean.getCountry_chinese());
						// Runs before ImageLoader.getInstance().displayImage because Universal
						// Image Loader throws if display is called before it is configured.
						ImageLoaderUtil
								.initImageLoader(PlaceChinaCityAty.this);
						ImageLoader
								.getInstance()
								.displayImage(
										"http://media.example/"
												+ placeBean.getCountryFlag(),
										countryFlag);

					}
				});

	}

	/**
	 * 初始化view
	 */
	private void initView() {

		gv = (PullToRefreshGridView) findViewById(R.id.place_china_gv);
		// 隐藏刷新时的文字
		gv.getLoadingLayoutProxy(true, true).setPullLabel("");
		gv.getLoadingLayoutProxy(true, true).setRefreshingLabel("");
		gv.getLoadingLayoutProxy(true, true).setReleaseLabel("");

		lv = (ListView) findViewById(R.id.place_china_lv);
		title = (TextView) findViewById(R.id.title);
		btn_back = (Button) findViewById(R.id.back);
		btn_back.setVisibility(View.VISIBLE);
		country_content = (TextView) findViewById(R.id.china_country_content);
		country_name = (TextView) findViewById(R.id.china_country_name);
		countryFlag = (ImageView) findViewById(R.id.china_flag);
		city_txt = (TextView) findViewById(R.id.china_txt);
		// Fixed heading for the overview text that the response fills in.
		city_txt.setText("概况");
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Only the back button is registered with this listener, so no other id can arrive here.
		case R.id.back:
			finish();
			break;
		}

	}

}
