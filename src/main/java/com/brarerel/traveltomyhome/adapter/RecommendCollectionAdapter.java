/*
 * Shows a list of collected entries. Each row has a cover image, a round head image, a title, a
 * name and a creation time. getView caches row views in a holder kept in the view tag and loads
 * both images asynchronously through the shared image loader. setData replaces the backing list
 * for a first page, addData appends to it for later pages, and both redraw the list.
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
import com.brarerel.traveltomyhome.beans.RecommendCollBeans;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 收藏列表（游记、攻略、点亮的景点）
 * level同JsonTools.getRecommendData：1我的游记 2达人收藏 3好友攻略 4好友点亮
 */
public class RecommendCollectionAdapter extends BaseAdapter {
	private Context context;
	private List<RecommendCollBeans> list;
	private int level;
	private int userId;

	public RecommendCollectionAdapter(Context context, List<RecommendCollBeans> list, int level, int userId) {
		this.context = context;
		this.list = list;
		this.level = level;
		this.userId = userId;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list can be shown before any data arrives.
		return list != null ? list.size() : 0;
	}

	@Override
	public RecommendCollBeans getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 第一页：换成新数据 */
	public void setData(List<RecommendCollBeans> list) {
		// The caller's list object itself is kept, so later addData calls append into that same
		// object.
		this.list = list;
		notifyDataSetChanged();
	}

	/** 加载更多：追加数据 */
	public void addData(List<RecommendCollBeans> list) {
		// Appending needs a non-null list from the constructor or setData first. addAll changes
		// the stored list in place.
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with the parent and false gives the row the parent's layout parameters
			// without attaching it, because the ListView attaches rows itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.recommend_collection_item, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.recommend_coll_item_img);
			holder.head = (ImageView) convertView.findViewById(R.id.recommend_coll_item_head);
			holder.title = (TextView) convertView.findViewById(R.id.recommend_coll_item_title);
			holder.name = (TextView) convertView.findViewById(R.id.recommend_coll_item_name);
			holder.time = (TextView) convertView.findViewById(R.id.recommend_coll_item_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Binding runs on every call, for new and recycled rows alike, so each row always shows
		// the data for its current position.
		RecommendCollBeans bean = list.get(position);
		holder.title.setText(bean.getTitle());
		holder.name.setText(bean.getName());
		holder.time.setText(bean.getCreateTime());
		// 多张图片时取第一张
		ImageLoader.getInstance().displayImage("http://images.sample-host.example/" + bean.getImg().split(";")[0], holder.img);
		// The head image path uses the same host prefix as the cover image but is not split.
		ImageLoader.getInstance().displayImage("http://images.sample-host.example/" + bean.getHead(), holder.head);
		return convertView;
	}

	class ViewHolder {
		ImageView img, head;
		TextView title, name, time;
	}
}
