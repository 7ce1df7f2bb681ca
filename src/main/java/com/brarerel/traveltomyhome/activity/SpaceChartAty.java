/*
 * Shows how far the user is from one friend on an AMap map and opens a chat with that friend.
 * onCreate binds the map and views, then, only when a network is present, posts both user ids from
 * the Intent to the server. A successful reply stores the friend's coordinate string and both
 * users, loads their avatars, and only then turns on the map's location layer. The map then calls
 * activate, which starts location requests; each fix draws a red line to the friend, adds a marker
 * and shows the distance. onPause calls deactivate to stop updates.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.brarerel.traveltomyhome.easemob.ui.ChatActivity;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.FriendLocation;
import com.brarerel.traveltomyhome.beans.User;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.HttpTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.brarerel.traveltomyhome.utils.ImageLoaderUtil;
import com.brarerel.traveltomyhome.utils.Util;
import com.brarerel.traveltomyhome.view.RoundImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SpaceChartAty extends Activity implements OnClickListener,
		LocationSource, AMapLocationListener {
	private String friend_coor;// 朋友的经纬度
	private User user_me;// 我的实体类
	private User user_friend;// 朋友的实体类
	private Button btn_back;
	private TextView title;
	private TextView friend_coor_text;// 距离
	// 地图控件相关
	private MapView mapView;
	/**
	 * Obtained once in initMap; it exists only after mapView.onCreate has run.
	 */
	private AMap aMap;
	private LocationManagerProxy locManagerProxy;
	/**
	 * Non-null only between activate and deactivate; onLocationChanged ignores fixes while it is
	 * null.
	 */
	private OnLocationChangedListener locChangedListener;
	private MarkerOptions markerOptions;//覆盖点对象
	private PolylineOptions plo;//折线对象

	private RoundImageView my_img; // 我的头像
	private RoundImageView other_img; // 别人的头像
	private int friendId;// 朋友的id
	private int myId;// 我的id
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spacechart);
		mapView = (MapView) findViewById(R.id.map_space);
		mapView.onCreate(savedInstanceState);// 此方法必须调用

		initMap();
		initView();
		if (HttpTools.isHasNet(this)) {
			initData();
		} else {
			ToastTools.showToasts(this, "亲，您的网络没有链接！");
		}
		initListener();
	}
	/**
	 *获取数据
	 */
	private void initData() {
		// Both ids default to 0 when the Intent lacks them, and they are sent as decimal strings
		// alongside a fixed page number of 1.
		HttpUtils http = new HttpUtils();
		Intent i = getIntent();
		friendId = i.getIntExtra("friendId", 0);
		myId = i.getIntExtra("myId", 0);
		RequestParams params = new RequestParams();
		params.addBodyParameter("pageNum", "1");
		params.addBodyParameter("userId", myId + "");
		params.addBodyParameter("userIdtwo", friendId + "");
		http.send(HttpRequest.HttpMethod.POST, Https.URL_SPACE_JULI, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						ToastTools.showToasts(SpaceChartAty.this, "数据加载失败！");
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						String json = info.result;
						// Any status other than 200 is dropped silently, so the location layer
						// stays off and onClick keeps showing its failure toast.
						if (JsonTools.getStatus(json) == 200) {
							FriendLocation fb = JsonTools
									.getFriendLocation(json);// 朋友的经纬度
							friend_coor = fb.getCoor();
							user_me = JsonTools.getMyhead(json);
							user_friend = JsonTools.getFriendHead(json);
							if (user_me.getHead()!= null)
								showImage(user_me.getHead(), my_img);
							if (user_friend.getHead() != null)
								showImage(user_friend.getHead(), other_img);
							// This runs last so friend_coor is already set before any fix reaches
							// onLocationChanged, which splits it without a null check.
							setUpMap();
						}
					}

					// The loader is initialized on every call before displaying the head value
					// appended to the image host prefix.
					private void showImage(String string, RoundImageView img) {
						ImageLoaderUtil.initImageLoader(SpaceChartAty.this);
						ImageLoader.getInstance().displayImage(
								"http://images.example/" + string, img);
					}
				});
	}
	/**
	 *地图的初始化
	 */
	private void initMap() {
		// The guard keeps a second call from replacing the map object.
		if (aMap == null) {
			aMap = mapView.getMap();
		}
	}
	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		aMap.setLocationSource(this);// 设置定位监听
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);// 设置定位的类型为定位模式
	}

	private void initListener() {
		btn_back.setOnClickListener(this);
	}
	/**
	 * 初始化view
	 */
	private void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("好友时空迹");
		
		btn_back = (Button) findViewById(R.id.back);
		btn_back.setVisibility(View.VISIBLE);

		my_img = (RoundImageView) findViewById(R.id.my_title);
		other_img = (RoundImageView) findViewById(R.id.other_title);
		friend_coor_text = (TextView) findViewById(R.id.friend_coor_text);
		// 与他聊天
		other_img.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.other_title:
			// Both users are set together only by a successful request, so this check blocks
			// chatting before the data arrives.
			if (user_me != null && user_friend != null) {
				SharedPreferences sharedPreferences = getSharedPreferences(
						"otheruserinfo", MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("otherusernick", user_friend.getName());
				// 保存头像
				editor.putString("otheravater", user_friend.getHead());
				// The nickname and avatar are stored in preferences and also sent as Intent
				// extras, and the id is passed as a String.
				editor.commit(); // 提交数据

				Intent intent = new Intent(this, ChatActivity.class);
				String otheruserid = String.valueOf(user_friend.getId());

				intent.putExtra("userId", otheruserid);
				intent.putExtra("otherusernick", user_friend.getName());
				intent.putExtra("otheravater", user_friend.getHead());
				startActivity(intent);
			} else {
				ToastTools.showToasts(SpaceChartAty.this, "获取用户信息失败!");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
		// Stops location updates while the screen is hidden, so fixes no longer arrive in the
		// background.
		deactivate();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		locChangedListener = listener;
		// A proxy is created only when none exists; passing this routes fixes to
		// onLocationChanged(AMapLocation).
		if (locManagerProxy == null) {
			locManagerProxy = LocationManagerProxy.getInstance(this);
			locManagerProxy.requestLocationData(
					LocationProviderProxy.AMapNetwork, -1, 10, this);
		}
	}

	@Override
	public void deactivate() {
		locChangedListener = null;
		if (locManagerProxy != null) {
			locManagerProxy.removeUpdates(this);
			locManagerProxy.destroy();
		}
		// Clearing the reference lets a later activate build a new proxy.
		locManagerProxy = null;
	}

	/**
	 * Plain platform callbacks do nothing here; the AMapLocation overload handles every fix.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		if (locChangedListener != null && aMapLocation != null) {
			// Only an error code of 0 counts as a usable fix; otherwise the code is read and
			// nothing is drawn.
			if (aMapLocation.getAMapException().getErrorCode() == 0) {

				Double geoLat = aMapLocation.getLatitude();
				Double geoLng = aMapLocation.getLongitude();
				plo=new PolylineOptions();//存放折线的点的集合
				plo.color(Color.RED);

				// The string holds latitude then longitude joined by a slash, e.g. "30.5/114.3"
				// gives lat 30.5 and lng 114.3.
				String[] fc = friend_coor.split("/");
				Double lat = Double.valueOf(fc[0]);
				Double lng = Double.valueOf(fc[1]);

				// Util.GetDistance takes longitude before latitude for both points.
				Double juli = Util.GetDistance(geoLng, geoLat, lng, lat);
				String juliStr = juli.toString();
				// Keeps only the whole part of the distance: 12.87 becomes "12", which the label
				// shows as km with no rounding.
				String[] juliInt = juliStr.split("\\.");

				
				friend_coor_text.setVisibility(View.VISIBLE);
				friend_coor_text.setText("我们之间的距离:" + juliInt[0] + "km");
				//添加折线并设置颜色
				aMap.addPolyline(plo.add(new LatLng(geoLat,geoLng),new LatLng(lat,lng))
						.geodesic(false).color(Color.RED));
				// 好友的位置信息
				markerOptions = new MarkerOptions();
				// A new line and marker are built and added on each fix.
				markerOptions.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.location_blue));
				markerOptions.position(new LatLng(lat, lng));
				aMap.addMarker(markerOptions);
				
				Log.d("dingwei", "纬度是：" + geoLat + "-----  经度是："+ geoLng);
				// Passing the fix on lets the map move its own location layer.
				locChangedListener.onLocationChanged(aMapLocation);
			} else {
				aMapLocation.getAMapException().getErrorCode();// 错误码
			}
		}
	}
}
