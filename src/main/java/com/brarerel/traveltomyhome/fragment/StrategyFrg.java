/*
 * Hosts a three-tab pager of strategy sub-screens. onCreateView inflates the layout, wires the
 * three tab labels to onClick, and builds a ViewPager whose pages by index are special (0),
 * overseas (1) and home (2). Tab taps and page swipes drive the same highlight: the chosen label
 * turns white and its indicator shows, while the other two labels go translucent white and their
 * indicators are hidden. The widget fields and res are set in onCreateView and must exist before
 * either callback runs.
 */
package com.brarerel.traveltomyhome.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.MyFragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 攻略的父类
 */
public class StrategyFrg extends Fragment implements ViewPager.OnPageChangeListener,View.OnClickListener {

    /**
     * 初始化Fragment和manager
     */
    private ArrayList<Fragment> arrList;
    private FragmentManager manager;
    private StrategyHomeCityFrg homeFrg;
    private StrategySpecialFrg special_frg;
    private StrategyOverseasFrg overseasFrg;

    /**
     * 初始化控件
     */
    private ImageView back;
    private TextView home, overseas, special;
    private View home_point, overseas_point, special_point;
    private ViewPager vp;
    /**
     * Cached in onCreateView and read by both onPageSelected and onClick to look up the two label
     * colors.
     */
    private Resources res;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the container argument is unused and the root's layout
        // params are not resolved against it.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_strategy_aty, null);
        res = getResources();
        back = (ImageView) view.findViewById(R.id.strategy_aty_back);
        // The layout's back button stays gone for the whole life of this view.
        back.setVisibility(View.GONE);
        home = (TextView) view.findViewById(R.id.strategy_aty_home);
        overseas = (TextView) view.findViewById(R.id.strategy_aty_overseas);
        special = (TextView) view.findViewById(R.id.strategy_aty_special);
        home_point = view.findViewById(R.id.strategy_aty_home_point);
        overseas_point = view.findViewById(R.id.strategy_aty_overseas_point);
        special_point = view.findViewById(R.id.strategy_aty_special_point);
        home.setOnClickListener(this);
        overseas.setOnClickListener(this);
        special.setOnClickListener(this);
        vp = (ViewPager) view.findViewById(R.id.strategy_aty_vp);

        arrList = new ArrayList<>();
        homeFrg = new StrategyHomeCityFrg();
        overseasFrg = new StrategyOverseasFrg();
        special_frg = new StrategySpecialFrg();
        // The insertion order fixes the page indexes: special is 0, overseas 1 and home 2. The
        // numbers in onPageSelected and onClick depend on this order, so reordering here means
        // updating both methods.
        arrList.add(special_frg);
        arrList.add(overseasFrg);
        arrList.add(homeFrg);
        // The adapter gets the host's manager from getFragmentManager, not this fragment's child
        // manager, so the three pages are added there.
        manager = getFragmentManager();
        // Registered before the adapter is set, so page changes from the first layout on reach
        // onPageSelected.
        vp.setOnPageChangeListener(this);
        vp.setAdapter(new MyFragmentPagerAdapter(manager, arrList));
        // With only three pages, a limit of 3 keeps every page's view retained while another is
        // shown, so switching tabs does not rebuild them.
        vp.setOffscreenPageLimit(3);

        return view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Each branch applies one tab's highlight to all three labels and indicators. A position
        // outside 0 to 2 leaves the tabs unchanged.
        if (position == 0) {
            special.setTextColor(res.getColor(R.color.white));
            overseas.setTextColor(res.getColor(R.color.transparent_white));
            home.setTextColor(res.getColor(R.color.transparent_white));
            special_point.setVisibility(View.VISIBLE);
            overseas_point.setVisibility(View.INVISIBLE);
            home_point.setVisibility(View.INVISIBLE);
        } else if (position == 1) {
            home.setTextColor(res.getColor(R.color.transparent_white));
            overseas.setTextColor(res.getColor(R.color.white));
            special.setTextColor(res.getColor(R.color.transparent_white));
            home_point.setVisibility(View.INVISIBLE);
            overseas_point.setVisibility(View.VISIBLE);
            special_point.setVisibility(View.INVISIBLE);
        } else if (position == 2) {
            home.setTextColor(res.getColor(R.color.white));
            overseas.setTextColor(res.getColor(R.color.transparent_white));
            special.setTextColor(res.getColor(R.color.transparent_white));
            home_point.setVisibility(View.VISIBLE);
            overseas_point.setVisibility(View.INVISIBLE);
            special_point.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    @Override
    public void onClick(View v) {
        // Each case applies the highlight directly and then moves the pager. For example, tapping
        // home makes home white and shows home_point, then selects page 2. Views with other ids
        // fall through and nothing happens.
        switch (v.getId()) {
            case R.id.strategy_aty_home:
                home.setTextColor(res.getColor(R.color.white));
                overseas.setTextColor(res.getColor(R.color.transparent_white));
                special.setTextColor(res.getColor(R.color.transparent_white));
                home_point.setVisibility(View.VISIBLE);
                overseas_point.setVisibility(View.INVISIBLE);
                special_point.setVisibility(View.INVISIBLE);
                vp.setCurrentItem(2);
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
                // Here the page change comes before the indicator updates. The final state is the
                // same either way, because onPageSelected sets the same values for page 0.
                vp.setCurrentItem(0);
                home_point.setVisibility(View.INVISIBLE);
                overseas_point.setVisibility(View.INVISIBLE);
                special_point.setVisibility(View.VISIBLE);
                break;
        }
    }

}
