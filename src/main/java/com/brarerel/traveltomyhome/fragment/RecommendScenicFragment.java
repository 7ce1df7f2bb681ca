/*
 * Lets the user tap a map to mark a recommended scenic spot, reverse-geocodes that point to a
 * province and city, and on commit opens the next step with those values. A tap records the
 * coordinate at once and clears the previous address. The asynchronous geocode callback later
 * refills county and city, so commit is refused until both coordinate and county are non-empty.
 * The fragment's own lifecycle callbacks drive the MapView's lifecycle, and the map is configured
 * once with this fragment as its listener.
 */
package com.brarerel.traveltomyhome.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.JianJingSecondAty;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.ToastTools;

public class RecommendScenicFragment extends Fragment implements AMap.OnMapClickListener,
		LocationSource, View.OnClickListener, AMap.OnMarkerClickListener,
		AMap.OnInfoWindowClickListener, AMap.OnMarkerDragListener, AMap.OnMapLoadedListener,
		AMap.InfoWindowAdapter,GeocodeSearch.OnGeocodeSearchListener {
	public View view;
	private ImageView shareImage;
	private TextView txt_title,commitText;
	private AMap aMap;
	private MapView mapView;
	private GeocodeSearch geocoderSearch;// 地理位置搜索
	private String county, city,coordinate;// 标注点的省、市及经纬度
	private LatLonPoint latLonPoint;
	/**
	 * At most one tap marker is kept, and each map click replaces it.
	 */
	private Marker mapMarker = null; 

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.recommend_scenic_first, null);
		init(savedInstanceState);
		return view;
	}

	private void init(Bundle savedInstanceState) {
		shareImage = (ImageView) view.findViewById(R.id.share);
		shareImage.setVisibility(View.GONE);
		txt_title = (TextView) view.findViewById(R.id.title);
		txt_title.setText("我要荐景");
		
		commitText = (TextView) view.findViewById(R.id.photo_first_commit);
		commitText.setOnClickListener(this);
		mapView = (MapView) view.findViewById(R.id.map_photo_first);
		// MapView needs its lifecycle forwarded, starting with onCreate and the saved state,
		// before getMap is used.
		mapView.onCreate(savedInstanceState);
		// The null guard registers the map listeners only once per fragment instance.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
	}

	private void setUpMap() {
		aMap.setOnMarkerClickListener(this);
		aMap.setOnInfoWindowClickListener(this);
		aMap.setInfoWindowAdapter(this);
		aMap.setOnMapLoadedListener(this);
		aMap.setOnMapClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.photo_first_commit:
			// coordinate is set as soon as the map is tapped, but county only arrives with the
			// geocode callback. Committing right after a tap, or after a failed lookup, therefore
			// shows the location-error toast instead of starting the next screen.
			if (coordinate!=null&&!"".equals(coordinate)) {
				if (county!=null&&!"".equals(county)) {
					Intent in = new Intent();
					in.setClass(getActivity(), JianJingSecondAty.class);
					in.putExtra("coordinate", coordinate);
					// The province value travels under the key "country", and step 2 marks the
					// next stage of the flow.
					in.putExtra("country", county);
					in.putExtra("city", city);
					in.putExtra("step", 2);
					startActivity(in);
				}else {
					Toast.makeText(getActivity(), "无法获取您的地理位置，请重试", Toast.LENGTH_SHORT).show();
				}
			}else {
				Toast.makeText(getActivity(), "请在地图上标注您的荐景位置", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Each fragment lifecycle call is mirrored to mapView so the map pauses, resumes, saves
		// state and releases together with the fragment.
		mapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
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
	public void onInfoWindowClick(Marker arg0) {
		
	}

	@Override
	public void onMapLoaded() {
		
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener arg0) {
		
	}

	@Override
	public void deactivate() {
		
	}

	@Override
	public void onMapClick(LatLng lat) {
		// Removing the old marker keeps a single marker on the map.
		if (mapMarker!=null) {
			mapMarker.remove();
		}
		MarkerOptions options = new MarkerOptions();
		options.position(lat);
		// "%f" gives six decimals, so a tap at 39.9, 116.4 yields "39.900000/116.400000".
		coordinate=String.format("%f/%f", lat.latitude,lat.longitude);
		// The old address is cleared so commit waits for the lookup of the new point rather than
		// sending the previous place's names.
		county = null;
		city = null;
		// 设置当前地理位置
		latLonPoint = new LatLonPoint(lat.latitude, lat.longitude);
		// The lookup is asynchronous. Its result arrives later in onRegeocodeSearched, after the
		// marker below is already drawn.
		gaodeInit(latLonPoint);
		options.getTitle();
		options.icon(BitmapDescriptorFactory.fromResource(R.drawable.location));
		mapMarker = aMap.addMarker(options);
	}

	@Override
	public boolean onMarkerClick(Marker arg0) {
		return false;
	}

	@Override
	public View getInfoContents(Marker arg0) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker arg0) {
		return null;
	}

	@Override
	public void onMarkerDrag(Marker arg0) {
		
	}

	@Override
	public void onMarkerDragEnd(Marker marker) {
		// Plain concatenation is used here, so 39.9, 116.4 becomes "39.9/116.4", unlike the
		// six-decimal form in onMapClick.
		String coor = marker.getPosition().latitude+"/"+marker.getPosition().longitude;
		// Stored under "photo_coor" in shared preferences, separately from the coordinate field
		// that commit checks.
		SharedPreferenceTools.saveStringSP(getActivity(),"photo_coor",coor);
		ToastTools.showToasts(getActivity(), "停止拖动"+coor);
	}

	@Override
	public void onMarkerDragStart(Marker arg0) {
		ToastTools.showToasts(getActivity(), "开始拖动");
	}

	private void gaodeInit(LatLonPoint latLonPoint) {
		// A new GeocodeSearch is created for each tap, with this fragment as its result listener.
		geocoderSearch = new GeocodeSearch(getActivity());
		geocoderSearch.setOnGeocodeSearchListener(this);
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
				GeocodeSearch.AMAP); // 通过提供给它的坐标和范围和位置name来限制搜索的最大范围
		geocoderSearch.getFromLocationAsyn(query); // 异步获得位置描述 当结果得到后，以回调的方式告知调用者
	}

	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
		
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
		// When rCode is 32 the address is stored silently. Any other code stores the same fields
		// and also shows them in a toast.
		if (rCode == 32) {
			if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
					&& regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
				county = regeocodeResult.getRegeocodeAddress().getProvince();
				// When the result has an empty city, the district takes its place. For example,
				// city "" and district "X" gives city = "X".
				if (!"".equals(regeocodeResult.getRegeocodeAddress().getCity())) {
					city=regeocodeResult.getRegeocodeAddress().getCity();
				}else{
					city = regeocodeResult.getRegeocodeAddress().getDistrict();
				}
			}
		} else {
			if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
					&& regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
				county = regeocodeResult.getRegeocodeAddress().getProvince();
				if (!"".equals(regeocodeResult.getRegeocodeAddress().getCity())) {
					city=regeocodeResult.getRegeocodeAddress().getCity();
				}else {
					city = regeocodeResult.getRegeocodeAddress().getDistrict();
				}
				// The callback is asynchronous, so the fragment may already be detached. In that
				// case getActivity() is null and the toast is skipped.
				if (getActivity() != null) {
					Toast.makeText(getActivity(), county+city, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
