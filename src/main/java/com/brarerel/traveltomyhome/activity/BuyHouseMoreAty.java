/*
 * Shows a two-tab screen over a ViewPager, with page 0 holding the oversea fragment and page 1 the
 * home fragment. Tapping a tab label restyles the tabs and moves the pager, and swiping reaches
 * the same styling through onPageSelected. The tab label colours and point indicators must match
 * the fixed fragment order in arrayList; the back view closes the activity.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.MyFragmentPagerAdapter;
import com.brarerel.traveltomyhome.fragment.BuyHouseHomeFrg;
import com.brarerel.traveltomyhome.fragment.BuyHouseOverseaFrg;

import java.util.ArrayList;

public class BuyHouseMoreAty extends BaseFrgAty implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private Resources res;
    private ImageView back;
    private TextView homeTv,overseaTv;
    private LinearLayout homePoint,overseaPoint;
    private ViewPager vp;
    /**
     * The list order sets the pager indices: index 0 is the oversea page and index 1 the home
     * page. Both onClick and onPageSelected hard-code these indices.
     */
    private ArrayList<Fragment> arrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_house_more_aty);
        res = getResources();

        back = (ImageView) findViewById(R.id.buy_house_more_back);
        homeTv = (TextView) findViewById(R.id.home_find_hometv);
        overseaTv = (TextView) findViewById(R.id.home_find__overseas);
        homePoint = (LinearLayout)findViewById(R.id.home_find__home_point);
        overseaPoint = (LinearLayout)findViewById(R.id.home_find__overseas_point);
        vp = (ViewPager) findViewById(R.id.buy_house_more_aty_vp);

        homeTv.setOnClickListener(this);
        overseaTv.setOnClickListener(this);
        back.setOnClickListener(this);

        arrayList = new ArrayList<>();
        BuyHouseOverseaFrg overseaFrg = new BuyHouseOverseaFrg();
        BuyHouseHomeFrg homeFrg = new BuyHouseHomeFrg();

        // Adding the oversea fragment first is what makes it page 0; swapping these two lines
        // would put the tab styling out of step with the pages.
        arrayList.add(overseaFrg);
        arrayList.add(homeFrg);

        MyFragmentPagerAdapter adatper = new MyFragmentPagerAdapter(
                getSupportFragmentManager(), arrayList);

        vp.setAdapter(adatper);
        // Registering the activity as listener lets swipes, not only tab taps, update the label
        // colours and points.
        vp.setOnPageChangeListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_find__overseas:
                homeTv.setTextColor(res.getColor(R.color.transparent_white));
                overseaTv.setTextColor(res.getColor(R.color.white));

                homePoint.setVisibility(View.INVISIBLE);
                overseaPoint.setVisibility(View.VISIBLE);

                // When the pager is on a different page, setCurrentItem also fires onPageSelected,
                // which applies the same styling again. Styling here first keeps the tabs right
                // even when the page does not change.
                vp.setCurrentItem(0);
                break;
            case R.id.home_find_hometv:
                homeTv.setTextColor(res.getColor(R.color.white));
                overseaTv.setTextColor(res.getColor(R.color.transparent_white));

                homePoint.setVisibility(View.VISIBLE);
                overseaPoint.setVisibility(View.INVISIBLE);

                vp.setCurrentItem(1);
                break;
            case R.id.buy_house_more_back:
                BuyHouseMoreAty.this.finish();
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Any position other than 0 falls into the home styling; with two pages that means only
        // index 1.
        if (position == 0) {
            homeTv.setTextColor(res.getColor(R.color.transparent_white));
            overseaTv.setTextColor(res.getColor(R.color.white));
            homePoint.setVisibility(View.INVISIBLE);
            overseaPoint.setVisibility(View.VISIBLE);
        } else {
            homeTv.setTextColor(res.getColor(R.color.white));
            overseaTv.setTextColor(res.getColor(R.color.transparent_white));
            homePoint.setVisibility(View.VISIBLE);
            overseaPoint.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
