/*
 * Builds a two-tab screen in which two text labels, each with an underline view, sit above a
 * ViewPager that holds two child fragments. Tapping a label and swiping to a page both lead to the
 * same highlight: the chosen label turns green with its underline visible, and the other label
 * takes the dabantv color with its underline invisible. Page 0 pairs with island and land, and
 * page 1 pairs with town and townFrg.
 */
package com.brarerel.traveltomyhome.fragment;

import android.content.res.Resources;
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

/**
 * @类名 StrategyHomeFrg
 * @功能 首页--攻略主页
 */

public class StrategyHomeFrg extends Fragment implements View.OnClickListener,ViewPager.OnPageChangeListener{

    private Resources res;
    private View view;
    private TextView island,town;
    private ViewPager viewPager;
    private ArrayList<Fragment> list;
    private StrategyHomeCityFrg land;//名城攻略
    private StrategyHomeFreeFrg townFrg;//公益
    private View island_line,town_line;

    /**
     * No tab colors are set here, so the starting highlight comes from the inflated layout until
     * the first click or page selection.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.strategy_special_xml,null);
        res = getActivity().getResources();
        island = (TextView) view.findViewById(R.id.strategy_special_island);
        island.setText(res.getString(R.string.名城));
        town = (TextView) view.findViewById(R.id.strategy_special_town);
        town.setText(res.getString(R.string.公益));
        island_line = view.findViewById(R.id.strategy_special_island_line);
        town_line = view.findViewById(R.id.strategy_special_town_line);
        viewPager = (ViewPager) view.findViewById(R.id.strategy_special_vp);
        island.setOnClickListener(this);
        town.setOnClickListener(this);

        // The order of adds fixes the page indexes, so land must be at 0 and townFrg at 1 to match
        // setCurrentItem in onClick and the position check in onPageSelected.
        list = new ArrayList<>();
        land = new StrategyHomeCityFrg();
        townFrg = new StrategyHomeFreeFrg();
        list.add(land);
        list.add(townFrg);
        viewPager.setAdapter(new MyFragmentPagerAdapter(getActivity().getSupportFragmentManager(),list));
        // Lets a swipe update the tab styling, not just a tap.
        viewPager.setOnPageChangeListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Tapping a label restyles the tabs directly and also moves the pager, which in turn runs
        // onPageSelected with the same styling.
        switch (v.getId()){
            case R.id.strategy_special_town://公益
                town.setTextColor(res.getColor(R.color.green));
                island.setTextColor(res.getColor(R.color.dabantv));
                town_line.setVisibility(View.VISIBLE);
                island_line.setVisibility(View.INVISIBLE);
                viewPager.setCurrentItem(1);
                break;
            case R.id.strategy_special_island://名城
                island.setTextColor(res.getColor(R.color.green));
                town.setTextColor(res.getColor(R.color.dabantv));
                island_line.setVisibility(View.VISIBLE);
                town_line.setVisibility(View.INVISIBLE);
                viewPager.setCurrentItem(0);
                break;
        }
    }

    /**
     * Scroll progress is ignored, so the highlight changes only once a page is selected.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Any position other than 0 styles the town tab, so selecting position 1 turns town green.
        if (position==0){
            island.setTextColor(res.getColor(R.color.green));
            town.setTextColor(res.getColor(R.color.dabantv));
            island_line.setVisibility(View.VISIBLE);
            town_line.setVisibility(View.INVISIBLE);
        }else {
            town.setTextColor(res.getColor(R.color.green));
            island.setTextColor(res.getColor(R.color.dabantv));
            town_line.setVisibility(View.VISIBLE);
            island_line.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Drag and settle state changes have no effect on the tabs.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
