/*
 * Switches between two pages of travel posts with a ViewPager and two radio buttons in the title
 * bar. The "userid" extra goes to both fragments in one shared Bundle. When "who" is 1, only the
 * published page is added and the right tab is hidden; otherwise the collected page is added as
 * page 1. Page changes and tab taps keep each other in sync.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.MyFragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 旅图：我（TA）发布的旅图和收藏的旅图，两页切换
 * 传入 userid；who == 1 时是看别人的主页，只显示 TA 的旅图
 */
public class LvTuAty extends BaseFrgAty implements View.OnClickListener,
		ViewPager.OnPageChangeListener {
	private RadioButton left, right;
	private ImageView back_img;
	private Resources res;
	private ViewPager vp;
	private ArrayList<Fragment> arrayList;

	/**
	 * Target user id from the intent. It defaults to 0 when the extra is missing.
	 */
	private int useid;
	/**
	 * 1 means another user's page; any other value means the user's own page.
	 */
	private int who;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lvtu_aty);
		res = getResources();
		useid = getIntent().getIntExtra("userid", 0);
		who = getIntent().getIntExtra("who", 0);

		back_img = (ImageView) findViewById(R.id.qiehuan_title_backimg);
		left = (RadioButton) findViewById(R.id.qiehuan_title_left_rg);
		right = (RadioButton) findViewById(R.id.qiehuan_title_ringht_rg);

		if (who == 1) {
			left.setText(res.getString(R.string.tadelvtu));
		} else {
			left.setText(res.getString(R.string.wodetrip));
		}
		right.setText(res.getString(R.string.lvtushoucang));

		vp = (ViewPager) findViewById(R.id.qiehuan_title_vp);
		back_img.setOnClickListener(this);
		left.setOnClickListener(this);
		right.setOnClickListener(this);
		vp.setOnPageChangeListener(this);

		// Both fragments get this same Bundle, so they query the same user.
		Bundle bundle = new Bundle();
		bundle.putInt("userid", useid);

		// 发布的旅图
		MyPublishTripActivity publishFrg = new MyPublishTripActivity();
		publishFrg.setArguments(bundle);

		// 收藏的旅图
		MyCollectTripActivity collectFrg = new MyCollectTripActivity();
		collectFrg.setArguments(bundle);

		arrayList = new ArrayList<Fragment>();
		arrayList.add(publishFrg);

		// 看别人的主页时只有一页
		if (who == 1) {
			// With one page the left tab acts as a plain title, so its background is removed and
			// it gets white 18sp text.
			left.setBackground(null);
			left.setTextColor(res.getColor(R.color.white));
			left.setTextSize(18f);
			right.setVisibility(View.GONE);
		} else {
			arrayList.add(collectFrg);
		}
		// The adapter gets one or two pages, in the same order as the tab indexes used in onClick.
		vp.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),
				arrayList));
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Swiping checks the matching tab. Page 0 is the left tab and any other page is the right
		// one.
		if (arg0 == 0) {
			left.setChecked(true);
		} else {
			right.setChecked(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.qiehuan_title_backimg:
			finish();
			break;
		case R.id.qiehuan_title_left_rg:
			vp.setCurrentItem(0);
			break;
		case R.id.qiehuan_title_ringht_rg:
			vp.setCurrentItem(1);
			break;
		default:
			break;
		}
	}
}
