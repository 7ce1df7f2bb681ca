/*
 * Builds the home screen: it inflates the layout, places a HomeHotFragment in the content
 * container, and shows or hides the daily sign-in badge. The badge follows a date prefix saved in
 * shared preferences, which a token check against the server can reset. On creation it also asks
 * the server for the newest app version and may prompt the user to update. Clicks drive three
 * things: a pair of shortcut images that expand and collapse with scale animations, a popup that
 * switches the container between default-sort, domestic and overseas child fragments, and launches
 * of other activities. homeHandler re-runs the token check and forwards a refresh message to
 * whichever child fragments exist.
 */
package com.brarerel.traveltomyhome.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.brarerel.traveltomyhome.MainActivity;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.Login_And_Register_Aty;
import com.brarerel.traveltomyhome.activity.MuDiAty;
import com.brarerel.traveltomyhome.activity.MyJiFenAty;
import com.brarerel.traveltomyhome.activity.SearchFinishListAty;
import com.brarerel.traveltomyhome.activity.YoujiAty;
import com.brarerel.traveltomyhome.beans.Infor;
import com.brarerel.traveltomyhome.beans.UserInfo;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.service.UpdateService;
import com.brarerel.traveltomyhome.tools.AlertDialogTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.SystemTools;
import com.brarerel.traveltomyhome.utils.UserInformationCheckUtil;
import com.hyphenate.chat.EMConversation;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 首页：热门、国内、海外
 *
 */
@SuppressLint("NewApi")
public class HomeFragment extends Fragment implements OnClickListener, HomeHotFragment.hotScrollListener {
	private TextView edit;
	private TextView main_tv;
	private ImageView city_img;
	private TextView city_tv;
	private ImageView choice_img;
	private PopupWindow popupWindow;
	private FragmentManager manager;
	/**
	 * Assigned in initView on every onCreateView, so it points at the most recently created
	 * instance.
	 */
	public static HomeFragment instance;
	private View gen_ll;
	private HttpUtils httpUtils;
	private LayoutInflater layoutInflater;
	private TextView unreadmsg;
	private TextView faxian_tv;
	private String token;
	private LocationManagerProxy locManagerProxy;
	public boolean timeFlag = true;
	private HomeHotFragment homeHotFragment;
	private HomeDefaultSortFragment defaultSortFragement;
	private HomeGuoNeiFrg guoNei;
	private HomeHaiWaiFrg haiWai;
	private String coordinate;
	private Activity activity;
	private ImageView qianDao;
	private String replace;
	private Resources res;
	private ImageView settingIv;
	private ImageView jianJingImg;
	private ImageView youjiImg;
	private ImageView xuanXiang;
	private ScaleAnimation scaleAnimation;
	private ScaleAnimation scaleAnimation2;
	private static int positon = 0;
	/**
	 * Fragment tags indexed by menu choice: 0 for the hot fragment added in initView, 1 for
	 * domestic, 2 for overseas.
	 */
	private String[] tag = { "defaultsort", "guonei", "haiwai" };
	/**
	 * Static and reassigned on each onCreateView; initView looks up all child views through it, so
	 * inflation must come first.
	 */
	private static View view;

	/**
	 * 供其他类调用的刷新方法
	 */
	public void refresh() {
		// Forwards straight to the hot fragment created in initView, so it only works after
		// onCreateView has run.
		homeHotFragment.refresh();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout params come from the container the
		// framework attaches it to.
		view = inflater.inflate(R.layout.new_home, null);
		layoutInflater = LayoutInflater.from(getActivity());
		res = getResources();
		initView();
		initListener();
		// The badge shows when no date is stored or the stored value differs from the first ten
		// characters of the current time; it hides only on an exact match. For example, a stored
		// prefix equal to today's prefix hides it, and an empty string shows it.
		String todaydao = SharedPreferenceTools.getStringSP(getActivity(), "todaydao");
		if (!todaydao.equals("")) {
			String today = SystemTools.getNowTime().substring(0, 10);
			if (!todaydao.equals(today)) {
				qianDao.setVisibility(View.VISIBLE);
			} else {
				qianDao.setVisibility(View.GONE);
			}
		} else {
			qianDao.setVisibility(View.VISIBLE);
		}
		
		// Must be assigned before checkToken, which sends its request through this field.
		httpUtils=new HttpUtils();

		String userStr = SharedPreferenceTools.getStringSP(getActivity(), "userInfo");
		int type = SharedPreferenceTools.getIntSP(getActivity(), "asd");
		// A token check runs only when a saved user string exists and the stored login type is
		// non-zero.
		if(!TextUtils.isEmpty(userStr)&&type!=0){
			UserInfo info = JsonTools.getLoginInfo(userStr, type);
			token = info.getAccessToken();
			checkToken();
		}

		checkBanBen();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Repeats the creation-time check so the badge reflects a sign-in made in another screen
		// before returning here.
		String todaydao = SharedPreferenceTools.getStringSP(getActivity(), "todaydao");
		if (!todaydao.equals("")) {
			String today = SystemTools.getNowTime().substring(0, 10);
			if (!todaydao.equals(today)) {
				qianDao.setVisibility(View.VISIBLE);
			} else {
				qianDao.setVisibility(View.GONE);
			}
		} else {
			qianDao.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		// Kept so callbacks that run later, such as starting the update service and loading the
		// interpolator, have a context.
		this.activity = activity;
		super.onAttach(activity);
	}

	/**
	 * 检测软件更新
	 */
	private void checkBanBen() {
		HttpUtils httpUtils=new HttpUtils();
		// Failures are ignored, so no update prompt appears when the request fails.
		httpUtils.send(HttpMethod.GET,Https.URL_CHECKBANBEN, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result=responseInfo.result;
				// Status is checked here and again inside paserSeverJson.
				if(JsonTools.getStatus(result)==200){
					paserSeverJson(result);
				}
				
			}
		});
		
	}

	private void paserSeverJson(String json) {
		try {
			JSONObject object=new JSONObject(json);
			if(object.getInt("status")==200){
				JSONObject obj = object.getJSONObject("data").getJSONObject("info");
				String versonCode=obj.getString("version");
				// The download address goes into a static field on Infor, presumably for
				// UpdateService to read, since the service intent carries no extras.
				Infor.url=obj.getString("apkurl");
				String description=obj.getString("description");
				// Both version strings must split on dots into at least three numeric parts. Only
				// JSONException is caught, so a shorter string or a non-numeric part throws out of
				// the callback.
				String[] nowParts = versonCode.split("\\.");
				String substring = nowParts[2];
				int nowOne=Integer.parseInt(nowParts[0]);
				int nowTwo = Integer.parseInt(nowParts[1]);
				int notThree=Integer.parseInt(substring);
				
				String[] parts = MainActivity.versionName.split("\\.");
				String substring2 = parts[2];
				int One=Integer.parseInt(parts[0]);
				int Two=Integer.parseInt(parts[1]);
				int Three=Integer.parseInt(substring2);
				
				// Compares major, then minor, then patch, and prompts only when the server's part
				// is larger at the first differing position. Example: server 1.3.0 against local
				// 1.2.5 has equal majors, then minor 3 > 2, so it prompts. Server 1.2.4 against
				// local 1.2.5 has a smaller patch, so it does not.
				if(nowOne==One){
					if(nowTwo==Two){
						if(notThree!=Three){
							if(Three<notThree){
								updateApp(description);
							}
						}
					}else{
						if(Two<nowTwo){
							updateApp(description);
						}
					}	
				}else{
					if(One<nowOne){
						updateApp(description);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void updateApp(String description) {
		View sView = LayoutInflater.from(getActivity()).inflate(R.layout.isorno_collect, null);
		// Not cancelable, so back presses and outside taps cannot close it; only the two buttons
		// dismiss it.
		final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(sView);
		dialog.setCancelable(false);
		Button btnSureCollect = (Button) sView.findViewById(R.id.btnSureCollect);
		Button btnExitCollect = (Button) sView.findViewById(R.id.btnExitCollect);
		TextView isOrNot = (TextView) sView.findViewById(R.id.isOrNot);
		TextView findNewApp=(TextView) sView.findViewById(R.id.findNewApp);
		TextView txtUpTishi=(TextView) sView.findViewById(R.id.txtUpTishi);
		txtUpTishi.setVisibility(View.VISIBLE);
		isOrNot.setVisibility(View.GONE);
		// Reuses the generic confirm layout: the question text is hidden and the title,
		// description and divider views are shown instead.
		txtUpTishi.setText(res.getString(R.string.findnewversion));
		findNewApp.setVisibility(View.VISIBLE);
		View view=sView.findViewById(R.id.viewNotLine);
		view.setVisibility(View.VISIBLE);
		findNewApp.setText(description);
		btnExitCollect.setText(res.getString(R.string.afterupdate));
		btnSureCollect.setText(res.getString(R.string.nowupdate));
		btnExitCollect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btnSureCollect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts the download service through the stored activity, then closes the dialog.
				Intent updateIntent=new Intent(getActivity(), UpdateService.class);
				activity.startService(updateIntent);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void initListener() {
		jianJingImg.setOnClickListener(this);
		youjiImg.setOnClickListener(this);
		xuanXiang.setOnClickListener(this);
		qianDao.setOnClickListener(this);
	}

	private void initView() {
		// Set before any click or handler message can reach this fragment.
		instance = this;
		unreadmsg = (TextView) view.findViewById(R.id.unread_msgnumber);
		choice_img = (ImageView) view.findViewById(R.id.new_main_head_img);
		choice_img.setOnClickListener(this);
		gen_ll = view.findViewById(R.id.new_main_head_gen_ll);
		jianJingImg = (ImageView) view.findViewById(R.id.new_home_jianjing_img);
		youjiImg = (ImageView) view.findViewById(R.id.new_home_youji_img);
		xuanXiang = (ImageView) view.findViewById(R.id.new_home_xuanxing);
		qianDao = (ImageView) view.findViewById(R.id.new_home_qiandao_new);
		faxian_tv = (TextView) view.findViewById(R.id.new_main_head_faxian);
		manager = getFragmentManager();
		// Adds the hot fragment under tag 0 into the same container that the domestic and overseas
		// fragments later share.
		FragmentTransaction transaction = manager.beginTransaction();
		homeHotFragment = new HomeHotFragment();
		transaction.add(R.id.new_home_fg, homeHotFragment, tag[0]);
		transaction.commit();
		// Registers this fragment for the hot list's scroll callbacks, which recolor the header in
		// onHotListviewScrollListener.
		homeHotFragment.setHotListviewSroll(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.new_main_head_tv:
		case R.id.new_main_head_img:
			Intent intent = new Intent(getActivity(), SearchFinishListAty.class);
			startActivity(intent);
			break;
		case R.id.new_home_xuanxing:
			// Both animations are created on the first tap and reused afterward. The first grows
			// from 20% to full size around the centre with an overshoot interpolator.
			if (scaleAnimation == null) {
				scaleAnimation = new ScaleAnimation(0.2f, 1.0f, 0.2f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				scaleAnimation.setDuration(300);
				scaleAnimation.setInterpolator(activity, R.anim.sat_item_overshoot_interpolator);
			}
			if (scaleAnimation2 == null) {
				scaleAnimation2 = new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				scaleAnimation2.setDuration(300);
				// The collapse animation shrinks to 10%, and the views become GONE only when it
				// ends, so they stay visible while it plays.
				scaleAnimation2.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						jianJingImg.setVisibility(View.GONE);
						youjiImg.setVisibility(View.GONE);
					}
				});
			}
			// flag is true while the shortcut images are expanded; each tap flips it and plays the
			// matching animation.
			if (flag == false) {
				flag = true;
				jianJingImg.setVisibility(View.VISIBLE);
				youjiImg.setVisibility(View.VISIBLE);
				jianJingImg.startAnimation(scaleAnimation);
				youjiImg.startAnimation(scaleAnimation);
			} else {
				flag = false;
				jianJingImg.startAnimation(scaleAnimation2);
				youjiImg.startAnimation(scaleAnimation2);
			}
			break;
		case R.id.new_home_jianjing_img:
			// Resets flag and hides both images immediately so the menu reopens collapsed after
			// returning from the launched screen.
			flag = false;
			jianJingImg.setVisibility(View.GONE);
			youjiImg.setVisibility(View.GONE);
			Intent mudIntent = new Intent(getActivity(), MuDiAty.class);
			startActivity(mudIntent);
			break;
		case R.id.new_home_youji_img:
			flag = false;
			Intent intent_youji = new Intent(getActivity(), YoujiAty.class);
			startActivity(intent_youji);
			jianJingImg.setVisibility(View.GONE);
			youjiImg.setVisibility(View.GONE);
			break;
		case R.id.new_home_qiandao_new:
			// Goes to the points screen only when a user is logged in; otherwise a login prompt
			// dialog is shown.
			if(UserInformationCheckUtil.checkUserInfo(getActivity())){
				Intent jiFenIntent=new Intent(getActivity(), MyJiFenAty.class);
				startActivity(jiFenIntent);
			}else {
				AlertDialogTools.showDengLu(getActivity());
			}
			break;
		case R.id.new_home_search:
			Intent sFinishIntent = new Intent(getActivity(), SearchFinishListAty.class);
			startActivity(sFinishIntent);
			getActivity().overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
			break;
		// These three cases handle the popup built in choiceMenu, so popupWindow must exist before
		// they run.
		case R.id.default_sort_tv:
			popupWindow.dismiss();
			FragmentTransaction mTransaction = manager.beginTransaction();
			if (guoNei != null) {
				mTransaction.hide(guoNei).show(defaultSortFragement);
				if (haiWai != null) {
					mTransaction.hide(haiWai);
					mTransaction.commit();
				}
			}
			break;
		case R.id.yuding_menu_riqi:// 国内
			popupWindow.dismiss();
			FragmentTransaction transaction = manager.beginTransaction();
			// Reuses the domestic fragment if it was added before; otherwise it adds one under tag
			// 1 and clears the header background. The overseas fragment is hidden in both branches
			// so only one is visible.
			if (guoNei != null) {
				transaction.hide(defaultSortFragement).show(guoNei);
			} else {
				guoNei = new HomeGuoNeiFrg();
				gen_ll.setBackgroundColor(res.getColor(R.color.transparent));
				transaction.add(R.id.new_home_fg, guoNei, tag[1]);
				transaction.hide(defaultSortFragement).show(guoNei);
			}
			if (haiWai != null) {
				transaction.hide(haiWai);
			}
			transaction.commit();
			break;

		case R.id.yuding_menu_time:// 海外
			popupWindow.dismiss();
			FragmentTransaction transaction1 = manager.beginTransaction();
			// Mirrors the domestic case with tag 2, hiding the domestic fragment if it exists.
			if (haiWai != null) {
				transaction1.hide(defaultSortFragement).show(haiWai);
			} else {
				haiWai = new HomeHaiWaiFrg();
				gen_ll.setBackgroundColor(res.getColor(R.color.transparent));
				transaction1.add(R.id.new_home_fg, haiWai, tag[2]);
				transaction1.hide(defaultSortFragement).show(haiWai);
			}
			if (guoNei != null) {
				transaction1.hide(guoNei);
			}
			transaction1.commit();
			break;
		}
	}

	private void choiceMenu() {
		View menuView = LayoutInflater.from(getActivity()).inflate(R.layout.yuding_choise_riqi, null);
		// Passing true makes the popup focusable, so a tap outside or back dismisses it and
		// triggers the dismiss listener.
		popupWindow = new PopupWindow(menuView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setAnimationStyle(R.style.Popwinanims);
		popupWindow.setTouchable(true);
		// 不拦截触摸事件
		popupWindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return false;
			}
		});
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_fragment_pop_bg));
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// On dismiss the arrow rotates 180° and keeps its end state because fillAfter is
				// true, then the down-arrow image is set.
				RotateAnimation rAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				rAnimation.setDuration(300);
				rAnimation.setFillAfter(true);
				choice_img.startAnimation(rAnimation);
				choice_img.setImageResource(R.drawable.look_trip_map_chioce_img_down);
			}
		});
		TextView defalutSortTv = (TextView) menuView.findViewById(R.id.default_sort_tv);
		TextView menu_riqi = (TextView) menuView.findViewById(R.id.yuding_menu_riqi);
		menu_riqi.setText(res.getString(R.string.guonei));
		TextView menu_time = (TextView) menuView.findViewById(R.id.yuding_menu_time);
		menu_time.setText(res.getString(R.string.haiwai));
		defalutSortTv.setOnClickListener(this);
		menu_riqi.setOnClickListener(this);
		menu_time.setOnClickListener(this);
	}

	private void checkToken() {
		String userStr = SharedPreferenceTools.getStringSP(getActivity(), "userInfo");
		int type = SharedPreferenceTools.getIntSP(getActivity(), "asd");
		// Re-reads the stored login rather than relying on the token set in onCreateView, because
		// homeHandler can call this later.
		UserInfo info = JsonTools.getLoginInfo(userStr, type);
		token = info.getAccessToken();
		RequestParams params=new RequestParams();
		params.addBodyParameter("accessToken", token);
		httpUtils.send(HttpMethod.POST, Https.URL_CHECKTOKEN, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result=responseInfo.result;
				// Only a status string of "200" updates the badge; any other result or a network
				// failure leaves it as it is.
				if(JsonTools.getRelustStatus(result).equals("200")){
					int qiandao=JsonTools.getQiandao(result);
					// A sign-in flag of 0 clears the stored date and shows the badge. Any other
					// value stores today's ten-character prefix and hides it, which makes later
					// onResume checks hide it too.
					if(qiandao==0){
						qianDao.setVisibility(View.VISIBLE);
						SharedPreferenceTools.saveStringSP(getActivity(), "todaydao", "");
					}else {
						String nowTime = SystemTools.getNowTime();
						SharedPreferenceTools.saveStringSP(getActivity(), "todaydao", nowTime.substring(0, 10));
						qianDao.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	protected boolean isConflict;
	protected List<EMConversation> conversationList = new ArrayList<EMConversation>();

	private void exitDialog(String text) {
		// Uses layoutInflater, which is set in onCreateView, so this must run after creation.
		// Confirming opens the login and register screen.
		View sView = layoutInflater.inflate(R.layout.isorno_collect, null);
		final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(sView);
		dialog.setCancelable(true);
		Button btnSureCollect = (Button) sView.findViewById(R.id.btnSureCollect);
		Button btnExitCollect = (Button) sView.findViewById(R.id.btnExitCollect);
		TextView isOrNot = (TextView) sView.findViewById(R.id.isOrNot);
		isOrNot.setText(text);
		btnExitCollect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btnSureCollect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent3 = new Intent(getActivity(), Login_And_Register_Aty.class);
				startActivity(intent3);
			}
		});
		dialog.show();
	}

	/**
	 * Message 1 re-checks the token and then sends message 1 to each child fragment's handler.
	 * Children that were never created are skipped by the null checks.
	 */
	public Handler homeHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				checkToken();
				if (guoNei != null) {
					guoNei.handler.sendEmptyMessage(1);
				}
				if (haiWai != null) {
					haiWai.haiHandler.sendEmptyMessage(1);
				}
				if (defaultSortFragement != null) {
					defaultSortFragement.handler.sendEmptyMessage(1);
				}
				break;
			}
		};
	};
	private boolean flag = false;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 6 carries a chosen city. The value "默认" resets the label to the default
		// text and sends an empty string; any other city is sent as is. Both cases use message 2
		// to the default-sort fragment.
		if (requestCode == 6) {
			if (data != null) {
				data.getStringExtra("country");
				data.getStringExtra("zhong");
				String city = data.getStringExtra("city");
				if (city.equals("默认")) {
					city_tv.setText(res.getString(R.string.home_choice));
					Message msg = Message.obtain();
					msg.obj = "";
					msg.what=2;
					defaultSortFragement.handler.sendMessage(msg);

				} else {
					city_tv.setText(city);
					Message msg = Message.obtain();
					msg.obj = city;
					msg.what=2;
					defaultSortFragement.handler.sendMessage(msg);

				}
			}
		}
	}

	@Override
	public void onHotListviewScrollListener(int position) {
		// Position 1 turns the header green and shows the discover label; any other value sets the
		// none colour and hides the label.
		if (position == 1) {
			gen_ll.setBackgroundColor(res.getColor(R.color.green));
			faxian_tv.setVisibility(View.VISIBLE);
		} else {
			gen_ll.setBackgroundColor(res.getColor(R.color.none_color));
			faxian_tv.setVisibility(View.GONE);
		}

	}

}
