/*
 * Shows the user's trips in one of three fragments that share a single container, and lets the
 * user switch between them from a dropdown popup menu. The default fragment is added on creation;
 * the history and dream fragments are created and added on first selection, and after that each
 * switch only hides and shows them. A tap on the plus image asks the server whether another trip
 * may be added. If it may, an overlay slides in with two choices that open the planning screen for
 * a history or a dream trip. A static reference to the last created instance lets the static
 * handler send broadcasts without an instance of its own.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.fragment.MyDreamTripFrg;
import com.brarerel.traveltomyhome.fragment.MyTripDefaultSort;
import com.brarerel.traveltomyhome.fragment.MyTripShaiFrg;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class MyTripAty extends BaseFrgAty  implements
		View.OnClickListener {


	private Button back;
	/**
	 * Assigned in onCreate and read by the static handler and by the failure toast, so it always
	 * points at the most recently created instance.
	 */
	private static Activity activity;
	private TextView title, start;
	private ImageView chioce,make_img;
	private PopupWindow popupWindow;

	private LinearLayout dream_ll, his_ll;
	private RelativeLayout rl_two;
	/**
	 * Overlay holding the two add-trip choices; it is shown only after a successful server check
	 * and hidden by any tap on it or its choices.
	 */
	private View rl;
	private FragmentManager manager;
	//三个fragment
	private MyDreamTripFrg dream;
	private MyTripShaiFrg his;
	private MyTripDefaultSort myTripSort;

	//用于加载fragment
	private String[] tag = {"myTripDefaultsort",    // 默认
			"myTripGuonei",                         // 历史旅行
			"myTripHaiwai"                          // 梦想旅行

	};
	/**
	 * Built lazily by anim() on the first successful check and reused on every later one.
	 */
	private ScaleAnimation animation;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_trip_layout);
		activity = this;

		title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.wodetrip));

		back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);

		chioce = (ImageView) findViewById(R.id.home_choice);
		chioce.setVisibility(View.VISIBLE);
		chioce.setOnClickListener(this);

		make_img= (ImageView) findViewById(R.id.my_trip_img_make);
		make_img.setOnClickListener(this);

		dream_ll = (LinearLayout) findViewById(R.id.make_my_trip_dream_ll);
		his_ll = (LinearLayout) findViewById(R.id.make_my_trip_his_ll);

		rl = findViewById(R.id.make_my_trip_view);
		rl_two = (RelativeLayout) findViewById(R.id.make_trip_all_rl);

		start = (TextView) findViewById(R.id.make_my_trip_start);

		dream_ll.setOnClickListener(this);
		his_ll.setOnClickListener(this);
		rl.setOnClickListener(this);
		rl_two.setOnClickListener(this);

		manager=getSupportFragmentManager();
		// Looking fragments up by their tags finds the ones the FragmentManager restored after
		// recreation, so they are not added a second time; only the default one is created when it
		// is absent.
		myTripSort=(MyTripDefaultSort) manager.findFragmentByTag(tag[0]);
		his=(MyTripShaiFrg) manager.findFragmentByTag(tag[1]);
		dream=(MyDreamTripFrg) manager.findFragmentByTag(tag[2]);
		if (myTripSort==null) {
			myTripSort=new MyTripDefaultSort();
			FragmentTransaction transaction=manager.beginTransaction();//开始事务
			transaction.add(R.id.my_tripmap_frg, myTripSort, tag[0]);
			transaction.commit();
		}
	}

	//菜单的初始化
	private void choiceMenu() {
		// A new popup is inflated on every tap of the choice icon, replacing the previous
		// popupWindow field.
		View menuView = LayoutInflater.from(this).inflate(R.layout.yuding_choise_riqi, null);
		// The final true makes the window focusable, so a touch outside it dismisses it and fires
		// the dismiss listener below.
		popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setAnimationStyle(R.style.Popwinanims);
		popupWindow.setTouchable(true);
		// Returning false passes every touch on to the popup's normal handling.
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_fragment_pop_bg));
		// Every dismissal, whether by a menu item or an outside touch, rotates the arrow and
		// switches it back to the down image.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				RotateAnimation rAnimation = new RotateAnimation(0f, 180f,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				rAnimation.setDuration(300);
				rAnimation.setFillAfter(true);
				chioce.startAnimation(rAnimation);
				chioce.setImageResource(R.drawable.look_trip_map_chioce_img_down);
			}
		});
		TextView menu_sort = (TextView) menuView.findViewById(R.id.default_sort_tv);
		menu_sort.setText(getResources().getString(R.string.alltripmap));
		TextView menu_riqi = (TextView) menuView.findViewById(R.id.yuding_menu_riqi);
		menu_riqi.setText(getResources().getString(R.string.histrip));
		TextView menu_time = (TextView) menuView.findViewById(R.id.yuding_menu_time);
		menu_time.setText(getResources().getString(R.string.dreamtrip));
		// The three menu items route back to onClick by their ids, which exist only inside this
		// popup.
		menu_sort.setOnClickListener(this);
		menu_riqi.setOnClickListener(this);
		menu_time.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.home_choice:
				choiceMenu();
				// popupWindow was assigned by the line above, so it is never null here; the popup
				// opens 33 px to the right of the icon's left edge.
				popupWindow.showAsDropDown(chioce, 33, 0);
				RotateAnimation rAnimation = new RotateAnimation(0f, 180f,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				rAnimation.setDuration(300);
				rAnimation.setFillAfter(true);
				chioce.startAnimation(rAnimation);
				chioce.setImageResource(R.drawable.look_trip_map_chioce_img);
				break;
			case R.id.make_trip_all_rl:
				rl.setVisibility(View.GONE);
				break;
			case R.id.make_my_trip_dream_ll://梦想旅行

				rl.setVisibility(View.GONE);
				// Type 2 opens the dream-trip plan and type 1 the history plan, matching the two
				// overlay choices.
				Intent intent = new Intent(MyTripAty.this, MakeTripPlanActivtiy.class);
				intent.putExtra("type", 2);
				intent.putExtra("ismy",2);//2代表自己的行程
				startActivity(intent);
				break;
			case R.id.make_my_trip_his_ll: //历史旅行
				rl.setVisibility(View.GONE);
				Intent intent2 = new Intent(MyTripAty.this, MakeTripPlanActivtiy.class);
				intent2.putExtra("type", 1);
				intent2.putExtra("ismy",2);
				startActivity(intent2);
				break;
			case R.id.my_trip_img_make:
				checkTripCout();
				break;
			case R.id.default_sort_tv:  //默认
				popupWindow.dismiss();
				// popupWindow is set here because this id exists only in the popup, and myTripSort
				// was set in onCreate.
				FragmentTransaction mTransaction=manager.beginTransaction();
				if (his!=null) {
					mTransaction.hide(his);
				}
				if (dream!=null) {
					mTransaction.hide(dream);
				}
				mTransaction.show(myTripSort);
				mTransaction.commit();
				break;
			case R.id.yuding_menu_riqi: //历史旅行
				popupWindow.dismiss();
				FragmentTransaction transaction=manager.beginTransaction();
				if (his!=null) {
					// When the fragment is new, it is added and shown in the same transaction, so
					// nothing appears until commit.
					transaction.hide(myTripSort).show(his);
				}else {
					his=new MyTripShaiFrg();
					transaction.add(R.id.my_tripmap_frg, his, tag[1]);
					transaction.hide(myTripSort).show(his);
				}
				// The dream fragment is hidden as well, so only one of the three fragments stays
				// visible.
				if (dream!=null) {
					transaction.hide(dream);
				}
				transaction.commit();
				break;
			case R.id.yuding_menu_time: //梦想旅行
				popupWindow.dismiss();
				FragmentTransaction ransaction=manager.beginTransaction();
				if (dream!=null) {
					ransaction.hide(myTripSort).show(dream);
				}else {
					dream=new MyDreamTripFrg();
					ransaction.add(R.id.my_tripmap_frg, dream, tag[2]);
					ransaction.hide(myTripSort).show(dream);
				}
				if (his!=null) {
					ransaction.hide(his);
				}
				ransaction.commit();
				break;
		}
	}

	/**
	 * 查询是否还能添加行程，可以则显示添加菜单
	 */
	private void checkTripCout() {
		// The stored user id is sent as a string form field in a POST body.
		int userId = SharedPreferenceTools.getIntSP(this, "reg_userid");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId + "");
		httpUtils.send(HttpRequest.HttpMethod.POST, Https.URI_CHECK_TRIPCOUNT, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				ToastTools.showToast(activity, getResources().getString(R.string.failed_to_load_data));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				// A status of 200 means another trip may be added; any other status shows the
				// server's message instead.
				if (JsonTools.getStatus(result) == 200) {
					// The two branches differ only in building the animation first, and the
					// overlay is made visible before the three views animate in.
					if (animation != null) {
						rl.setVisibility(View.VISIBLE);
						dream_ll.startAnimation(animation);
						his_ll.startAnimation(animation);
						start.startAnimation(animation);
					} else {
						anim();
						rl.setVisibility(View.VISIBLE);
						dream_ll.startAnimation(animation);
						his_ll.startAnimation(animation);
						start.startAnimation(animation);

					}
				} else {
					ToastTools.showToast(activity, JsonTools.getRelustMsg(result));
				}
			}
		});
	}

	private void anim() {
		// X scales from 10% to full width while Y stays at 1; the ABSOLUTE pivot of 0.5 px sits at
		// the view's left edge, so each view grows rightward.
		animation = new ScaleAnimation(0.1f, 1f, 1f, 1f,
				Animation.ABSOLUTE, 0.5f,
				Animation.ABSOLUTE, 0.5f);
		animation.setDuration(500);
		// The overshoot interpolator lets the 500 ms scale pass full size briefly before settling,
		// and fill-after keeps the final state.
		animation.setInterpolator(this, R.anim.sat_item_overshoot_interpolator);
		animation.setFillAfter(true);
	}

	//发送"fabu"广播，携带消息的what作为index
	public static Handler handler = new Handler() {
		// Every message becomes a "fabu" broadcast whose "index" extra is msg.what, sent through
		// the static activity.
		@Override
		public void handleMessage(Message msg) {

			Intent intent = new Intent();
			intent.setAction("fabu");
			intent.putExtra("index", msg.what);
			activity.sendBroadcast(intent);
		}
	};
}
