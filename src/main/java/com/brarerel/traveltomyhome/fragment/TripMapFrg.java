/*
 * Hosts a trip-map screen whose body is one of three child fragments (default, his, dream) in the
 * R.id.trip_map_frg container, chosen from a popup menu opened by the choice arrow. Child
 * fragments are found by tag before any are created, so fragments that already exist are reused.
 * The make button first posts the user id to a count-check endpoint, and only a status-200 reply
 * reveals an overlay with two options that scale in. Each option checks user info, then starts
 * MakeTripPlanActivtiy with "ismy" = 1 and "type" 2 or 1. A static handler turns a message's what
 * into an "index" extra on a "fabu" broadcast.
 */
package com.brarerel.traveltomyhome.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.MakeTripPlanActivtiy;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.AlertDialogTools;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.brarerel.traveltomyhome.utils.UserInformationCheckUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 旅图
 */
public class TripMapFrg extends Fragment implements View.OnClickListener {
	private TextView title;
	private ImageView chioce;
	private FragmentManager manager;
	/**
	 * Starts from a tag lookup in onCreateView and is created there when the lookup returns null,
	 * so it is non-null once a view exists.
	 */
	private DefaultTripMapFrg defaultSortTripFragment;
	private PopupWindow popupWindow;
	/**
	 * Stays null until first chosen from the menu or found by tag.
	 */
	private HisTripMapFrg his;
	private DreamTripMapFrg dream;
	private ImageView make;
	private Resources resources;
	private LinearLayout his_ll;
	private LinearLayout dream_ll;
	private RelativeLayout rl;
	private View start;
	private TextView make_start;
	/**
	 * Built lazily by anim() on the first approved make request, then reused for every later
	 * reveal.
	 */
	private ScaleAnimation animation;
	/**
	 * Index 0, 1 and 2 are used both when adding and when looking up the children, so the two uses
	 * must stay in step.
	 */
	private String tag[] = { "defalutSort", "his", "dream" };
	/**
	 * Static so the static handler can reach it; it holds whichever activity attached last.
	 */
	private static Activity activity;

	/**
	 * Sends msg.what as the "index" extra through the stored activity, so onAttach must already
	 * have run when a message arrives.
	 */
	public static Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			Intent intent = new Intent();
			intent.setAction("fabu");
			intent.putExtra("index", msg.what);
			activity.sendBroadcast(intent);
		};
	};

	public void onAttach(Activity activity) {
		TripMapFrg.activity = activity;
		super.onAttach(activity);
	};

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.trip_map_frg, null);

		resources = getResources();
		title = (TextView) view.findViewById(R.id.title);
		title.setText(getResources().getString(R.string.lvtu));
		chioce = (ImageView) view.findViewById(R.id.home_choice);
		chioce.setVisibility(View.VISIBLE);

		start = view.findViewById(R.id.trip_map_frg_start);
		dream_ll = (LinearLayout) view.findViewById(R.id.make_my_trip_dream_ll);
		his_ll = (LinearLayout) view.findViewById(R.id.make_my_trip_his_ll);
		make = (ImageView) view.findViewById(R.id.trip_map_frg_make);
		rl = (RelativeLayout) view.findViewById(R.id.make_trip_all_rl);
		make_start = (TextView) view.findViewById(R.id.make_my_trip_start);
		rl.setOnClickListener(this);
		make.setOnClickListener(this);
		dream_ll.setOnClickListener(this);
		his_ll.setOnClickListener(this);
		chioce.setOnClickListener(this);
		manager = getFragmentManager();
		// A recreated fragment manager may still hold these children; looking them up by tag
		// avoids adding duplicates on top.
		defaultSortTripFragment = (DefaultTripMapFrg) manager.findFragmentByTag(tag[0]);
		his = (HisTripMapFrg) manager.findFragmentByTag(tag[1]);
		dream = (DreamTripMapFrg) manager.findFragmentByTag(tag[2]);
		// Only the default child is added eagerly; the other two are added on first selection.
		if (defaultSortTripFragment == null) {
			FragmentTransaction transaction = manager.beginTransaction();
			defaultSortTripFragment = new DefaultTripMapFrg();
			transaction.add(R.id.trip_map_frg, defaultSortTripFragment, tag[0]);
			transaction.commit();
		}
		return view;
	}

	/**
	 * Builds a new popup on every call, and onClick shows it right after, so each opening has
	 * fresh menu views wired to this listener.
	 */
	private void choiceMenu() {
		View menuView = LayoutInflater.from(getActivity()).inflate(
				R.layout.yuding_choise_riqi, null);
		popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setAnimationStyle(R.style.Popwinanims);
		popupWindow.setTouchable(true);
		// Returning false lets touches continue to normal handling instead of being consumed here.
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		// Reverses the opening effect: rotates the arrow 180° about its centre over 300 ms and
		// switches to the down image.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				RotateAnimation rAnimation = new RotateAnimation(0, 180,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f);
				rAnimation.setDuration(300);
				rAnimation.setFillAfter(true);
				chioce.startAnimation(rAnimation);
				chioce.setImageResource(R.drawable.look_trip_map_chioce_img_down);
			}
		});

		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.home_fragment_pop_bg));
		TextView menu_defaultsort = (TextView) menuView
				.findViewById(R.id.default_sort_tv);
		menu_defaultsort.setText(resources.getString(R.string.defultlist));
		TextView menu_riqi = (TextView) menuView
				.findViewById(R.id.yuding_menu_riqi);
		menu_riqi.setText(resources.getString(R.string.histrip));
		TextView menu_time = (TextView) menuView
				.findViewById(R.id.yuding_menu_time);
		menu_time.setText(resources.getString(R.string.dreamtrip));
		menu_riqi.setOnClickListener(this);
		menu_time.setOnClickListener(this);
		menu_defaultsort.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_choice:
			choiceMenu();
			// Offsets are 36 px right and 14 px down from the arrow's bottom-left corner.
			popupWindow.showAsDropDown(chioce, 36, 14);
			RotateAnimation rAnimation = new RotateAnimation(0, 180,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			rAnimation.setDuration(300);
			// fillAfter keeps the rotated end state after the 300 ms animation instead of snapping
			// back.
			rAnimation.setFillAfter(true);
			chioce.startAnimation(rAnimation);
			chioce.setImageResource(R.drawable.look_trip_map_chioce_img);
			break;
		// Tapping the overlay background closes both the start view and the overlay.
		case R.id.make_trip_all_rl:

			start.setVisibility(View.GONE);
			rl.setVisibility(View.GONE);
			break;
		case R.id.make_my_trip_dream_ll:
			// Without valid user info a login dialog is shown and nothing starts.
			if (UserInformationCheckUtil.checkUserInfo(getActivity())) {
				rl.setVisibility(View.GONE);
				Intent intent2 = new Intent(getActivity(),
						MakeTripPlanActivtiy.class);
				intent2.putExtra("ismy", 1);
				// The dream option sends type 2; the his option below sends type 1.
				intent2.putExtra("type", 2);
				startActivity(intent2);
			} else {
				AlertDialogTools.showDengLu(getActivity());
			}
			break;
		case R.id.make_my_trip_his_ll:
			if (UserInformationCheckUtil.checkUserInfo(getActivity())) {
				rl.setVisibility(View.GONE);
				int isGuid = SharedPreferenceTools.getIntSP(getActivity(),
						"isguid");
				// The his option also needs a non-zero "isguid" preference; 0 only shows a toast.
				if (isGuid == 0) {
					ToastTools.showToast(getActivity(), "只有完善信息才能制作旅图哦");
				} else {

					Intent intent = new Intent(getActivity(),
							MakeTripPlanActivtiy.class);
					intent.putExtra("ismy", 1);
					intent.putExtra("type", 1);
					startActivity(intent);
				}
			} else {
				AlertDialogTools.showDengLu(getActivity());
			}
			break;
		case R.id.trip_map_frg_make:
			// The overlay is not shown here; checkTripCout reveals it only after the server
			// answers with status 200.
			checkTripCout();
			break;

		case R.id.default_sort_tv:
			popupWindow.dismiss();
			FragmentTransaction transactionSort = manager.beginTransaction();
			// his and dream may still be null if never chosen, so each is hidden only if it
			// exists.
			if (his != null) {
				transactionSort.hide(his);
			}
			if (dream != null) {
				transactionSort.hide(dream);
			}
			transactionSort.show(defaultSortTripFragment);
			transactionSort.commit();
			break;
		case R.id.yuding_menu_riqi:
			popupWindow.dismiss();
			FragmentTransaction transaction = manager.beginTransaction();
			if (his != null) {
				transaction.hide(defaultSortTripFragment).show(his);
			} else {
				// Created and added with tag[1] in the same transaction that shows it, so later
				// lookups and branches find it.
				his = new HisTripMapFrg();
				transaction.add(R.id.trip_map_frg, his, tag[1]);
				transaction.hide(defaultSortTripFragment).show(his);
			}
			if (dream != null) {
				transaction.hide(dream);
			}
			transaction.commit();
			break;
		case R.id.yuding_menu_time:
			popupWindow.dismiss();
			FragmentTransaction transaction1 = manager.beginTransaction();
			if (dream != null) {
				transaction1.hide(defaultSortTripFragment).show(dream);
			} else {
				dream = new DreamTripMapFrg();
				// Same lazy creation as his, with tag[2].
				transaction1.add(R.id.trip_map_frg, dream, tag[2]);
				transaction1.hide(defaultSortTripFragment).show(dream);
			}

			if (his != null) {
				transaction1.hide(his);
			}

			transaction1.commit();
			break;
		}
	}

	// 检测用户发布旅图量
	private void checkTripCout() {

		// The stored registration id is sent as a decimal string in the POST body.
		int userId = SharedPreferenceTools.getIntSP(getActivity(), "reg_userid");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();

		params.addBodyParameter("userId", userId + "");

		httpUtils.send(HttpRequest.HttpMethod.POST, Https.URI_CHECK_TRIPCOUNT, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {

						// Uses the static activity rather than getActivity() because this runs
						// later, in a callback.
						ToastTools.showToast(activity,
								resources
										.getString(R.string.failed_to_load_data));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {

						String result = arg0.result;

						// Only status 200 reveals the overlay; any other status shows the server's
						// message as a toast.
						if (JsonTools.getStatus(result) == 200) {

							// Both branches show the same views; the else branch first builds the
							// shared animation.
							if (animation != null) {

								start.setVisibility(View.VISIBLE);
								rl.setVisibility(View.VISIBLE);
								dream_ll.startAnimation(animation);
								his_ll.startAnimation(animation);
								make_start.startAnimation(animation);

							} else {
								anim();
								start.setVisibility(View.VISIBLE);
								rl.setVisibility(View.VISIBLE);
								dream_ll.startAnimation(animation);
								his_ll.startAnimation(animation);
								make_start.startAnimation(animation);
							}

						} else {
							ToastTools.showToast(activity,
									JsonTools.getRelustMsg(result));
						}
					}
				});

	}

	private void anim() {
		// X scales from 10% to full width while Y stays at 1. The pivot is 0.5 px absolute, so the
		// views grow out from their left edge.
		animation = new ScaleAnimation(0.1f, 1f, 1f, 1f,
				ScaleAnimation.ABSOLUTE, 0.5f, ScaleAnimation.ABSOLUTE, 0.5f);
		animation.setDuration(500);
		// Uses an overshoot interpolator resource, so the growth runs slightly past full width
		// before settling.
		animation.setInterpolator(getActivity(),
				R.anim.sat_item_overshoot_interpolator);
		animation.setFillAfter(true);
	}
}
