/*
 * Pager adapter over a fixed list of ImageViews. Each page is the ImageView at that position,
 * added to the container when the pager asks for it and removed when the page is destroyed.
 */
package com.brarerel.traveltomyhome.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 轮播图：ViewPager里放一组ImageView
 */
public class ImageViewAdp extends PagerAdapter {
	private List<ImageView> ivList;

	public ImageViewAdp(List<ImageView> ivList) {
		this.ivList = ivList;
	}

	@Override
	public int getCount() {
		return ivList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The object returned by instantiateItem is the view itself, so identity is the match.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView iv = ivList.get(position);
		// The same instance is reused each time, so destroyItem must remove it before it is added
		// again, because a view can have only one parent.
		container.addView(iv);
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
