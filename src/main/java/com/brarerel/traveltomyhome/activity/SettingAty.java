/*
 * Drives a settings screen: it toggles push notifications, sums and clears cached files, picks a
 * display language, logs the user out, opens other screens, and shares the app to four social
 * platforms. A single onClick dispatches taps from the screen, from the language popup and from
 * the share popup's close button, so those popups share this listener and its fields. The language
 * popup records the choice in isNa across separate taps until confirm reads it. Image shares first
 * call getPath, which fills bitmap and path. Each share listener posts a result code through
 * UIHandler to handleMessage, which closes the progress dialog and reports the outcome.
 */
package com.brarerel.traveltomyhome.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler.Callback;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.brarerel.traveltomyhome.MainActivity;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.PeopleInfo;
import com.brarerel.traveltomyhome.easemob.ui.ChatActivity;
import com.brarerel.traveltomyhome.tools.AlertDialogTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.brarerel.traveltomyhome.utils.Util;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.igexin.sdk.PushManager;
import com.mob.tools.utils.UIHandler;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

public class SettingAty extends BaseAty implements OnClickListener,Callback{
	private TextView person_exit,txtClearCash;
	private RelativeLayout person_tuisong,person_clearhuancun,person_yijian,
	                     person_onlineask,
	                     person_problem,person_userhelp,person_aboutus,person_fenxiang,
	                     person_pingjia,person_yingyongtuijian,
	                     yuyan_rl;
	private LinearLayout shiming;
	/**
	 * Mirrors the push switch. initView loads it from preferences, and tuisong() flips it each
	 * time the row is tapped.
	 */
	private boolean flag = true;
	private ImageView tuisong;
	private Button back;
	
	private Toast mToast;
	private File fils;
	/**
	 * Byte count summed in onCreate over the files directly inside the two cache folders.
	 * clearcache reads it to tell whether anything was found, then sets it back to zero.
	 */
	private long total = 0;
	private Resources res;
	private String sdpath;
	private Bitmap bitmap;
	private File file;
	private String fileName,path;
	private ProgressDialog dialog;
	private GridView gV;
	private PopupWindow mpopupWindow,lan_pop;
	/**
	 * Labels that run parallel to draw: index i in both arrays is the same grid cell, and
	 * Tra_Gv_adp maps that index to a share method.
	 */
	private String[] name = new String[] {"新浪微博","微信","朋友圈","QQ"};
	private int[] draw = new int[] { R.drawable.sina_log,R.drawable.weixin_log,
	                                 R.drawable.def_wechat,R.drawable.qq_log };
	private TextView exit;
	private View view,lan_view;
	private PeopleInfo info;
	private Dialog loginDialog;
	private LayoutInflater layoutInflater;
	private TextView version_tv,lan_tv;
	private String sp;
	
	/**
	 * Language picked in the popup but not yet confirmed. 0 means nothing picked, 1 English, 2 the
	 * "tw" locale, 3 the "z" locale.
	 */
	private int isNa;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		res = getResources();
		// May be null if the caller passed no extra. It is read only when the chat login path
		// needs the user id.
		info = (PeopleInfo) getIntent().getSerializableExtra("personinfo");
		dialog = new ProgressDialog(SettingAty.this);
		  // Stored language code. initView compares it with "tw" and "en" to label the current
		  // language; any other value leaves the label as laid out.
		  sp = SharedPreferenceTools.getStringSP(SettingAty.this, "language");
		initView();
		dialogs = new ProgressDialog(SettingAty.this);
		sdpath = Environment.getExternalStorageDirectory().getPath();
		
		//判断SDCard状态
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			
			// Cache sizing, the share popup view and the share grid are all set up only inside
			// this mounted-storage branch, so showPopUpWindow depends on storage having been
			// mounted at creation.
			imagecache = new File(sdpath + "/Android/data/com.brarerel.traveltomyhome/cache/");
			if(imagecache.exists()){
				// listFiles returns null when the path is not a readable directory, hence the null
				// check. Only immediate children are counted; a subdirectory adds only its own
				// length entry, not its contents.
				File[] jsonfile = imagecache.listFiles();
				if (jsonfile!=null && jsonfile.length>0) {
					for (int i = 0; i < jsonfile.length; i++) {
						total = total + jsonfile[i].length();
					}
				}
			}
			
			// Second cache folder, obtained from Universal Image Loader's StorageUtils. It is
			// summed into the same total as the first folder.
			File fil_new2 = StorageUtils.getOwnCacheDirectory(getApplicationContext(),
					"imageloader/Cache");
			if(fil_new2.exists()){
				File[] listFiles = fil_new2.listFiles();
				if (listFiles!=null && listFiles.length>0) {
					for (int i = 0; i < listFiles.length; i++) {
						total = total + listFiles[i].length();
					}
				}
			}
			// Integer division with decimal megabytes: 2,500,000 bytes shows "2MB", and anything
			// under 1,000,000 bytes shows "0MB".
			txtClearCash.setText(getResources().getString(R.string.nowhuancun)+total / 1000000 + "MB");
			ShareSDK.initSDK(this);
			// Share popup content, built once and reused by showPopUpWindow. init() then wires its
			// grid and close button.
			view = LayoutInflater.from(SettingAty.this).inflate(R.layout.single_gvfenxiang_anim, null);
			init();
		}
	}

	/**
	 * Must run after sp is read, because the language label depends on it. It also reapplies the
	 * saved push setting to the push service on every launch, not only when the switch is tapped.
	 */
	private void initView() {
		txtClearCash = (TextView) findViewById(R.id.setting_huancunsize);
		person_tuisong = (RelativeLayout) findViewById(R.id.person_tuisong_rl);
		person_clearhuancun = (RelativeLayout) findViewById(R.id.person_clearhuancun_rl);
		person_yijian = (RelativeLayout) findViewById(R.id.person_yijian_rl);
		person_onlineask = (RelativeLayout) findViewById(R.id.person_zaixianzixun_rl);
		person_problem = (RelativeLayout) findViewById(R.id.person_problem_rl);
		person_userhelp = (RelativeLayout) findViewById(R.id.person_userhelp_rl);
		person_aboutus = (RelativeLayout) findViewById(R.id.person_aboutus_rl);
		person_fenxiang = (RelativeLayout) findViewById(R.id.person_fenxiang_rl);
		person_pingjia = (RelativeLayout) findViewById(R.id.person_pingjia_rl);
		person_yingyongtuijian = (RelativeLayout) findViewById(R.id.person_yingyongtuijian_rl);
		person_exit = (TextView) findViewById(R.id.person_exit);
		back = (Button) findViewById(R.id.back);
		tuisong = (ImageView) findViewById(R.id.tuisong);
		shiming = (LinearLayout) findViewById(R.id.person_setting_shiming);
		version_tv = (TextView) findViewById(R.id.setting_check_version_tv);
		  yuyan_rl = (RelativeLayout) findViewById(R.id.setting_language_chang_rl);
		  lan_tv = (TextView) findViewById(R.id.setting_now_language);
		  if(sp.equals("tw")){
			  lan_tv.setText("繁體中文");
		  }else if(sp.equals("en")){
			  lan_tv.setText("English");
		  }
		version_tv.setText(MainActivity.versionName);
		 yuyan_rl.setOnClickListener(this);
		shiming.setOnClickListener(this);
		person_tuisong.setOnClickListener(this);
		person_clearhuancun.setOnClickListener(this);
		person_yijian.setOnClickListener(this);
		person_onlineask.setOnClickListener(this);
		person_problem.setOnClickListener(this);
		person_userhelp.setOnClickListener(this);
		person_aboutus.setOnClickListener(this);
		person_fenxiang.setOnClickListener(this);
		person_pingjia.setOnClickListener(this);
		person_yingyongtuijian.setOnClickListener(this);
		person_exit.setOnClickListener(this);
		back.setOnClickListener(this);
		layoutInflater = LayoutInflater.from(this);
		// Keeps flag, the icon and the push service in step with the saved value, so the first tap
		// in tuisong() flips from the real state.
		boolean bolTuisong = SharedPreferenceTools.getBolTuisong(SettingAty.this);
		flag = bolTuisong;
		if(!bolTuisong){
			tuisong.setImageResource(R.drawable.setting_tuisong_offimg);
			PushManager.getInstance().turnOffPush(this);
		}else{
			tuisong.setImageResource(R.drawable.setting_tuisong_onimg);
			PushManager.getInstance().turnOnPush(this);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.back:
			finish();
			break;
			//语言切换
		case R.id.setting_language_chang_rl:
			showLan();
			break;
		case R.id.person_tuisong_rl:// 推送
			tuisong();
			break;
		case R.id.person_clearhuancun_rl:// 清除缓存
			exitDialog(res.getString(R.string.sureclearcache), 2);
			break;
		case R.id.person_setting_shiming:// 实名认证
			Intent reIntent = new Intent(SettingAty.this,
					RenZhengAty.class);
			startActivity(reIntent);

			break;
		case R.id.person_yijian_rl:// 意见
			Intent intent1 = new Intent(SettingAty.this,
					SuggestionAty.class);
			startActivity(intent1);
			break;
		case R.id.person_zaixianzixun_rl:// 在线咨询
			// If the chat SDK already holds a session, the chat screen opens at once. Otherwise
			// the code logs in with the user id first and opens chat only from onSuccess.
			boolean isLogin = EMClient.getInstance().isLoggedInBefore();
			if (isLogin) {
				Intent intentAsk = new Intent(SettingAty.this,
						ChatActivity.class);
				intentAsk.putExtra("userId",String.valueOf(177));
				startActivity(intentAsk);
			} else{
				loginDialog = AlertDialogTools.createLoadingDialogTwo(this, "请稍后");
				loginDialog.show();
				// A failed login closes the loading dialog and shows a retry toast. When the error
				// code equals 204, a background thread also calls createAccount, because
				// createAccount is a blocking call that can throw, so a later tap can log in.
				EMClient.getInstance().login(String.valueOf(info.getUserId()), "123", new EMCallBack() {
					@Override
					public void onSuccess() {
						loginDialog.dismiss();
						Intent intentAsk = new Intent(SettingAty.this,
								ChatActivity.class);
						intentAsk.putExtra("userId",String.valueOf(177));
						startActivity(intentAsk);
					}
					@Override
					public void onProgress(int i, String s) {

					}
					@Override
					public void onError(int i, String s) {
						loginDialog.dismiss();
						ToastTools.showToast(SettingAty.this, "正在连接，请稍后重试");
						if(i== 204){
							new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										EMClient.getInstance().createAccount(String.valueOf(info.getUserId()), "123");
									} catch (HyphenateException e) {
										e.printStackTrace();
									}
								}
							}).start();
						}
					}
				});
			}

			break;
		case R.id.person_problem_rl:
			Intent intent2 = new Intent(SettingAty.this,
					ProblemAty.class);
			startActivity(intent2);
			break;
		case R.id.person_userhelp_rl:// 用户帮助
			Intent helpInt = new Intent();
			helpInt.setClass(SettingAty.this,
					UserHelpOneAty.class);
			startActivity(helpInt);

			break;
		case R.id.person_aboutus_rl:// 关于我们
			Intent yindaoInt = new Intent();
			yindaoInt.setClass(SettingAty.this,
					AboutUs_new.class);
			startActivity(yindaoInt);
			
			break;// 分享
		case R.id.person_fenxiang_rl:
			showPopUpWindow();
			break;
		case R.id.person_pingjia_rl:// 评价
			 Intent intent3 = new Intent(); 
		     intent3.setAction("android.intent.action.VIEW"); 
		     Uri content_url = Uri.parse("http://m.booking.com"); 
		     intent3.setData(content_url); 
		    startActivity(intent3);
			break;
		case R.id.person_yingyongtuijian_rl:// 应用推荐
			Intent intent4 = new Intent(SettingAty.this,
					ApptuijianAty.class);
			startActivity(intent4);
			break;
		case R.id.person_exit:// 退出登录
			exitDialog(res.getString(R.string.sureexit), 1);
			break;
		// Cancelling, or tapping the popup's full-screen root, closes the language popup and
		// clears the pending choice, so the next confirm needs a fresh pick.
		case R.id.chang_lan_rl:
		case R.id.chang_lan_cancle:
			lan_pop.dismiss();
			isNa = 0;
			break;
			// Confirm with nothing picked only shows a toast and leaves the popup open. Otherwise,
			// for example, tapping English sets isNa to 1, and confirm saves "en" under "language"
			// and restarts MainActivity with re_view 7 and lan "en".
			case R.id.chang_lan_que:
				if(isNa == 0){
					ToastTools.showToast(this, res.getString(R.string.plchoiceonelan));
				}else{
					lan_pop.dismiss();
					 Intent intent5 = new Intent(SettingAty.this,MainActivity.class);
					 intent5.putExtra("re_view", 7);
					 // Each branch writes the preference before starting the activity, so
					 // MainActivity can read the new language from preferences as well as from the
					 // extra.
					 if(isNa == 1){
						 intent5.putExtra("lan", "en");
						 SharedPreferenceTools.saveStringSP(this,"language","en");
						 startActivity(intent5);
					 }else if(isNa == 2){
						 intent5.putExtra("lan", "tw");
						 SharedPreferenceTools.saveStringSP(this,"language","tw");
						 startActivity(intent5);
					 }else if(isNa == 3){
						 intent5.putExtra("lan", "z");
						 SharedPreferenceTools.saveStringSP(this,"language","z");
						 startActivity(intent5);
					 }
				}
				break;
			case R.id.chang_lan_jz:
				isNa = 3;
				break;
			case R.id.chang_lan_en:
				isNa = 1;
				break;
			case R.id.chang_lan_fz:
				isNa = 2;
				break;
			case R.id.ppt_edit:
				mpopupWindow.dismiss();
				break;
		default:
			break;
		}
	}

	/**
	 * Builds a new popup on every call, unlike the share popup. Every option registers this
	 * activity as listener, so selections reach the chang_lan_* cases in onClick. The empty
	 * BitmapDrawable background together with outside-touchable lets a tap outside dismiss it.
	 */
	private void showLan() {
		lan_view = LayoutInflater.from(this).inflate(R.layout.change_language, null);
		TextView cancle = (TextView) lan_view.findViewById(R.id.chang_lan_cancle);
		RadioButton en = (RadioButton) lan_view.findViewById(R.id.chang_lan_en);
		RadioButton fz = (RadioButton) lan_view.findViewById(R.id.chang_lan_fz);
		RadioButton jz = (RadioButton) lan_view.findViewById(R.id.chang_lan_jz);
		TextView que = (TextView) lan_view.findViewById(R.id.chang_lan_que);
		RelativeLayout rl = (RelativeLayout) lan_view.findViewById(R.id.chang_lan_rl);
		cancle.setOnClickListener(this);
		rl.setOnClickListener(this);
		en.setOnClickListener(this);
		fz.setOnClickListener(this);
		jz.setOnClickListener(this);
		que.setOnClickListener(this);
		
		lan_pop = new PopupWindow(this);
		lan_pop.setWidth(LayoutParams.MATCH_PARENT);
		lan_pop.setHeight(LayoutParams.MATCH_PARENT);
		lan_pop.setBackgroundDrawable(new BitmapDrawable());
		lan_pop.setFocusable(true);
		lan_pop.setTouchable(true);
		lan_pop.setOutsideTouchable(true);
		lan_pop.setContentView(lan_view);
		lan_pop.showAtLocation(lan_view, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * The parameter flag shadows the push field of the same name: here 1 means log out and 2 means
	 * clear cache. Any other value only closes the dialog on confirm.
	 */
	private void exitDialog(final String text,final int flag) {
		View sView = layoutInflater.inflate(R.layout.isorno_collect, null);
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(sView);
		dialog.setCancelable(true);
		Button btnSureCollect = (Button) sView.findViewById(R.id.btnSureCollect);
		Button btnExitCollect = (Button) sView.findViewById(R.id.btnExitCollect);
		TextView isOrNot = (TextView) sView.findViewById(R.id.isOrNot);
		isOrNot.setText(text);
		// 取消
		btnExitCollect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		// 确定
		btnSureCollect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				if(flag == 1){
					userLogout();
				}
				if(flag == 2){
					clearcache();
				}
			}
		});
		dialog.show();
	}
	// 用户注销方法
	private void userLogout() {
		// logout runs on a new thread, and its result arrives through the callback. Only onSuccess
		// does any work; onError and onProgress are empty, so a failed logout leaves the screen
		// unchanged.
		new Thread(){
			public void run() {
				// 调用sdk登出方法
				EMClient.getInstance().logout(false, new EMCallBack() {
					
					@Override
					public void onSuccess() {
						// Gives the callback's thread a Looper so that showToast below can create
						// a Toast there.
						Looper.prepare();
						//环信登出后数据处理
						Util.cleanSharedPreference(SettingAty.this);
						SharedPreferenceTools.saveIntSP(SettingAty.this,
								"reg_userid", 0);
						SharedPreferenceTools.saveStringSP(SettingAty.this,
								"userInfo", "");
						SharedPreferenceTools.saveStringSP(SettingAty.this,
								"home_coor", "");
						SharedPreferenceTools.saveStringSP(SettingAty.this,
								"myuseravatar", "");
						SharedPreferenceTools.saveIntSP(SettingAty.this,
								"third_login", 0);
						SharedPreferenceTools.saveIntSP(SettingAty.this, "asd", 0);
						   SharedPreferenceTools.saveIntSP(SettingAty.this, "message", 0);
						   SharedPreferenceTools.saveStringSP(SettingAty.this,"todaydao", "");
						   SharedPreferenceTools.saveIntSP(SettingAty.this, "jf", 0);
						   SharedPreferenceTools.saveBolWelcom(SettingAty.this, true);
						   SharedPreferenceTools.saveStringSP(SettingAty.this, "jingmsg","");
						   SharedPreferenceTools.saveStringSP(SettingAty.this, "guanmsg","");
						   SharedPreferenceTools.saveStringSP(SettingAty.this, "toumsg","");
						   SharedPreferenceTools.saveStringSP(SettingAty.this, "username","");
						   SharedPreferenceTools.saveStringSP(SettingAty.this, "userhead","");
						   SharedPreferenceTools.saveStringSP(SettingAty.this, "userInfo","");
						   SharedPreferenceTools.saveStringSP(SettingAty.this, "userInfo","");
						
						Intent logOutIntent = new Intent(SettingAty.this,
								MainActivity.class);
						logOutIntent.putExtra("re_view", 6);
						startActivity(logOutIntent);
						showToast(res.getString(R.string.exitsuccess));
					}
					
					@Override
					public void onProgress(int i, String s) {
						
					}
					
					@Override
					public void onError(int i, String s) {
						
					}
				});
			}
		}.start();
	}

	/**
	 * Deletes the files directly inside imagecache, then calls the Util helpers for the internal
	 * cache, external files and image loader caches. The display and total are set to zero
	 * afterwards whatever the helpers did.
	 */
	private void clearcache() {
		// The toast for an empty cache does not return early; the dialog and deletion below still
		// run.
		if (imagecache == null || total==0) {
			showToast(res.getString(R.string.cacheno));
		}
		dialogs.setMessage(res.getString(R.string.cacheclearing));
		dialogs.show();
		// imagecache stays null when storage was not mounted in onCreate, so deletion is skipped
		// in that case while the Util cleanups still run.
		File[] imageFile = imagecache != null ? imagecache.listFiles() : null;
		if (imageFile != null) {
			for (int i = 0; i < imageFile.length; i++) {
				imageFile[i].delete();
			}
		}
		Util.cleanInternalCache(SettingAty.this);// 清除内部缓存
		Util.cleanExternalFiles(SettingAty.this);// 清除外部缓存
		Util.clearImagerLoader(this);
		total = 0;
		// Posts the label update, dialog dismissal and toast through runOnUiThread so they are
		// applied on the UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				txtClearCash.setText(getString(R.string.nowhuancun)+"0MB");
				dialogs.dismiss();
				showToast(res.getString(R.string.cachealreadclear));
			}
		});
	}

	/**
	 * Reuses one Toast so that a new message replaces the text of the one on screen instead of
	 * queuing behind it.
	 */
	public void showToast(String text) {
		 if (mToast == null) {
			 mToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		 } else {
			 mToast.setText(text);
			 mToast.setDuration(Toast.LENGTH_SHORT);
		 } 
		 mToast.show();
	} 
	/**
	* 取消Toast
	*/
	public void cancelToast(){
		// No-op when no toast has been shown yet.
		if (mToast !=null) {
			mToast.cancel();
		}
	}
	

	/**
	 * dialogs is the progress dialog used for cache clearing. dialog is the separate one used by
	 * the share methods and nulled in handleMessage.
	 */
	private ProgressDialog dialogs;
	private File imagecache;
	
	/**
	 * Every tap inverts flag, writes it to preferences, switches the push service and swaps the
	 * icon, all in one step so the four never disagree.
	 */
	private void tuisong() {
		if (flag == false) {
			flag = true;
			SharedPreferenceTools.saveBolTuisong(SettingAty.this, true);
			PushManager.getInstance().turnOnPush(this);
			tuisong.setImageResource(R.drawable.setting_tuisong_onimg);
		} else {
			flag = false;
			SharedPreferenceTools.saveBolTuisong(SettingAty.this, false);
			PushManager.getInstance().turnOffPush(this);
			tuisong.setImageResource(R.drawable.setting_tuisong_offimg);
		}
	}
	

	/**
	 * The popup window is created on the first call and reused after that. Each call resets its
	 * content to the shared view and shows it full-screen from the bottom.
	 */
	public void showPopUpWindow() {
		if (mpopupWindow == null) {
			mpopupWindow = new PopupWindow(this);
			mpopupWindow.setWidth(LayoutParams.MATCH_PARENT);
			mpopupWindow.setHeight(LayoutParams.MATCH_PARENT);
			mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mpopupWindow.setFocusable(true);
			mpopupWindow.setTouchable(true);
			mpopupWindow.setOutsideTouchable(true);
		}
		mpopupWindow.setContentView(view);
		mpopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		mpopupWindow.update();
	}
	
	/**
	 * Binds the share grid adapter and the close button; the close button's tap reaches the
	 * ppt_edit case in onClick.
	 */
	private void init() {
		gV = (GridView) view.findViewById(R.id.ppt_anim_gv);
		exit = (TextView) view.findViewById(R.id.ppt_edit);
		exit.setOnClickListener(this);
		gV.setAdapter(new Tra_Gv_adp());
		
	}

	/**
	 * Calls getPath first so bitmap and path hold the launcher icon saved as a JPEG, then shares
	 * through QQ with that local image. Success, failure and cancel post codes 1, -1 and 0 to
	 * handleMessage.
	 */
	private void sharToQQ() {
		getPath();
		dialog = new ProgressDialog(SettingAty.this);
		dialog.setMessage(res.getString(R.string.sharyeloading));
		dialog.show();
		ShareSDK.initSDK(this);
		// SinaWeibo.ShareParams is used as a plain parameter holder for every platform in this
		// activity, including QQ and WeChat.
		SinaWeibo.ShareParams ss = new SinaWeibo.ShareParams();
		Platform qq = ShareSDK.getPlatform(SettingAty.this,  QQ.NAME);
		qq.setPlatformActionListener(new PlatformActionListener() {
			
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				UIHandler.sendEmptyMessage(-1, SettingAty.this);// 失败
			}
			
			@Override
			public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
				UIHandler.sendEmptyMessage(1, SettingAty.this);// 成功
			}
			
			@Override
			public void onCancel(Platform arg0, int arg1) {
				UIHandler.sendEmptyMessage(0, SettingAty.this);// 取消
			}
		});
		// true passed to SSOSetting, as for Sina below; the WeChat methods do not call it.
		qq.SSOSetting(true);
		ss.setTitle("旅游到我家APP");
		ss.setText("欢迎来到旅游到我家，开启最有温度的旅行！");
		ss.setTitleUrl("http://zhushou.360.cn/detail/index/soft_id/3008072");
		ss.setSite("旅游到我家");
		ss.setSiteUrl("http://zhushou.360.cn/detail/index/soft_id/3008072");
		ss.setImagePath(path);
		qq.share(ss);
		
		// 获取Bitmap 之后回收，防止内存溢出
		bitmap.recycle();
		bitmap = null;
		
	}
	/**
	 * Unlike QQ and WeChat moments, this path does not call getPath: it shares a remote image URL,
	 * so bitmap is null unless an earlier share left it set, and the guarded recycle below handles
	 * both cases.
	 */
	private void shareToSina() {
		dialog = new ProgressDialog(SettingAty.this);
		dialog.setMessage(res.getString(R.string.sharyeloading));
		dialog.show();
		ShareSDK.initSDK(this);
		SinaWeibo.ShareParams ss = new SinaWeibo.ShareParams();
		Platform sina = ShareSDK.getPlatform(SettingAty.this,  SinaWeibo.NAME);
		sina.setPlatformActionListener(new PlatformActionListener() {
			
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				UIHandler.sendEmptyMessage(-1, SettingAty.this);// 失败
			}
			
			@Override
			public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
				UIHandler.sendEmptyMessage(1, SettingAty.this);// 成功
			}
			
			@Override
			public void onCancel(Platform arg0, int arg1) {
				UIHandler.sendEmptyMessage(0, SettingAty.this);// 取消
			}
		});
		sina.SSOSetting(true);
		ss.setTitle("旅游到我家APP");
		ss.setText("欢迎来到旅游到我家，开启最有温度的旅行！");
		ss.setTitleUrl("http://zhushou.360.cn/detail/index/soft_id/3008072");
		ss.setSite("旅游到我家");
		ss.setSiteUrl("http://zhushou.360.cn/detail/index/soft_id/3008072");
		ss.setImageUrl("http://app-share.example/logo.png");
		
		 sina.share(ss);

		// 获取Bitmap 之后回收，防止内存溢出
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		
	}
	/**
	 * Shares to WeChat moments as a web page with the locally saved icon. The share popup is
	 * closed before the share call, so only the progress dialog remains until handleMessage runs.
	 */
	private void sharToWechatQuan() {
		getPath();
		dialog = new ProgressDialog(SettingAty.this);
		dialog.setMessage(res.getString(R.string.sharyeloading));
		dialog.show();
		ShareSDK.initSDK(this);
		SinaWeibo.ShareParams sps = new SinaWeibo.ShareParams();
		Platform weChat = ShareSDK.getPlatform(SettingAty.this,  WechatMoments.NAME);
		weChat.setPlatformActionListener(new PlatformActionListener() {
			
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				UIHandler.sendEmptyMessage(-1, SettingAty.this);// 失败
			}
			
			@Override
			public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
				UIHandler.sendEmptyMessage(1, SettingAty.this);// 成功
			}
			
			@Override
			public void onCancel(Platform arg0, int arg1) {
				UIHandler.sendEmptyMessage(0, SettingAty.this);// 取消
			}
		});
		
		// Closes the share popup before sharing; for QQ, getPath closes it only when the image
		// file is written without an exception.
		if (mpopupWindow!= null) {
			mpopupWindow.dismiss();
		}
		sps.setImagePath(path);
		sps.setTitle("欢迎来到旅游到我家，开启最有温度的旅行！");
		sps.setUrl("http://zhushou.360.cn/detail/index/soft_id/3008072");
		sps.setSiteUrl("http://zhushou.360.cn/detail/index/soft_id/3008072");// 文字链接
		sps.setText("欢迎来到旅游到我家，开启最有温度的旅行！");
		sps.setShareType(Platform.SHARE_WEBPAGE);
		weChat.share(sps);
		
		// 获取Bitmap 之后回收，防止内存溢出
		bitmap.recycle();
		bitmap = null;
	}
	/**
	 * Receives result codes posted by the share listeners: -1 failure, 0 cancel, 1 success. Codes
	 * 3 and 100 are handled too but are not posted anywhere in this class. Nulling dialog after
	 * dismiss keeps a repeated code from dismissing it twice.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		Log.i("II", "返回码--"+msg.what);
		switch (msg.what) {
		case -1:
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
			showToast("分享失败！");
			break;
		case 0:
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
			showToast("分享取消！");
			break;
		case 1:
			if (mpopupWindow!= null) {
				mpopupWindow.dismiss();
			}
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
			showToast("分享成功");
			break;
		case 3:
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
			break;
		// Shows msg.obj in the toast, so a sender of this code is expected to attach an object
		// describing the failure.
		case 100:
			ToastTools.showToast(this, "新浪微博分享失败-"+msg.obj);
			break;
		default:
			break;
		}

		// Returning false reports the message as not consumed to whoever invoked this callback.
		return false;
	}
	
	/**
	 * Draws the drawable onto a new bitmap of its intrinsic size. A translucent or transparent
	 * drawable gets ARGB_8888 to keep alpha; an opaque one gets RGB_565 at two bytes per pixel.
	 * createBitmap rejects a zero or negative size, which a drawable without intrinsic dimensions
	 * reports.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {  
	    int width = drawable.getIntrinsicWidth();   
	    int height = drawable.getIntrinsicHeight();
	    Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity()!= PixelFormat.OPAQUE?  
	                            Bitmap.Config.ARGB_8888: Bitmap.Config.RGB_565);   
	    Canvas canvas = new Canvas(bitmap);   
	    drawable.setBounds(0, 0, width, height);     
	    drawable.draw(canvas);   
	    return bitmap;
	}
	
	/**
	 * Renders the launcher icon and writes it to a millisecond-timestamped JPEG at quality 80,
	 * storing the result in bitmap, file, fileName and path for the share methods. A write
	 * exception is only printed; path is still set, so callers receive a path even if the file was
	 * not written.
	 */
	@SuppressLint("SdCardPath") 
	public void getPath(){
		Drawable drawable = getResources().getDrawable(R.drawable.ic_launcher);
	    bitmap = drawableToBitmap(drawable);
	    if (bitmap == null) {
	    	runOnUiThread(new Runnable() {
	    		public void run() {
	    			showToast("获取图片失败");
	    		}
	    	});

		}else {
			// The timestamp makes each call write a new file, so repeated shares never overwrite
			// an earlier image.
			fileName = System.currentTimeMillis() + ".jpg";
	        path = "/mnt/sdcard/travel/" + fileName ;
	        file = new File(path);
	        try {  
	             FileOutputStream fos = new FileOutputStream(file);  
	             bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos); 
	             fos.flush();  
	             fos.close();  
	             if (mpopupWindow!= null) {
					mpopupWindow.dismiss();
				}
	            
	        } catch (Exception e) {   
	        	 e.printStackTrace();  
	        }
		}
	}
	
	/**
	 * Shares the saved icon to a WeChat chat with share type 2. Nothing in the grid adapter calls
	 * this method; position 1 goes to sharToQZoneWechat instead.
	 */
	private void shareToWeChat() {
		getPath();
		   if (bitmap == null) {
			   ToastTools.showToast(this, "分享失败");
		}else {
			SinaWeibo.ShareParams sps3 = new SinaWeibo.ShareParams();
			Platform weChat2 = ShareSDK.getPlatform(SettingAty.this,  Wechat.NAME);
			weChat2.setPlatformActionListener(new PlatformActionListener() {
				@Override
				public void onError(Platform arg0, int arg1, Throwable arg2) {
					UIHandler.sendEmptyMessage(-1, SettingAty.this);// 失败
				}
				
				@Override
				public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
					UIHandler.sendEmptyMessage(1, SettingAty.this);// 成功
				}
				
				@Override
				public void onCancel(Platform arg0, int arg1) {
					UIHandler.sendEmptyMessage(0, SettingAty.this);// 取消
				}
			});
			sps3.setImagePath(path);
			sps3.setTitle("旅游到我家APP");
			sps3.setUrl("http://zhushou.360.cn/detail/index/soft_id/3008072");
			sps3.setText("推荐家乡的美景，让全世界的人都看到！");
			sps3.setShareType(2);
			weChat2.share(sps3);
		}
	}
	/**
	 * Called for grid position 1. It shares to a WeChat chat using a remote image URL, so it needs
	 * neither getPath nor any bitmap cleanup, and it shows no progress dialog.
	 */
	private void sharToQZoneWechat() {
		ShareSDK.initSDK(this);
		SinaWeibo.ShareParams sps3 = new SinaWeibo.ShareParams();
		Platform weChat2 = ShareSDK.getPlatform(SettingAty.this,  Wechat.NAME);
		weChat2.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				UIHandler.sendEmptyMessage(-1, SettingAty.this);// 失败
			}
			
			@Override
			public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
				UIHandler.sendEmptyMessage(1, SettingAty.this);// 成功
			}
			
			@Override
			public void onCancel(Platform arg0, int arg1) {
				UIHandler.sendEmptyMessage(0, SettingAty.this);// 取消
			}
		});
		
		if (mpopupWindow!= null) {
			mpopupWindow.dismiss();
		}
		sps3.setImageUrl("http://app-share.example/logo.png");
		sps3.setTitle("欢迎来到旅游到我家，开启最有温度的旅行！");
		sps3.setUrl("http://zhushou.360.cn/detail/index/soft_id/3008072");
		sps3.setText("欢迎来到旅游到我家，开启最有温度的旅行！");
		sps3.setShareType(2);
		weChat2.share(sps3);
	}
	
	/**
	 * Supplies one cell per entry in draw: with four entries, getCount returns 4 and positions 0
	 * to 3 map to Sina, WeChat chat, WeChat moments and QQ.
	 */
	public class Tra_Gv_adp extends BaseAdapter {
		@Override
		public int getCount() {
			return draw.length;
		}

		@Override
		public Object getItem(int position) {
			return draw[position];
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Standard holder pattern: a recycled convertView keeps its ViewHo in its tag, so
			// findViewById runs only when a cell is first inflated.
			View view = null;
			ViewHo ho;
			if (convertView == null) {
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.simpleimgview_layout, null);
				ho = new ViewHo(view);
				view.setTag(ho);
			} else {
				view = convertView;
				ho = (ViewHo) view.getTag();
			}
			int d = draw[position];
			String t = name[position];
			// Each cell shows only the second image view and the label; the first image view is
			// always hidden.
			ho.img.setVisibility(View.GONE);
			ho.img2.setVisibility(View.VISIBLE);
			ho.img2.setImageResource(d);
			ho.tv.setText(t);
			// The listener is attached again on every bind because a recycled cell may have held a
			// different position; the final position captured here decides which share method the
			// tap calls.
			ho.img2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (position == 0) {
						shareToSina();
					} else if (position == 1) {
						sharToQZoneWechat();
					} else if (position == 2) {
						sharToWechatQuan();
					} else if (position == 3) {
						sharToQQ();
					}
				}
			});

			return view;

		}

		/**
		 * Caches the cell's two image views and label. It forces the label visible once at
		 * construction, since getView never changes its visibility.
		 */
		class ViewHo {
			ImageView img;
			ImageView img2;
			TextView tv;

			public ViewHo(View view) {
				img = (ImageView) view.findViewById(R.id.simple_img);
				img2 = (ImageView) view.findViewById(R.id.simgle_img_2);
				tv = (TextView) view.findViewById(R.id.simgle_tv);
				tv.setVisibility(View.VISIBLE);
				
			}
		}
	}

}
