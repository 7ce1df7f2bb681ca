/*
 * Pages through the images in Bimp.tempSelectBitmap, one per page, with a "current/total" title,
 * and lets the user delete the image being shown. location holds the shown index; page changes and
 * deletions update it, and showTitle reads it. Each deletion broadcasts "data.broadcast.action" so
 * the album grid redraws, then installs a new adapter built from the shortened list, or closes the
 * screen when nothing is left.
 */
package com.brarerel.traveltomyhome.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 预览 Bimp.tempSelectBitmap 里已选的图片（结伴同行、行程）：从第ID张开始，可删除当前这张，
 * 删除后发广播 data.broadcast.action 让上一页刷新
 */
public class MyGalleryActivity extends Activity {
	private Button backBt;
	private Button delBt;
	private Button sendBt;
	private TextView titleTv;
	private ViewPager pager;
	/**
	 * Index into Bimp.tempSelectBitmap of the page on screen; it is kept within 0..size-1 while
	 * the list is not empty.
	 */
	private int location = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_gallery);
		backBt = (Button) findViewById(R.id.gallery_back);
		delBt = (Button) findViewById(R.id.gallery_del);
		sendBt = (Button) findViewById(R.id.send_button);
		titleTv = (TextView) findViewById(R.id.gallery_title);
		pager = (ViewPager) findViewById(R.id.gallery01);

		View.OnClickListener close = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
		backBt.setOnClickListener(close);
		// The send button only closes the screen, because the selection already lives in the
		// shared list.
		sendBt.setOnClickListener(close);
		delBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Bimp.tempSelectBitmap.size() == 0) {
					return;
				}
				// Removes by index, meaning the image currently shown.
				Bimp.tempSelectBitmap.remove(location);
				sendBroadcast(new Intent("data.broadcast.action"));
				if (Bimp.tempSelectBitmap.size() == 0) {
					finish();
					return;
				}
				// Clamps the index when the last page was deleted: with 3 images and index 2,
				// deleting leaves size 2, so location becomes 1.
				if (location >= Bimp.tempSelectBitmap.size()) {
					location = Bimp.tempSelectBitmap.size() - 1;
				}
				// A new adapter is needed because PhotoAdapter holds its own copy of the list,
				// which would still contain the deleted item.
				pager.setAdapter(new PhotoAdapter(Bimp.tempSelectBitmap));
				pager.setCurrentItem(location);
				showTitle();
			}
		});
		pager.setAdapter(new PhotoAdapter(Bimp.tempSelectBitmap));
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				location = position;
				showTitle();
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// The "ID" extra chooses the starting page; 0, a negative value or an index past the end
		// keeps the first page.
		int id = getIntent().getIntExtra("ID", 0);
		if (id > 0 && id < Bimp.tempSelectBitmap.size()) {
			location = id;
			pager.setCurrentItem(id);
		}
		showTitle();
	}

	private void showTitle() {
		int size = Bimp.tempSelectBitmap.size();
		// With location 1 and 4 images the title reads "2/4"; an empty list reads "0/0".
		titleTv.setText((size == 0 ? 0 : location + 1) + "/" + size);
		sendBt.setText(getResources().getString(R.string.wancheng) + "(" + size + "/" + PublicWay.num + ")");
	}

	/** 每页一张图片 */
	class PhotoAdapter extends PagerAdapter {
		private ArrayList<ImageItem> items;

		PhotoAdapter(ArrayList<ImageItem> items) {
			// Copies the list so this adapter's count stays fixed even when the shared list
			// changes; a deletion installs a new adapter instead.
			this.items = new ArrayList<ImageItem>(items);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its ImageView, as returned by instantiateItem.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = new ImageView(MyGalleryActivity.this);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			iv.setBackgroundColor(0xff000000);
			ImageItem item = items.get(position);
			if (item.getImagePath() != null) {
				ImageLoader.getInstance().displayImage("file://" + item.getImagePath(), iv);
			} else {
				iv.setImageBitmap(item.getBitmap());
			}
			container.addView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
