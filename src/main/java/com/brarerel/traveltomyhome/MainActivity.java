package com.brarerel.traveltomyhome;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.easemob.redpacketui.utils.RedPacketUtil;
import com.brarerel.traveltomyhome.activity.BaseFrgAty;
import com.brarerel.traveltomyhome.activity.CommendSceneActivity;
import com.brarerel.traveltomyhome.activity.JianJingOneStepAty;
import com.brarerel.traveltomyhome.activity.Login_And_Register_Aty;
import com.brarerel.traveltomyhome.activity.MessageCenterAty;
import com.brarerel.traveltomyhome.easemob.Constant;
import com.brarerel.traveltomyhome.easemob.EasemobHelper;
import com.brarerel.traveltomyhome.easemob.db.InviteMessgeDao;
import com.brarerel.traveltomyhome.easemob.db.UserDao;
import com.brarerel.traveltomyhome.easemob.ui.ChatActivity;
import com.brarerel.traveltomyhome.easemob.ui.GroupsActivity;
import com.brarerel.traveltomyhome.easemob.ui.GroupsFrg;
import com.brarerel.traveltomyhome.fragment.HomeDefaultSortFragment;
import com.brarerel.traveltomyhome.fragment.LiveFragment;
import com.brarerel.traveltomyhome.fragment.NewHomeFindFrg;
import com.brarerel.traveltomyhome.fragment.NewTourGuideFragment;
import com.brarerel.traveltomyhome.fragment.PersonNewFrg;
import com.brarerel.traveltomyhome.fragment.PhotoFragment;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.service.UpdateService;
import com.brarerel.traveltomyhome.tools.AlertDialogTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.brarerel.traveltomyhome.utils.UserInformationCheckUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMContactListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;
import com.igexin.sdk.PushManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseFrgAty implements OnClickListener,
		OnCheckedChangeListener,AMapLocationListener {

	private LinearLayout liao_rb, other_ll, photo_rb;
	private LinearLayout mudi_rb;
	private RelativeLayout person_rb;
	private LinearLayout dong_rb;
	private ImageView mudi_img;
	private ImageView liao_img;
	private ImageView person_img;
	private ImageView dong_img;
	private TextView dong_tv, photo_tv;
	private TextView mudi_tv;
	private TextView liao_tv;
	private TextView person_tv;
	private TextView msgIcon, guidImg, lvsheImg;

	private LiveFragment scenicFragment;
	private PersonNewFrg personFrg;
	private NewTourGuideFragment tourGuideFragment;

	private NewHomeFindFrg newHomeFindFrg;

	private PhotoFragment photo;
	private GroupsFrg strategyFrg;
	private HomeDefaultSortFragment homeFindFragment;

	public static MainActivity instance;
	private AlertDialog myDialog;

	private PopupWindow msg_pop;

	private Dialog loginDialog;
	private int login_int;
	/**
	 * 获取版本信息
	 */
	public static String versionName;
	private FragmentManager manager;
	private Fragment[] fragments = new Fragment[5];
	private String[] fragName = { "dong", "mudi", "jing", "space",
			"person" };

	public static String city;

	private Handler cityHandler = new Handler();

	private Resources res;
	private ProgressDialog progressDialog; // loading圈圈
	private Toast mToast;
	private boolean loginFlag;
	
	public void setHandler(Handler handler) {
		cityHandler = handler;
	}

	public boolean getCurrentAccountRemoved() {
		return isCurrentAccountRemoved;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!isConflict && !isCurrentAccountRemoved) {
			updateUnreadLabel();
			updateUnreadAddressLable();
		}

		EasemobHelper sdkHelper = EasemobHelper.getInstance();
		sdkHelper.pushActivity(this);

		// register the event listener when enter the foreground
		EMClient.getInstance().chatManager().addMessageListener(messageListener);
	}

	private void refreshUIWithMessage() {
		runOnUiThread(new Runnable() {
			public void run() {
				// 刷新bottom bar消息未读数
				updateUnreadLabel();
				newHomeFindFrg.refresh();
			}
		});
	}

	private LocalBroadcastManager broadcastManager;
	private BroadcastReceiver broadcastReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		easemobinit(savedInstanceState);
		setContentView(R.layout.main);
		res = getResources();
		ViewGroup decorView = (ViewGroup) getWindow().getDecorView();

		PushManager.getInstance().initialize(this.getApplicationContext());
		String clientid = PushManager.getInstance()
				.getClientid(getApplicationContext());// 获取cliendi
		Log.i("II", "推送--" + SharedPreferenceTools.getBolTuisong(this));
		// 判断登录信息
		loginFlag = UserInformationCheckUtil.checkUserInfo(this);
		if (SharedPreferenceTools.getBolTuisong(this)) {
			PushManager.getInstance().turnOnPush(this);
		} else {
			PushManager.getInstance().turnOffPush(this);
		}

		Log.i("II", "cliendi--" + clientid);
		if (!(TextUtils.isEmpty(clientid)) && (clientid != null)) {
			SharedPreferenceTools.saveStringSP(this, "clientid", clientid);
		}

		PackageManager manager;
		PackageInfo info = null;
		manager = this.getPackageManager();
		try {
			info = manager.getPackageInfo(this.getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		Log.i("II", "版本");
		initView(savedInstanceState);
		initListener();
		initMap();
		instance = this;
		progressDialog = new ProgressDialog(this);
		// 环信相关初始化
		if (getIntent().getBooleanExtra(Constant.ACCOUNT_CONFLICT, false)
				&& !isConflictDialogShow) {
			showConflictDialog();
		} else if (getIntent().getBooleanExtra(Constant.ACCOUNT_REMOVED, false)
				&& !isAccountRemovedDialogShow) {
			showAccountRemovedDialog();
		}
		inviteMessgeDao = new InviteMessgeDao(this);
		new UserDao(this);
		registerBroadcastReceiver();
		EMClient.getInstance().contactManager()
				.setContactListener(new MyContactListener());
	}

	private void registerBroadcastReceiver() {
		broadcastManager = LocalBroadcastManager.getInstance(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Constant.ACTION_CONTACT_CHANAGED);
		intentFilter.addAction(Constant.ACTION_GROUP_CHANAGED);
		intentFilter.addAction("refresh_group_money_action");
		broadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				updateUnreadLabel();
				updateUnreadAddressLable();
				// 刷新bottom bar消息未读数
				newHomeFindFrg.refresh();
				String action = intent.getAction();
				if (action.equals(Constant.ACTION_GROUP_CHANAGED)) {
					Log.i("wp", "MainActivity onReceive: 收到群申请了");
					personFrg.refresh();
					if (EaseCommonUtils.getTopActivity(MainActivity.this)
							.equals(GroupsActivity.class.getName())) {
						GroupsActivity.instance.onResume();
					}
				}

				if (action.equals("refresh_group_money_action")) {
					// 收到红包相关的消息
					newHomeFindFrg.refresh();
				}
			}
		};
		broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
	}

	
	 public void updateUnreadAddressLable() { int
			 count = getUnreadAddressCountTotal();
			 Log.i("wp", "updateUnreadAddressLable: "+count); if (count > 0) {
			  msgIcon.setVisibility(View.VISIBLE); } else { msgIcon.setVisibility(View.GONE);
			  }
	 }
	 
	public int updateUnreadAddressLableTotal() {
		return getUnreadAddressCountTotal();
	}
	 
	 private InviteMessgeDao inviteMessgeDao;
	 
	 public int getUnreadAddressCountTotal() { 
	  return inviteMessgeDao.getUnreadMessagesCount();
	  }

	public void updateUnreadLabel() {
		newHomeFindFrg.refresh();
	}
	public int updateUnreadLabelT() {
		return getUnreadMsgCountTotal();
	}

	/**
	 * 获取未读消息数
	 * 
	 */
	public int getUnreadMsgCountTotal() {
		int unreadMsgCountTotal = 0;
		int chatroomUnreadMsgCount = 0;
		unreadMsgCountTotal = EMClient.getInstance().chatManager()
				.getUnreadMsgsCount();
		for (EMConversation conversation : EMClient.getInstance()
				.chatManager().getAllConversations().values()) {
			if (conversation.getType() == EMConversation.EMConversationType.ChatRoom)
				chatroomUnreadMsgCount = chatroomUnreadMsgCount
						+ conversation.getUnreadMsgCount();
		}
		return unreadMsgCountTotal - chatroomUnreadMsgCount;
	}

	private int userId;

	private void easemobinit(Bundle savedInstanceState) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			String packageName = getPackageName();
			PowerManager pm = (PowerManager) this.getSystemService(POWER_SERVICE);
			if (!pm.isIgnoringBatteryOptimizations(packageName)) {
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
				intent.setData(Uri.parse("package:" + packageName));
				startActivity(intent);
			}
		}
		if (savedInstanceState != null
				&& savedInstanceState.getBoolean(Constant.ACCOUNT_REMOVED,
						false)) {
			EasemobHelper.getInstance().logout(false, null);
			finish();
			startActivity(new Intent(this, Login_And_Register_Aty.class));
		} else if (savedInstanceState != null
				&& savedInstanceState.getBoolean("isConflict", false)) {
			finish();
			startActivity(new Intent(this, Login_And_Register_Aty.class));
		}
	}

	// account be removed
	private boolean isAccountRemovedDialogShow;

	/**
	 * initialize views
	 */
	private void initView(Bundle savedInstanceState) {
		dong_rb = (LinearLayout) findViewById(R.id.main_dong);
		mudi_rb = (LinearLayout) findViewById(R.id.main_mudi);
		liao_rb = (LinearLayout) findViewById(R.id.main_liao);
		person_rb = (RelativeLayout) findViewById(R.id.main_person);
		photo_rb = (LinearLayout) findViewById(R.id.main_photo);
		dong_img = (ImageView) findViewById(R.id.main_dong_img);
		mudi_img = (ImageView) findViewById(R.id.main_mudi_img);
		liao_img = (ImageView) findViewById(R.id.main_liao_img);
		person_img = (ImageView) findViewById(R.id.main_person_img);
		dong_tv = (TextView) findViewById(R.id.main_dong_tv);
		mudi_tv = (TextView) findViewById(R.id.main_mudi_tv);
		liao_tv = (TextView) findViewById(R.id.main_liao_tv);
		person_tv = (TextView) findViewById(R.id.main_person_tv);
		photo_tv = (TextView) findViewById(R.id.main_photo_tv);
		msgIcon = (TextView) findViewById(R.id.unread_msgnumber);

		other_ll = (LinearLayout) findViewById(R.id.main_aty_other_ll);
		guidImg = (TextView) findViewById(R.id.main_aty_other_guidimg);
		lvsheImg = (TextView) findViewById(R.id.main_aty_other_lvsheimg);

		manager = getSupportFragmentManager();
		FragmentTransaction t = manager.beginTransaction();
		if (savedInstanceState == null) {
			// 实例化每个要加载的fragment
			initFrg(t);
		} else {
			fragments[0] = newHomeFindFrg = (NewHomeFindFrg) manager
					.findFragmentByTag(fragName[0]);
			if (newHomeFindFrg == null) {
				initFrg(t);
			} else {
				fragments[1] = tourGuideFragment = (NewTourGuideFragment) manager
						.findFragmentByTag(fragName[1]);
				fragments[2] = scenicFragment = (LiveFragment) manager
						.findFragmentByTag(fragName[2]);
				fragments[3] = strategyFrg = (GroupsFrg) manager
						.findFragmentByTag(fragName[3]);
				fragments[4] = personFrg = (PersonNewFrg) manager
						.findFragmentByTag(fragName[4]);
				homeFindFragment = new HomeDefaultSortFragment();

				t.hide(this.personFrg).hide(this.tourGuideFragment)
						.hide(this.scenicFragment).hide(this.homeFindFragment);
				t.commitAllowingStateLoss();
			}
		}

		int photo = getIntent().getIntExtra("photo", 0);
		if (photo == 1 || photo == 2 || photo == 3) {
			getIntent().getStringArrayListExtra("paths");

			this.toFragment(scenicFragment, 2);
		} else if (photo == 6) {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);

			dong_img.setImageResource(R.drawable.home_dong_press);
			dong_tv.setTextColor(getResources().getColor(R.color.green));
			toFragment(newHomeFindFrg, 0);
		}
	}

	private void initFrg(FragmentTransaction t) {
		newHomeFindFrg = new NewHomeFindFrg();
		tourGuideFragment = new NewTourGuideFragment();
		homeFindFragment = new HomeDefaultSortFragment();
		scenicFragment = new LiveFragment();

		personFrg = new PersonNewFrg();
		strategyFrg = new GroupsFrg();

		fragments[0] = newHomeFindFrg;
		fragments[1] = tourGuideFragment;
		fragments[2] = this.scenicFragment;
		fragments[3] = this.strategyFrg;
		fragments[4] = this.personFrg;

		for (int i = 0; i < this.fragments.length; i++) {
			t.add(R.id.frame, this.fragments[i], this.fragName[i]);
			if (i != 0) {
				t.hide(this.fragments[i]);
			}
		}
		t.commitAllowingStateLoss();
	}

	/**
	 * initialize listener
	 */
	private void initListener() {
		dong_rb.setOnClickListener(this);
		mudi_rb.setOnClickListener(this);
		photo_rb.setOnClickListener(this);
		liao_rb.setOnClickListener(this);
		person_rb.setOnClickListener(this);
		guidImg.setOnClickListener(this);
		lvsheImg.setOnClickListener(this);
	}

	public void LaunchStandard(View v) {
		startActivity(new Intent(this, MainActivity.class));
	}

	@Override
	public void onClick(View v) {
		loginFlag = UserInformationCheckUtil.checkUserInfo(this);
		switch (v.getId()) {
		case R.id.main_dong:// 首页
			other_ll.setVisibility(View.GONE);
			dong_img.setImageResource(R.drawable.home_dong_press);
			dong_tv.setTextColor(getResources().getColor(R.color.green));

			mudi_img.setImageResource(R.drawable.home_liao_unpress);
			mudi_tv.setTextColor(getResources().getColor(R.color.settingcolor));

			liao_img.setImageResource(R.drawable.home_find_unpress_icon);
			liao_tv.setTextColor(getResources().getColor(R.color.settingcolor));

			photo_tv.setTextColor(getResources().getColor(R.color.settingcolor));

			person_img.setImageResource(R.drawable.home_person_unpress);
			person_tv
					.setTextColor(getResources().getColor(R.color.settingcolor));

			toFragment(newHomeFindFrg, 0);
			break;
		case R.id.main_mudi:// 目的地
			other_ll.setVisibility(View.GONE);
			dong_img.setImageResource(R.drawable.home_dong_unpress);
			dong_tv.setTextColor(getResources().getColor(R.color.settingcolor));

			mudi_img.setImageResource(R.drawable.home_liao_press);
			mudi_tv.setTextColor(getResources().getColor(R.color.green));

			liao_img.setImageResource(R.drawable.home_find_unpress_icon);
			liao_tv.setTextColor(getResources().getColor(R.color.settingcolor));

			person_img.setImageResource(R.drawable.home_person_unpress);
			person_tv
					.setTextColor(getResources().getColor(R.color.settingcolor));

			photo_tv.setTextColor(getResources().getColor(R.color.settingcolor));

			toFragment(homeFindFragment, 1);
			break;
		case R.id.main_liao:// 逗聊
			userId = SharedPreferenceTools.getIntSP(this, "reg_userid");
			boolean isLogin1 = UserInformationCheckUtil.checkUserInfo(this);
			if (!isLogin1) {
				AlertDialogTools.showDengLu(this);
			} else {// 判断环信是否登陆了
				boolean isLogin = EMClient.getInstance().isLoggedInBefore();
				if (isLogin) {
					other_ll.setVisibility(View.GONE);
					photo_tv.setTextColor(getResources()
							.getColor(R.color.green));

					dong_img.setImageResource(R.drawable.home_dong_unpress);
					dong_tv.setTextColor(getResources().getColor(
							R.color.settingcolor));

					mudi_img.setImageResource(R.drawable.home_liao_unpress);
					mudi_tv.setTextColor(getResources().getColor(
							R.color.settingcolor));

					liao_img.setImageResource(R.drawable.home_find_press_icon);
					liao_tv.setTextColor(getResources().getColor(R.color.green));

					person_img.setImageResource(R.drawable.home_person_unpress);
					person_tv.setTextColor(getResources().getColor(
							R.color.settingcolor));

					photo_tv.setTextColor(getResources().getColor(
							R.color.settingcolor));
					toFragment(tourGuideFragment, 3);
				} else {
					loginDialog = AlertDialogTools
							.createLoadingDialogTwo(this,"请稍后");
					loginDialog.show();
					EMClient.getInstance().login(String.valueOf(userId), "123",
							new EMCallBack() {

						@Override
						public void onSuccess() {
							loginDialog.dismiss();
							other_ll.setVisibility(View.GONE);
							photo_tv.setTextColor(getResources()
									.getColor(R.color.green));

							dong_img.setImageResource(R.drawable.home_dong_unpress);
							dong_tv.setTextColor(getResources()
									.getColor(
											R.color.settingcolor));

							mudi_img.setImageResource(R.drawable.home_liao_unpress);
							mudi_tv.setTextColor(getResources()
									.getColor(
											R.color.settingcolor));

							liao_img.setImageResource(R.drawable.home_find_press_icon);
							liao_tv.setTextColor(getResources()
									.getColor(
											R.color.green));

							person_img.setImageResource(R.drawable.home_person_unpress);
							person_tv.setTextColor(getResources()
									.getColor(
											R.color.settingcolor));

							photo_tv.setTextColor(getResources()
									.getColor(
											R.color.settingcolor));
							toFragment(tourGuideFragment, 3);
						}

						@Override
						public void onProgress(int arg0, String arg1) {
						}

						@Override
						public void onError(int i, String s) {
							loginDialog.dismiss();
							ToastTools.showToast(MainActivity.this,
									"正在连接，请稍后重试");
							if (i == 204) {
								new Thread(new Runnable() {
									@Override
									public void run() {
										try {
											EMClient.getInstance()
													.createAccount(
															String.valueOf(userId),
															"123");

										} catch (HyphenateException e) {
											e.printStackTrace();
										}
									}
								}).start();
							}
						}
					});
				}

			}
			break;

		case R.id.main_person:// 个人
		case R.id.unread_msgnumber:// 消息
			other_ll.setVisibility(View.GONE);
			dong_img.setImageResource(R.drawable.home_dong_unpress);
			dong_tv.setTextColor(getResources().getColor(R.color.settingcolor));

			mudi_img.setImageResource(R.drawable.home_liao_unpress);
			mudi_tv.setTextColor(getResources().getColor(R.color.settingcolor));

			liao_img.setImageResource(R.drawable.home_find_unpress_icon);
			liao_tv.setTextColor(getResources().getColor(R.color.settingcolor));

			person_img.setImageResource(R.drawable.home_person_press);
			person_tv.setTextColor(getResources().getColor(R.color.green));

			photo_tv.setTextColor(getResources().getColor(R.color.settingcolor));
			toFragment(personFrg, 4);
			// 判断用户是否已经登录
			if (this.loginFlag) {
				String jingmsg = SharedPreferenceTools.getStringSP(instance,
						"jingmsg");
				String guanmsg = SharedPreferenceTools.getStringSP(instance,
						"guanmsg");
				String toumsg = SharedPreferenceTools.getStringSP(instance,
						"toumsg");
				if (!(TextUtils.isEmpty(jingmsg) && TextUtils.isEmpty(guanmsg)
						&& TextUtils.isEmpty(toumsg))) {
					msgPop();
					msg_pop.showAtLocation(v, Gravity.CENTER, 0, 0);
				}
			}
			break;

		case R.id.main_photo:// +号按钮
			boolean isLogin2 = UserInformationCheckUtil.checkUserInfo(this);
			if (!isLogin2) {
				AlertDialogTools.showDengLu(this);
			} else {
				if (other_ll.getVisibility() == View.VISIBLE) {
					other_ll.setVisibility(View.GONE);
				} else {
					other_ll.setVisibility(View.VISIBLE);
				}
			}
			break;
		case R.id.main_aty_other_guidimg:// 发布荐景

			boolean isLogin3 = UserInformationCheckUtil.checkUserInfo(this);

			if (!isLogin3) {
				AlertDialogTools.showDengLu(this);
			} else {
				if (SharedPreferenceTools.getIntSP(this, "isguid") == 2) {
					progressDialog.setMessage(res
							.getString(R.string.checkjingcount));
					progressDialog.show();
					userId = SharedPreferenceTools.getIntSP(this, "reg_userid");
					RequestParams params = new RequestParams();
					params.addBodyParameter("userId", String.valueOf(userId));
					HttpUtils http = new HttpUtils();
					http.send(HttpRequest.HttpMethod.POST,
							Https.URL_PANDUANJIANJING, params,
							new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException arg0,
										String arg1) {
									progressDialog.dismiss();

								}

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									String result = responseInfo.result;
									Log.w("result", "result" + result);
									if (JsonTools.getJianjingResult(result)
											.equals("false")) {
										progressDialog.dismiss();
										other_ll.setVisibility(View.GONE);
										Intent intent = new Intent(MainActivity.this,JianJingOneStepAty.class);
										startActivity(intent);
									} else {
										progressDialog.dismiss();
										ToastTools
												.showToast(
														MainActivity.this,
														res.getString(R.string.jianjingcountmore));
									}
								}
							});
				} else {
					ToastTools.showToast(this, "只有导游才能荐景");
				}
			}

			break;
		case R.id.main_aty_other_lvsheimg:
			boolean isLogin4 = UserInformationCheckUtil.checkUserInfo(this);

			if (!isLogin4) {
				AlertDialogTools.showDengLu(this);
			} else {
				if (SharedPreferenceTools.getIntSP(this, "isguid") == 2) {
					startActivity(new Intent(this, CommendSceneActivity.class));
				} else {
					ToastTools.showToast(this, "只有导游才能荐景");
				}
			}
			break;
		}
	}

	/**
	 * 跳转到相应的Fragment
	 */
	private void toFragment(Fragment frg, int position) {
		// 把之前显示的隐藏
		manager = getSupportFragmentManager();
		for (int i = 0; i < fragments.length; i++) {
			Fragment f = manager.findFragmentByTag(this.fragName[i]);
			if (f != null) {
				if (i != position) {
					manager.beginTransaction().hide(f).commitAllowingStateLoss();
				} else {
					manager.beginTransaction().show(f).commitAllowingStateLoss();
				}
			}
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		int commad_id = intent.getIntExtra("re_view", 0);
		if (commad_id == 2) {
			if (photo != null) {
				photo.reLoadAll();
			}
		} else if (commad_id == 6) {
			dong_img.setImageResource(R.drawable.home_dong_press);
			dong_tv.setTextColor(getResources().getColor(R.color.green));

			mudi_img.setImageResource(R.drawable.home_mudi_unpress);
			mudi_tv.setTextColor(getResources().getColor(R.color.changgray));

			liao_img.setImageResource(R.drawable.home_liao_unpress);
			liao_tv.setTextColor(getResources().getColor(R.color.changgray));

			person_img.setImageResource(R.drawable.home_person_unpress);
			person_tv
					.setTextColor(getResources().getColor(R.color.changgray));

			toFragment(newHomeFindFrg, 0);
		} else if (commad_id == 5) {
			dong_img.setImageResource(R.drawable.home_dong_press);
			dong_tv.setTextColor(getResources().getColor(R.color.green));

			mudi_img.setImageResource(R.drawable.home_mudi_unpress);
			mudi_tv.setTextColor(getResources().getColor(R.color.changgray));

			liao_img.setImageResource(R.drawable.home_liao_unpress);
			liao_tv.setTextColor(getResources().getColor(R.color.changgray));

			person_img.setImageResource(R.drawable.home_person_unpress);
			person_tv
					.setTextColor(getResources().getColor(R.color.changgray));

			toFragment(newHomeFindFrg, 0);
		} else if (commad_id == 7) {
			// 切换语言
			String extra = intent.getStringExtra("lan");
			switchLan(extra);

			// 重新启动该main_activity,重新加载layout和数据源
			finish();
			Intent intent5 = new Intent(MainActivity.this, MainActivity.class);
			startActivity(intent5);
		} else if (commad_id == 8) {
			login_int = SharedPreferenceTools.getIntSP(
					MainActivity.this, "third_login");
			if (!loginFlag) {
				Intent in = new Intent();
				in.setClass(MainActivity.this, Login_And_Register_Aty.class);
				startActivity(in);
			} else {
				progressDialog.setMessage(res
						.getString(R.string.checkjingcount));
				progressDialog.show();
				userId = SharedPreferenceTools.getIntSP(
						MainActivity.this, "reg_userid");
				RequestParams params = new RequestParams();
				params.addBodyParameter("userId", String.valueOf(userId));
				HttpUtils http = new HttpUtils();
				http.send(HttpRequest.HttpMethod.POST,
						Https.URL_PANDUANJIANJING, params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								progressDialog.dismiss();

							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								String result = responseInfo.result;
								Log.w("result", "result" + result);
								if (JsonTools.getJianjingResult(result).equals(
										"false")) {
									initDialog();
									progressDialog.dismiss();
									toFragment(scenicFragment, 2);
								} else {
									progressDialog.dismiss();
									ToastTools.showToast(
											MainActivity.instance,
											res.getString(R.string.jianjingcountmore));
								}
							}
						});

				dong_img.setImageResource(R.drawable.home_dong_unpress);
				dong_tv.setTextColor(getResources().getColor(
						R.color.settingcolor));

				mudi_img.setImageResource(R.drawable.home_liao_unpress);
				mudi_tv.setTextColor(getResources().getColor(
						R.color.settingcolor));

				liao_img.setImageResource(R.drawable.home_mudi_unpress);
				liao_tv.setTextColor(getResources().getColor(
						R.color.settingcolor));

				person_img.setImageResource(R.drawable.home_person_unpress);
				person_tv.setTextColor(getResources().getColor(
						R.color.settingcolor));
			}
		} else if (commad_id == 9) {
			dong_img.setImageResource(R.drawable.home_dong_unpress);
			dong_tv.setTextColor(getResources().getColor(R.color.settingcolor));

			mudi_img.setImageResource(R.drawable.home_liao_press);
			mudi_tv.setTextColor(getResources().getColor(R.color.green));

			liao_img.setImageResource(R.drawable.home_mudi_unpress);
			liao_tv.setTextColor(getResources().getColor(R.color.settingcolor));

			person_img.setImageResource(R.drawable.home_person_unpress);
			person_tv
					.setTextColor(getResources().getColor(R.color.settingcolor));

			toFragment(homeFindFragment, 1);
		}
	}

	// 切换Activity中的语言
	private void switchLan(String lan) {
		Resources resources = getResources();
		Configuration config = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();

		if (lan.equals("tw")) {
			config.locale = Locale.TAIWAN;
		} else if (lan.equals("en")) {
			config.locale = Locale.ENGLISH;
		} else {
			config.locale = Locale.SIMPLIFIED_CHINESE;
		}
		resources.updateConfiguration(config, dm);
	}

	/**
	 * 返回键，退出软件提示
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click();
		}
		return false;
	}

	private static Boolean isExit = false;

	private void exitBy2Click() {
		Timer tExit = null;
		if (isExit == false) {
			isExit = true; // 准备退出
			tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
				}
			}, 2000); // 如果2秒钟内没有再按返回键，则取消退出

		} else {
			finish();
			UpdateService updateService = new UpdateService();
			updateService.stopServices();
			System.exit(0);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup arg0, int arg1) {
		loginFlag = UserInformationCheckUtil.checkUserInfo(this);
		switch (arg1) {
		case R.id.main_dong:
			toFragment(newHomeFindFrg, 0);
			break;
		case R.id.main_mudi:
			toFragment(tourGuideFragment, 1);
			break;
		case R.id.main_liao:
			if (!loginFlag) {
				Intent in = new Intent();
				in.setClass(MainActivity.this, Login_And_Register_Aty.class);
				startActivity(in);
			} else {
				toFragment(homeFindFragment, 3);
			}
			break;
		case R.id.main_person:
			if (!loginFlag) {
				Intent in = new Intent();
				in.setClass(MainActivity.this, Login_And_Register_Aty.class);
				startActivity(in);
			} else {
				toFragment(personFrg, 4);
			}
			break;
		}
	}

	private void initDialog() {
		myDialog = new AlertDialog.Builder(this).create();
		myDialog.show();
		myDialog.setCanceledOnTouchOutside(false);
		myDialog.getWindow().setContentView(R.layout.scenic_confirm_dialog);
		myDialog.getWindow().findViewById(R.id.confirm_scenic_btn)
				.setOnClickListener(new OnClickListener() {
					public void onClick(View arg0) {
						myDialog.dismiss();
					}
				});
	}

	protected void onStop() {
		super.onStop();

		// unregister this event listener when this activity enters the
		// background
		EMClient.getInstance().chatManager()
				.removeMessageListener(messageListener);

		EasemobHelper sdkHelper = EasemobHelper.getInstance();
		sdkHelper.popActivity(this);
	}

	private void unregisterBroadcastReceiver() {
		broadcastManager.unregisterReceiver(broadcastReceiver);
	}

	protected void onDestroy() {
		super.onDestroy();
		mLocationManagerProxy.destroy();
		if (conflictBuilder != null) {
			conflictBuilder.create().dismiss();
			conflictBuilder = null;
		}

		unregisterBroadcastReceiver();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * 消息中心提示框
	 */
	@SuppressWarnings("deprecation")
	private void msgPop() {

		View msg_view = LayoutInflater.from(instance).inflate(
				R.layout.geren_msg_notice, null);

		ImageView delet = (ImageView) msg_view
				.findViewById(R.id.geren_msg_delete_img);
		TextView look = (TextView) msg_view
				.findViewById(R.id.geren_msg_look_img);

		delet.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				msg_pop.dismiss();
			}
		});

		look.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				msg_pop.dismiss();
				Intent intent = new Intent(instance, MessageCenterAty.class);
				startActivity(intent);
			}
		});

		if (msg_pop == null) {
			msg_pop = new PopupWindow(instance);
			msg_pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			msg_pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			msg_pop.setBackgroundDrawable(new ColorDrawable(getResources()
					.getColor(R.color.transparent_black)));
			msg_pop.setFocusable(true);
			msg_pop.setOutsideTouchable(true);

		}
		msg_pop.setContentView(msg_view);

	}

	private LocationManagerProxy mLocationManagerProxy;// 定位

	/**
	 * 初始化定位
	 */
	private void initMap() {
		if (mLocationManagerProxy == null) {
			mLocationManagerProxy = LocationManagerProxy.getInstance(this);

			mLocationManagerProxy.requestLocationData(LocationProviderProxy.AMapNetwork, -1, 15, this);
		}

	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		if (aMapLocation != null
				&& aMapLocation.getAMapException().getErrorCode() == 0) {
			Log.i("info", aMapLocation.toString());

			Log.i("info", aMapLocation.getCity() + aMapLocation.getDistrict());
			Double geoLat = aMapLocation.getLatitude();
			Double geoLng = aMapLocation.getLongitude();

			String coordinate = geoLat + "/" + geoLng;
			SharedPreferenceTools.saveStringSP(this, "home_coor", coordinate);

			Message msg = Message.obtain();
			msg.obj = aMapLocation.getCity();
			cityHandler.sendMessage(msg);
		} else {
			// 定位失败
			Message msg = Message.obtain();
			msg.obj = aMapLocation != null ? aMapLocation.getCity() : null;
			cityHandler.sendMessage(msg);
		}
	}

	// ============================环信

	EMMessageListener messageListener = new EMMessageListener() {

		// 收到消息
		@Override
		public void onMessageReceived(List<EMMessage> messages) {
			for (EMMessage message : messages) {
				EasemobHelper.getInstance().getNotifier()
						.onNewMsg(message);
			}
			refreshUIWithMessage();
		}

		// 收到透传消息
		@Override
		public void onCmdMessageReceived(List<EMMessage> messages) {
			for (EMMessage message : messages) {
				EMCmdMessageBody cmdMsgBody = (EMCmdMessageBody) message
						.getBody();

				String action = cmdMsgBody.action();
				Log.i("wp", "MainActivtiy onCmdMessageReceived: " + "action"
						+ action);

				// 接收到通知，领取红包的回执消息。环信红包。
				if (action.equals("refresh_group_money_action")) {
					Log.i("wp", "MainActivtiy onCmdMessageReceived: ");
					RedPacketUtil.receiveRedPacketAckMessage(message);
				}

			}
			refreshUIWithMessage();
		}

		// 收到已读回执
		@Override
		public void onMessageReadAckReceived(List<EMMessage> messages) {
		}

		// 收到已送达回执
		@Override
		public void onMessageDeliveryAckReceived(List<EMMessage> message) {
		}

		// 消息被撤回
		@Override
		public void onMessageChanged(EMMessage message, Object change) {
		}
	};

	private android.app.AlertDialog.Builder conflictBuilder;
	private android.app.AlertDialog.Builder accountRemovedBuilder;
	private boolean isConflictDialogShow;
	private boolean isCurrentAccountRemoved;
	public boolean isConflict = false;

	/**
	 * 显示帐号在别处登录dialog
	 */
	private void showConflictDialog() {
		isConflictDialogShow = true;
		EasemobHelper.getInstance().logout(false, null);
		String st = getResources().getString(R.string.Logoff_notification);
		if (!MainActivity.this.isFinishing()) {
			try {
				if (conflictBuilder == null)
					conflictBuilder = new android.app.AlertDialog.Builder(
							MainActivity.this);
				conflictBuilder.setTitle(st);
				conflictBuilder.setMessage(R.string.connect_conflict);
				conflictBuilder.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								conflictBuilder = null;
								MainActivity.this.finish();
								Intent intent = new Intent(
										MainActivity.this,
										Login_And_Register_Aty.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(intent);
							}
						});

				conflictBuilder.setCancelable(false);
				conflictBuilder.create().show();

				isConflict = true;
			} catch (Exception e) {
				EMLog.e("eoe", "---------color conflictBuilder error"
						+ e.getMessage());
			}

		}

	}

	/**
	 * 帐号被移除的dialog
	 */
	private void showAccountRemovedDialog() {
		isAccountRemovedDialogShow = true;
		EasemobHelper.getInstance().logout(false, null);
		String st5 = getResources().getString(R.string.Remove_the_notification);
		if (!MainActivity.this.isFinishing()) {
			try {
				if (accountRemovedBuilder == null)
					accountRemovedBuilder = new android.app.AlertDialog.Builder(
							MainActivity.this);
				accountRemovedBuilder.setTitle(st5);
				accountRemovedBuilder.setMessage(R.string.em_user_remove);
				accountRemovedBuilder.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								accountRemovedBuilder = null;
								MainActivity.this.finish();
								startActivity(new Intent(MainActivity.this,
										Login_And_Register_Aty.class));
							}
						});

				accountRemovedBuilder.setCancelable(false);
				accountRemovedBuilder.create().show();
				isCurrentAccountRemoved = true;
			} catch (Exception e) {
				EMLog.e("eoe", "---------color userRemovedBuilder error"
						+ e.getMessage());
			}

		}

	}

	public class MyContactListener implements EMContactListener {
		@Override
		public void onContactAdded(final String username) {
		}

		@Override
		public void onContactDeleted(final String username) {
			// 被删除
			runOnUiThread(new Runnable() {
				public void run() {
					if (ChatActivity.activityInstance != null
							&& ChatActivity.activityInstance.toChatUsername != null
							&& username
									.equals(ChatActivity.activityInstance.toChatUsername)) {
						String st10 = MainActivity.this
								.getResources()
								.getString(R.string.have_you_removed);
						Toast.makeText(
								MainActivity.this,
								ChatActivity.activityInstance
										.getToChatUsername() + st10, Toast.LENGTH_LONG).show();
						ChatActivity.activityInstance.finish();
					}
				}
			});

		}

		@Override
		public void onContactInvited(String username, String reason) {
			Log.i("IIG", "收到好友邀请-" + username + "---" + reason);
		}

		@Override
		public void onContactAgreed(String username) {
			Log.i("IIG", "好友请求被同意-" + username);
		}

		@Override
		public void onContactRefused(String username) {
			Log.i("IIG", "好友请求被拒绝-" + username);
		}
	}

	public void showDaoYou() {
		other_ll.setVisibility(View.GONE);
		dong_img.setImageResource(R.drawable.home_dong_unpress);
		dong_tv.setTextColor(getResources().getColor(R.color.settingcolor));

		mudi_img.setImageResource(R.drawable.home_liao_press);
		mudi_tv.setTextColor(getResources().getColor(R.color.green));

		liao_img.setImageResource(R.drawable.home_find_unpress_icon);
		liao_tv.setTextColor(getResources().getColor(R.color.settingcolor));

		person_img.setImageResource(R.drawable.home_person_unpress);
		person_tv.setTextColor(getResources().getColor(R.color.settingcolor));

		photo_tv.setTextColor(getResources().getColor(R.color.settingcolor));

		toFragment(homeFindFragment, 1);
	}
}
