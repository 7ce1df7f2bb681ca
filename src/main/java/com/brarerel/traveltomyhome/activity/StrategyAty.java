/*
 * Hosts a three-page strategy browser whose title-bar tabs and swipe pager stay in step. The pager
 * holds the special, overseas and home-city fragments at indices 0, 1 and 2. Tapping a tab
 * restyles the tabs and moves the pager, and swiping restyles them through onPageSelected. Both
 * paths give the chosen tab a white label and a visible dot, and dim the other two. The payment
 * screen can send an intent with over=1, which makes this activity replace itself with a fresh
 * instance.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.MyFragmentPagerAdapter;
import com.brarerel.traveltomyhome.fragment.StrategyHomeCityFrg;
import com.brarerel.traveltomyhome.fragment.StrategyOverseasFrg;
import com.brarerel.traveltomyhome.fragment.StrategySpecialFrg;

import java.util.ArrayList;

public class StrategyAty extends BaseFrgAty implements ViewPager.OnPageChangeListener,
		View.OnClickListener {
	private TextView home, overseas, special;
	private View home_point, overseas_point, special_point;
	private ImageView back;
	private ViewPager vp;
	/**
	 * Page order in this list fixes the pager indices used everywhere below: 0 is special, 1 is
	 * overseas, 2 is home.
	 */
	private ArrayList<Fragment> arrList;
	private StrategyHomeCityFrg homeFrg;
	private StrategyOverseasFrg overseasFrg;
	private StrategySpecialFrg special_frg;
	private FragmentManager manager;
	private Resources res;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_strategy_aty);
		res = getResources();
		back = (ImageView) findViewById(R.id.strategy_aty_back);
		home = (TextView) findViewById(R.id.strategy_aty_home);
		overseas = (TextView) findViewById(R.id.strategy_aty_overseas);
		special = (TextView) findViewById(R.id.strategy_aty_special);
		home_point = findViewById(R.id.strategy_aty_home_point);
		overseas_point = findViewById(R.id.strategy_aty_overseas_point);
		special_point = findViewById(R.id.strategy_aty_special_point);
		back.setOnClickListener(this);
		home.setOnClickListener(this);
		overseas.setOnClickListener(this);
		special.setOnClickListener(this);
		vp = (ViewPager) findViewById(R.id.strategy_aty_vp);
		arrList = new ArrayList<Fragment>();
		homeFrg = new StrategyHomeCityFrg();
		overseasFrg = new StrategyOverseasFrg();
		special_frg = new StrategySpecialFrg();
		arrList.add(special_frg);
		arrList.add(overseasFrg);
		arrList.add(homeFrg);
		manager = getSupportFragmentManager();
		vp.setOnPageChangeListener(this);
		vp.setAdapter(new MyFragmentPagerAdapter(manager, arrList));
		// A limit of 3 is larger than the two neighbours a three-page pager can have, so all
		// fragments stay attached and switching tabs does not recreate them.
		vp.setOffscreenPageLimit(3);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// Each index lights its own tab, so this mapping must match the order the fragments were
		// added to arrList; reordering that list without changing these branches would highlight
		// the wrong tab.
		if (arg0 == 0) {
			special.setTextColor(res.getColor(R.color.white));
			overseas.setTextColor(res.getColor(R.color.transparent_white));
			home.setTextColor(res.getColor(R.color.transparent_white));
			special_point.setVisibility(View.VISIBLE);
			overseas_point.setVisibility(View.INVISIBLE);
			home_point.setVisibility(View.INVISIBLE);
		} else if (arg0 == 1) {
			home.setTextColor(res.getColor(R.color.transparent_white));
			overseas.setTextColor(res.getColor(R.color.white));
			special.setTextColor(res.getColor(R.color.transparent_white));
			home_point.setVisibility(View.INVISIBLE);
			overseas_point.setVisibility(View.VISIBLE);
			special_point.setVisibility(View.INVISIBLE);
		} else if (arg0 == 2) {
			home.setTextColor(res.getColor(R.color.white));
			overseas.setTextColor(res.getColor(R.color.transparent_white));
			special.setTextColor(res.getColor(R.color.transparent_white));
			home_point.setVisibility(View.VISIBLE);
			overseas_point.setVisibility(View.INVISIBLE);
			special_point.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Defaults to 0 when the extra is absent, so only an explicit over=1 triggers the restart.
		// The activity finishes and starts itself again, which rebuilds all three fragments from
		// scratch.
		if (intent != null && intent.getIntExtra("over", 0) == 1) {
			this.finish();
			Intent intent1 = new Intent(StrategyAty.this, StrategyAty.class);
			startActivity(intent1);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.strategy_aty_back:
			this.finish();
			break;
		// Home is the last page, index 2. When this changes the page, ViewPager also calls
		// onPageSelected, which applies the same styling again.
		case R.id.strategy_aty_home:
			home.setTextColor(res.getColor(R.color.white));
			overseas.setTextColor(res.getColor(R.color.transparent_white));
			special.setTextColor(res.getColor(R.color.transparent_white));
			vp.setCurrentItem(2);
			home_point.setVisibility(View.VISIBLE);
			overseas_point.setVisibility(View.INVISIBLE);
			special_point.setVisibility(View.INVISIBLE);
			break;
		case R.id.strategy_aty_overseas:
			home.setTextColor(res.getColor(R.color.transparent_white));
			overseas.setTextColor(res.getColor(R.color.white));
			special.setTextColor(res.getColor(R.color.transparent_white));
			home_point.setVisibility(View.INVISIBLE);
			overseas_point.setVisibility(View.VISIBLE);
			special_point.setVisibility(View.INVISIBLE);
			vp.setCurrentItem(1);
			break;
		case R.id.strategy_aty_special:
			home.setTextColor(res.getColor(R.color.transparent_white));
			overseas.setTextColor(res.getColor(R.color.transparent_white));
			special.setTextColor(res.getColor(R.color.white));
			vp.setCurrentItem(0);
			home_point.setVisibility(View.INVISIBLE);
			overseas_point.setVisibility(View.INVISIBLE);
			special_point.setVisibility(View.VISIBLE);
			break;
		}
	}
}
