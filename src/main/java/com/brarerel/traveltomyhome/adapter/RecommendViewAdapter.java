/*
 * Backs a grid of RecommendOneBeans, each cell showing the bean's title. setData replaces the list
 * for a first page, addData appends a later page (adopting the page's list when none is held), and
 * both redraw the grid.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.RecommendOneBeans;

import java.util.List;

/**
 * 小编荐景一级列表的宫格：每格一个荐景专题（封面、标题），点开看该专题的景点
 */
public class RecommendViewAdapter extends BaseAdapter {
	private Context context;
	private List<RecommendOneBeans> list;

	public RecommendViewAdapter(Context context, List<RecommendOneBeans> list) {
		this.context = context;
		this.list = list;
	}

	/** 第一页：换成新数据 */
	public void setData(List<RecommendOneBeans> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/** 加载更多：追加数据 */
	public void addData(List<RecommendOneBeans> listBean) {
		if (list == null) {
			// Example: holding null, addData with a page of 12 makes that page the list; a second
			// page of 12 then gives getCount 24.
			list = listBean;
		} else {
			list.addAll(listBean);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list yields zero cells instead of throwing.
		return list != null ? list.size() : 0;
	}

	@Override
	public RecommendOneBeans getItem(int position) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.recommend_view_item, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.recommend_view_item_title);
			convertView.setTag(holder);
		} else {
			// A recycled cell keeps its holder; the title is overwritten on every call, so no
			// stale text survives.
			holder = (ViewHolder) convertView.getTag();
		}
		// 宫格里显示默认图
		holder.title.setText(list.get(position).getTitle());
		return convertView;
	}

	private static class ViewHolder {
		TextView title;
	}
}
