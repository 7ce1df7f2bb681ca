/*
 * Builds a screen with six tappable text labels above a swipeable pager of six fragments, and
 * keeps one matching indicator view visible at a time. onCreateView inflates the layout, wires the
 * labels in InitView and then builds the pager in InitViewPager. Labels and pages share one index
 * from 0 to 5: tapping label i shows indicator i and moves the pager to page i, and swiping to
 * page i shows indicator i through the page-change listener. The indicator views and the pager are
 * fields shared by the fragment and its two inner listener classes.
 */
package com.brarerel.traveltomyhome.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.MyFragmentPagerAdapter;

import java.util.ArrayList;

public class MuDi_HaiWaiFrg extends Fragment{
	
	/**
	 * Root of the inflated layout, kept in a field and returned to the framework as this
	 * fragment's view.
	 */
	private View view;
	
	/**
	 * Tab labels, each bound in InitView to a click listener that carries its fixed page index.
	 */
	private TextView yazhou;
	private TextView ouzhou;
	private TextView beimei;
	private TextView nanmei;
	private TextView feizhou;
	private TextView dayangzhou;
	
	/**
	 * Indicator views under the labels; after any tap or page selection one of them is VISIBLE and
	 * the rest INVISIBLE, so hidden ones keep their layout space and the row does not shift.
	 */
	public View yazhou_view;
	public View ouzhou_view;
	public View beimei_view;
	public View nanmei_view;
	public View feizhou_view;
	public View dayangzhou_view;
	
	private ViewPager mPager;//页卡内容
	/**
	 * Pages in pager order: position i in this list is page i, and it must stay aligned with the
	 * indices given to MyOnClickListener and with the cases in onPageSelected.
	 */
	private ArrayList<Fragment> fragmentsList;

	/**
	 * Page fragments, held in public fields as well as in fragmentsList and created anew on each
	 * onCreateView.
	 */
	public MuDi_YaZhouFrg yazhou_frg;
	public MuDi_OuZhouFrg ouzhou_frg;
	public MuDi_BeiMeiFrg beimei_frg;
	public MuDi_NanMeiFrg nanmei_frg;
	public MuDi_FeiZhouFrg feizhou_frg;
	public MuDi_DaYangZhouFrg dayangzhou_frg;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing null as the root inflates without attaching to container, leaving the framework
		// to attach the returned view.
		view=inflater.inflate(R.layout.mudi_haiwai, null);
		// InitView runs first so the indicator fields are filled before the pager and its listener
		// exist, since onPageSelected reads those fields.
		InitView(view);
		InitViewPager(view);
		return view;
	}
	
	/**
	 * Looks up the six labels and six indicators by id and gives each label a listener with its
	 * page index, 0 for yazhou through 5 for dayangzhou.
	 */
	@SuppressWarnings("deprecation")
	private void InitView(View v){
		yazhou=(TextView) v.findViewById(R.id.yazhou);
		ouzhou=(TextView) v.findViewById(R.id.ouzhou);
		beimei=(TextView) v.findViewById(R.id.beimei);
		nanmei=(TextView) v.findViewById(R.id.nanmei);
		feizhou=(TextView) v.findViewById(R.id.feizhou);
		dayangzhou=(TextView) v.findViewById(R.id.dayangzhou);
		
		yazhou_view=v.findViewById(R.id.yazhou_view);
		ouzhou_view=v.findViewById(R.id.ouzhou_view);
		beimei_view=v.findViewById(R.id.beimei_view);
		nanmei_view=v.findViewById(R.id.nanmei_view);
		feizhou_view=v.findViewById(R.id.feizhou_view);
		dayangzhou_view=v.findViewById(R.id.dayangzhou_view);
		
		yazhou.setOnClickListener(new MyOnClickListener(0));
		ouzhou.setOnClickListener(new MyOnClickListener(1));
		beimei.setOnClickListener(new MyOnClickListener(2));
		nanmei.setOnClickListener(new MyOnClickListener(3));
		feizhou.setOnClickListener(new MyOnClickListener(4));
		dayangzhou.setOnClickListener(new MyOnClickListener(5));
		
	}
	
	/**
	 * Creates the six page fragments, adds them in index order, and hands the list to
	 * MyFragmentPagerAdapter together with the manager from getFragmentManager().
	 */
	private void InitViewPager(View v) {
		mPager = (ViewPager)v.findViewById(R.id.vPager);
		fragmentsList = new ArrayList<Fragment>();
		
		yazhou_frg=new MuDi_YaZhouFrg();
		ouzhou_frg=new MuDi_OuZhouFrg();
		beimei_frg=new MuDi_BeiMeiFrg();
		nanmei_frg=new MuDi_NanMeiFrg();
		feizhou_frg=new MuDi_FeiZhouFrg();
		dayangzhou_frg=new MuDi_DaYangZhouFrg();
		
		fragmentsList.add(yazhou_frg);
		fragmentsList.add(ouzhou_frg);
		fragmentsList.add(beimei_frg);
		fragmentsList.add(nanmei_frg);
		fragmentsList.add(feizhou_frg);
		fragmentsList.add(dayangzhou_frg);

		mPager.setAdapter(new MyFragmentPagerAdapter(getFragmentManager(),fragmentsList));
		// The listener is attached before any page is chosen, so later selections, whether by
		// swipe or by a tap calling setCurrentItem, update the indicators.
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// Starts on page 0, the page that matches the yazhou label.
		mPager.setCurrentItem(0);
	}
	
	/**
	 * Keeps the indicators in step with the pager when a page is selected; the scroll-progress
	 * callbacks are left empty.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int arg0) {
			// arg0 is the newly selected position; for example, a swipe from page 1 to page 2
			// makes beimei_view visible and hides the other five. Positions outside 0 to 5 fall to
			// default and leave the indicators unchanged.
			switch (arg0) {
			case 0:
				yazhou_view.setVisibility(View.VISIBLE);
				ouzhou_view.setVisibility(View.INVISIBLE);
				beimei_view.setVisibility(View.INVISIBLE);
				nanmei_view.setVisibility(View.INVISIBLE);
				feizhou_view.setVisibility(View.INVISIBLE);
				dayangzhou_view.setVisibility(View.INVISIBLE);
				break;
			case 1:
				yazhou_view.setVisibility(View.INVISIBLE);
				ouzhou_view.setVisibility(View.VISIBLE);
				beimei_view.setVisibility(View.INVISIBLE);
				nanmei_view.setVisibility(View.INVISIBLE);
				feizhou_view.setVisibility(View.INVISIBLE);
				dayangzhou_view.setVisibility(View.INVISIBLE);
				break;
			case 2:
				yazhou_view.setVisibility(View.INVISIBLE);
				ouzhou_view.setVisibility(View.INVISIBLE);
				beimei_view.setVisibility(View.VISIBLE);
				nanmei_view.setVisibility(View.INVISIBLE);
				feizhou_view.setVisibility(View.INVISIBLE);
				dayangzhou_view.setVisibility(View.INVISIBLE);
				break;
			case 3:
				yazhou_view.setVisibility(View.INVISIBLE);
				ouzhou_view.setVisibility(View.INVISIBLE);
				beimei_view.setVisibility(View.INVISIBLE);
				nanmei_view.setVisibility(View.VISIBLE);
				feizhou_view.setVisibility(View.INVISIBLE);
				dayangzhou_view.setVisibility(View.INVISIBLE);
				break;
			case 4:
				yazhou_view.setVisibility(View.INVISIBLE);
				ouzhou_view.setVisibility(View.INVISIBLE);
				beimei_view.setVisibility(View.INVISIBLE);
				nanmei_view.setVisibility(View.INVISIBLE);
				feizhou_view.setVisibility(View.VISIBLE);
				dayangzhou_view.setVisibility(View.INVISIBLE);
				break;
			case 5:
				yazhou_view.setVisibility(View.INVISIBLE);
				ouzhou_view.setVisibility(View.INVISIBLE);
				beimei_view.setVisibility(View.INVISIBLE);
				nanmei_view.setVisibility(View.INVISIBLE);
				feizhou_view.setVisibility(View.INVISIBLE);
				dayangzhou_view.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}	
	}
	
	/**
	 * Click handler for one label; index is fixed at construction and names both the indicator to
	 * show and the pager page to open.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index=0;
		public MyOnClickListener(int i) {
			index = i;
		}
		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View v) {
			// The indicator is set on the tap itself, without relying on the page-change callback,
			// so the visible state changes even if the pager does not report a new selection.
			if (index==0) {
				yazhou_view.setVisibility(View.VISIBLE);
				ouzhou_view.setVisibility(View.INVISIBLE);
				beimei_view.setVisibility(View.INVISIBLE);
				nanmei_view.setVisibility(View.INVISIBLE);
				feizhou_view.setVisibility(View.INVISIBLE);
				dayangzhou_view.setVisibility(View.INVISIBLE);
			}
			if (index==1) {
				yazhou_view.setVisibility(View.INVISIBLE);
				ouzhou_view.setVisibility(View.VISIBLE);
				beimei_view.setVisibility(View.INVISIBLE);
				nanmei_view.setVisibility(View.INVISIBLE);
				feizhou_view.setVisibility(View.INVISIBLE);
				dayangzhou_view.setVisibility(View.INVISIBLE);
			}
			if (index==2) {
				yazhou_view.setVisibility(View.INVISIBLE);
				ouzhou_view.setVisibility(View.INVISIBLE);
				beimei_view.setVisibility(View.VISIBLE);
				nanmei_view.setVisibility(View.INVISIBLE);
				feizhou_view.setVisibility(View.INVISIBLE);
				dayangzhou_view.setVisibility(View.INVISIBLE);
			}
			if (index==3) {
				yazhou_view.setVisibility(View.INVISIBLE);
				ouzhou_view.setVisibility(View.INVISIBLE);
				beimei_view.setVisibility(View.INVISIBLE);
				nanmei_view.setVisibility(View.VISIBLE);
				feizhou_view.setVisibility(View.INVISIBLE);
				dayangzhou_view.setVisibility(View.INVISIBLE);
			}
			if (index==4) {
				yazhou_view.setVisibility(View.INVISIBLE);
				ouzhou_view.setVisibility(View.INVISIBLE);
				beimei_view.setVisibility(View.INVISIBLE);
				nanmei_view.setVisibility(View.INVISIBLE);
				feizhou_view.setVisibility(View.VISIBLE);
				dayangzhou_view.setVisibility(View.INVISIBLE);
			}
			if (index==5) {
				yazhou_view.setVisibility(View.INVISIBLE);
				ouzhou_view.setVisibility(View.INVISIBLE);
				beimei_view.setVisibility(View.INVISIBLE);
				nanmei_view.setVisibility(View.INVISIBLE);
				feizhou_view.setVisibility(View.INVISIBLE);
				dayangzhou_view.setVisibility(View.VISIBLE);
			}			
			// Moving the pager to the same index lets MyOnPageChangeListener apply the same
			// indicator, so both paths agree; for example, tapping label 3 shows nanmei_view and
			// opens page 3.
			mPager.setCurrentItem(index);
		}
	};
}
