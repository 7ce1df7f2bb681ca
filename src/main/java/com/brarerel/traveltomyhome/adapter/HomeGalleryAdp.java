/*
 * Supplies image views for an endlessly scrolling Gallery, each loading a remote image through the
 * shared ImageLoader singleton. The image is chosen by wrapping the position into the name array.
 * Every call builds a fresh ImageView and does not reuse convertView.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brarerel.traveltomyhome.tools.SystemTools;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HomeGalleryAdp extends BaseAdapter {
	private Context context ;
	/**
	 * Path suffixes that are appended to a fixed host URL, and the array must be non-empty.
	 */
	private String [] imgStr ;
	public HomeGalleryAdp(Context context,String []img) {
		this.context = context;
		this.imgStr = img;
	}

	@Override
	public int getCount() {
		// endless gallery: positions wrap around the image array
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView img = new ImageView(context);
		int screeWidth = (int) (SystemTools.screenWidth(context)*0.8);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, screeWidth);
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		 // The modulo wraps the endless positions onto the array. For example, with 3 names,
		 // position 7 loads imgStr[7 % 3] = imgStr[1]. An empty array makes this throw
		 // ArithmeticException.
		 ImageLoader.getInstance().displayImage("http://img-host.example/"+imgStr[position % imgStr.length], img);
		 // Only absolute position 1 gets the larger size and the colored background. On a
		 // 1080px-wide screen the width is 864, so it becomes 814x360, and every other position
		 // becomes 764x320.
		 if (position==1) {
			img.setLayoutParams(new Gallery.LayoutParams(screeWidth-50, 360));
			img.setBackgroundColor(Color.parseColor("#EE11EE"));
		}else {
			img.setLayoutParams(new Gallery.LayoutParams(screeWidth-100, 320));
			img.setBackgroundColor(Color.parseColor("#FFFFFF"));
		}
		return img;
	}

}
