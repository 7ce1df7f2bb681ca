/*
 * Shows one or more pictures full screen in a ViewPager. onCreate splits the imageAddress extra
 * into addresses and builds one ImageView per address. Each ImageView is loaded through
 * ImageLoader after toUri turns the address into a loadable URI. The pager then opens at the num
 * extra. showNum keeps the counter text in step with the selected page, both at start and from the
 * page-change listener, and reads the addresses array that onCreate fills.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.ImageViewAdp;
import com.brarerel.traveltomyhome.http.Https;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 全屏看图：imageAddress为一张或用分号隔开的多张图片（服务器上的相对地址、完整网址或本机文件路径），
 * num为先显示第几张；左右滑动切换，点图片关闭
 */
public class ShowImageViewAty extends Activity {
	private ViewPager viewPager;
	private TextView numTv;
	/**
	 * Cleaned address list; its length is the page count used by showNum, so it must be filled
	 * before showNum first runs.
	 */
	private String[] addresses;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.show_image_view_aty);
		viewPager = (ViewPager) findViewById(R.id.show_image_vp);
		numTv = (TextView) findViewById(R.id.show_image_num);

		String imageAddress = getIntent().getStringExtra("imageAddress");
		List<String> list = new ArrayList<String>();
		if (!TextUtils.isEmpty(imageAddress)) {
			// Blank pieces are dropped after trimming, so "a.jpg; ;b.jpg;" gives two pages, a.jpg
			// and b.jpg; a missing or empty extra gives zero pages.
			for (String s : imageAddress.split(";")) {
				if (!TextUtils.isEmpty(s.trim())) {
					list.add(s.trim());
				}
			}
		}
		addresses = list.toArray(new String[list.size()]);

		List<ImageView> ivList = new ArrayList<ImageView>();
		for (String address : addresses) {
			ImageView iv = new ImageView(this);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			ImageLoader.getInstance().displayImage(toUri(address), iv);
			// Tapping any picture closes the viewer.
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			ivList.add(iv);
		}
		viewPager.setAdapter(new ImageViewAdp(ivList));
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				showNum(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		int num = getIntent().getIntExtra("num", 0);
		// An out-of-range position falls back to the first page, e.g. num 5 with 3 pictures shows
		// page 1/3.
		if (num < 0 || num >= addresses.length) {
			num = 0;
		}
		// The pager already starts at page 0 and no page-selected event comes for it, so the
		// counter for that case is set only by the direct showNum call below.
		if (num > 0) {
			viewPager.setCurrentItem(num);
		}
		showNum(num);
	}

	/** 显示 当前/总数，只有一张时不显示 */
	private void showNum(int position) {
		if (addresses.length > 1) {
			numTv.setVisibility(View.VISIBLE);
			// Position is zero-based, so the second of three pages shows 2/3.
			numTv.setText((position + 1) + "/" + addresses.length);
		} else {
			numTv.setVisibility(View.GONE);
		}
	}

	/** 图片地址转成ImageLoader能加载的地址 */
	private String toUri(String address) {
		if (address.startsWith("http://") || address.startsWith("https://")
				|| address.startsWith("file://") || address.startsWith("drawable://")) {
			return address;
		}
		// An absolute path counts as local only if the file exists. Otherwise the leading slash is
		// removed and the path is treated as relative to Https.IMAGE_ADDRESSS, so "/img/a.jpg" and
		// "img/a.jpg" resolve to the same address.
		if (address.startsWith("/") && new File(address).exists()) {
			return "file://" + address;
		}
		if (address.startsWith("/")) {
			address = address.substring(1);
		}
		return Https.IMAGE_ADDRESSS + address;
	}
}
