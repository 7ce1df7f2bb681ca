/*
 * Shows a swipeable guide of pictures and leads into MainActivity from its last page. initView
 * builds the pager and its adapter, which also receives the start button and the about mode, and
 * registers this activity as the page listener; onPageSelected then toggles the start button,
 * whose click records that the guide was seen.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarerel.traveltomyhome.MainActivity;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;

/**
 * 引导
 */
public class YinDaoAty extends BaseAty implements ViewPager.OnPageChangeListener {
	private int[] index_img;

	private ViewPagerAdapter pagerAdapter;

	private LinearLayout ll;

	private TextView start;

	private ViewPager vp;

	private int preNum = 0;
	private int about;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
	    super.onCreate(savedInstanceState);  
		setContentView(R.layout.activity_yindao);
		initView();
	}

	private void initView() {
		// The about extra defaults to 0 when absent; the value 3 turns off the start-button
		// toggling below.
		about = getIntent().getIntExtra("about", 0);
		
		vp = (ViewPager) findViewById(R.id.yindao_vp);
		start = (TextView) findViewById(R.id.start);
		ll = (LinearLayout) findViewById(R.id.yindao_point_ll);
				if (about!=3) {
					if (about==2) {
						index_img = new int[]{R.drawable.welcome_new_one,R.drawable.welcome_new_two,R.drawable.welcome_new_three,R.drawable.welcome_new_four,R.drawable.welcome_new_five};
					}
			}

		
		pagerAdapter = new ViewPagerAdapter(YinDaoAty.this, index_img,start,about);
		vp.setAdapter(pagerAdapter);
		vp.setOnPageChangeListener(this);

		start.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(YinDaoAty.this, MainActivity.class);
				// The welcome flag is saved before leaving, and finish removes the guide from the
				// back stack.
				SharedPreferenceTools.saveBolWelcom(YinDaoAty.this, true);
				startActivity(intent);
				YinDaoAty.this.finish();

			}
		});
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg1) {



			if (about!=3) {
				// Index 4 is the fifth and last of the five pictures, so start appears only on
				// that page.
				if (arg1 == 4) {
					start.setVisibility(View.VISIBLE);
				} else {
					start.setVisibility(View.GONE);
				}
			}
		

	}



}
