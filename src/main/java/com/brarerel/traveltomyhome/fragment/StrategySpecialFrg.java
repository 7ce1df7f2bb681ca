/*
 * Shows a two-page guide view, island first and old town second, with a ViewPager holding one
 * child fragment per page and two text tabs that each have an underline view. Tapping a tab
 * restyles both tabs and moves the pager. Swiping reaches onPageSelected, which applies the same
 * green-versus-dabantv colors and underline visibility, so the tabs follow the visible page either
 * way. All views and res are set in onCreateView, which must run before either callback.
 */
package com.brarerel.traveltomyhome.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.MyFragmentPagerAdapter;

import java.util.ArrayList;

/**
 *  Strategy界面--专题
 */
public class StrategySpecialFrg extends Fragment implements View.OnClickListener,
		ViewPager.OnPageChangeListener {
	private View view;
	private TextView island, town;// 海岛、古镇
	private View island_line, town_line;// 底部横线

	private ViewPager viewPager;// viewpager
	/**
	 * Page order in this list sets the pager indices: island guide at 0 and town guide at 1, which
	 * onClick and onPageSelected both assume.
	 */
	private ArrayList<Fragment> list;// 导航页面fragment集合

	private StrategySpecailSeaFrg land;// 海岛攻略
	private StrategySpecailTownFrg townFrg;// 古镇攻略

	/**
	 * Cached in onCreateView and used for the tab colors in both callbacks.
	 */
	private Resources res;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.strategy_special_xml, null);
		res = getActivity().getResources();
		island = (TextView) view.findViewById(R.id.strategy_special_island);
		town = (TextView) view.findViewById(R.id.strategy_special_town);
		island_line = view.findViewById(R.id.strategy_special_island_line);
		town_line = view.findViewById(R.id.strategy_special_town_line);
		viewPager = (ViewPager) view.findViewById(R.id.strategy_special_vp);
		island.setOnClickListener(this);
		town.setOnClickListener(this);
		list = new ArrayList<Fragment>();
		land = new StrategySpecailSeaFrg();
		townFrg = new StrategySpecailTownFrg();
		list.add(land);
		list.add(townFrg);
		viewPager.setAdapter(new MyFragmentPagerAdapter(getActivity()
				.getSupportFragmentManager(), list));
		// Registering this listener is what routes swipes to onPageSelected.
		viewPager.setOnPageChangeListener(this);
		Log.i("SS", "专题----");
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.strategy_special_town:
			town.setTextColor(res.getColor(R.color.green));
			island.setTextColor(res.getColor(R.color.dabantv));
			town_line.setVisibility(View.VISIBLE);
			island_line.setVisibility(View.INVISIBLE);
			// Index 1 is townFrg; when the page actually changes, onPageSelected also fires and
			// repeats this styling.
			viewPager.setCurrentItem(1);
			break;
		case R.id.strategy_special_island:
			island.setTextColor(res.getColor(R.color.green));
			town.setTextColor(res.getColor(R.color.dabantv));
			island_line.setVisibility(View.VISIBLE);
			town_line.setVisibility(View.INVISIBLE);
			viewPager.setCurrentItem(0);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Any position other than 0 counts as the town page, so position 1 takes the else branch.
		if (0 == position) {
			island.setTextColor(res
					.getColor(R.color.green));
			town.setTextColor(res
					.getColor(R.color.dabantv));
			island_line.setVisibility(View.VISIBLE);
			town_line.setVisibility(View.INVISIBLE);
		} else {
			town.setTextColor(res
					.getColor(R.color.green));
			island.setTextColor(res
					.getColor(R.color.dabantv));
			town_line.setVisibility(View.VISIBLE);
			island_line.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

}
