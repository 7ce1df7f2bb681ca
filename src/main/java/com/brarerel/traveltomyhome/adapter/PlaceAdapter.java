/*
 * Renders a PlaceBean list in one of three row styles fixed by the index given at construction.
 * Index 1 is a text-only list row with a scenic count, index 3 is a cell with place image and flag
 * loaded by xUtils BitmapUtils, and index 2 is a cell with one image loaded by Universal Image
 * Loader. A bean with no Chinese country name is treated as a city in branches 1 and 3. The holder
 * lives in a field that is reassigned on each getView call, and the tag ties it to the row view
 * for reuse.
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
import com.brarerel.traveltomyhome.beans.PlaceBean;
import com.brarerel.traveltomyhome.utils.ImageLoaderUtil;
import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PlaceAdapter extends BaseAdapter {
	/**
	 * Overwritten at the start of every getView, so it only refers to the row currently being
	 * bound.
	 */
	private ViewHolder viewHolder;
	private Context context;
	private List<PlaceBean> list;
	/**
	 * getView handles the values 1, 2 and 3, each with its own layout and set of bound views.
	 */
	private int index;

	public PlaceAdapter(Context context, List<PlaceBean> list,int index) {
		this.context = context;
		this.list = list;
		this.index = index;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public PlaceBean getItem(int position) {
		// Returns null for a null list instead of throwing.
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return list != null ? position : 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			viewHolder = new ViewHolder();
			// Index 3 binds all four holder views; index 1 binds only the two text views and index
			// 2 only the image and Chinese text.
			if (index==3) {
				view = LayoutInflater.from(context).inflate(
						R.layout.place_aty_item, null);
				viewHolder.img_place = (ImageView) view.findViewById(R.id.place_img);
				viewHolder.img_flag = (ImageView) view.findViewById(R.id.place_flag);
				viewHolder.country_chinese = (TextView) view
						.findViewById(R.id.country_chinese);
				viewHolder.country_eng = (TextView) view.findViewById(R.id.country_eng);
			}else if (index==1) {
				view = LayoutInflater.from(context).inflate(
						R.layout.place_aty_lv_item, null);
				viewHolder.country_chinese = (TextView) view
						.findViewById(R.id.country_lv_chinese);
				viewHolder.country_eng = (TextView) view.findViewById(R.id.country_lv_eng);
			}else if (index==2) {
				view = LayoutInflater.from(context).inflate(
						R.layout.place_aty_item, null);
				viewHolder.img_place = (ImageView) view.findViewById(R.id.place_img);
				viewHolder.country_chinese = (TextView) view
						.findViewById(R.id.country_chinese);
			}

			// Reusing the tagged holder works because index never changes for this adapter, so a
			// recycled view always comes from the same layout branch.
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Base URL plus getCountryImage(); the index 3 and index 2 branches display it.
		String uri = "http://traveltomyhome.example/" +list.get(position).getCountryImage();
		PlaceBean bean = list.get(position);
		if (index==1) {
			// City row: Chinese city name with the scenic count, e.g. a count of 4 gives "Name
			// (4)" and leaves the English line as the recycled view had it.
			if (list.get(position).getCountry_chinese()==null) {//城市
				viewHolder.country_chinese.setText(list.get(position).getCity_chinese() + " (" + list.get(position).getScenCount()
						+ ")");
			}else {
				viewHolder.country_chinese.setText(list.get(position).getCountry_chinese());
				// A count of 0 drops the " (n)" suffix from the English line, while the Chinese
				// line never carries a count in this branch.
				if (list.get(position).getScenCount()==0) {
					viewHolder.country_eng.setText(list.get(position).getCountry_eng());
				}else{
					viewHolder.country_eng.setText(list.get(position).getCountry_eng() + " (" + list.get(position).getScenCount()
							+ ")");
				}
			}
		}else if (index==3) {
			String uri_flag = "http://traveltomyhome.example/" +list.get(position).getCountryFlag();

			// A new BitmapUtils is made for each bind with disk caching on and memory caching off,
			// so repeat displays come from disk, not RAM.
			BitmapUtils bu = new BitmapUtils(context);
			bu.configDiskCacheEnabled(true);
			bu.configMemoryCacheEnabled(false);
			bu.display(viewHolder.img_place, uri);
			bu.display(viewHolder.img_flag, uri_flag);

			// For a city the count goes alone on the English line, e.g. "(4)", while a country
			// puts it after the Chinese name.
			if (list.get(position).getCountry_chinese()==null) {//城市
				viewHolder.country_chinese.setText(list.get(position).getCity_chinese());
				viewHolder.country_eng.setText("("+bean.getScenCount()+")");
			}else {
				viewHolder.country_chinese.setText(list.get(position).getCountry_chinese() + " (" + list.get(position).getScenCount()
						+ ")");
			}
		}else {
			// Called on every bind before displayImage so the ImageLoader singleton is set up even
			// if nothing else has done it.
			ImageLoaderUtil.initImageLoader(context);
			ImageLoader.getInstance().displayImage(uri, viewHolder.img_place);
			// This branch tests the city name instead, and writes no space before the parenthesis,
			// e.g. "Name(4)".
			if (list.get(position).getCity_chinese()==null) {
				viewHolder.country_chinese.setText( list.get(position)
						.getCountry_chinese() + "(" + list.get(position).getScenCount() + ")");
			}else {
				viewHolder.country_chinese.setText(list.get(position)
						.getCity_chinese() + "(" + list.get(position).getScenCount() + ")");
			}
		}

		
		return view;
	}

	class ViewHolder {
		TextView country_chinese, country_eng;
		ImageView img_place,img_flag;
	}
}
