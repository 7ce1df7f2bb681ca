/*
 * Hosts the MuDi_GuoNeiFrg and MuDi_HaiWaiFrg pages in the mu_di_fg container and switches between
 * them from a dropdown under the header. MuDi_GuoNeiFrg is added when the view is built;
 * MuDi_HaiWaiFrg is created only the first time its item is picked. After that, both are kept and
 * toggled with hide and show, which keeps each one's state. The dropdown is rebuilt on every
 * header click, and its two items route back into onClick. The search area opens
 * SearchFinishListAty.
 */
package com.brarerel.traveltomyhome.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.SearchFinishListAty;
import com.brarerel.traveltomyhome.tools.SystemTools;

public class MuDiFrg extends Fragment implements View.OnClickListener{
	private TextView main_tv;
	private TextView edit;
	private RelativeLayout search_rl;
	private ImageView choice_img;
	private FragmentManager manager;
	private Resources resources;
	private MuDi_GuoNeiFrg mudi_guonei;
	private MuDi_HaiWaiFrg mudi_haiwai;
	
	private String[] tag=new String[]{
		"guonei","haiwai"	
	};
	private Fragment[] fragments=new Fragment[2];
	
	private PopupWindow popupWindow;
	
	private View view;//总布局
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=LayoutInflater.from(getActivity()).inflate(R.layout.mudi_frg, null);
		resources=getResources();
		initView(savedInstanceState);
		return view;
	}

	private void initView(Bundle savedInstanceState) {
		main_tv=(TextView) view.findViewById(R.id.new_main_head_tv);
		main_tv.setVisibility(View.VISIBLE);
		edit=(TextView) view.findViewById(R.id.new_main_head_edit);
		edit.setText(getResources().getString(R.string.searccountryname));
		search_rl = (RelativeLayout) view.findViewById(R.id.new_main_head_search_rl);
		
		search_rl.setOnClickListener(this);
		
		
		
		choice_img=(ImageView) view.findViewById(R.id.new_main_head_img);//筛选按钮图片
		choice_img.setImageResource(R.drawable.home_choice_img_up);
		main_tv.setOnClickListener(this);
		choice_img.setOnClickListener(this);
		// Children are added through getFragmentManager(), the same manager that holds this
		// fragment, into a container inside this fragment's view.
		manager=getFragmentManager();
		
		FragmentTransaction transaction=manager.beginTransaction();
		mudi_guonei=new MuDi_GuoNeiFrg();
		transaction.add(R.id.mu_di_fg, mudi_guonei);
		// commitAllowingStateLoss lets the add go through even after the activity's state is
		// saved, at the cost of the change not being restored with that state.
		transaction.commitAllowingStateLoss();
		
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent;
		
		switch (id) {
		case R.id.new_main_head_search_rl:
			intent = new Intent(getActivity(),SearchFinishListAty.class);
			// Marks the search as coming from this page with the int extra "name" = 1.
			intent.putExtra("name", 1);
			startActivity(intent);
			break;
		case R.id.new_main_head_tv:
		case R.id.new_main_head_img:
			choiceMenu();
			// Rotates the arrow 0 to 180 degrees about its centre over 500 ms, and setFillAfter
			// keeps it turned; the dismiss listener plays the same turn when the menu closes.
			RotateAnimation rAnimation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			rAnimation.setDuration(500);
			rAnimation.setFillAfter(true);
			
			choice_img.startAnimation(rAnimation);
			// Drops the menu 33 pixels to the right of the title's left edge.
			popupWindow.showAsDropDown(main_tv, 33, 0);
			choice_img.setImageResource(R.drawable.home_choice_img_up);
			break;
		case R.id.new_home_search:
			Intent sFinishIntent = new Intent(getActivity(),SearchFinishListAty.class);
			startActivity(sFinishIntent);
			getActivity().overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
			break;
		case R.id.yuding_menu_riqi:
			popupWindow.dismiss();
			main_tv.setText(resources.getString(R.string.guonei));
			
			// If MuDi_HaiWaiFrg was never added, MuDi_GuoNeiFrg is already the only visible child,
			// so no transaction is needed.
			if (mudi_haiwai != null) {
				//如果海外页已经添加，则执行以下代码
				FragmentTransaction transaction = manager.beginTransaction();
				transaction.hide(mudi_haiwai).show(mudi_guonei);
				transaction.commitAllowingStateLoss();
			}
			
			break;
        case R.id.yuding_menu_time:
        	popupWindow.dismiss();
        	main_tv.setText(resources.getString(R.string.haiwai));
			FragmentTransaction transaction = manager.beginTransaction();
			// First pick: creates and adds MuDi_HaiWaiFrg, then hides MuDi_GuoNeiFrg; later picks
			// only swap visibility.
			if (mudi_haiwai != null) {
				transaction.hide(mudi_guonei).show(mudi_haiwai);
			}else {
				mudi_haiwai = new MuDi_HaiWaiFrg();
				transaction.add(R.id.mu_di_fg, mudi_haiwai);
				transaction.hide(mudi_guonei).show(mudi_haiwai);
			}
			transaction.commitAllowingStateLoss();
			break;
		}
		
	}

	/**
	 * The fourth constructor argument makes the window focusable, and with a background drawable
	 * set, touches outside it close it. The interceptor returns false, so touches are never
	 * consumed before normal dispatch.
	 */
	private void choiceMenu() {
		//筛选按钮的弹出层的所有监听事件
				View menuView = LayoutInflater.from(getActivity()).inflate(R.layout.yuding_choise_riqi, null);
				popupWindow = new PopupWindow(menuView,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
				popupWindow.setAnimationStyle(R.style.Popwinanims);
				popupWindow.setTouchable(true);
				popupWindow.setTouchInterceptor(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return false;
					}
				});
				popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_guo_choice));

				popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						RotateAnimation rAnimation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
						rAnimation.setDuration(500);
						rAnimation.setFillAfter(true);
						choice_img.startAnimation(rAnimation);
						choice_img.setImageResource(R.drawable.home_choice_img);
					}
				});

				//筛选赛选弹出层的子控件
				menuView.findViewById(R.id.default_sort_tv_view).setVisibility(View.GONE);
				menuView.findViewById(R.id.default_sort_tv).setVisibility(View.GONE);
				TextView menu_riqi = (TextView) menuView.findViewById(R.id.yuding_menu_riqi);
				
				//修改popwindow的padding
				int toUpPix = SystemTools.dipTopx(getActivity(), 14);
				int toDownPix = SystemTools.dipTopx(getActivity(), 7);
				menu_riqi.setPadding(0, toUpPix, 0, toDownPix);
				menu_riqi.setText(resources.getString(R.string.guonei));
				
				TextView menu_time = (TextView) menuView.findViewById(R.id.yuding_menu_time);
				menu_time.setText(resources.getString(R.string.haiwai));
				
				// Both items reuse this fragment's onClick, which tells them apart by id and
				// dismisses the window there.
				menu_riqi.setOnClickListener(this);
				menu_time.setOnClickListener(this);
	}


}
