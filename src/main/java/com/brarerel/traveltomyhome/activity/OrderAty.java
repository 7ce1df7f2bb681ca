/*
 * Shows two order lists in a swipeable ViewPager, MyOrderFragAty on page 0 and Daoyou_OrderAty on
 * page 1, with radio buttons in the title bar acting as tabs. Button clicks move the pager and
 * page changes check the matching button, so the two stay in step in both directions. A back image
 * closes the screen, and a new intent delivered to a running instance restarts the activity.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.MyFragmentPagerAdapter;

import java.util.ArrayList;

public class OrderAty extends BaseFrgAty implements
        View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Holds the most recently created OrderAty; onNewIntent finishes the instance stored here.
     */
    public static OrderAty instance;
    private ViewPager vp;
    private ImageView back_img;
    private RadioButton left, center, right;
    private ArrayList<Fragment> arrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qiehuan_title);
        instance = this;
        back_img = (ImageView) findViewById(R.id.qiehuan_title_backimg);

        left = (RadioButton) findViewById(R.id.qiehuan_title_left_rg);
        center = (RadioButton) findViewById(R.id.qiehuan_title_center_rg);
        right = (RadioButton) findViewById(R.id.qiehuan_title_ringht_rg);
        vp = (ViewPager) findViewById(R.id.qiehuan_title_vp);

        back_img.setOnClickListener(this);
        left.setOnClickListener(this);
        center.setOnClickListener(this);
        right.setOnClickListener(this);
        vp.setOnPageChangeListener(this);

        arrayList = new ArrayList<>();
        arrayList.add(new MyOrderFragAty());
        arrayList.add(new Daoyou_OrderAty());
        vp.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), arrayList));

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Any non-null new intent finishes the stored instance and starts a new OrderAty, so
            // the pager and both fragments are rebuilt rather than reused.
            instance.finish();
            Intent intent2 = new Intent(OrderAty.this, OrderAty.class);
            startActivity(intent2);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 checks the left button and every other page checks the right one; the center
        // button is never checked from here.
        if (position == 0) {
            left.setChecked(true);
        } else {
            right.setChecked(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qiehuan_title_left_rg:
                vp.setCurrentItem(0);
                break;
            case R.id.qiehuan_title_ringht_rg:
                vp.setCurrentItem(1);
                break;
            case R.id.qiehuan_title_backimg:
                finish();
                break;

        }
    }
}
