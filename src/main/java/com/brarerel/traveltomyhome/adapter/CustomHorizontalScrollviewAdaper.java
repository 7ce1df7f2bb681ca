/*
 * Builds square image views from an array of path strings, offering the same count, item and view
 * methods as a list adapter without extending one. When type is 1, one extra trailing item shows
 * the default drawable, so three paths give four items, with position 3 being the default. A null
 * array with type 1 gives a single default item. Other types show only the loaded images.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.tools.SystemTools;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CustomHorizontalScrollviewAdaper{
	private LayoutInflater mInflater;
	private String[] strs;
	/**type:  1表示在末尾多显示一个默认图片项*/
	private int type;
	private Context mContext;
	public CustomHorizontalScrollviewAdaper(Context context,String[] strs, int type) {
		this.mContext =context;
		mInflater = LayoutInflater.from(context);
		this.strs = strs;
		this.type = type;
	}

	public int getCount() {
		if(type==1){
			return strs==null?1:strs.length+1;
		}else {
			return strs.length;
		}
		
	}

	public Object getItem(int position) {
		return strs[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView==null){
			viewHolder =new ViewHolder();
			convertView =mInflater.inflate(R.layout.custom_horizontalsrcollview_item, parent, false);
			viewHolder.mImg = (ImageView) convertView.findViewById(R.id.custom_horizontalscrollview_item_image);
			convertView.setTag(viewHolder);
		}else{
			 viewHolder =(ViewHolder) convertView.getTag();
		 
		}
		// The side is (screen width minus the dipTopx result for 70) divided by 6; for example,
		// 1080 minus 210 gives 870, and dividing by 6 gives 145 pixels.
		int dipTopx = SystemTools.dipTopx(mContext,70);
		int screenWidth = (SystemTools.screenWidth(mContext) - dipTopx);
		int gao=screenWidth/6;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(gao, gao);
		viewHolder.mImg.setLayoutParams(params);
		Log.i("info","显示还是隐藏:"+position);
		if (type==1) {
			if (strs==null) {
				viewHolder.mImg.setImageResource(R.drawable.my_peo_gephot);
			}else {
				Log.i("II","pos--"+position+"-&&-"+strs.length);
				if (position==strs.length) {
					viewHolder.mImg.setImageResource(R.drawable.my_peo_gephot);
				}else {
					// ImageLoader is not initialized here, so the shared instance must already be
					// configured before views are bound.
					ImageLoader.getInstance().displayImage("http://images.example/"+strs[position], viewHolder.mImg);
				}
				
			}
		}else {
			ImageLoader.getInstance().displayImage("http://images.example/"+strs[position], viewHolder.mImg);
		}
		return convertView;
	}
	private class ViewHolder {
		ImageView mImg;
	}
	
}
