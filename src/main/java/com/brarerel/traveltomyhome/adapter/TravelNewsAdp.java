/*
 * Lists strings from an internal titles list, one text row each, recycling rows through a
 * ViewHolder kept as the view tag.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 旅游资讯--旅游推荐的列表：每条显示资讯标题（列表为空）
 */
public class TravelNewsAdp extends BaseAdapter {
	private Context context;
	/**
	 * Created at construction, so getCount returns 0 instead of failing on null.
	 */
	private List<String> titles = new ArrayList<String>();

	public TravelNewsAdp(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public String getItem(int position) {
		return titles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.travel_news_item, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.travel_news_item_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Positions come from getCount, so the index stays inside titles.
		holder.title.setText(titles.get(position));
		return convertView;
	}

	class ViewHolder {
		TextView title;
	}
}
