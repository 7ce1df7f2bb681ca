/*
 * Shows one travel note in detail: onCreate binds the layout, the list header and the bottom
 * toolbar, then sends one detail request whose callback fills the header, starts the note's music
 * and sets the counters and icons. The same callback turns the server's image and text strings
 * into TripItemBean rows for the list adapter. Fields it writes (tId, isPraise, isCollect, the
 * counts, musicStr, userName, tripTitle) are later read by onClick, so praise, collect, share and
 * the people-list pages act on real data only after that response has arrived. The owner's
 * edit/delete menu is a popup rebuilt on each tap; editing hands the data to another screen, and
 * deleting returns result 101 to the caller.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.TripDetailAdapter;
import com.brarerel.traveltomyhome.beans.TripItemBean;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.MusicPlayUtil;
import com.brarerel.traveltomyhome.tools.ShareTripTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.brarerel.traveltomyhome.utils.ImageLoaderUtil;
import com.brarerel.traveltomyhome.utils.UserInformationCheckUtil;
import com.brarerel.traveltomyhome.view.RoundImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TripDetailActivity extends BaseAty implements View.OnClickListener{

	private Button back;
	private TextView title;
	private TextView operate;
	private ListView listView;// 显示内容的listview
	/**
	 * String id taken from the launching Intent's "tid" extra; it is sent as "Id" for the detail
	 * and delete requests and passed to the edit screen.
	 */
	private String tid;//游记id
	private String bgImage;
	
	private TextView headTitle;//作者名字
	private TextView headTime;//时间
	private RoundImageView userIcon;//用户头像
	private TextView headContent;//标题内容
	private ImageView levelImg;//用户级别图标
	
	/**
	 * Shared with the adapter by reference, so rows added to it in initData reach the list through
	 * adapter.setData.
	 */
	private ArrayList<TripItemBean> datas;//图文内部实体集合
	private TripDetailAdapter adapter;
	private PopupWindow popupWindow;

	private Resources resources;
	
	//下面四个工具大致相同的写法
	private ImageView bottomReadIv;
	private TextView bottomReadTv;
	private ImageView bottomPriaseIv;
	private TextView bottomPriaseTv;
	private ImageView bottomCollectIv;
	private TextView bottomCollectTv;
	private ImageView bottomShareIv;
	private TextView bottomShareTv;
	/**
	 * Counters come from the detail response; collectionCount is then changed locally by ±1 after
	 * each successful collect or cancel.
	 */
	private int readCount;
	private int praiseCount;
	private int collectionCount;
	private int shareCount;
	/**
	 * Both flags start false and are set from the response's "iscoll" and "ispraise"; they choose
	 * which request a tap sends and which icon is shown.
	 */
	private boolean isCollect;//是否已收藏
	private boolean isPraise;//是否已点赞
	
	private ImageView music_img;
	private Animation operatingAnim;
	/**
	 * Playback toggle for the music header: false means the next tap starts the animation and
	 * playback, true means it pauses them.
	 */
	private boolean isBofang;
	private LinearLayout music_ll;
	private TextView music_tv;
	
	//音乐播放工具类
	private MusicPlayUtil util;
	private String musicStr;
	private MediaPlayer mediaPlayer;
	
	private int userId;
	/**
	 * Int id read from the response's "tid"; the praise, collect, share and people-list actions
	 * use this one rather than the Intent's tid string.
	 */
	private int tId;
	private String userName;
	private String tripTitle;
	private String imageid;
	/**
	 * Computed once in initView; the praise, collect and share taps are refused while it is false.
	 */
	private boolean loginFlag;
	private String userHeadUrl;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trip_detail_layout);
		// initView must run first because the request callback writes into views, datas, adapter
		// and util, and sends the userId that initView loads.
		initView();
		initData();
	}

	private void initData() {
		// 网络处理数据
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// The stored language maps to the "yuyan" parameter: "tw" gives "3", "en" gives "2", and
		// any other value gives "1".
		String sp = SharedPreferenceTools.getStringSP(this, "language");
		if(sp.equals("tw")){
			params.addBodyParameter("yuyan", "3");
		}else if(sp.equals("en")){
			params.addBodyParameter("yuyan", "2");
		}else{
			params.addBodyParameter("yuyan", "1");
		}
		params.addBodyParameter("userId", ""+userId);
		params.addBodyParameter("Id", ""+tid);
		httpUtils.send(HttpMethod.POST, Https.URL_TRIP_DETAI, params,
				new RequestCallBack<String>() {

					// Failures are ignored, so the screen keeps its empty header and list.
					@Override
					public void onFailure(HttpException error, String msg) {
						
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						try {
							Log.i("info", result.result);
							// Any missing key or wrong type makes the JSON calls throw
							// JSONException, which the catch below only prints; the rest of this
							// callback is then skipped.
							JSONObject json = new JSONObject(result.result);
							JSONObject data = json.getJSONObject("data");
							//解析数据
							JSONObject travel = data.getJSONObject("travel");
							imageid = data.getString("imageID");
							isCollect = data.getBoolean("iscoll");//数据中是否收藏的判断
							isPraise = data.getBoolean("ispraise");//是否点赞过
							
							if(isPraise){
								bottomPriaseIv.setImageResource(R.drawable.youji_detail_zan_press);
							}else{
								bottomPriaseIv.setImageResource(R.drawable.you_detail_zan);
							}
							
							if(isCollect){
								bottomCollectIv.setImageResource(R.drawable.daban_detail_shoucang_pre);
							}else{
								bottomCollectIv.setImageResource(R.drawable.trip_bottom_collect);
							}
							
							userName = travel.getString("name");
							headTitle.setText(userName);
							tripTitle = travel.getString("title");
							headContent.setText(tripTitle);//标题
							// createTime must hold at least ten characters in the form yyyy-MM-dd;
							// this line gives "yyyy/MM/dd", and the next reorders it to
							// "MM/dd/yyyy" by taking characters 5–10 and then 0–4.
							String time = travel.getString("createTime").substring(0, 10).replace("-", "/");
							headTime.setText(time.substring(5, 10)+"/"+time.substring(0, 4));
							
							bgImage = travel.getString("image");
							tId = travel.getInt("tid");//拿到游记的id方便跳转
							musicStr = travel.getString("music");
							// Only the last path segment is URL-escaped, and only its spaces. For
							// example "a/b/my song.mp3" is rebuilt as "a/b/my%20song.mp3", and the
							// label shown is "my song".
							if(!TextUtils.isEmpty(musicStr)){//判断是否有音乐
								//字符串处理
								StringBuffer buffer = new StringBuffer();
                                String[] split = musicStr.split("/");
                                for (int i = 0; i < split.length-1; i++) {
                                	buffer.append(split[i]+"/");
								}
                                if(split[split.length-1].contains(" ")){//判断是否有空格
                                	String replace = split[split.length-1].replace(" ","%20");
                                	buffer.append(replace);
                                }else{
                                	buffer.append(split[split.length-1]);
                                }
                                
                                // replace removes every ".mp3" in the segment, not only the
                                // suffix, and uses the unescaped segment, so the label keeps its
                                // spaces.
                                String musicName = split[split.length-1].replace(".mp3", "");//将.mp3替换成空
                				music_tv.setText(musicName);//设置音乐名字
                				util.playUrl(buffer.toString());//播放音乐
                				music_ll.setVisibility(View.VISIBLE);
							}
							
							//获取阅读点赞的数量等
							readCount = travel.getInt("readCount");
							praiseCount = travel.getInt("praiseCount");
							collectionCount = travel.getInt("collectionCount");
							shareCount = travel.getInt("shareCount");
							//底部设置点赞的数量
							bottomReadTv.setText(""+readCount);
								
							bottomPriaseTv.setText(""+praiseCount);
								
							bottomCollectTv.setText(""+collectionCount);
								
							bottomShareTv.setText(""+shareCount);
								
							ImageLoaderUtil.initImageLoader(TripDetailActivity.this);
							//设置用户头像以及等级
							if(travel.has("dengji")){
								int dengji = travel.getInt("dengji");
								if(dengji == 1){
									levelImg.setVisibility(View.VISIBLE);
									levelImg.setImageResource(R.drawable.person_guid_level_v1);
								}else if(dengji == 2){
									levelImg.setVisibility(View.VISIBLE);
									levelImg.setImageResource(R.drawable.person_guid_level_v2);
								}else if(dengji == 3){
									levelImg.setVisibility(View.VISIBLE);
									levelImg.setImageResource(R.drawable.person_guid_level_v3);
								}else if(dengji == 4){
									levelImg.setVisibility(View.VISIBLE);
									levelImg.setImageResource(R.drawable.person_guid_level_v0);
								}
							}
							
							Log.i("info", "userId"+userId);
							// When the note's author matches the logged-in userId, the edit button
							// appears and the avatar comes from the locally stored head path;
							// otherwise the author's "head" field is used. Both are appended to
							// the same fixed host prefix.
							if(travel.getInt("userId") == userId){
								Log.i("info", "自己的"+"http://travel-app.example/"+userHeadUrl);
								operate.setVisibility(View.VISIBLE);
								ImageLoader.getInstance().displayImage(
										"http://travel-app.example/"
												+ userHeadUrl
												, userIcon);
							}else{
								operate.setVisibility(View.GONE);
								ImageLoader.getInstance().displayImage(
										"http://travel-app.example/"
												+ travel.getString("head")
												, userIcon);
							}
							
							// 获取图片内容
							String[] imagePaths = travel.getString("cityImage").split(
									";");
							//将分隔符~#$^*替换为;后拆分文字内容
							String[] contents = travel.getString("content").replace("~#$^*", ";").split(
									";");
							//最后一张图片与背景图相同时不加入列表
							if(bgImage.equals(imagePaths[imagePaths.length - 1])){
								Log.i("info", "--------------");
								for (int i = 0; i < imagePaths.length-1; i++) {
									TripItemBean itemBean = new TripItemBean();
									itemBean.setCityImage(imagePaths[i]);
									if (contents.length > i) {
										itemBean.setContent(contents[i]);
									}
									datas.add(itemBean);
								}
							}else{
								for (int i = 0; i < imagePaths.length; i++) {
									TripItemBean itemBean = new TripItemBean();
									itemBean.setCityImage(imagePaths[i]);
									if (contents.length > i) {
										itemBean.setContent(contents[i]);
									}
									datas.add(itemBean);
								}
							}
							
							Log.i("info", "//////////" + imagePaths.toString());
							// Rows are appended, not replaced, so this assumes initData runs once
							// per screen.
							adapter.setData(datas);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void initView() {
		this.resources = getResources();
		// Reads the stored user id, avatar path and login state once; changes made elsewhere while
		// this screen is open are not picked up.
		userId = SharedPreferenceTools.getIntSP(this, "reg_userid");
		userHeadUrl = SharedPreferenceTools.getStringSP(this, "userhead");
		loginFlag = UserInformationCheckUtil.checkUserInfo(this);
		back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText(resources.getString(R.string.trip_trip_detail));
		operate = (TextView) findViewById(R.id.jianjing_edit);
		operate.setText(resources.getString(R.string.edit));
		operate.setOnClickListener(this);
		
		listView = (ListView) findViewById(R.id.trip_detail_list);
		tid = getIntent().getStringExtra("tid");
		Log.i("info", "userid"+userId+"///////"+tid);
		
		//头布局的设置
		View headView = LayoutInflater.from(this).inflate(R.layout.trip_detail_headview,null);
		initHeadView(headView);
		// The header is added before setAdapter, the order ListView needs for header views on
		// older Android releases.
		listView.addHeaderView(headView);
		// Its result is only logged here.
		int height = getHeight(headView);
		Log.i("info", "headview - height:"+height);
		
		datas = new ArrayList<TripItemBean>();
		adapter = new TripDetailAdapter(this, datas);
		util = new MusicPlayUtil(this);
		listView.setAdapter(adapter);
		
		//给音乐动画加效果
		operatingAnim = AnimationUtils.loadAnimation(this,
				 R.anim.music_icon_tim);
	    LinearInterpolator lin = new LinearInterpolator();
		 operatingAnim.setInterpolator(lin);
		 
		//初始化底部四个工具
		bottomReadIv = (ImageView) findViewById(R.id.trip_detail_bottom_read_iv);
		bottomReadTv = (TextView) findViewById(R.id.trip_detail_bottom_read_tv);
		bottomPriaseIv = (ImageView) findViewById(R.id.trip_detail_bottom_priase_iv);
		bottomPriaseTv = (TextView) findViewById(R.id.trip_detail_bottom_priase_tv);
		bottomCollectIv = (ImageView) findViewById(R.id.trip_detail_bottom_collect_iv);
		bottomCollectTv = (TextView) findViewById(R.id.trip_detail_bottom_collect_tv);
		bottomShareIv = (ImageView) findViewById(R.id.trip_detail_bottom_share_iv);
		bottomShareTv = (TextView) findViewById(R.id.trip_detail_bottom_share_tv);
		bottomReadTv.setOnClickListener(this);
		//文字点击跳转对应的人员列表页面
		bottomReadTv.setOnClickListener(this);
		bottomPriaseTv.setOnClickListener(this);
		bottomPriaseIv.setOnClickListener(this);
		bottomCollectTv.setOnClickListener(this);
		bottomCollectIv.setOnClickListener(this);
		bottomShareTv.setOnClickListener(this);
		bottomShareIv.setOnClickListener(this);
	}
	
	//获取headview的高度
	public static int getHeight(View view){
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);  
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);  
		view.measure(w,h);
		return view.getMeasuredHeight();
	}
	
	//头布局的初始化以及点击事件
	private void initHeadView(View headView) {
		headTitle = (TextView)headView.findViewById(R.id.trip_detail_headview_username);
		headTime = (TextView)headView.findViewById(R.id.trip_detail_headview_time);
		userIcon = (RoundImageView)headView.findViewById(R.id.trip_detail_headview_usericon);//用户头像
		headContent = (TextView)headView.findViewById(R.id.trip_detail_headview_title);//标题
		levelImg = (ImageView)headView.findViewById(R.id.trip_detail_headview_levelimg);//级别图标
		
		//音乐动画图片
		music_img = (ImageView)headView.findViewById(R.id.trip_detail_headview_music_img);
		music_ll = (LinearLayout)headView.findViewById(R.id.trip_detail_headview_music_ll);
		music_tv = (TextView)headView.findViewById(R.id.trip_detail_headview_music_tv);
		// Only the music container gets the listener; the trip_detail_musicicon case in onClick is
		// reached only if that id is registered somewhere else.
		music_ll.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A new HttpUtils is made per tap and used by whichever case sends a request.
		HttpUtils httpUtils = new HttpUtils();
		switch (v.getId()) {
		case R.id.back:
			util.stop();
			finish();
			break;
		case R.id.jianjing_edit:
			choiceMenu();
			// choiceMenu must run first because it creates popupWindow; the edit and delete cases
			// below depend on that same instance and are reachable only through its buttons.
			popupWindow.showAsDropDown(operate, 0, 8);//设置偏移量
			break;
			//点击音乐播放的点击事件
		case R.id.trip_detail_headview_music_ll:
		case R.id.trip_detail_musicicon:
			try {
				Log.i("info", "info"+musicStr);
				// With no music URL from the response, taps on the music area do nothing.
				if(musicStr == null || TextUtils.isEmpty(musicStr)){//判断是否有音乐
					//不做处理
				}else{
				if(!isBofang){
					music_img.startAnimation(operatingAnim);//开始动画
					util.start();//开始播放
					isBofang = true;
				}else{
					isBofang = false;
					music_img.clearAnimation();//清除掉动画
					util.pause();//暂停了
				}
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			
		case R.id.trip_detail_bottom_read_tv://阅读列表
			Intent intent = new Intent(this , PersonsListsActivty.class);
			// PersonsListsActivty receives "flag" to choose its list: 3 for readers, 1 for likes,
			// 2 for collections, always paired with the int tId.
			intent.putExtra("flag", 3);//阅读的列表
			intent.putExtra("tid", tId);
			startActivity(intent);
			break;
		case R.id.trip_detail_bottom_priase_iv://点赞点击事件
			if(!loginFlag){
				ToastTools.showToast(this, getResources().getString(R.string.weidenglu));
				return;
			}
			// Praise is one-way: once isPraise is true, from the response or a successful request,
			// further taps only show a toast.
			if(isPraise){
				ToastTools.showToast(this, "你已经点赞过了");
				return;
			}
			RequestParams params = new RequestParams();
			params.addBodyParameter("userId", ""+userId);
			params.addBodyParameter("id", ""+tId);
			httpUtils.send(HttpMethod.POST, Https.URL_TRIP_PRAISE, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							
						}

						@Override
						public void onSuccess(ResponseInfo<String> result) {
							try {
								JSONObject json = new JSONObject(result.result);
								int status = json.getInt("status");
								if(status == 200){
								isPraise = true;
								bottomPriaseIv.setImageResource(R.drawable.youji_detail_zan_press);
								// The shown count is praiseCount plus one, while the field itself
								// is left unchanged.
								bottomPriaseTv.setText(""+(praiseCount+1));
								ToastTools.showToast(TripDetailActivity.this, "点赞成功");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
			break;
		case R.id.trip_detail_bottom_priase_tv:
			Intent intent1 = new Intent(this , PersonsListsActivty.class);
			intent1.putExtra("flag", 1);//点赞的列表
			intent1.putExtra("tid", tId);
			startActivity(intent1);
			
			break;
		case R.id.trip_detail_bottom_collect_iv:
			if(!loginFlag){
				ToastTools.showToast(this, getResources().getString(R.string.weidenglu));
				return;
			}
			// The icon stays unclickable until either callback runs, so a second tap cannot send a
			// second collect or cancel request while one is pending.
			bottomCollectIv.setClickable(false);
			if(!isCollect){//判断状态选择
				
				RequestParams params2 = new RequestParams();
				params2.addBodyParameter("userId", ""+userId);
				params2.addBodyParameter("id", ""+tId);
				httpUtils.send(HttpMethod.POST, Https.URL_TRIP_COLLECT, params2,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error,
									String msg) {
								bottomCollectIv.setClickable(true);
							}

							@Override
							public void onSuccess(ResponseInfo<String> result) {
								Log.i("info", "收藏成功//////"+result.result);
								bottomCollectIv.setClickable(true);
								// The count, icon and flag change only on status 200; any other
								// status leaves the previous state but re-enables the icon.
								if(JsonTools.getStatus(result.result) == 200){
								collectionCount++;
								bottomCollectTv.setText(""+collectionCount);
								bottomCollectIv.setImageResource(R.drawable.daban_detail_shoucang_pre);
								isCollect = true;
								}
								
							}
						});
				
				
			}else{
				
				RequestParams params3 = new RequestParams();
				params3.addBodyParameter("userId", ""+userId);
				params3.addBodyParameter("id", ""+tId);
				httpUtils.send(HttpMethod.POST, Https.URL_TRIP_CACELCOLLECT, params3,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error,
									String msg) {
								bottomCollectIv.setClickable(true);
							}

							@Override
							public void onSuccess(ResponseInfo<String> result) {
								Log.i("info", "取消收藏成功//////"+result.result);
								bottomCollectIv.setClickable(true);
								if(JsonTools.getStatus(result.result) == 200){
								collectionCount--;
								bottomCollectTv.setText(""+collectionCount);
								bottomCollectIv.setImageResource(R.drawable.trip_bottom_collect);
								isCollect = false;
								}
								
							}
						});
			}
			break;
		case R.id.trip_detail_bottom_collect_tv:
			Intent intent2 = new Intent(this , PersonsListsActivty.class);
			intent2.putExtra("flag", 2);//收藏的列表
			intent2.putExtra("tid", tId);
			startActivity(intent2);
			break;
		case R.id.trip_detail_bottom_share_iv:
			if(!loginFlag){
				ToastTools.showToast(this, getResources().getString(R.string.weidenglu));
				return;
			}
			// Sharing needs at least one row, because the first row's image becomes the share
			// picture.
			if(datas.isEmpty()){
				return;
			}
			String image = datas.get(0).getCityImage();
			ShareTripTools tools = new ShareTripTools(this, bottomShareIv,image,tId,userId,userName,tripTitle);
			tools.showPopUpWindow();
			break;
		case R.id.trip_detail_bottom_share_tv:
			Intent intent5 = new Intent(this , PersonsListShareActivity.class);
			intent5.putExtra("tid", tId);
			startActivity(intent5);
			break;
		// This id and trip_detail_delete belong to views inside the popup built by choiceMenu, so
		// popupWindow is non-null when these cases run.
		case R.id.trip_detail_edit:
			//图片加文字编辑页面
			util.stop();//停止音乐播放
			popupWindow.dismiss();
			//传入修改的数据到编辑页面
			Intent editIntent = new Intent(this , TripAddImageEditActivity.class);
			Bundle mbundle = new Bundle();
			mbundle.putSerializable("triplist", datas);//游记图文列表
			mbundle.putString("triptitle", tripTitle);//游记标题
			mbundle.putString("tripid", tid);//游记id
			mbundle.putString("imageid", imageid);//图片id
			// The "bgImage" key gets imageid, while the background path is sent under
			// "tripbgimage".
			mbundle.putString("bgImage", imageid);
			Log.i("info", bgImage);
			mbundle.putString("tripbgimage", bgImage);//游记背景
			editIntent.putExtra("bundle", mbundle);
			// Any return from this request makes onActivityResult finish this screen.
			startActivityForResult(editIntent, 102);
			break;
		case R.id.trip_detail_delete:
			util.stop();
			popupWindow.dismiss();
			//删除游记
			RequestParams paramsDelete = new RequestParams();
			paramsDelete.addBodyParameter("userId", ""+userId);
			paramsDelete.addBodyParameter("Id", ""+tid);
			httpUtils.send(HttpMethod.POST, Https.URL_TRIP_DELETE, paramsDelete,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							
						}

						@Override
						public void onSuccess(ResponseInfo<String> result) {
							// Only a status of 200 closes the screen; on any other status, or on
							// failure, the screen stays open with the music already stopped.
							if(JsonTools.getStatus(result.result) == 200){
								Intent intent = new Intent(TripDetailActivity.this,TripListActivtiy.class);
								intent.putExtra("id", "delete");
								// The caller receives result code 101 with "id" set to "delete".
								setResult(101,intent);//结果成功
								finish();
							}
						}
					});
			break;
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		//从编辑页面返回后关闭当前页面
		super.onActivityResult(requestCode, resultCode, data);
		// Every result, whatever its request code or result code, closes this screen.
		finish();
	}

	/**
	 * 右上角菜单
	 * 
	 */
	private void choiceMenu() {

		// 设置创建菜单的布局界面
		final View popView = LayoutInflater.from(this).inflate(
				R.layout.trip_detail_popwindow_layout, null);
		// 创建弹出菜单
		popupWindow = new PopupWindow(popView, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, true);
		// 设置弹出窗体的动画
		popupWindow.setAnimationStyle(R.style.Popwinanims);
		// The window is built focusable (the true argument above) and may take input-method focus.
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setTouchable(true);

		// Returning false lets every touch go on to the popup's own views.
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		

		/**
		 * 监听事件
		 */
		// 关闭popupwindow时恢复背景透明度
		popupWindow.setOnDismissListener(new poponDismissListener());
		// 设置背景颜色变透明
		popupWindow.setBackgroundDrawable(new ColorDrawable(getResources()
				.getColor(R.color.none_color)));
		// Both buttons route back to onClick, where their ids select the edit and delete cases.
		ImageView tripDetailEdit = (ImageView)popView.findViewById(R.id.trip_detail_edit);
		ImageView tripDetailDelete = (ImageView)popView.findViewById(R.id.trip_detail_delete);
		tripDetailEdit.setOnClickListener(this);
		tripDetailDelete.setOnClickListener(this);
		
	}

	/**
	 * 设置popupwindow背景透明度
	 * */
	public void backgroundAlpha(float bgAlpha) {

		// Changing the window's alpha dims or restores the whole activity behind the popup; 1f is
		// fully opaque.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);

	}

	/**
	 * Restores full opacity whenever the popup closes, whether it closes through a button or an
	 * outside tap.
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			// 修改背景颜色为不透明
			backgroundAlpha(1f);
		}

	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Music is stopped after super.onBackPressed(), which finishes the activity, so playback
		// does not continue once the screen has closed.
		util.stop();//停止音乐播放
	}

	
}
