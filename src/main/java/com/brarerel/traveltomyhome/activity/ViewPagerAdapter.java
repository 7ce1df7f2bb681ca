/*
 * Pager adapter for the guide screens. Each page is a freshly inflated layout showing one drawable
 * from images; it is added to the pager in instantiateItem and removed in destroyItem. The adapter
 * can also reveal the start TextView that the caller passes in.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;

/**
 * 引导页的适配器：每页一张引导图，滑到最后一页时显示“立即体验”
 */
public class ViewPagerAdapter extends PagerAdapter {

	private Context context;
	private int[] images;// 引导图
	private TextView start;// 立即体验按钮
	private int about;// 2 首次进入，3 从关于我们进入（没有立即体验）

	public ViewPagerAdapter(Context context, int[] images, TextView start, int about) {
		this.context = context;
		this.images = images;
		this.start = start;
		this.about = about;
	}

	@Override
	public int getCount() {
		// A null images array means no pages.
		return images != null ? images.length : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflated with attachToRoot false and then added by hand, because the pager expects
		// instantiateItem to add the page itself.
		View page = LayoutInflater.from(context).inflate(R.layout.yindao_page_item, container, false);
		ImageView img = (ImageView) page.findViewById(R.id.yindao_page_img);
		img.setImageResource(images[position]);
		container.addView(page);
		// 只有一页时，这一页就是最后一页
		if (about != 3 && getCount() == 1) {
			// This adapter shows start only for a one-page guide and never when about is 3; in
			// every other case the button keeps whatever visibility it already had.
			start.setVisibility(View.VISIBLE);
		}
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
