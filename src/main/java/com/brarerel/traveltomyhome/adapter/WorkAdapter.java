/*
 * Adapts a list of WorkBeans to list rows inflated from per_work_item, each with one image and two
 * text views. The count, the items and the ids follow the list, and a null list gives zero rows.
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
import com.brarerel.traveltomyhome.beans.WorkBeans;

import java.util.List;

public class WorkAdapter extends BaseAdapter {
	private Context context;
	private List<WorkBeans> list;
	public WorkAdapter(Context context,List<WorkBeans> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list!=null?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		return list!=null?list.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself.
		return list==null?0:position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		viewHolder = new ViewHolder();
		// A new row is inflated, and its three views are looked up and stored in a holder on the
		// tag. A recycled row reuses that holder.
		if (view==null) {
			view = LayoutInflater.from(context).inflate(R.layout.per_work_item, null);
			viewHolder.img = (ImageView) view.findViewById(R.id.per_work_round);
			viewHolder.per_content = (TextView) view.findViewById(R.id.per_work_content);
			viewHolder.per_name = (TextView) view.findViewById(R.id.per_work_name);
			view.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) view.getTag();
		}
		
		return view;
	}

	/**
	 * Holds the current row's holder and is replaced on every getView call.
	 */
	private ViewHolder viewHolder;
	class ViewHolder{
		ImageView img;
		TextView per_content,per_name;
	}
}
