/*
 * Runs the first step of creating a group chat: it takes a group name and an optional avatar, then
 * opens NewGroupSecondStep to collect members and an introduction. The avatar comes from a popup
 * that offers camera or album. The chosen image is uploaded on a background thread through
 * backHttpTools, and the result comes back as a "com.createuploadImg.success" broadcast, which
 * Receiver parses into touxiangimgurl and a preview. When step two returns, a worker thread
 * creates the group through EMClient, then posts its id to the app server and finishes with
 * RESULT_OK. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.brarerel.traveltomyhome.easemob.ui.group;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.UserInfo;
import com.brarerel.traveltomyhome.easemob.ui.BaseActivity;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.brarerel.traveltomyhome.tools.backHttpTools;
import com.brarerel.traveltomyhome.utils.Util;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class NewGroupFirstStep extends BaseActivity implements View.OnClickListener {
	private PopupWindow pop;
	private LinearLayout ll_popup;
	/**
	 * Set when the camera is chosen: a slash, a getStringToday timestamp and ".jpg". The camera
	 * result carries no path, so uploadGroupImageFromTakePhoto rebuilds the file path from this
	 * value.
	 */
	private String imageName;
	/**
	 * These three request codes tell onActivityResult which startActivityForResult call is
	 * answering.
	 */
	private final int IMAGE_CAPTURE_TOUXIANG = 1;
	private final int FLAG_CHOOSE_TOUXIANG = 2;
	private final int CREATE_GROUP_FLAG = 3;	

	private UserInfo info;
	private Resources res;
	/**
	 * Static so it can be passed to the backHttpTools upload calls; Receiver dismisses it once the
	 * upload response has been parsed.
	 */
	public static ProgressDialog dialog = null;
	/**
	 * Holds the relative image address from the upload response. If no avatar was uploaded it
	 * stays empty, and GroupHead becomes only the host prefix.
	 */
	private String touxiangimgurl = "";// 上傳的圖片地址
	
	private EditText groupName;
	private Button step;
	private Button back;
	private TextView title;
	private ImageView groupImage,groupAdd;

	/**
	 * Expected in "province/city" form and split when the group JSON is built.
	 */
	private String locationAdd;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.new_group_first_step_layout);
		res = getResources();
		// Gives the user id for the upload URLs and the server save, and the owner name for the
		// group JSON.
		info=JsonTools.getLoginInfo(SharedPreferenceTools.getStringSP(NewGroupFirstStep.this,
				"userInfo"),SharedPreferenceTools.getIntSP(NewGroupFirstStep.this,"asd"));
		locationAdd=SharedPreferenceTools.getStringSP(NewGroupFirstStep.this,"android_location");
		initView();
		// Registered after initView, because Receiver writes into groupImage and dialog.
		registerBroadcast();
	}
	
	private void initView() {
		back=(Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		title=(TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.The_new_group_chat));
		// 上傳圖片時的進度框
		dialog = new ProgressDialog(NewGroupFirstStep.this);
		groupImage=(ImageView) findViewById(R.id.new_group_first_step_bg);
		groupAdd=(ImageView) findViewById(R.id.new_group_first_step_add);
		groupAdd.setOnClickListener(this);
		groupName=(EditText) findViewById(R.id.new_group_first_step_name);
		step=(Button) findViewById(R.id.new_group_first_step_next);
		step.setOnClickListener(this);
		
	}
	private Receiver rec;

	// 注册广播//
	private void registerBroadcast() {
		rec = new Receiver();
		IntentFilter bi = new IntentFilter();
		bi.addAction("com.createuploadImg.success");
		// From Android 13 a runtime receiver must declare its export flag; RECEIVER_NOT_EXPORTED
		// keeps broadcasts from other apps from reaching it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(rec, bi, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(rec, bi);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerBroadcast in onCreate, so the receiver is not left registered after
		// the activity is gone.
		unregisterReceiver(rec);// 销毁广播
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:	
			finish();
			break;
		case R.id.new_group_first_step_add://创建圖片
			// The popup is rebuilt on every click, and ll_popup exists only after this call, so
			// the animation must follow it.
			initPopupTouXiang();
			ll_popup.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.activity_translate_in));
			pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.new_group_first_step_next:
			// The name is checked before step two opens, then read again from the field when step
			// two's result arrives.
			if(TextUtils.isEmpty(groupName.getText().toString())){
				ToastTools.showToast(this, "请输入群名称");
				return;
			}else{
				Intent intent=new Intent(this,NewGroupSecondStep.class);
				// The result is expected to carry the "newmembers" string array and the
				// "newintroduce" text.
				startActivityForResult(intent, CREATE_GROUP_FLAG);
			}
			break;
		default:
			break;
		}		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A camera result passes even with null data, because EXTRA_OUTPUT puts the image in a
		// file rather than the intent. Album and group results need data, so a cancelled step two
		// with no data creates nothing.
		if (data != null || requestCode == IMAGE_CAPTURE_TOUXIANG) {
			final String GroupBeat = getResources().getString(
					R.string.Is_to_create_a_group_chat);
			final String GroupAsk = getResources().getString(
					R.string.Failed_to_create_groups);
			switch (requestCode) {
			case IMAGE_CAPTURE_TOUXIANG:// 拍照
				uploadGroupImageFromTakePhoto(resultCode);
				break;
			case FLAG_CHOOSE_TOUXIANG:// 相册
				// True only when the media query returns no cursor.
				boolean result = uploadGroupImageFromAlbum(data);
				if(result){
					return;
				}
				break;
			case CREATE_GROUP_FLAG:
				// 創建群组的
				final String[] members = data
						.getStringArrayExtra("newmembers");
				final String groupDesc=data.getStringExtra("newintroduce");
				final String groupNames=groupName.getText().toString();
				// createGroup blocks on the network, so it runs off the main thread; UI work is
				// posted back with runOnUiThread.
				new Thread(new Runnable() {
					public void run() {
						try {
							// 创建group的时候，需要第三方自己管理好group对应的数据
							EMGroupManager.EMGroupOptions option = new EMGroupManager.EMGroupOptions();
							// Caps the group at 33 members.
							option.maxUsers = 33;
							String reason = "邀请加入群:";
							// For example, user "u1" and group "Trip" give "u1邀请加入群:Trip".
							reason = EMClient.getInstance().getCurrentUser()
									+ reason + groupNames;

							option.style = EMGroupManager.EMGroupStyle.EMGroupStylePublicJoinNeedApproval;// 创建公开群，此群面向所有用户，加入该群需要群主批准
							// 获取系统当前时间
							Calendar c = Calendar.getInstance();
							int year = c.get(Calendar.YEAR);// 获取年份
							int dismonth = c.get(Calendar.MONTH);// 获取月份
							// Calendar.MONTH counts from zero, so one is added.
							int month = dismonth + 1;
							int day = c.get(Calendar.DAY_OF_MONTH);// 获取日
							int hour = c.get(Calendar.HOUR_OF_DAY);// 小时
							int minute = c.get(Calendar.MINUTE);// 分
							int sec = c.get(Calendar.SECOND);// 秒
							// Fields are not zero-padded: 9:05:07 becomes "9时5分7秒".
							final String nowdate = year + "年" + month + "月" + day
									+ "日" + hour + "时" + minute + "分" + sec
									+ "秒";

							// The group-name argument of createGroup carries this whole JSON text,
							// not the plain name, so readers of the group name must parse it.
							JSONObject jsonObject = new JSONObject();
							jsonObject.put("groupName", groupNames);//群名称
							jsonObject.put("ownerName", info.getName());//群主的名称
							jsonObject.put("GroupTime", nowdate);//群时间
							jsonObject.put("groupIntroduction", groupDesc);//群简介
							//地区的广东省/深圳市||省的名字/市的名字
							if (locationAdd !=null && !TextUtils.isEmpty(locationAdd)) {
								String [] split = locationAdd.split("/");
								if(split[0].equals(split[1])){
									jsonObject.put("GroupCountry", split[0]);
								}else {
									jsonObject.put("GroupCountry",split[0]+split[1]);//地区
								}
							}else {
								jsonObject.put("GroupCountry","北京");//地区
							}
							Log.i("wp", "touxiangimgurltouxiangimgurl"+touxiangimgurl);
							// The host prefix plus the relative address from the upload response.
							jsonObject.put("GroupHead", "http://groupchat.example/"+touxiangimgurl);//自定义的群头像

							// 群名称参数传入包含群信息的JSON
							final EMGroup group=EMClient
									.getInstance()
									.groupManager()
									.createGroup(jsonObject.toString(), groupDesc, members, reason, option);

							//环信group
							runOnUiThread(new Runnable() {
								public void run() {
									Log.i("wp", "groupId:"+group.getGroupId());
									//给服务器保存group:userId,groupName,groupId,groupTime
									String userid=String.valueOf(info.getUserId());
									RequestParams params=new RequestParams();
									params.addBodyParameter("userId", userid);
									params.addBodyParameter("groupName", groupNames);
									params.addBodyParameter("groupId", group.getGroupId());
									params.addBodyParameter("groupTime", nowdate);
									HttpUtils http=new HttpUtils();
									http.send(HttpRequest.HttpMethod.POST, Https.URL_SAVEGROUP, params, new RequestCallBack<String>() {

										@Override
										public void onSuccess(ResponseInfo<String> responseInfo) {
											// The activity finishes with RESULT_OK only when the
											// server save succeeds. On failure it stays open with
											// a toast, although the group already exists at the
											// chat service.
											NewGroupFirstStep.this.setResult(RESULT_OK);
											NewGroupFirstStep.this.finish();
										}

										@Override
										public void onFailure(HttpException error, String msg) {
											ToastTools.showToast(NewGroupFirstStep.this, res.getString(R.string.failed_to_load_data));
										}
									});														
								}
							});
						} catch (final Exception e) {
							runOnUiThread(new Runnable() {
								public void run() {
									ToastTools.showToast(NewGroupFirstStep.this, e.getLocalizedMessage());
								}
							});
						}
					}
				}).start();
				break;
			default:
				break;
			}
		}
	}
	// 拍照
		private void uploadGroupImageFromTakePhoto(int resultCode) {
			if (resultCode == RESULT_OK) {
				// Rebuilt the same way as the EXTRA_OUTPUT file in the camera button handler, so
				// it points at the captured photo.
				final String imagePath = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + imageName;
				Log.e("imagePath", "imagePath" + imagePath);
				final int userId = info.getUserId();
				// The user id and typeId 6 are sent as query parameters.
				final String url = "http://groupchat.example/upload" + "?" + "userId="
						+ userId + "&" + "typeId"
						+ "="
						+ 6;
				dialog.setMessage(res.getString(R.string.loading));
				dialog.show();
				new Thread() {
					public void run() {
						SystemClock.sleep(10);
						// The outcome arrives as a broadcast with index 1, which Receiver handles.
						backHttpTools.creatGroupUploadTouxiangByPaizhao(dialog,
								NewGroupFirstStep.this, url, imagePath);
					}
				}.start();
			}
		}
		// 相册
		private boolean uploadGroupImageFromAlbum(Intent data) {
			if (data != null) {
				// Only URIs with an authority are queried. Otherwise nothing is uploaded and false
				// is returned.
				Uri uri = Util.geturi(this, data);
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					Cursor cursor = getContentResolver().query(uri,
							new String[] { MediaStore.Images.Media.DATA }, null,
							null, null);
					if (null == cursor) {
						ToastTools.showToast(
								this,
								res.getString(R.string.cant_find_pictures));
						return true;
					}
					// The file path is read from the DATA column of the first row.
					cursor.moveToFirst();
					final String path = cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					final int userId = info.getUserId();
					final String url = "http://groupchat.example/upload" + "?"
							+ "userId="
							+ userId + "&" + "typeId" + "="
							+ 6;
					dialog.setMessage(res.getString(R.string.loading));
					dialog.show();
					new Thread() {
						public void run() {
							SystemClock.sleep(10);
							// The outcome arrives as a broadcast with index 2.
							backHttpTools.creatGroupUploadTouxiangByXiangce(dialog,
									NewGroupFirstStep.this, url, path);
						}
					}.start();

				}
			}

			// Also reached when data is null or the URI has no authority.
			return  false;
		}

		/***
		 * 頭像Popupwindow
		 */
		@SuppressWarnings("deprecation")
		private void initPopupTouXiang() {
			pop = new PopupWindow(this);
			View view = LayoutInflater.from(this).inflate(
					R.layout.item_popupwindows, null);
			ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

			pop.setWidth(LayoutParams.MATCH_PARENT);
			pop.setHeight(LayoutParams.WRAP_CONTENT);
			// Gives the popup a background so that setOutsideTouchable can dismiss it on older
			// Android versions.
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
			parent.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					pop.dismiss();
					ll_popup.clearAnimation();
				}
			});
			bt1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The name has one-second resolution, so two captures in the same second reuse
					// a file name.
					imageName = "/" + getStringToday() + ".jpg";
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
							Environment.getExternalStorageDirectory(), imageName)));
					startActivityForResult(intent, IMAGE_CAPTURE_TOUXIANG);
					pop.dismiss();
					ll_popup.clearAnimation();
				}
			});
			bt2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_PICK);
					intent.setType("image/*");
					startActivityForResult(intent, FLAG_CHOOSE_TOUXIANG);
					pop.dismiss();
					ll_popup.clearAnimation();
				}
			});
			bt3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					pop.dismiss();
					ll_popup.clearAnimation();
				}
			});
		}
		// 接收群頭像上傳結果
		public class Receiver extends BroadcastReceiver {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals("com.createuploadImg.success")) {
					// 1 marks a camera upload and 2 an album upload; any other index is ignored.
					int index = intent.getIntExtra("index", 0);
					if (index == 1) {
						String touxiangimgjsonbypaizhao = intent
								.getStringExtra("createtouxiangimgjsonbypaizhao");
						try {
							JSONArray myjob = new JSONObject(
									touxiangimgjsonbypaizhao)
									.getJSONArray("data");
							// Each element overwrites touxiangimgurl, so the last one wins. An
							// empty array leaves the dialog showing, because the dismiss happens
							// inside the loop.
							for (int i = 0; i < myjob.length(); i++) {
								JSONObject jsonObject = myjob
										.getJSONObject(i);
								touxiangimgurl=jsonObject.getString("imageAddress");
								ImageLoader.getInstance().displayImage("http://groupchat.example/"+touxiangimgurl, groupImage);
								dialog.dismiss();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					if (index == 2) {
						String touxiangimgjsonbyxiangce = intent
								.getStringExtra("createtouxiangimgjsonbyxiangce");
						try {
							JSONArray myjob = new JSONObject(
									touxiangimgjsonbyxiangce)
									.getJSONArray("data");
							// Same handling as the camera branch, reading the album-specific
							// extra.
							for (int i = 0; i < myjob.length(); i++) {
								JSONObject jsonObject = myjob
										.getJSONObject(i);
								touxiangimgurl=jsonObject.getString("imageAddress");
								Log.w("touxiangimgurl", "touxiangimgurl"+touxiangimgurl);
								ImageLoader.getInstance().displayImage("http://groupchat.example/"+touxiangimgurl, groupImage);
								dialog.dismiss();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}
			}
		}
	/**
	 * Local time as 14 digits, yyyyMMddHHmmss, used to build photo file names.
	 */
	public static String getStringToday() {
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		String dateString = formatter.format(currentTime);
		return dateString;
	}
}
