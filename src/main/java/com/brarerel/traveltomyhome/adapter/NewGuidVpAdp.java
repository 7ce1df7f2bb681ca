/*
 * Pages through a list of ready-made views, one view per page. addData appends more views and
 * refreshes the pager. Each page object is the view itself, so isViewFromObject compares by
 * identity. getItemPosition finds each page again by its index after a refresh.
 */
package com.brarerel.traveltomyhome.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 导游页的名片翻页：每页是一张导游名片的View，加载更多时追加到末尾
 */
public class NewGuidVpAdp extends PagerAdapter {
	private List<View> viewList;

	public NewGuidVpAdp(List<View> viewList) {
		// A null list becomes an empty one, so size and addAll always have a list to work on.
		this.viewList = viewList != null ? viewList : new ArrayList<View>();
	}

	/** 在末尾追加名片 */
	public void addData(List<View> views) {
		viewList.addAll(views);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return viewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = viewList.get(position);
		// A view can still be attached to an earlier parent, and Android throws if a child is
		// added to a second parent, so it is detached first.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// Views still in the list keep their current index. Views no longer found return
		// POSITION_NONE, so the pager removes their pages.
		int index = viewList.indexOf(object);
		return index >= 0 ? index : POSITION_NONE;
	}
}
