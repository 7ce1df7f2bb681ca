/*
 * Fills a grid from two lists matched by position: names for text and image paths for pictures.
 * The name list sets the number of cells. The image list may be shorter or null, and cells past
 * its end get no image request. setData swaps both lists and redraws the grid.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 购房详情里"相关房源"的宫格：每格一张图片和名称
 */
public class PurchaseDetailGvAdp extends BaseAdapter {
	private Context context;
	private List<String> imgList;// 图片地址
	private List<String> nameList;// 名称

	public PurchaseDetailGvAdp(Context context, List<String> imgList, List<String> nameList) {
		this.context = context;
		this.imgList = imgList;
		this.nameList = nameList;
		// The shared image loader is set up here, before any getView call asks it to display an
		// image.
		ImageLoaderUtil.initImageLoader(context);
	}

	public void setData(List<String> imgList, List<String> nameList) {
		this.imgList = imgList;
		this.nameList = nameList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Only the name list decides the count, so null names give an empty grid even when images
		// exist.
		return nameList != null ? nameList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return nameList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.purchase_detail_gv_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(nameList.get(position));
		// Guards against an image list shorter than the name list. For example, 5 names and 3
		// image paths request images only for cells 0, 1 and 2.
		if (imgList != null && position < imgList.size()) {
			// Each stored path is appended to a fixed host prefix to form the full image URL.
			ImageLoader.getInstance().displayImage("http://traveltomyhome.example/" + imgList.get(position), holder.img);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView name;

		public ViewHolder(View view) {
			img = (ImageView) view.findViewById(R.id.purchase_detail_gv_item_img);
			name = (TextView) view.findViewById(R.id.purchase_detail_gv_item_name);
		}
	}
}
