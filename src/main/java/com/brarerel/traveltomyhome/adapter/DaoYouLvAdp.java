/*
 * Lists groups of DaoYuoMenBeans, each row showing a group name, a nested DaoYouGvAdp over that
 * group's guide list, and a "more" image. Rows are reused through a ViewHolder tag. setData
 * replaces the list and addData appends to it, and each then calls notifyDataSetChanged. Tapping
 * "more" opens DaoYouMenAty with the group name in the "name" extra.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.DaoYouMenAty;
import com.brarerel.traveltomyhome.beans.DaoYuoMenBeans;
import com.brarerel.traveltomyhome.beans.PeopleInfo;

import java.util.List;

/**
 * 导游适配器
 */
public class DaoYouLvAdp extends BaseAdapter {

	private Context context;
	private List<DaoYuoMenBeans> list;

	public DaoYouLvAdp(Context context, List<DaoYuoMenBeans> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows show until setData supplies one.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setData(List<DaoYuoMenBeans> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public void addData(List<DaoYuoMenBeans> listBean) {
		// Appends in place to the current list, which must be non-null.
		list.addAll(listBean);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View contenView, ViewGroup parent) {
		ViewHolder holder;
		if (contenView == null) {
			contenView = LayoutInflater.from(context).inflate(R.layout.daoyou_item, null);
			holder = new ViewHolder(contenView);
			contenView.setTag(holder);
		} else {
			holder = (ViewHolder) contenView.getTag();
		}
		final DaoYuoMenBeans beans = list.get(position);
		holder.name.setText(beans.getName());
		final List<PeopleInfo> guide = beans.getGuide();
		// "more" shows only when a group has more than four guides, e.g. 5 shows it and 4 hides
		// it; getGuide must not return null, since size() is called on it.
		if (guide.size() <= 4) {
			holder.more.setVisibility(View.GONE);
		} else {
			holder.more.setVisibility(View.VISIBLE);
		}
		// A new nested adapter is built on every bind, so a recycled row's grid always reflects
		// the group it now shows.
		DaoYouGvAdp daoYouGvAdp = new DaoYouGvAdp(context, guide);
		holder.gv.setAdapter(daoYouGvAdp);
		// Reattached on each bind, even when hidden; the final beans captured here make the tap
		// open the group the row currently shows.
		holder.more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, DaoYouMenAty.class);
				intent.putExtra("name", beans.getName());
				context.startActivity(intent);
			}
		});
		return contenView;
	}

	class ViewHolder {

		TextView name;
		ImageView more;
		GridView gv;

		public ViewHolder(View view) {
			name = (TextView) view.findViewById(R.id.daoyou_item_tv);
			more = (ImageView) view.findViewById(R.id.daoyou_item_more);
			gv = (GridView) view.findViewById(R.id.daoyou_item_gv);
		}

	}
}
