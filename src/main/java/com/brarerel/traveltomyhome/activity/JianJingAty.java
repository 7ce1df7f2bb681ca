/*
 * Builds a two-page tab screen over a ViewPager whose tabs are radio buttons in a shared title
 * layout. The user id and a who flag come from the launching intent, and both fragments receive
 * the id through their arguments. When who is 1 the left tab gets a different label and styling,
 * the right tab is hidden and only the first fragment is paged. Tapping a tab moves the pager and
 * paging checks the matching tab, so the two stay in step.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.MyFragmentPagerAdapter;
import com.brarerel.traveltomyhome.fragment.MyJianJingFrg;
import com.brarerel.traveltomyhome.fragment.MyJianJingShouFrg;

import java.util.ArrayList;

public class JianJingAty extends BaseFrgAty implements View.OnClickListener,
		ViewPager.OnPageChangeListener {
	private RadioButton left, center, right;
	private ImageView back_img;
	private Resources res;
	private ViewPager vp;
	private ArrayList<Fragment> arrayList;

	private int useid;
	private int who;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qiehuan_title);
		res = getResources();
		// Both extras default to 0 when absent, so any who other than 1 gives the variant with
		// both pages.
		useid = getIntent().getIntExtra("userid", 0);
		who = getIntent().getIntExtra("who", 0);
		
		back_img = (ImageView) findViewById(R.id.qiehuan_title_backimg);
		left = (RadioButton) findViewById(R.id.qiehuan_title_left_rg);
		center = (RadioButton) findViewById(R.id.qiehuan_title_center_rg);
		right = (RadioButton) findViewById(R.id.qiehuan_title_ringht_rg);
		
		if (who == 1) {
			left.setText(res.getString(R.string.tajianjing));
		}else {
			left.setText(res.getString(R.string.wojianjing));
		}
		
		right.setText(res.getString(R.string.jingshoucang));

		vp = (ViewPager) findViewById(R.id.qiehuan_title_vp);
		back_img.setOnClickListener(this);
		left.setOnClickListener(this);
		center.setOnClickListener(this);
		right.setOnClickListener(this);
		vp.setOnPageChangeListener(this);
		
		Bundle jianjingbundle = new Bundle();
		jianjingbundle.putInt("userid", useid);
		MyJianJingFrg jianJingFrg = new MyJianJingFrg();
		jianJingFrg.setArguments(jianjingbundle);
		
		Bundle shouCangBundle = new Bundle();
		shouCangBundle.putInt("userId", useid);
		
		Log.i("II", "useri--" + useid);
		MyJianJingShouFrg shouCangFrg = new MyJianJingShouFrg();
		shouCangFrg.setArguments(shouCangBundle);
		arrayList = new ArrayList<Fragment>();

		// List order fixes the page indexes: this fragment is page 0 and the second, when added,
		// is page 1, which onClick and onPageSelected rely on.
		arrayList.add(jianJingFrg);
		
		// Viewing another user's page shows only the single list tab
		if(who == 1){
			left.setBackground(null);
			left.setTextColor(getResources().getColor(R.color.white));
			left.setTextSize(18f);
			right.setVisibility(View.GONE);
		}else {
			arrayList.add(shouCangFrg);
		}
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
		// Any page other than 0 checks the right tab; when who is 1 only page 0 exists.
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
			// When who is 1 the pager holds one page and this tab is hidden.
			vp.setCurrentItem(1);
			break;
		default:
			break;
		}

	}
}
