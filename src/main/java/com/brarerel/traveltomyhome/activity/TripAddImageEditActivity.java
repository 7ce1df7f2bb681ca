/*
 * Edits an existing trip and posts the changes back to the server. It reads the trip's items,
 * title, background and ids from the launching intent, and shows them in a list with an editable
 * header for the title, background image and music. On submit, if a new background was picked, the
 * image is uploaded first and the returned address goes to commitTrip; otherwise commitTrip gets
 * the original background name. The picker results fill imgPath and musicUrl, and the submit path
 * later reads them. A successful update sets result code 101 and finishes the screen.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.TripAddImageEditAdapter;
import com.brarerel.traveltomyhome.beans.TripItemBean;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.photo.PublicWay;
import com.brarerel.traveltomyhome.photo.Res;
import com.brarerel.traveltomyhome.tools.HttpTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.SystemTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.brarerel.traveltomyhome.utils.BitmapUtils;
import com.brarerel.traveltomyhome.utils.ImageLoaderUtil;
import com.brarerel.traveltomyhome.utils.ProgressDialogUtil;
import com.brarerel.traveltomyhome.utils.Util;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TripAddImageEditActivity extends BaseAty implements View.OnClickListener {
	private EditText headTitle;
	private TripAddImageEditAdapter adapter;
	/**
	 * Given to the adapter, and commitTrip reads the item contents back through that adapter.
	 */
	private ArrayList<TripItemBean> datas;	//传过来页面时的数据
	private Button back;
	private TextView title,submit;
	private ListView listView;
	private ImageView bgIv;
	private TextView selectBg,selectMusic;
	private Resources resources;
	private String mCity;
	private String mCounty;
	/**
	 * Starts empty so the update sends an empty music value when no song was chosen. The music
	 * picker result overwrites it.
	 */
	private String musicUrl = "";
	private String musicName;
	private String tid;
	private String imageid;
	private String bgImage;
	/**
	 * Stays null until a picture comes back from the gallery request. A non-empty value sends
	 * submit down the upload-first path.
	 */
	private String imgPath;
	private ArrayList<String> imgPaths;
	private int userId;
	private ProgressDialogUtil loading;
	private ArrayList<TripItemBean> tripLists;
	int count = 0;
	private String tripTitle;
	private String tripBgImage;
	private ArrayList<TripItemBean> tripImages;
	private String tripTile;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Res.init runs and the activity joins the shared PublicWay.activityList before any views
		// are built.
		super.onCreate(savedInstanceState);
		Res.init(this);
		PublicWay.activityList.add(this);
		// The title feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.trip_addimage_listview);
		initView();
	}
	
	private void initView() {
		loading = new ProgressDialogUtil(this);
		tripLists = new ArrayList<TripItemBean>();
		resources = getResources();
		// The intent must carry the "bundle" extra, otherwise the next line fails on a null
		// bundle.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		datas = (ArrayList<TripItemBean>) bundle.getSerializable("triplist");
		tid = bundle.getString("tripid");
		imageid = bundle.getString("imageid");
		// bgImage and tripBgImage both come from "tripbgimage". bgImage is the value resubmitted
		// when no new image is uploaded.
		bgImage = bundle.getString("tripbgimage");
		tripTile = bundle.getString("triptitle");
		tripBgImage = bundle.getString("tripbgimage");
		userId = SharedPreferenceTools.getIntSP(this, "reg_userid");
		back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText(resources.getString(R.string.trip_update));
		submit = (TextView) findViewById(R.id.sure);
		submit.setVisibility(View.VISIBLE);
		submit.setText(resources.getString(R.string.submit));
		submit.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.trip_addimage_listview);
		View headView = LayoutInflater.from(this).inflate(R.layout.trip_addimg_headview, null);
		initHeadViewData(headView);
		// The header is added before setAdapter, which older ListView versions require.
		listView.addHeaderView(headView);
		adapter = new TripAddImageEditAdapter(this,datas);
		listView.setAdapter(adapter);
	}
	/**
	 * 初始化头布局数据
	 * @param headView
	 */
	@SuppressWarnings("deprecation")
	private void initHeadViewData(View headView) {
		headTitle = (EditText) headView.findViewById(R.id.trip_addimg_headview_title);
		headTitle.setText(tripTile);
		bgIv = (ImageView) headView.findViewById(R.id.trip_addimg_headview_iv);
		// The current background is fetched only when a name exists. The stored name is relative
		// and is appended to the server base address.
		if (tripBgImage != null && !TextUtils.isEmpty(tripBgImage)) {
			ImageLoaderUtil.initImageLoader(this);
			ImageLoader.getInstance().displayImage("http://trip-host.example/"+tripBgImage, bgIv);
		}
		selectBg = (TextView) headView.findViewById(R.id.trip_addimg_headview_selectbg);
		selectBg.setOnClickListener(this);
		selectMusic = (TextView) headView.findViewById(R.id.trip_addimg_headview_selectmusic);
		selectMusic.setOnClickListener(this);
		Drawable bg = resources.getDrawable(R.drawable.trip_make_bg);
		Drawable music = resources.getDrawable(R.drawable.trip_make_music);
		// The icons are sized to 28dp converted to pixels. setCompoundDrawables draws with the
		// bounds set on each drawable, so without setBounds they would not appear at that size.
		int px = SystemTools.dipTopx(this, 28);
		bg.setBounds(0,0, px, px);
		music.setBounds(0,0, px, px);
		selectBg.setCompoundDrawables(null, null, bg, null);
		selectMusic.setCompoundDrawables(null,null, music, null);
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.sure:
			// An empty title stops the submit before any request is made.
			if (TextUtils.isEmpty(headTitle.getText().toString())) {
				ToastTools.showToast(this, "请添加旅途标题");
			} else {
				// Disables submit so a second tap cannot start another request. Each failure
				// callback below re-enables it.
				submit.setFocusable(false);
				submit.setClickable(false);
				Log.i("info", "////////////////"+imgPath);
				if (imgPath!=null&&!TextUtils.isEmpty(imgPath)) {
					RequestCallBack<String> callBack = new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							ToastTools.showToast(TripAddImageEditActivity.this, "上传失败");
							Log.d("aa", "上传错误----->"+arg0.getMessage());
							loading.cacelWaitDialog();
							submit.setFocusable(true);
							submit.setClickable(true);
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							
						}

						@Override
						public void onStart() {
							
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							try {
								Log.i("info","上传的结果是:"+arg0.result);
								JSONObject json = new JSONObject(arg0.result);
								// A status of 200 means the upload worked. The first element of
								// the "data" array holds the stored image address, which becomes
								// the trip's new background. The wait dialog stays open here, and
								// commitTrip's callbacks dismiss it.
								if (JsonTools.getStatus(arg0.result)==200) {
									JSONArray jsonArray= json.getJSONArray("data");
									JSONObject jsonObject=jsonArray.getJSONObject(0);

									String uploadImgAdd = jsonObject.getString("imageAddress");
									commitTrip(uploadImgAdd);
								} else {
									ToastTools.showToast(TripAddImageEditActivity.this, "上传失败");
									loading.cacelWaitDialog();
									submit.setFocusable(true);
									submit.setClickable(true);
								}
							} catch (JSONException e) {
								// Unparseable upload replies are handled like a failed upload, so
								// the dialog closes and submit works again.
								e.printStackTrace();
								ToastTools.showToast(TripAddImageEditActivity.this, "上传失败");
								loading.cacelWaitDialog();
								submit.setFocusable(true);
								submit.setClickable(true);
							}
						
						}
					};
					loading.showWaitDialog();	
				// The user id and typeId 1 go in the query string, and the file path is passed
				// separately to HttpTools.
				HttpTools.uploadTripImgs(TripAddImageEditActivity.this,"http://trip-host.example/upload?userId="+userId+"&typeId="+1, imgPath, 1, callBack);
				} else {
					// No new picture was picked, so the original background name is sent
					// unchanged.
					this.commitTrip(bgImage);//提交修改后的旅途数据
				}
			}
			break;
		case R.id.trip_addimg_headview_selectbg:
			getPic();
			break;
		// Request code 1 is the music chooser and request code 2 (in getPic) is the gallery.
		// onActivityResult branches on these codes.
		case R.id.trip_addimg_headview_selectmusic:
			Intent intent = new Intent(this,TripSelectMusicActivity.class);
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}
	/**
	 * 更换图片
	 */
	public void getPic(){
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		// Asks the gallery for any image type from external storage. The result arrives in
		// onActivityResult as request code 2.
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		/* 取得相片后返回本画面 */
		startActivityForResult(intent, 2);
	}
	/**
	 * 提交修改
	 * @param bgImg
	 */
	protected void commitTrip(String bgImg) {
		HttpUtils hu = new HttpUtils();
		String str = "";
		// 各条目内容以 "~#$^*" 拼接
		for (int i = 0; i < adapter.getCount(); i++) {
			TripItemBean triplist = (TripItemBean) adapter.getItem(i);
			String content = triplist.getContent();
			if (i==adapter.getCount()-1) {
				str = str+content;
			} else {
				str = str+content+"~#$^*";
			}
		}
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("userId",""+userId);
		// tid is the trip id from the bundle, so this updates the existing trip rather than
		// creating one.
		rp.addBodyParameter("id",""+tid);
		rp.addBodyParameter("title",headTitle.getText().toString());
		rp.addBodyParameter("image",bgImg);
		// Country and city are always sent empty. cityImage carries the imageid received in the
		// bundle.
		rp.addBodyParameter("country","");
		rp.addBodyParameter("city","");
		rp.addBodyParameter("cityImage", imageid);
		rp.addBodyParameter("content",str);
		rp.addBodyParameter("music",musicUrl);
		hu.send(HttpRequest.HttpMethod.POST, Https.URL_TRIP_UPDATE, rp, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				loading.cacelWaitDialog();
				ToastTools.showToast(TripAddImageEditActivity.this, "修改失败");
				submit.setFocusable(true);
				submit.setClickable(true);
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				loading.cacelWaitDialog();
				Log.i("info", "修改发布的结果:"+arg0.result);
				// On status 200 the caller gets result 101 with a "finish" extra before this
				// screen closes. Any other status shows a failure toast and re-enables submit.
				if (JsonTools.getStatus(arg0.result)==200) {
					Intent intent=new Intent(TripAddImageEditActivity.this,TripDetailActivity.class);
					intent.putExtra("finish", "finish");
					setResult(101,intent);
					finish();
					submit.setFocusable(true);
					submit.setClickable(true);
				} else {
					ToastTools.showToast(TripAddImageEditActivity.this, "修改失败");
					submit.setFocusable(true);
					submit.setClickable(true);
				}
				
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null intent, such as when the user backs out of a picker, leaves everything unchanged.
		// resultCode is not checked.
		if (data!=null) {
			if (requestCode==1) {
				try {
					// The chosen song's name replaces the selector label, and its URL is kept for
					// the next submit.
					musicName = data.getStringExtra("musicname");
					musicUrl = data.getStringExtra("musicurl");
					selectMusic.setText(musicName);
				} catch (Exception e) {
					e.printStackTrace();
				}
				   
			} else if(requestCode==2){
				// The gallery Uri is turned into a file path and stored in imgPath, so the next
				// submit uploads it. The preview shows a scaled bitmap from that path.
				Uri uri=Util.geturi(this, data);
				imgPath = BitmapUtils.getPicPathByUri(uri, this);
				bgIv.setImageBitmap(BitmapUtils.getScaleBitmapByPath(imgPath, this));
			}
		}
	}
}
