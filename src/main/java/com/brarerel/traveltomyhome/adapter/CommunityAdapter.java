/*
 * Shows community posts, one CommBean per row, filling the title, name, content, update time and
 * comment count into a recycled row view. The data list may be null, which getCount and getItem
 * both treat as empty.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.CommBean;

import java.util.List;

/**
 * 发现频道Adapter，详情request信息请查看{@link CommBean}
 *
 */
public class CommunityAdapter extends BaseAdapter {
	private Context		context;	// 上下文
	private List<CommBean>	commData;	// 发现频道数据
	Uri uri;
	ImageView imageView;
	public CommunityAdapter(Context context,List<CommBean> commItems){
		this.commData = null;
		this.context = context;
		this.commData = commItems;
	}

	/**
	 * 设置发现频道数据集
	 * @param commItems
	 */
	public void setCommData(List<CommBean> commItems){
		// Only swaps the reference; the caller has to call notifyDataSetChanged for the list to
		// redraw.
		this.commData = commItems;
	}
	
	@Override
	public int getCount() {
		return commData != null?commData.size():0;
	}

	@Override
	public CommBean getItem(int position) {
		// Returns null when no list is set, and getView skips binding for a null item.
		return commData != null?commData.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflated with a null parent, so the root layout params declared in item_community are
		// not applied.
		if (convertView == null){
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_community, null);
			holder = new ViewHolder();
			holder.comm_title = (TextView) convertView.findViewById(R.id.comm_title); 	// 标题
			holder.comm_name = (TextView) convertView.findViewById(R.id.comm_name); 		// 名字
			holder.comm_content = (TextView) convertView.findViewById(R.id.comm_content);// 内容
			holder.comm_min = (TextView) convertView.findViewById(R.id.comm_min); 		// 更新时间
			holder.comm_num = (TextView) convertView.findViewById(R.id.comm_num); 		// 评论数量

			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		CommBean comm = getItem(position);
		if (comm != null) {
			holder.comm_title.setText(comm.getTitle());
			holder.comm_content.setText(comm.getContent());
			holder.comm_name.setText(comm.getName());
			holder.comm_min.setText(comm.getMinute());
			holder.comm_num.setText(comm.getNum());
			
		}
		return convertView;
	}
	
	/**
	 * Static, so it holds no reference to the adapter; it caches the five TextViews so
	 * findViewById runs only when a row is first inflated.
	 */
	private static class ViewHolder{
		TextView comm_title;
		TextView comm_name;
	
		TextView comm_content;
		TextView comm_min;
		TextView comm_num;
	}

}
