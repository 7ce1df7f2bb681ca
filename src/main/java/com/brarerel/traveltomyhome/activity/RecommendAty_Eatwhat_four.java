/*
 * Collects the "what to eat" text and photos for the fourth and last step of a recommended trip,
 * then submits the whole trip. It combines that text with the earlier steps' values, which arrive
 * as intent extras, and with image IDs kept in SharedPreferences. Pressing save first uploads each
 * selected photo in turn through uploadImg, adding each returned ID to imglist. When the photos
 * are done it calls uploadData, which posts the trip. The draft text lives in the "eatwhat"
 * preferences file. Selected photos are shared with the album screen through the static
 * Bimp.tempSelectBitmaps slots, and this screen's grid uses slot 4.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarerel.traveltomyhome.MainActivity;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.GridAdapter;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.photo.AlbumActivity;
import com.brarerel.traveltomyhome.photo.Bimp;
import com.brarerel.traveltomyhome.photo.ImageItem;
import com.brarerel.traveltomyhome.tools.BitmapInputTools;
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
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 推荐行程第四步：填写吃什么并提交
 */
public class RecommendAty_Eatwhat_four extends BaseAty  implements OnClickListener{
	/**
	 * Read from the "reg_userid" preference, and again later in onCreate; it is sent both in the
	 * upload URL and as the "userId" form field.
	 */
	private int userId;
	private Button back;
	private TextView nextto;
	 private String one_title;
	 private String one_playwhat;
	 private String two_whoplay;
	 private String three_staywhere;
	 private String write_eat_save;
	private PopupWindow pop;
	private LinearLayout ll_popup;
	private LinearLayout ka_ll;
	private GridView gv;
	private GridAdapter adapter;
	private Receiver rec;
	/**
	 * Static, and replaced by a new instance when save is pressed; every success and failure path
	 * of the upload chain dismisses whichever instance it holds.
	 */
	public static ProgressDialog dialog;
	/**
	 * Holds the "/"-joined IDs from the latest image upload response before they are added to
	 * imglist.
	 */
	private static String newImageID;
	private EditText write_eat;
	private String allprice;
	private String daoyoufei1;
	private String zhusufei1;
	private String zhusufei2;
	private String daofeiyouhui;
	private String cityStr,qu;
	private int login_int;
	private CheckBox xieyi_check;
	private TextView xieyi,saveinfo;
	private static String playImageID;
	private Resources res;
	/**
	 * One entry per uploaded photo, in upload order; an entry can itself hold several "/"-joined
	 * IDs when one response returns more than one.
	 */
	List<String> imglist = new ArrayList<String>();
	/**
	 * Position in the path list of the next photo to upload; uploadImg reads it and increments it
	 * after each successful upload.
	 */
	private int uploadIndex =0;

	/**
	 * Reads the previous steps' values from the intent extras and restores the saved draft text.
	 * It then builds the four-cell photo grid and registers the receiver that refreshes it after
	 * the album screen finishes.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jianjing_four_eatwhat);
		res = getResources();
		dialog = new ProgressDialog(this);
		userId = SharedPreferenceTools.getIntSP(this, "reg_userid");
		allprice = getIntent().getStringExtra("allprice");
		one_title= getIntent().getStringExtra("one_title");
		one_playwhat= getIntent().getStringExtra("one_playwhat");
		two_whoplay= getIntent().getStringExtra("two_whoplayC");
		three_staywhere= getIntent().getStringExtra("three_staywhere");
		daoyoufei1 = getIntent().getStringExtra("daoPrice");
		daofeiyouhui = getIntent().getStringExtra("daoyoufeiYouhui");
		zhusufei1 = getIntent().getStringExtra("zhuPrice");
		zhusufei2 = getIntent().getStringExtra("zhuPrice2");
		userId = SharedPreferenceTools.getIntSP(this, "reg_userid");
		cityStr=getIntent().getStringExtra("city");
		 qu=getIntent().getStringExtra("qu");
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);//隐藏软键盘

		initView();
		// If the "eatwhat" file has no saved text, the default null is passed to setText, which
		// leaves the field empty; any exception here is ignored, so the screen opens without the
		// draft.
		try {
			SharedPreferences	shared = this.getSharedPreferences("eatwhat", Activity.MODE_PRIVATE);
			 write_eat_save=shared.getString("eatwhat", null);
			write_eat.setText(write_eat_save);
		} catch (Exception e) {
		}
		initGv(gv,4);
		 rec = new Receiver();
	       	IntentFilter fil = new IntentFilter();
	       	fil.addAction("com.uploadImg.success");
	       	// From Android 13, a receiver registered at runtime must declare whether other apps
	       	// may send to it; this one accepts only this app's broadcasts.
	       	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
	       		registerReceiver(rec, fil, Context.RECEIVER_NOT_EXPORTED);
	       	} else {
	       		registerReceiver(rec, fil);
	       	}
		gv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {

				// 最多添加四张图片
				if (position == adapter.getCount() - 1
						&& Bimp.tempSelectBitmaps.get(4).size()!=4) {
					initPopup(4);
					ll_popup.startAnimation(AnimationUtils.loadAnimation(
							RecommendAty_Eatwhat_four.this, R.anim.activity_translate_in));
					pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
				}
			}
		});
	}
	private void initView(){
		back=(Button)findViewById(R.id.back);
		back.setOnClickListener(this);

		nextto = (TextView)findViewById(R.id.nextto);
		nextto.setVisibility(View.VISIBLE);
		nextto.setText(getResources().getString(R.string.preview));
		xieyi = (TextView) findViewById(R.id.jian_yuding_xieyi);
		xieyi_check = (CheckBox) findViewById(R.id.jian_yuding_xieyi_check);
		saveinfo = (TextView) findViewById(R.id.saveinfo);
		write_eat=(EditText)findViewById(R.id.write_eat);
		// The 500-character limit applies only when the stored language is "en"; other languages
		// keep whatever limit the layout sets.
		if (SharedPreferenceTools.getStringSP(this, "language").equals("en")) {
			write_eat.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
		}
		gv=(GridView)findViewById(R.id.jianjinggridview);
		nextto.setOnClickListener(this);
		saveinfo.setOnClickListener(this);
		xieyi.setOnClickListener(this);
	}
	/**
	 * Back saves the draft and closes the screen. Preview passes the current values to
	 * JianJing_YuLan without saving anything. Save checks the agreement box and the login type,
	 * then starts the upload chain.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				SharedPreferences	mShared = this.getSharedPreferences("eatwhat", Activity.MODE_PRIVATE);
				SharedPreferences.Editor edit = mShared.edit();
				edit.putString("eatwhat", write_eat.getText().toString());
				edit.commit();
				// The preferences object is added to Bimp.splist so that a successful submit can
				// clear this draft along with the other steps' drafts.
				Bimp.splist.add(mShared);
				finish();

				break;
			case R.id.nextto:
				Intent i = new Intent(this, com.brarerel.traveltomyhome.activity.
						JianJing_YuLan.class);
				i.putExtra("chiC", write_eat.getText().toString());
				i.putExtra("zhuC", three_staywhere);
				i.putExtra("title", one_title);

				i.putExtra("playC", one_playwhat);
				i.putExtra("whoplayC", two_whoplay);
				i.putExtra("daoPrice", daoyoufei1);
				i.putExtra("zhuPrice", zhusufei1);
				i.putExtra("zhuPrice2", zhusufei2);
				Log.w("txt4","txt4"+one_playwhat);
				startActivity(i);
				break;

			case R.id.jian_yuding_xieyi:
				Intent xieyi = new Intent(this,DaoyouknowAty.class);
				startActivity(xieyi);
				break;
			case R.id.saveinfo:
				if (!xieyi_check.isChecked()) {
					ToastTools.showToast(RecommendAty_Eatwhat_four.this, res.getString(R.string.plreadagree));
					break;
				}
				//先进行判断判断,判断是否绑定手机号码.
				login_int = SharedPreferenceTools.getIntSP(this, "third_login");
				//设置手机号的时候针对第三方登陆做出提示.
				if(login_int==8|login_int==7|login_int==6){
					new AlertDialog.Builder(RecommendAty_Eatwhat_four.this)
							.setMessage(res.getString(R.string.isagreebanphone))
							.setPositiveButton(res.getString(R.string.yes),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											Intent intent = new Intent(RecommendAty_Eatwhat_four.this,BindPhoneActivity.class);
											intent.putExtra("log_int",login_int);
											startActivity(intent);
										}
									}).setNegativeButton(res.getString(R.string.no),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									dialog.dismiss();
								}
							}).show();
					break;
				}
				//点击之后改变他的属性
				saveinfo.setOnClickListener(null);
				List<String> arr = new ArrayList<>();
				// The paths are taken from slot 1 of Bimp.tempSelectBitmaps, not from slot 4 used
				// by this screen's grid; if slot 1 is empty or null, uploadImg goes straight to
				// uploadData.
				if(Bimp.tempSelectBitmaps.get(1)!=null) {
					for (ImageItem img : Bimp.tempSelectBitmaps.get(1)) {
						arr.add(img.getImagePath());
					}
				}
				dialog = new ProgressDialog(this);
				dialog.setMessage(res.getString(R.string.uploading));
				dialog.show();
				int typeid = 1;
				uploadImg(this, "http://api.example/upload?userId="+userId+"&typeId="+typeid,arr,1);

				break;
			default:
				break;
		}
	}
	/**
	 * The adapter's second argument selects which Bimp slot the grid shows; the transparent
	 * selector hides the default highlight when a cell is pressed.
	 */
	private void initGv(GridView gv, int i) {
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(this, i,0);
		gv.setAdapter(adapter);
	}
	/**
	 * Builds a new bottom popup each time it is called. The camera and cancel buttons and taps
	 * outside the panel only close it. The album button opens AlbumActivity for slot i and records
	 * that slot in Bimp.latest_index first.
	 */
	private void initPopup(final int i) {
		pop = new PopupWindow(this);
		View conView = LayoutInflater.from(this).inflate(
				R.layout.item_popupwindows, null);
		ll_popup = (LinearLayout) conView.findViewById(R.id.ll_popup);
		ka_ll = (LinearLayout) conView.findViewById(R.id.ka_ll);
		// The ka_ll section of the shared popup layout is not used on this screen.
		ka_ll.setVisibility(View.GONE);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		// Giving the popup a background drawable lets focusable and outside-touchable close it
		// when the user taps outside it or presses back.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(conView);
		RelativeLayout parent = (RelativeLayout) conView.findViewById(R.id.parent);
		Button bt1 = (Button) conView
				.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) conView
				.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) conView
				.findViewById(R.id.item_popupwindows_cancel);
		parent.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});

		bt1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(RecommendAty_Eatwhat_four.this,
						AlbumActivity.class);
				Bimp.latest_index = i;
				intent.putExtra("photo_intent", i);
				intent.putExtra("dia", 4);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_translate_in,
						R.anim.activity_translate_out);
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
	}


	//edittext里面输入内容同时存在sharedPreferences里面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		SharedPreferences	mShared = this.getSharedPreferences("eatwhat", Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = mShared.edit();
		edit.putString("eatwhat", write_eat.getText().toString());
		edit.commit();
		Bimp.splist.add(mShared);

		return super.onKeyDown(keyCode, event);
	}




	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Empties the grid's slot 4 and blanks the stored stay image ID; nothing in this class calls
	 * it.
	 */
	private void clearBitmap() {
		if (Bimp.tempSelectBitmaps.get(4)!=null){
			Bimp.tempSelectBitmaps.get(4).clear();
		}
		SharedPreferenceTools.saveStringSP(this, "stayImageID", "");
	}

	/**
	 * Posts the full trip as form fields. The fields come from the intent extras, the edit text,
	 * image IDs from earlier steps kept in preferences, and the IDs gathered in imglist. On a
	 * status of 200 it clears every draft and photo slot and returns to MainActivity.
	 */
	public void uploadData(){
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", String.valueOf(userId));
		params.addBodyParameter("title", one_title);
		params.addBodyParameter("playContent", one_playwhat);
		params.addBodyParameter("country", cityStr);
		params.addBodyParameter("city", qu);
		params.addBodyParameter("fuwu", allprice);
		params.addBodyParameter("eatContent", write_eat.getText().toString());
		params.addBodyParameter("stayContent", three_staywhere);
		params.addBodyParameter("introduction", two_whoplay);
		String eatImage = SharedPreferenceTools.getStringSP(this, "eatImageID");
		params.addBodyParameter("eatImage", eatImage);
		String stayImage = SharedPreferenceTools.getStringSP(this, "stayImageID");
		params.addBodyParameter("stayImage", stayImage);
		String who_img_id= SharedPreferenceTools.getStringSP(this,
				"whoImageId");
		params.addBodyParameter("whoImage", who_img_id);
		StringBuffer imageID = new StringBuffer();
		playImageID="";
		// Joins imglist with "/" and no trailing separator; for example, ["12", "15/16"] becomes
		// "12/15/16", and an empty list gives "".
		for(int i = 0; i <imglist.size() ;i++){
			if (i==imglist.size()-1) {
				imageID.append(imglist.get(i));
			}else {
				imageID.append(imglist.get(i)).append("/");
			}
		}
		playImageID="" + imageID.toString();
		Log.w("playIma","playIma"+playImageID);
		params.addBodyParameter("playImage", playImageID);
		params.addBodyParameter("daoyoufeiT",daoyoufei1);
		params.addBodyParameter("zhusufei",zhusufei2);
		params.addBodyParameter("zhusufeiD",zhusufei1);
		params.addBodyParameter("daoyoufei",daofeiyouhui);
		String sp = SharedPreferenceTools.getStringSP(this,"language");
		// The language code maps to "tw" → 3 and "en" → 2; any other stored value, including an
		// empty one, is sent as 1.
		if (sp.equals("tw")) {
			params.addBodyParameter("yuyan","3");
		}else if (sp.equals("en")){
			params.addBodyParameter("yuyan","2");
		}else {
			params.addBodyParameter("yuyan","1");
		}
		http.send(HttpMethod.POST, Https.URL_SEND_SCENICOPTIONAL_TWO, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				// Both callbacks reset imglist and uploadIndex, so another save starts uploading
				// from the first photo with no leftover IDs.
				imglist=new ArrayList<>();
				uploadIndex=0;
				ToastTools.showToast(RecommendAty_Eatwhat_four.this, res.getString(R.string.jianjingfailed) + msg);
				saveinfo.setOnClickListener(RecommendAty_Eatwhat_four.this);
				dialog.dismiss();
			}
			public void onSuccess(ResponseInfo<String> responseInfo) {
				imglist=new ArrayList<>();
				uploadIndex=0;
				saveinfo.setOnClickListener(RecommendAty_Eatwhat_four.this);
				// A response that arrives but whose JSON status is not 200 counts as a failure;
				// the screen stays open with the text and photos intact.
				if (JsonTools.getStatus(responseInfo.result) != 200) {
					ToastTools.showToast(RecommendAty_Eatwhat_four.this, res.getString(R.string.jianjingfailed) + JsonTools.getRelustMsg(responseInfo.result));
					dialog.dismiss();
					return;
				}
				// The success cleanup runs on the UI thread because it starts an activity,
				// finishes activities and shows a toast.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Clears every draft file added to Bimp.splist by this and the earlier
						// step screens, then empties photo slots 1 to 4.
						for (int i = 0; i < Bimp.splist.size(); i++) {
							Bimp.splist.get(i).edit().clear().commit();
						}
						Bimp.tempSelectBitmaps.get(1).clear();
						Bimp.tempSelectBitmaps.get(2).clear();
						Bimp.tempSelectBitmaps.get(3).clear();
						Bimp.tempSelectBitmaps.get(4).clear();

						SharedPreferenceTools.saveStringSP(RecommendAty_Eatwhat_four.this, "playImageID", "");
						SharedPreferenceTools.saveStringSP(RecommendAty_Eatwhat_four.this, "whoImageId", "");
						SharedPreferenceTools.saveStringSP(RecommendAty_Eatwhat_four.this, "eatImageID", "");
						SharedPreferenceTools.saveStringSP(RecommendAty_Eatwhat_four.this, "stayImageID", "");
						Intent intent = new Intent(RecommendAty_Eatwhat_four.this, MainActivity.class);
						intent.putExtra("re_view", 6);
						startActivity(intent);

						// The three earlier step screens are closed through their static instance
						// fields, so that after the submit the back stack does not return into the
						// trip flow.
						RecommendAty_Playwhat_one.instance.finish();
						RecommendAty_Whoplay_two.instance.finish();
						RecommendAty_Staywhere_three.instance.finish();
						finish();
						Toast.makeText(RecommendAty_Eatwhat_four.this, res.getString(R.string.jianjingsuc), Toast.LENGTH_SHORT).show();
						dialog.dismiss();
					}

				});
			}
        
        });
		
	}

	/**
	 * Handles the "com.uploadImg.success" broadcast by its "index" extra: 99 closes this screen, 4
	 * rebuilds the grid from slot 4, and any other value, including a missing extra that reads as
	 * 0, is ignored.
	 */
	public class Receiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {

			if(intent.getAction().equals("com.uploadImg.success")){
				int index = intent.getIntExtra("index", 0);
				if (index==99){
                    finish();
				}else if (4==index) {
                adapter = new GridAdapter(RecommendAty_Eatwhat_four.this, 4,0);
                gv.setAdapter(adapter);
                gv.setVisibility(View.VISIBLE);
            }
			}
		}
		
	}
	/**
	 * Uploads the photo at uploadIndex, then calls itself from the success callback for the next
	 * one, and calls uploadData after the last. The photos are therefore sent one after another.
	 * Only indexNum 1 records the returned IDs; any other value ignores the response and stops the
	 * chain.
	 */
	public void uploadImg(final Context context,String url,
										  List<String> path,final int indexNum){
		if (path.isEmpty()) {
			uploadData();
			return;
		}
		RequestParams params = new RequestParams();
		// The image is scaled down and compressed into memory, and the request body is streamed
		// from that byte array with its exact size.
		Bitmap bit = HttpTools.getSmallBitmap(path.get(uploadIndex));
		ByteArrayOutputStream baos = BitmapInputTools.comp(
				bit);
		ByteArrayInputStream in = new ByteArrayInputStream(
				baos.toByteArray());
		String str = path.get(uploadIndex);
		String ar = path.get(0);
		Log.w("ar","ar"+ar);
		// Keeps the file name without its folder and swaps the last extension for ".jpg":
		// "/pics/a.b.png" gives "a.b.jpg". A name whose only dot is at position 0, such as ".tmp",
		// keeps it and becomes ".tmp.jpg".
		str = str.substring(str.lastIndexOf("/")+1);
		int index = str.lastIndexOf(".");
		if (index>0){
			str = str.substring(0,index);
		}
		str = str + ".jpg";
		Log.w("mmm","mmm"+str);
		// The part name carries the photo's index, so the second photo is sent as "file1".
		params.addBodyParameter("file"+uploadIndex, in, baos.size(),str, "image/jpeg");
		HttpUtils http = new HttpUtils();

		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;
				if (JsonTools.getStatus(json) == 200) {
					List<Integer> list = JsonTools.getImageStr(json);
					Log.w("<li","<li"+json);
					StringBuffer imageID = new StringBuffer();
					switch (indexNum){
						case 1:
							newImageID="";
							for(int i = 0; i <list.size() ;i++){
								if (i==list.size()-1) {
									imageID.append(list.get(i));
								}else {
									imageID.append(list.get(i)).append("/");
								}
							}
							newImageID="" + imageID.toString();

							imglist.add(newImageID);

							uploadIndex++;
							// 全部图片上传完后再提交数据，否则继续上传下一张
							if (uploadIndex==path.size()) {
								uploadData();
								Log.w("size","size"+list.size());
							}else {
								uploadImg(RecommendAty_Eatwhat_four.this,url,path,1);
							}
							break;
						default:break;
					}

				} else {
					ToastTools.showToast(RecommendAty_Eatwhat_four.this,"失败");
					saveinfo.setOnClickListener(RecommendAty_Eatwhat_four.this);
					dialog.dismiss();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				ToastTools.showToast(RecommendAty_Eatwhat_four.this,"失败");
				saveinfo.setOnClickListener(RecommendAty_Eatwhat_four.this);
				dialog.dismiss();
			}
		});

	}

}
