/*
 * Shows user head images and names in a single row of a GridView. The constructor takes the capped
 * count and sets that many columns so every cell fits on one line. When max is 0, it also widens
 * the grid so the row can scroll sideways. getView binds each cell through a holder kept in the
 * view tag.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.User;
import com.brarerel.traveltomyhome.tools.SystemTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 一排圆形头像（参加的人、达人）
 * max：最多显示几个，0为全部（此时网格加宽，可横向滑动）
 */
public class SingleRoundImageAdp extends BaseAdapter {
	private Context context;
	private List<User> list;
	private int max;

	public SingleRoundImageAdp(GridView gv, Context context, List<User> list, int max) {
		this.context = context;
		this.list = list;
		// getCount reads list and max, so both fields must be assigned before the column count
		// below is computed.
		this.max = max;
		// 一行排下所有头像
		int count = getCount();
		// With no users, the grid still gets one column rather than zero.
		gv.setNumColumns(count > 0 ? count : 1);
		if (max == 0) {
			ViewGroup.LayoutParams params = gv.getLayoutParams();
			// The width is the cell count times 60 dp converted to pixels, so 5 users give 300 dp.
			// This applies only when max is 0.
			params.width = count * SystemTools.dipTopx(context, 60);
			gv.setLayoutParams(params);
		}
	}

	@Override
	public int getCount() {
		if (list == null) {
			return 0;
		}
		// A max of 0 means no cap. Otherwise the smaller of size and max is used: 8 users with max
		// 5 give 5, and 3 users with max 5 give 3.
		return (max == 0 || list.size() < max) ? list.size() : max;
	}

	@Override
	public User getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.single_round_image_item, parent, false);
			holder = new ViewHolder();
			holder.head = (ImageView) convertView.findViewById(R.id.single_round_item_head);
			holder.name = (TextView) convertView.findViewById(R.id.single_round_item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		User user = list.get(position);
		holder.name.setText(user.getName());
		// The head image path is joined to a fixed host prefix and loaded through the shared image
		// loader.
		ImageLoader.getInstance().displayImage("http://media.example/" + user.getHead(), holder.head);
		return convertView;
	}

	class ViewHolder {
		ImageView head;
		TextView name;
	}
}
