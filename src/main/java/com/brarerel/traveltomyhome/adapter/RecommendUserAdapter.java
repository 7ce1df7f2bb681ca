/*
 * Backs a grid of RecommendUserBeans, each cell showing the bean's name and head image. setData
 * replaces the list for a first page, while addData appends a further page to the held list,
 * changing that object in place; both then redraw the grid. The constructor initializes the image
 * loader that getView depends on.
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
import com.brarerel.traveltomyhome.beans.RecommendUserBeans;
import com.brarerel.traveltomyhome.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 小编荐景发布者页面的宫格：他发布的荐景，每格显示发布人的头像和名字
 */
public class RecommendUserAdapter extends BaseAdapter {
	private Context context;
	private List<RecommendUserBeans> list;

	public RecommendUserAdapter(Context context, List<RecommendUserBeans> list) {
		this.context = context;
		this.list = list;
		// Done here so displayImage in getView always finds a configured loader.
		ImageLoaderUtil.initImageLoader(context);
	}

	/** 第一页：换成新数据 */
	public void setData(List<RecommendUserBeans> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/** 加载更多：追加数据 */
	public void addData(List<RecommendUserBeans> listBean) {
		if (list == null) {
			// With no list held yet, the page's own list is adopted, so later pages are appended
			// to that object; e.g. a first page of 10 then addData of 10 more gives getCount 20.
			list = listBean;
		} else {
			list.addAll(listBean);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public RecommendUserBeans getItem(int position) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.recommend_user_item, parent, false);
			holder = new ViewHolder();
			holder.head = (ImageView) convertView.findViewById(R.id.recommend_user_item_head);
			holder.name = (TextView) convertView.findViewById(R.id.recommend_user_item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 显示发布人的名字和头像
		RecommendUserBeans bean = list.get(position);
		holder.name.setText(bean.getName());
		// head is a relative path joined to a fixed server prefix and loaded asynchronously into
		// the recycled ImageView.
		ImageLoader.getInstance().displayImage("http://app-server.example/" + bean.getHead(), holder.head);
		return convertView;
	}

	private static class ViewHolder {
		ImageView head;
		TextView name;
	}
}
