/*
 * Builds a form for publishing a "home" listing. The form has text fields for several categories,
 * five photo grids filled from the camera or the album, and a map tap that sets the listing's
 * coordinate. onCreateView wires up the map, views and listeners. Each add button records a
 * category number in selectnum and opens a popup; a camera result is appended to the static
 * Bimp.tempSelectBitmaps list for that number. The submit button reads the fields, plus image IDs
 * stored in shared preferences, checks the required ones in a fixed order, and POSTs them all to
 * Https.URL_SEND_SCENIC.
 */
package com.brarerel.traveltomyhome.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.AMap.OnInfoWindowClickListener;
import com.amap.api.maps.AMap.OnMapClickListener;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.AMap.OnMarkerDragListener;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.brarerel.traveltomyhome.MainActivity;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.GridAdapter;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.photo.AlbumActivity;
import com.brarerel.traveltomyhome.photo.Bimp;
import com.brarerel.traveltomyhome.photo.FileUtils;
import com.brarerel.traveltomyhome.photo.ImageItem;
import com.brarerel.traveltomyhome.photo.PublicWay;
import com.brarerel.traveltomyhome.photo.Res;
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

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class PhotoFragment extends Fragment implements OnMapClickListener,
		LocationSource, OnClickListener, OnMarkerClickListener,
		OnInfoWindowClickListener, OnMarkerDragListener, OnMapLoadedListener,
		InfoWindowAdapter {
	/**
	 * Request code for the camera intent; onActivityResult only acts on results carrying this
	 * code.
	 */
	private final static int TAKE_PICTURE = 1;
	private PopupWindow pop = null;
	private LinearLayout ll_popup;
	public View view;
	private ImageView img_add_who, img_add_eat, img_add_take, img_add_stay,
			img_add_play, share;
	private ProgressDialog pDialog;
	private EditText edit_who,edit_who_city,edit_who_name,edit_who_phone,edit_who_QQ, edit_eat, edit_home, edit_stay, edit_play, edit_take,how_play;
	/**
	 * Static, so it is shared by every instance; it is decoded again each time onCreateView runs.
	 */
	public static Bitmap bimap;
	/**
	 * selectnum holds the category chosen by the last add button (1 play, 2 who, 3 eat, 4 stay, 5
	 * take) and is read later in onActivityResult to pick the target list.
	 */
	private int selectnum, userId;
	/**
	 * coordinate is set only by onMapClick, as "latitude/longitude", and must be non-empty before
	 * initHttpData will send anything.
	 */
	private String play_how, who_name, who_phone, who_QQ, stay_img_id,who_city,
			coordinate, who_img_id, eat_img_id, play_img_id, take_img_id,country,city;
	private String who_content, eat_content, stay_content, take_content,
			play_content, home_title;
	/**
	 * Filled by initGv in creation order (play, who, eat, stay, take) so that reLoadAll can
	 * refresh every grid.
	 */
	private List<GridAdapter> adapters = new ArrayList<GridAdapter>();
	private GridView gv_play, gv_who, gv_eat, gv_stay, gv_take;
	/**
	 * Holds the single marker the user placed; onMapClick replaces it on each tap.
	 */
	private Marker mapMarker = null;
	private MapView mapView;
	private AMap aMap;
	private ImageView img_sure;
	private TextView txtView;

	@SuppressLint("ValidFragment")
	public PhotoFragment(List<String> bmp) {
		
		
	}
	public PhotoFragment() {}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Res.init(getActivity());
		bimap = BitmapFactory.decodeResource(getResources(),
				R.drawable.youji_add);
		// Registers the host activity so onKeyDown can finish it; since this runs on every view
		// creation, the same activity can appear in the list more than once.
		PublicWay.activityList.add(getActivity());
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_photo, null);
		mapView = (MapView) view.findViewById(R.id.map_photo);
		// MapView needs the saved state before getMap is called in init; the lifecycle overrides
		// below forward resume, pause, save and destroy to it.
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		// Order matters: init needs mapView, and initListener uses views that initView looks up,
		// so swapping these calls would hit null fields.
		init();
		initView();
		initListener();
		return view;
	}

	private void initListener() {
		img_sure.setOnClickListener(this);
		img_add_who.setOnClickListener(this);
		img_add_eat.setOnClickListener(this);
		img_add_play.setOnClickListener(this);
		img_add_stay.setOnClickListener(this);
		img_add_take.setOnClickListener(this);
	}

	private void initView() {
		txtView = (TextView) view.findViewById(R.id.title);
		share=(ImageView)view.findViewById(R.id.share);
		img_sure = (ImageView) view.findViewById(R.id.img_photo_sure);
		share.setVisibility(View.GONE);
		txtView.setText("我的家");
		img_add_who = (ImageView) view.findViewById(R.id.photo_add_who);
		img_add_eat = (ImageView) view.findViewById(R.id.photo_add_eat);
		img_add_play = (ImageView) view.findViewById(R.id.photo_add_play);
		img_add_stay = (ImageView) view.findViewById(R.id.photo_add_live);
		img_add_take = (ImageView) view.findViewById(R.id.photo_add_take);
		img_add_who = (ImageView) view.findViewById(R.id.photo_add_who);

		gv_play = (GridView) view.findViewById(R.id.gv_play);
		gv_who = (GridView) view.findViewById(R.id.gv_who);
		gv_eat = (GridView) view.findViewById(R.id.gv_eat);
		gv_stay = (GridView) view.findViewById(R.id.gv_stay);
		gv_take = (GridView) view.findViewById(R.id.gv_take);
		// The type numbers match the selectnum codes in onClick, so grid N shows the photos of
		// category N.
		initGv(gv_play, 1);
		initGv(gv_who, 2);
		initGv(gv_eat, 3);
		initGv(gv_stay, 4);
		initGv(gv_take, 5);

		edit_eat = (EditText) view.findViewById(R.id.photo_edit_eat);
		edit_home = (EditText) view.findViewById(R.id.photo_edit_home);
		edit_play = (EditText) view.findViewById(R.id.photo_edit_play);
		edit_stay = (EditText) view.findViewById(R.id.photo_edit_stay);
		edit_take = (EditText) view.findViewById(R.id.photo_edit_take);
		edit_who = (EditText) view.findViewById(R.id.photo_edit_who);
		edit_who_city=(EditText) view.findViewById(R.id.photo_edit_who_city);
		edit_who_name=(EditText) view.findViewById(R.id.photo_edit_who_name);
		edit_who_phone=(EditText) view.findViewById(R.id.photo_edit_who_phone);
		edit_who_QQ=(EditText) view.findViewById(R.id.photo_edit_who_QQ);
		how_play=(EditText) view.findViewById(R.id.photo_edit_how_play);
		
	}
	private void initGv(GridView gv, int type) {
		// A transparent color drawable as selector removes the highlight drawn on a pressed cell.
		gv.setSelector(new ColorDrawable(0));
		GridAdapter adapter = new GridAdapter(getActivity(), type, 0);
		adapters.add(adapter);
		gv.setAdapter(adapter);
	}
	private void init() {
		// The guard attaches the map listeners only the first time a map is obtained.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
	}

	private void setUpMap() {
		aMap.setOnMarkerClickListener(this);// 添加点击marker监听事件
		aMap.setOnInfoWindowClickListener(this);// 添加点击infowindow监听事件
		aMap.setInfoWindowAdapter(this);// 添加显示infowindow监听事件
		aMap.setOnMapLoadedListener(this);
		aMap.setOnMapClickListener(this);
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
		// deactivate is the LocationSource callback; it is called here so location updates stop
		// while paused.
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
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_photo_sure:
			// Nothing is read or sent without a connection; the user only sees a toast.
			if(!HttpTools.isHasNet(getActivity())){
				ToastTools.showToast(getActivity(), "亲，您的网络没有链接！");
			}else{
				initHttpData();
			}
			break;
		case R.id.photo_add_play:
			selectnum = 1;
			initAdd(selectnum);
			break;
		case R.id.photo_add_who:
			selectnum = 2;
			initAdd(selectnum);
			break;
		case R.id.photo_add_eat:
			selectnum = 3;
			initAdd(selectnum);
			break;
		case R.id.photo_add_live:
			selectnum = 4;
			initAdd(selectnum);
			break;
		case R.id.photo_add_take:
			selectnum = 5;
			initAdd(selectnum);
			break;
		}
	}
	// 获取用户填写发送信息
	private void initHttpData() {
		userId=SharedPreferenceTools.getIntSP(getActivity(), "reg_userid");
		home_title = edit_home.getText().toString();
		play_content = edit_play.getText().toString();
		who_content = edit_who.getText().toString();
		who_city=edit_who_city.getText().toString();
		who_name=edit_who_name.getText().toString();//户主名、
		who_phone=edit_who_phone.getText().toString();//联系电话
		who_QQ=edit_who_QQ.getText().toString();//qq号
		eat_content = edit_eat.getText().toString();
		stay_content = edit_stay.getText().toString();
		take_content = edit_take.getText().toString();
		play_how=how_play.getText().toString();
		
		// Only the image IDs saved in shared preferences under these per-category keys are
		// submitted, not the bitmaps shown in the grids.
		play_img_id = SharedPreferenceTools.getStringSP(getActivity(), "playImageID");
		who_img_id=SharedPreferenceTools.getStringSP(getActivity(), "whoImageId");
		eat_img_id=SharedPreferenceTools.getStringSP(getActivity(), "eatImageID");
		stay_img_id=SharedPreferenceTools.getStringSP(getActivity(), "stayImageID");
		take_img_id=SharedPreferenceTools.getStringSP(getActivity(), "takeImageID");
		HttpUtils http=new HttpUtils();
		RequestParams params=new RequestParams();
		final String userID=userId+"";
		// Required values are checked in this order: coordinate, how-to-play, user ID, title, play
		// content, play image, who content, who image. The first empty one shows its own toast and
		// stops the request. Name, phone, QQ, eat, stay and take values are sent even when empty.
		if(coordinate!=null&&coordinate.length()!=0){
			if(play_how!=null&&play_how.length()!=0){
				if(userID!=null&&userID.length()!=0){
					if(home_title!=null&&home_title.length()!=0){
						if(play_content!=null&&play_content.length()!=0){
							if(play_img_id!=null&&play_img_id.length()!=0){
								if(who_content!=null&&who_content.length()!=0){
									if(who_img_id!=null&&who_img_id.length()!=0){
										// The progress dialog is created only once every check has
										// passed, so the callbacks below always have one to
										// dismiss.
										pDialog = new ProgressDialog(getActivity());
										pDialog.setMessage("正在发送...");
										pDialog.show();
		
										params.addBodyParameter("userId", userID);
										params.addBodyParameter("title", home_title);
										params.addBodyParameter("name", play_how);
										params.addBodyParameter("playContent", play_content);
										params.addBodyParameter("playImage", play_img_id);
										params.addBodyParameter("whoName", who_name);
										params.addBodyParameter("whoImage", who_img_id);
										params.addBodyParameter("address", who_city);
										params.addBodyParameter("phone", who_phone);
										params.addBodyParameter("introduction", who_content);
										params.addBodyParameter("country", country);
										params.addBodyParameter("city", city);
										params.addBodyParameter("coordinate", coordinate);
										params.addBodyParameter("qqNumber", who_QQ);
										params.addBodyParameter("eatContent", eat_content);
										params.addBodyParameter("stayContent", stay_content);
										params.addBodyParameter("eatImage", eat_img_id);
										params.addBodyParameter("stayImage", stay_img_id);
										params.addBodyParameter("takecontent", take_content);
										params.addBodyParameter("takeImage", take_img_id);
										// HttpUtils.send is asynchronous; this method returns at
										// once and the outcome arrives in the callback.
										http.send(HttpRequest.HttpMethod.POST,
												Https.URL_SEND_SCENIC, params,
												new RequestCallBack<String>() {

													@Override
													public void onFailure(HttpException error,
															String msg) {
														ToastTools.showToast(
																getActivity(),
																"网络链接错误，请检查网络");
														// On a network failure the user gets a toast and the
														// dialog is closed so the form can be submitted
														// again.
														pDialog.dismiss();
													}

													@Override
													public void onSuccess(ResponseInfo<String> responseInfo) {
														String json = responseInfo.result;
														// The fragment may be detached by the time the
														// response arrives; returning here avoids using a
														// null activity.
														if (getActivity() == null) {
															return;
														}
														// Only a 200 status from JsonTools closes the dialog
														// and opens MainActivity with "re_view" set to 6.
														if (JsonTools.getStatus(json) == 200) {
															pDialog.dismiss();
															Intent intent = new Intent(getActivity(),
																	MainActivity.class);
															intent.putExtra("re_view", 6);
															startActivity(intent);
														}
													}

												});
									}else{
										ToastTools.showToast(getActivity(),"请上传个人头像！");
									}
								}else{
									ToastTools.showToast(getActivity(),"请输入跟谁玩！");
								}
							}else{
								ToastTools.showToast(getActivity(),"请输入请上传景点图片！");
							}
						}else{
							ToastTools.showToast(getActivity(),"请输入去玩啥！");
						}
					}else{
						ToastTools.showToast(getActivity(),"请输入家在哪！");
					}
				}else{
					ToastTools.showToast(getActivity(),"获取用户登录信息失败！");
				}
			}else{
				ToastTools.showToast(getActivity(),"请输入怎么玩！");
			}
		}else{
			ToastTools.showToast(getActivity(),"请在地图上标注景点位置！");
		}		
	}

	public void photo(int type) {
		// Without EXTRA_OUTPUT the camera app returns a small thumbnail in the "data" extra, which
		// onActivityResult reads.
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	public void initAdd(int type) {
		// A new popup is built on every call; initPopup must run first because it assigns ll_popup
		// and pop.
		initPopup(type);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(getActivity(),
				R.anim.activity_translate_in));
		// The popup is anchored to this fragment's root view and slides in at the bottom of the
		// screen.
		pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	private void initPopup(final int type) {
		pop = new PopupWindow(getActivity());
		View conView = LayoutInflater.from(getActivity()).inflate(
				R.layout.item_popupwindows, null);
		ll_popup = (LinearLayout) conView.findViewById(R.id.ll_popup);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that touches outside the popup dismiss it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(conView);
		RelativeLayout parent = (RelativeLayout) conView
				.findViewById(R.id.parent);
		Button bt1 = (Button) conView
				.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) conView
				.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) conView
				.findViewById(R.id.item_popupwindows_cancel);
		// Tapping the area around the buttons closes the popup just like the cancel button does.
		parent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Launches the camera; the category was already recorded in selectnum by onClick.
				photo(type);
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), AlbumActivity.class);
				// The album path passes the category two ways: the static Bimp.latest_index and
				// the "photo_intent" extra.
				Bimp.latest_index = type;
				intent.putExtra("photo_intent", type);
				startActivity(intent);
				getActivity().overridePendingTransition(
						R.anim.activity_translate_in,
						R.anim.activity_translate_out);
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});

	}
	@SuppressLint("HandlerLeak")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			// 每组最多9张图片
			if (Bimp.tempSelectBitmaps.get(selectnum).size() < 9) {
				if (resultCode == Activity.RESULT_OK) {

					// The current time in milliseconds serves as the saved file's name.
					String fileName = String.valueOf(System.currentTimeMillis());
					Bitmap bm = (Bitmap) data.getExtras().get("data");
					FileUtils.saveBitmap(bm, fileName);
					ImageItem takePhoto = new ImageItem();
					takePhoto.setBitmap(bm);
					Log.i("II", "bbbb走了么--" + bimap);
					// The photo is only added to the shared list here; the grids show it after
					// reLoadAll makes each adapter reload.
					Bimp.tempSelectBitmaps.get(selectnum).add(takePhoto);
				}
			}
			break;
		}

	}
	/**
	 * This is not a Fragment override, so the host must forward key events to it. Back finishes
	 * every registered activity and then ends the process. It returns true for every key code,
	 * consuming the event.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			for (int i = 0; i < PublicWay.activityList.size(); i++) {
				if (null != PublicWay.activityList.get(i)) {
					PublicWay.activityList.get(i).finish();
				}
			}
			System.exit(0);// 正常退出App
		}
		return true;
	}

	/**
	 * Returning null from both adapter methods makes AMap fall back to its default info window.
	 */
	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}

	@Override
	public void onMapLoaded() {
		
	}

	@Override
	public void onMarkerDrag(Marker marker) {

	}

	@Override
	public void onMarkerDragEnd(Marker marker) {
		// Stored as latitude, "/", longitude using Java's default double formatting under
		// "photo_coor". This differs from the %f format that onMapClick uses for the coordinate
		// field that gets submitted.
		String coor = marker.getPosition().latitude + "/"
				+ marker.getPosition().longitude;
		SharedPreferenceTools.saveStringSP(getActivity(), "photo_coor", coor);
		ToastTools.showToast(getActivity(), "停止拖动" + coor);

	}

	@Override
	public void onMarkerDragStart(Marker marker) {
		ToastTools.showToast(getActivity(), "开始拖动");

	}

	@Override
	public void onInfoWindowClick(Marker marker) {

	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		ToastTools.showToast(getActivity(), "khjkhkjg");
		// Returning false lets the map run its default marker-click handling after the toast.
		return false;
	}

	@Override
	public void activate(OnLocationChangedListener listener) {

	}

	@Override
	public void deactivate() {

	}

	@Override
	public void onMapClick(LatLng latlng) {
		// The previous marker is removed first, so only the latest tap shows a marker.
		if (mapMarker != null) {
			mapMarker.remove();
		}
		
		MarkerOptions options = new MarkerOptions();
		options.position(latlng);// 经纬度
		// %f gives six decimals: a tap at 39.908692, 116.397477 produces "39.908692/116.397477",
		// which becomes the "coordinate" body parameter.
		coordinate = String.format("%f/%f", latlng.latitude, latlng.longitude);
		options.getTitle();
		options.icon(BitmapDescriptorFactory.fromResource(R.drawable.location));
		mapMarker = aMap.addMarker(options);
	}
	/**
	 * Tells all five grid adapters, in creation order, to reload their images.
	 */
	public void reLoadAll() {
		for (GridAdapter adapter : adapters) {
			adapter.loading();
		}
	}
}
