/*
 * Collects a trip's year and optional month, a place and a background image, then opens one of
 * four map-making screens chosen by `type` and `level`. Place choices and the map screen's outcome
 * return through `onActivityResult`. The background image arrives by one of two routes: camera
 * capture then crop then upload, or the album picker, whose result reaches the broadcast
 * `Receiver` with index 12 and the image path stored under "cityimg". The receiver is registered
 * in `onCreate` and unregistered in `onDestroy`, which also resets the shared `Bimp` slot 12,
 * `PublicWay.num` and the image preferences. When a map screen returns data, the matching list
 * screen's handler is notified and this screen closes.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.fragment.TripMapFrg;
import com.brarerel.traveltomyhome.photo.AlbumActivity;
import com.brarerel.traveltomyhome.photo.Bimp;
import com.brarerel.traveltomyhome.photo.PublicWay;
import com.brarerel.traveltomyhome.tools.AlertDialogTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.brarerel.traveltomyhome.utils.Util;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * create trip plan activity 
 */
public class MakeTripPlanActivtiy extends BaseAty implements OnClickListener{
	private TextView yearTv,placeTv,next,chooseBgTv;
	private View yearLineView,placeLineView;
    /**
     * Zero means unset: the next step refuses a `year_in` of 0, and `mouth` stays 0 when no month
     * was typed.
     */
    private int year_in=0,mouth=0;
    /**
     * Filled only from the place picker results in `onActivityResult`, then forwarded to the map
     * screen as "country" and "zhong".
     */
    private String county,zhong;
	private Resources resources;
	private TextView title;
	private Button back;
	private PopupWindow pop;
	private LinearLayout ll_popup;
	private Calendar cclendar;
	/**
	 * The current calendar year, read once in `onCreate`; both year ranges in the year dialog are
	 * measured from it.
	 */
	private int to_year;
	private ImageView bg_img;
	private Receiver rec;
	private int type;//1 mytrip  2 mydreamtrip
	/**
	 * Value 1 sends the refresh to `TripMapFrg.handler` and 2 to `MyTripAty.handler` after the map
	 * screen returns; any other value sends nothing.
	 */
	private int ismy;//判断是哪个页面的地图节点
	private static final int TRIPPLANCODE=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.make_trip_plan_layout);
		resources=getResources();
		// A missing extra gives 0, which every `type==1` test treats like the dream-trip case.
		type=getIntent().getIntExtra("type", 0);
		ismy=getIntent().getIntExtra("ismy", 0);
		rec=new Receiver();
		IntentFilter bi=new IntentFilter();
		bi.addAction("com.uploadImg.success");
		// From Android 13 the flag-taking overload is used; `RECEIVER_NOT_EXPORTED` keeps
		// broadcasts from other apps out of this receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(rec, bi, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(rec, bi);
		}
		// A public static field, so it always holds the instance made by the most recently created
		// screen.
		dialog=new ProgressDialog(this);
		initView();
		cclendar=Calendar.getInstance();
		to_year=cclendar.get(Calendar.YEAR);
	}
	private void initView() {
		title=(TextView)findViewById(R.id.title);
		if(type==1){
		  title.setText(resources.getString(R.string.makehistrip));
		}else{
		  title.setText(resources.getString(R.string.makedreamtrip));
		}
		back=(Button)findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		yearTv=(TextView)findViewById(R.id.make_trip_plan_layout_year);
		placeTv=(TextView)findViewById(R.id.make_trip_plan_layout_place);
		yearLineView=findViewById(R.id.make_trip_plan_year_line_width);
		placeLineView=findViewById(R.id.make_trip_plan_place_line_width);
		next=(TextView)findViewById(R.id.mytrip_make_first_next);
		chooseBgTv=(TextView)findViewById(R.id.mytrip_make_bg_tv);
		bg_img=(ImageView)findViewById(R.id.mytrip_make_bg_img);
		bg_img.setOnClickListener(this);
		next.setOnClickListener(this);
		back.setOnClickListener(this);
		yearTv.setOnClickListener(this);
		placeTv.setOnClickListener(this);
		chooseBgTv.setOnClickListener(this);
	}
	/**
	 * Set by the place dialog and read again by the next button, so it keeps its last choice
	 * across dialog openings; it starts at 1.
	 */
	private int level=1;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.make_trip_plan_layout_year:
		    final  Dialog yearDialog=AlertDialogTools.dialogChooseTime(this, R.layout.make_trip_plan_time_dialog);
			Button btnSubmit=(Button)yearDialog.findViewById(R.id.btnSubmit);
			Button btnCancel=(Button)yearDialog.findViewById(R.id.btnCancel);
			final EditText inputYear=(EditText)yearDialog.findViewById(R.id.make_trip_plan_shape_dialog_input_year);
			final EditText inputMonth=(EditText)yearDialog.findViewById(R.id.make_trip_plan_shape_dialog_input_month);
			btnSubmit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				    final String year=inputYear.getText().toString();
				    String inmonth=inputMonth.getText().toString();
				    // Type 1 accepts years from 1900 to `to_year` inclusive, while other types
				    // accept `to_year` to `to_year`+100. For example, with `to_year` as T,
				    // entering T+1 passes only in the dream branch. The dialog is dismissed only
				    // on valid input; otherwise a toast is shown and it stays open.
				    if(type==1){
					   if(year.length()>0){
						   if(Integer.parseInt(year)>=1900 && Integer.parseInt(year)<=to_year ){
							   // A blank month stores the year alone with month 0. A typed month
							   // must be 1 to 12, so 13 or 0 brings up the "inputmounthnoval"
							   // toast.
							   if(TextUtils.isEmpty(inmonth)){
								   yearTv.setText(year);
								   year_in=Integer.parseInt(year);
								   mouth=0;
								   yearDialog.dismiss(); 
							   }else{
								   if(Integer.parseInt(inmonth)>0&& Integer.parseInt(inmonth)<=12){
									   yearTv.setText(year);
									   year_in=Integer.parseInt(year);
									   mouth=Integer.parseInt(inmonth);
									   yearDialog.dismiss(); 
								   }else{
									   ToastTools.showToast(MakeTripPlanActivtiy.this, resources.getString(R.string.inputmounthnoval));
								   }
							   }
						   }else{
							   ToastTools.showToast(MakeTripPlanActivtiy.this, resources.getString(R.string.inputyearnoval));
						   }
					   }else{
						   ToastTools.showToast(MakeTripPlanActivtiy.this, resources.getString(R.string.plinputyear));
					   }
				    }else{
				    	if(year.length()>0){
						   if(Integer.parseInt(year)>=to_year && Integer.parseInt(year)<=(to_year+100) ){
							   if(TextUtils.isEmpty(inmonth)){
								   yearTv.setText(year);
								   year_in=Integer.parseInt(year);
								   mouth=0;
								   yearDialog.dismiss(); 
							   }else{
								   if(Integer.parseInt(inmonth)>0&& Integer.parseInt(inmonth)<=12){
									   yearTv.setText(year);
									   year_in=Integer.parseInt(year);
									   mouth=Integer.parseInt(inmonth);
									   yearDialog.dismiss(); 
								   }else{
									   ToastTools.showToast(MakeTripPlanActivtiy.this, resources.getString(R.string.inputmounthnoval));
								   }
							   }
						   }else{
							   ToastTools.showToast(MakeTripPlanActivtiy.this, resources.getString(R.string.inputyearnoval));
						   }
					   }else{
						   ToastTools.showToast(MakeTripPlanActivtiy.this, resources.getString(R.string.plinputyear));
					   }
				    }
				}
			});
			btnCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					yearDialog.dismiss();
				}
			});
			break;
		case R.id.make_trip_plan_layout_place:
			final Dialog placeDialog=AlertDialogTools.dialogChooseTime(this, R.layout.make_trip_plan_place_dialog);
			Button btnSubmit1=(Button)placeDialog.findViewById(R.id.btnSubmit);
			Button btnCancel1=(Button)placeDialog.findViewById(R.id.btnCancel);
			final TextView countyTrip=(TextView)placeDialog.findViewById(R.id.county_trip_tv);
			final TextView cityTrip=(TextView)placeDialog.findViewById(R.id.city_trip_tv);
			countyTrip.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only highlights the chosen option and records `level`; nothing is opened
					// until submit is pressed.
					level=1;
					countyTrip.setTextColor(getResources().getColor(R.color.white));
					cityTrip.setTextColor(getResources().getColor(R.color.tripwordgray));
					countyTrip.setBackgroundResource(R.drawable.shape_contacts_invitate);
					cityTrip.setBackgroundResource(R.drawable.make_trip_plan_shape_dialog);
				}
			});
		cityTrip.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				level=2;
				countyTrip.setTextColor(getResources().getColor(R.color.tripwordgray));
				cityTrip.setTextColor(getResources().getColor(R.color.white));
				countyTrip.setBackgroundResource(R.drawable.make_trip_plan_shape_dialog);
				cityTrip.setBackgroundResource(R.drawable.shape_contacts_invitate);
				
			}
		});
	    btnSubmit1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				placeDialog.dismiss();
				// `level` 1 opens the picker with extra "level" 2 under request 8, and `level` 2
				// passes extra "level" 1 under request 6. `onActivityResult` reads the answers
				// back under different keys.
				if(level==1){
					Intent intentPlace=new Intent(MakeTripPlanActivtiy.this,AreaPlaceActivity.class);
					intentPlace.putExtra("level", 2);
					startActivityForResult(intentPlace, 8);
				}else if(level==2){
					Intent intentPlace=new Intent(MakeTripPlanActivtiy.this,AreaPlaceActivity.class);
					intentPlace.putExtra("level", 1);
				    startActivityForResult(intentPlace, 6);
				}
			}
		});
	 
	btnCancel1.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			placeDialog.dismiss();
		}
	});
			break;
		case R.id.mytrip_make_bg_tv:
		case R.id.mytrip_make_bg_img:
			// A new popup is built on every click, so its listeners always refer to the current
			// `pop` and `ll_popup`.
			initAddHead();
			pop.showAtLocation(v, Gravity.CENTER, 0, 0);
			break;
		case R.id.mytrip_make_first_next:
			// The checks run in this order: year, then place, then background. The first missing
			// value shows its toast and stops the launch.
			if(year_in==0){
				ToastTools.showToast(this, resources.getString(R.string.pladdyear));
				return;
			}
			if(TextUtils.isEmpty(county)){
			 ToastTools.showToast(this, resources.getString(R.string.plchoiceloac));
			 return;
			}
			if(TextUtils.isEmpty(bgImgUrl)){
			 ToastTools.showToast(this, resources.getString(R.string.plchoicbgimg));
			 return;
			}
			Intent intentTrip=null;
			// Type 1 maps to the `MyTrip` screens and other types to the `MyDreamTrip` ones;
			// `level` 1 chooses the `Make` variant and `level` 2 the `Edt` variant.
			if(type==1){
				if(level==1){
					 intentTrip=new Intent(this,MyTripMapMake.class);
				}else if(level==2){
					 intentTrip=new Intent(this,MyTripMapMakeEdt.class);
				}
			}else{
				if(level==1){
					intentTrip=new Intent(this,MyDreamTripMapMake.class);
				}else if(level==2){
					intentTrip=new Intent(this,MyDreamTripMapMakeEdt.class);
				}
			}
			// The extra key is "country" although it carries `county`; the receiving screens read
			// it under that key.
			intentTrip.putExtra("country", county);
			intentTrip.putExtra("zhong", zhong);
			intentTrip.putExtra("year", year_in);
			intentTrip.putExtra("mouth", mouth);
			intentTrip.putExtra("url", bgImgUrl);
			// Request 9 lets `onActivityResult` notify the list screen and finish once the map
			// screen returns data.
			startActivityForResult(intentTrip, 9);
			break;
		default:
			break;
		}
	}
	private String bgImgUrl;
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result codes 6 and 7 are tested before any request code, so a result carrying code 6 is
		// always read from "city", even for request 8.
		if(resultCode==6){
			if(data!=null){
				county=data.getStringExtra("city");
				zhong=data.getStringExtra("zhong");
				placeTv.setText(county);
			}
		 }else if(resultCode==7){
			 if(data!=null){
			   // The returned value is a path relative to the server prefix; storing it in
			   // `bgImgUrl` satisfies the next step's background check.
			   bgImgUrl=data.getStringExtra("img");
			   ImageLoader.getInstance().displayImage("http://tripserver.example/"+bgImgUrl, bg_img);
			   chooseBgTv.setVisibility(View.GONE);
			 }
		 }else if(requestCode==8){
			 if(data!=null){
				 county=data.getStringExtra("county");
				 zhong=data.getStringExtra("zhong");
				 placeTv.setText(county);
			 }
		 }else if(requestCode==9){
			 if(data!=null){
				 if(ismy==1){
					 TripMapFrg.handler.sendEmptyMessage(type);
				 }else if(ismy==2){
					 MyTripAty.handler.sendEmptyMessage(type);
				 }
				 finish();
			 }
		 }else if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {// 当选择拍照时调用
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
				mPhotoFile = new File(path, IMAGE_FILE_NAME);
				Uri photoUri = Uri.fromFile(mPhotoFile);
				startPhotoZoom(photoUri); // 开始对图片进行裁剪处理
			} else {
				Toast.makeText(getApplicationContext(),resources.getString(R.string.nocuntu), Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == RESULT_REQUEST_CODE) { // 调用裁剪后执行的方法
			if (data != null) {
				getImageToView(data);
			}
		} else if (requestCode == IMAGE_REQUEST_CODE) { // 当选择从本地获取图片时
			// 做非空判断，当我们觉得不满意想重新剪裁的时候便不会报异常，下同
			if (data != null) {
				getImageToView(data);
			}
		}
	}
	private void initAddHead() {
		pop = new PopupWindow(this);
		View view = LayoutInflater.from(this).inflate(
				R.layout.item_popupwindows, null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that outside touches, enabled next, can dismiss the
		// popup.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		RelativeLayout parent = (RelativeLayout) view
				.findViewById(R.id.parent);
		Button bt1 = (Button) view
				.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) view
				.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) view
				.findViewById(R.id.item_popupwindows_cancel);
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
				photo();
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Slot 12 of the shared `Bimp.tempSelectBitmaps` is reset and the pick limit set
				// to 1 before the album opens. The album is started without a result; the chosen
				// image is picked up when the receiver gets index 12.
				Bimp.tempSelectBitmaps.put(12, new ArrayList<>());
				PublicWay.num=1;
				Intent intent = new Intent(MakeTripPlanActivtiy.this,AlbumActivity.class);
				Bimp.latest_index=12;
				intent.putExtra("photo_intent", 12);
				intent.putExtra("dia", 12);
				startActivity(intent);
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
	// 调用照相功能
	public void photo() {
		// A fresh random six-character name is set per capture. The camera result branch and
		// `saveBitmap` both reuse this field, so it must not change in between.
		IMAGE_FILE_NAME = Util.getRandomString(6) + ".jpg";
		Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// When storage is not mounted no output file is requested, and the camera result branch
		// then shows the "nocuntu" toast instead of cropping.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
			File file = new File(path, IMAGE_FILE_NAME);
			intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		}
		startActivityForResult(intentFromCapture,CAMERA_REQUEST_CODE);
	}
	/**
	 * Asks for an aspect of 1 to 0.7 and an output of 180 by 144 pixels.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 0.7);
		intent.putExtra("outputX", 180);
		intent.putExtra("outputY", 144);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}
	private void getImageToView(Intent data) {
		// The user id is read from preferences on every upload and goes into the upload query
		// together with `typeId` 3.
		userId=SharedPreferenceTools.getIntSP(MakeTripPlanActivtiy.this, "reg_userid");
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			// The cropped bitmap is first written to internal storage, then sent as the multipart
			// "file" field.
			File f=saveBitmap(photo);
			RequestParams params=new RequestParams();
			params.addBodyParameter("file", new File(f.getPath()));
			HttpUtils http=new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, "http://tripserver.example/upload?userId="+userId+"&typeId=3", params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error, String msg) {
					Log.i("II", "img--"+msg);
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Log.i("II", "img--"+responseInfo.result);
					String result=responseInfo.result;
					String status=JsonTools.getRelustStatus(result);
					// Only a status of "200" updates `bgImgUrl` and the preview; any other status
					// shows the server's message. A failed request is only logged, so `bgImgUrl`
					// keeps its earlier value.
					if(status!="" && status.equals("200")){
						JsonTools.getImgId(result);
						bgImgUrl=JsonTools.getImgUrl(result);
						ImageLoader.getInstance().displayImage("http://tripserver.example/"+bgImgUrl, bg_img);
						chooseBgTv.setVisibility(View.GONE);
					}else{
						Toast.makeText(MakeTripPlanActivtiy.this, JsonTools.getRelustMsg(result), Toast.LENGTH_SHORT).show();
					}
				}
				@Override
				public void onStart() {
					super.onStart();
				}
				
			});
		}
	}
	
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int RESULT_REQUEST_CODE = 2;
	private String IMAGE_FILE_NAME = "head.jpg";
	private int userId;
	private File mPhotoFile;
	/**
	 * Writes the bitmap as JPEG at quality 90 into the app's files directory, replacing any file
	 * of the same name. I/O errors are printed, and the `File` is returned either way.
	 */
	private File saveBitmap(Bitmap photo){
		String path=this.getFilesDir().getAbsolutePath();
		File f = new File(path, IMAGE_FILE_NAME);
		if(f.exists()){
			f.delete();
		}
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(f);
			photo.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return f;
	}
	public static ProgressDialog dialog;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(Bimp.tempSelectBitmaps.get(12)!=null) Bimp.tempSelectBitmaps.get(12).clear();
		PublicWay.num=3;
		SharedPreferenceTools.saveStringSP(MakeTripPlanActivtiy.this, "cityimgid", "");
		SharedPreferenceTools.saveStringSP(MakeTripPlanActivtiy.this, "cityimg", "");
		if(rec!=null) unregisterReceiver(rec);
	}
	/**
	 * Index 99 closes the screen and index 12 takes the album image; any other index, including
	 * the default 0, is ignored.
	 */
	public class Receiver extends BroadcastReceiver {
	        @Override
	        public void onReceive(Context context, Intent intent) {
	            if(intent.getAction().equals("com.uploadImg.success")) {
	            	int index=intent.getIntExtra("index", 0);
	            	if(index==99){
	                	finish();
	            	}else{
	            		if(index==12){
	            			// The image path is read from "cityimg", then that preference and slot
	            			// 12 are cleared, so a later broadcast cannot show the same stale
	            			// image again.
	            			bgImgUrl=SharedPreferenceTools.getStringSP(MakeTripPlanActivtiy.this, "cityimg");
	            			 ImageLoader.getInstance().displayImage("http://tripserver.example/"+bgImgUrl, bg_img);
	            			 chooseBgTv.setVisibility(View.GONE);
	            			if(Bimp.tempSelectBitmaps.get(12)!=null) Bimp.tempSelectBitmaps.get(12).clear();
	            			SharedPreferenceTools.saveStringSP(MakeTripPlanActivtiy.this, "cityimg", "");
	            		}
	            	}
	            }
	        }
	}
}
