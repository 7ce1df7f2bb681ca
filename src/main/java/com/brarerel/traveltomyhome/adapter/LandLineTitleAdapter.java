/*
 * List of island routes; each row shows its number, the route title and how many segments the
 * route has. The row count comes from titles, while the segment count comes from lineDatas at the
 * same position. So lineDatas needs at least as many entries as titles.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;

import java.util.List;

/**
 * 海岛线路列表：每条是一个线路标题，下面注明含几段行程，点开看线路详情
 */
public class LandLineTitleAdapter extends BaseAdapter {
	private Context context;
	/** 每个元素是一条线路下的各段行程 List<LandTypeBean> */
	private List<Object> lineDatas;
	/** 每条线路的标题 */
	private List<String> titles;

	public LandLineTitleAdapter(Context context, List<Object> lineDatas, List<String> titles) {
		this.context = context;
		this.lineDatas = lineDatas;
		this.titles = titles;
	}

	@Override
	public int getCount() {
		return titles != null ? titles.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the route's segment data, not its title.
		return lineDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.land_line_title_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Numbering starts at 1 for the first row.
		holder.index.setText(String.valueOf(position + 1));
		holder.title.setText(titles.get(position));
		Object line = lineDatas.get(position);
		// An entry that is a List counts its size and any other object counts as one segment, e.g.
		// a list of three gives 3.
		int count = line instanceof List ? ((List<?>) line).size() : 1;
		// The count fills the format argument of R.string.land_line_count.
		holder.count.setText(context.getResources().getString(R.string.land_line_count, count));
		return convertView;
	}

	class ViewHolder {
		TextView index;
		TextView title;
		TextView count;

		public ViewHolder(View view) {
			index = (TextView) view.findViewById(R.id.land_line_title_item_index);
			title = (TextView) view.findViewById(R.id.land_line_title_item_title);
			count = (TextView) view.findViewById(R.id.land_line_title_item_count);
		}
	}
}
