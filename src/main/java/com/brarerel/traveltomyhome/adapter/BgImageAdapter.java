/*
 * Backs a grid of square image thumbnails built from a list of path strings, each loaded through
 * the shared Universal Image Loader by appending the path to a fixed base URL. getView recycles
 * rows through ViewHolder and sizes every cell to a third of the usable screen width. Only when
 * number is 2 does it attach an ImageClickListener, which carries every path joined with
 * semicolons plus the tapped position. The listener then opens ShowImageViewAty with those values
 * as the extras "imageAddress" and "num".
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.ShowImageViewAty;
import com.brarerel.traveltomyhome.tools.SystemTools;
import com.brarerel.traveltomyhome.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BgImageAdapter extends BaseAdapter {
	
	private List<String> bgImgLists;
	
	private Context mContext;
	
	private LayoutInflater mInflater;
	
	/**
	 * Mode flag passed in by the caller; only the value 2 makes the thumbnails clickable.
	 */
	private int number;
	
	public BgImageAdapter(Context context,List<String> bgImgLists,int number){
		this.mContext = context;
		this.bgImgLists = bgImgLists;
		mInflater = LayoutInflater.from(context);
		this.number = number;
	}

	@Override
	public int getCount() {
		return bgImgLists.size();
	}

	@Override
	public Object getItem(int position) {
		return bgImgLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		
		if(convertView==null){
			holder =new ViewHolder();
			convertView =mInflater.inflate(R.layout.activity_choose_bg_img_item_layout, parent, false);
			holder.bgImgIv = (ImageView) convertView.findViewById(R.id.ItemImage);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Cell side is (screen width minus the dipTopx result for 40) divided by 3; with 1080 and
		// 120 that gives 320 pixels, used for both width and height.
		int dipTopx = SystemTools.dipTopx(mContext,40);
		int screenWidth = (SystemTools.screenWidth(mContext) - dipTopx)/3;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
		holder.bgImgIv.setLayoutParams(params);
		// Runs before getInstance().displayImage on every call, since the shared loader must be
		// configured before it can display anything.
		ImageLoaderUtil.initImageLoader(mContext);
		ImageLoader.getInstance().displayImage("http://images.example/"+bgImgLists.get(position), holder.bgImgIv);
		if(number==2){
			//封装图片地址集合
			String imgaString ="";
			// Joins all paths with ';' and puts none after the last, so [a, b, c] becomes "a;b;c".
			for(int i=0;i<bgImgLists.size();i++){
				if (i==bgImgLists.size()-1) {
					imgaString+=bgImgLists.get(i);
				}else {
					imgaString +=bgImgLists.get(i)+";";
				}
				
			}
			holder.bgImgIv.setOnClickListener(new ImageClickListener(imgaString, position));
		}
		return convertView;
	}
	class ViewHolder {
		private ImageView bgImgIv;
	}
	
	class ImageClickListener implements View.OnClickListener{
		
		private String imageAddress;
		private int num;
		
		public ImageClickListener(String imageAddress,int num){
			this.imageAddress = imageAddress;
			this.num = num;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// This case matches because the listener is only set on the view found by
			// R.id.ItemImage.
			case R.id.ItemImage:
				Intent intent = new Intent(mContext,ShowImageViewAty.class);
				intent.putExtra("imageAddress", imageAddress);
				intent.putExtra("num", num);
				mContext.startActivity(intent);
				break;

			default:
				break;
			}
		}
		
	}

}
