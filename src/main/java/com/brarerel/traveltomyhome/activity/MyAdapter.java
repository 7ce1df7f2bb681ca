/*
 * Adapter for the custom trip list. It reuses row views through a ViewHolder and fills each row
 * from a CustomBookBean: route, date line and introduction.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.CustomBookBean;

import java.util.List;

/**
 * 我的定制行程列表：目的地、出发日期、天数、人数、简介
 */
public class MyAdapter extends BaseAdapter {
	private Context context;
	private List<CustomBookBean> list;
	private Resources resources;

	public MyAdapter(Context context, List<CustomBookBean> list, Resources resources) {
		this.context = context;
		this.list = list;
		this.resources = resources;
	}

	/**
	 * Replaces the whole list reference and redraws.
	 */
	public void setData(List<CustomBookBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Appends to the list currently held, which is the same object passed to the constructor or to
	 * setData.
	 */
	public void addData(List<CustomBookBean> listBean) {
		list.addAll(listBean);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated once. After that, recycled rows take their views from the tag, which
		// saves repeated findViewById calls.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.my_custom_trip_item, null);
			holder = new ViewHolder();
			holder.destination = (TextView) convertView.findViewById(R.id.custom_trip_item_destination);
			holder.date = (TextView) convertView.findViewById(R.id.custom_trip_item_date);
			holder.introduction = (TextView) convertView.findViewById(R.id.custom_trip_item_introduction);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CustomBookBean bean = list.get(position);
		// For example, address "A" and destination "B" give "A → B".
		holder.destination.setText(bean.getAddress() + " → " + bean.getDestination());
		// The date, day count and people count fill the format string's placeholders in that
		// order.
		holder.date.setText(String.format(resources.getString(R.string.custom_trip_item_date), bean.getGoDate(),
				bean.getGoDays(), bean.getPeopleCount()));
		holder.introduction.setText(bean.getIntroduction());
		return convertView;
	}

	private static class ViewHolder {
		TextView destination, date, introduction;
	}
}
