/*
 * First step of recommending a scene: the user taps the map to place a marker, and the point is
 * reverse-geocoded to fill in province and city. A tap replaces any earlier marker and stores the
 * point as "lat/lng" in coordinate. It then starts an asynchronous AMap query whose answer arrives
 * in onRegeocodeSearched. Next requires a coordinate and non-empty province and city (both may be
 * edited by hand) and passes them to JianJingSecondAty with step 2. The MapView gets the
 * activity's lifecycle calls forwarded. A com.uploadImg.success broadcast with index 99 closes the
 * page.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.tools.ToastTools;

/**
 * 荐景第一步：在地图上标注荐景的位置，自动带出（也可手填）省和市，下一步去填“玩啥”
 */
public class JianJingOneStepAty extends BaseAty implements View.OnClickListener,
		AMap.OnMapClickListener, GeocodeSearch.OnGeocodeSearchListener {

	private Button back;
	private TextView title, next, coorTv;
	private EditText countryEdt, cityEdt;
	private MapView mapView;
	private AMap aMap;
	private Marker marker;
	private GeocodeSearch geocoderSearch;
	/**
	 * Stays null until the first map tap, which is how Next knows no point has been chosen.
	 */
	private String coordinate;// 标注点的经纬度
	private Receiver rec;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jian_jing_one_step_aty);

		back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.jianjing_one_title));
		next = (TextView) findViewById(R.id.sure);
		next.setVisibility(View.VISIBLE);
		next.setText(getResources().getString(R.string.next_step));
		next.setOnClickListener(this);

		coorTv = (TextView) findViewById(R.id.jianjing_one_coor_tv);
		countryEdt = (EditText) findViewById(R.id.jianjing_one_country_edt);
		cityEdt = (EditText) findViewById(R.id.jianjing_one_city_edt);

		mapView = (MapView) findViewById(R.id.jianjing_one_map);
		// AMap's MapView must receive onCreate with the saved state before getMap is used; the
		// other lifecycle methods below forward the rest.
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		aMap.setOnMapClickListener(this);

		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);

		// 荐景发布成功后（index 99）关掉这一步
		rec = new Receiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.uploadImg.success");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(rec, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(rec, filter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.sure:
			String country = countryEdt.getText().toString().trim();
			String city = cityEdt.getText().toString().trim();
			// Missing coordinate is reported before missing province or city.
			if (TextUtils.isEmpty(coordinate)) {
				ToastTools.showToast(this, getResources().getString(R.string.jianjing_one_no_coor));
			} else if (TextUtils.isEmpty(country) || TextUtils.isEmpty(city)) {
				ToastTools.showToast(this, getResources().getString(R.string.jianjing_one_no_city));
			} else {
				Intent in = new Intent(this, JianJingSecondAty.class);
				in.putExtra("coordinate", coordinate);
				in.putExtra("country", country);
				in.putExtra("city", city);
				in.putExtra("step", 2);
				startActivity(in);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onMapClick(LatLng latLng) {
		if (marker != null) {
			marker.remove();
		}
		// %f gives six decimals. For example, 39.9042, 116.4074 becomes "39.904200/116.407400".
		coordinate = String.format("%f/%f", latLng.latitude, latLng.longitude);
		coorTv.setText(coordinate);
		MarkerOptions options = new MarkerOptions();
		options.position(latLng);
		options.icon(BitmapDescriptorFactory.fromResource(R.drawable.location));
		marker = aMap.addMarker(options);
		// 查这个位置所在的省市
		RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latLng.latitude, latLng.longitude), 200,
				GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Decided only by the returned address. A null result or an empty province leaves both
		// fields as they were and shows a hint.
		RegeocodeAddress address = result != null ? result.getRegeocodeAddress() : null;
		if (address != null && !TextUtils.isEmpty(address.getProvince())) {
			countryEdt.setText(address.getProvince());
			if (!TextUtils.isEmpty(address.getCity())) {
				cityEdt.setText(address.getCity());
			} else {
				// When the city is empty, the district is used instead so the city field still
				// gets a value.
				cityEdt.setText(address.getDistrict());
			}
		} else {
			// 查不到地址时请用户自己填写
			ToastTools.showToast(this, getResources().getString(R.string.jianjing_one_no_address));
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		unregisterReceiver(rec);
	}

	public class Receiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.uploadImg.success".equals(intent.getAction())
					&& intent.getIntExtra("index", 0) == 99) {
				finish();
			}
		}
	}
}
