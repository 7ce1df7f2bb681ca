/*
 * Feeds a travel-note list in which each row shows the author's avatar, a cover image, the name,
 * the title, a time string from Util.showTime, and praise and comment counts. ImageLoader fetches
 * the images from the fixed host prefix plus each bean's path. The loader is initialised in the
 * constructor, so getView can use it directly. setData swaps in a new list and addData appends a
 * page to the current one, and both trigger a redraw.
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
import com.brarerel.traveltomyhome.beans.YoujiBeans;
import com.brarerel.traveltomyhome.utils.ImageLoaderUtil;
import com.brarerel.traveltomyhome.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 游记分配器
 * 
 * 
 */
public class YoujiAdapter extends BaseAdapter {
	private Context context;
	private List<YoujiBeans> list;
	/**
	 * A single holder field shared across calls, which getView overwrites on each bind.
	 */
	private ViewHolder viewHolder;

	public YoujiAdapter(Context context, List<YoujiBeans> list) {
		this.context = context;
		this.list = list;
		// 初始化图片加载器
		ImageLoaderUtil.initImageLoader(context);
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public YoujiBeans getItem(int position) {
		// Returns null instead of throwing when no list is set.
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return list != null ? position : 0;
	}

	public void setData(List<YoujiBeans> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Appends to the current list, so a list must already be set before this call.
	 */
	public void addData(List<YoujiBeans> listBean) {
		list.addAll(listBean);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A new holder is created on every call but is only kept when a row is inflated; for
		// recycled rows it is replaced by the holder stored in the tag.
		viewHolder = new ViewHolder();
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.youji_item,
					null);
			viewHolder.round_img = (ImageView) view
					.findViewById(R.id.youji_roundImg);
			viewHolder.view_img = (ImageView) view
					.findViewById(R.id.youji_view_img);
			viewHolder.name = (TextView) view.findViewById(R.id.youji_name);
			viewHolder.title = (TextView) view
					.findViewById(R.id.youji_list_title);
			viewHolder.time = (TextView) view.findViewById(R.id.youji_time);
			viewHolder.pra_num = (TextView) view
					.findViewById(R.id.youji_pra_num);
			viewHolder.comm_num = (TextView) view
					.findViewById(R.id.youji_com_num);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		YoujiBeans yb = list.get(position);
		viewHolder.name.setText(yb.getName());
		String time = Util.showTime(context,yb.getCreateTime());
		viewHolder.time.setText(time);
		viewHolder.title.setText(yb.getTitle());
		// The counts are turned into text with + "" because setText with an int would be read as a
		// string resource id.
		viewHolder.pra_num.setText(yb.getPraiseCount() + "");
		viewHolder.comm_num.setText(yb.getCommentCount() + "");
		ImageLoader.getInstance().displayImage(
				"http://images.sample-host.example/" + yb.getHead(), viewHolder.round_img);
		ImageLoader.getInstance().displayImage(
				"http://images.sample-host.example/" + yb.getImage(), viewHolder.view_img);
		return view;
	}

	class ViewHolder {
		ImageView round_img;
		ImageView view_img;
		TextView name;
		TextView title;
		TextView time;
		TextView pra_num;
		TextView comm_num;
	}

}
