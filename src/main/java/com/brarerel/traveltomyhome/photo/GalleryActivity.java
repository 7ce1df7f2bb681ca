/*
 * Full-screen pager over one selection group, chosen by the photo_intent extra with
 * Bimp.latest_index as default. location follows the shown page and drives both delete and the
 * title. Deleting removes the current image from the group and from Bimp.tempSelectBitmap,
 * broadcasts data.broadcast.action so open pickers refresh, then rebuilds the pager or closes when
 * nothing is left. The activity is listed in PublicWay.activityList from creation to destruction.
 */
package com.brarerel.traveltomyhome.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 预览一组已选的图片：左右滑动查看，可删除当前这张；
 * 删除后发广播data.broadcast.action，相册页据此刷新选中状态
 */
public class GalleryActivity extends Activity {
	private Button backBt;
	private Button delBt;
	private Button sendBt;
	private TextView titleTv;
	private ViewPager pager;
	private GalleryAdapter adapter;
	// 预览的分组
	private int index;
	private int location = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_gallery);
		PublicWay.activityList.add(this);
		index = getIntent().getIntExtra("photo_intent", Bimp.latest_index);
		// The group is created if missing, so every later get(index) here returns a list.
		if (Bimp.tempSelectBitmaps.get(index) == null) {
			Bimp.tempSelectBitmaps.put(index, new ArrayList<ImageItem>());
		}

		backBt = (Button) findViewById(R.id.gallery_back);
		delBt = (Button) findViewById(R.id.gallery_del);
		sendBt = (Button) findViewById(R.id.send_button);
		titleTv = (TextView) findViewById(R.id.gallery_title);
		pager = (ViewPager) findViewById(R.id.gallery01);

		backBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		sendBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		delBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<ImageItem> list = Bimp.tempSelectBitmaps.get(index);
				if (list.size() == 0) {
					return;
				}
				// Removal is by position, and location is kept in step with the pager by
				// onPageSelected.
				ImageItem removed = list.remove(location);
				Bimp.tempSelectBitmap.remove(removed);
				sendBroadcast(new Intent("data.broadcast.action"));
				if (list.size() == 0) {
					finish();
					return;
				}
				// The position is clamped after removing the last page; deleting page 2 of 3
				// leaves 2 items, so location becomes 1.
				if (location >= list.size()) {
					location = list.size() - 1;
				}
				// A new adapter is needed because GalleryAdapter copies the list, so the old one
				// would still count the removed image.
				adapter = new GalleryAdapter(list);
				pager.setAdapter(adapter);
				pager.setCurrentItem(location);
				showTitle();
			}
		});

		adapter = new GalleryAdapter(Bimp.tempSelectBitmaps.get(index));
		pager.setAdapter(adapter);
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
		// The ID extra picks the start page. 0 or an out-of-range value leaves the pager on page
		// 0.
		int id = getIntent().getIntExtra("ID", 0);
		if (id > 0 && id < Bimp.tempSelectBitmaps.get(index).size()) {
			location = id;
			pager.setCurrentItem(id);
		}
		showTitle();
	}

	/** 标题显示 当前/总数 */
	private void showTitle() {
		int size = Bimp.tempSelectBitmaps.get(index).size();
		// Page 0 of 3 shows "1/3"; an empty group shows "0/0" instead of "1/0".
		titleTv.setText((size == 0 ? 0 : location + 1) + "/" + size);
		sendBt.setText(getResources().getString(R.string.wancheng) + "(" + size + "/" + PublicWay.num + ")");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back only closes the screen; the selection stays as it is.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PublicWay.activityList.remove(this);
	}

	/** 每页一张图片 */
	class GalleryAdapter extends PagerAdapter {
		private ArrayList<ImageItem> items;

		GalleryAdapter(ArrayList<ImageItem> items) {
			// The copy keeps the page count fixed while the shared group changes, until the delete
			// handler builds a new adapter.
			this.items = new ArrayList<ImageItem>(items);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = new ImageView(GalleryActivity.this);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			iv.setBackgroundColor(0xff000000);
			String path = items.get(position).getImagePath();
			// A file path is preferred; otherwise the bitmap is decoded by ImageItem.getBitmap
			// from the path it has.
			if (path != null) {
				ImageLoader.getInstance().displayImage("file://" + path, iv);
			} else if (items.get(position).getBitmap() != null) {
				iv.setImageBitmap(items.get(position).getBitmap());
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
