/*
 * Feeds a grid of hot cities, one cell per HotCityBean, each with a text label and a remotely
 * loaded image. The list is held by reference: setData swaps it, clearData empties it in place,
 * and both then tell the grid to redraw. getView reuses recycled cells through a ViewHolder stored
 * as the view tag.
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
import com.brarerel.traveltomyhome.beans.HotCityBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 热门城市网格：图片和名字
 * type为"isHome"（国内）或"isAbroad"（海外）
 */
public class HotCityAdapter extends BaseAdapter {
	private Context context;
	private List<HotCityBean> list;
	/**
	 * Decides which bean field labels a cell; only the value "isHome" is tested, and any other
	 * value takes the country branch.
	 */
	private String type;

	public HotCityAdapter(Context context, List<HotCityBean> list, String type, int flag) {
		this.context = context;
		this.list = list;
		this.type = type;
	}

	@Override
	public int getCount() {
		// A null list counts as an empty grid, so the adapter can be attached before data arrives.
		return list != null ? list.size() : 0;
	}

	@Override
	public HotCityBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setData(List<HotCityBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public void clearData() {
		// clear() empties the caller's own list object, because the field holds that reference
		// rather than a copy made here.
		list.clear();
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.hot_city_item, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.hot_city_item_img);
			holder.name = (TextView) convertView.findViewById(R.id.hot_city_item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Label choice: with type "isHome" and a city value other than "1", the city shows; with
		// city "1", or with any other type, the country shows.
		HotCityBean bean = list.get(position);
		// 国内：city为"1"时是省一级，显示省名
		if ("isHome".equals(type) && !"1".equals(bean.getCity())) {
			holder.name.setText(bean.getCity());
		} else {
			holder.name.setText(bean.getCountry());
		}
		// The URL is a fixed prefix joined to the bean's countryImage path; the shared ImageLoader
		// loads it asynchronously into the cell and must already be initialized.
		ImageLoader.getInstance().displayImage("http://images.example/" + bean.getCountryImage(), holder.img);
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView name;
	}
}
