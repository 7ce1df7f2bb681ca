/*
 * Generic list adapter base that holds the item list and the row layout id. For each getView call
 * it gets a row holder from CommonViewHolder and passes it, with the item, to the subclass's
 * convert. The data methods either swap the list reference or change the held list in place, and
 * each one then calls notifyDataSetChanged.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brarerel.traveltomyhome.utils.CommonViewHolder;

import java.util.List;

/**
 * 通用列表适配器：子类只需在convert里给条目赋值
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected List<T> mDatas;
	protected int mLayoutId;

	public CommonAdapter(Context context, List<T> datas, int layoutId) {
		this.mContext = context;
		this.mDatas = datas;
		this.mLayoutId = layoutId;
	}

	@Override
	public int getCount() {
		// A null list shows as empty, but getItem and the in-place methods still need a real list.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommonViewHolder holder = CommonViewHolder.get(mContext, convertView, parent, mLayoutId);
		// convert also receives the whole list and the row view, so a subclass can look at
		// neighbouring items or set listeners on the row.
		convert(holder, getItem(position), position, mDatas, holder.getConvertView());
		return holder.getConvertView();
	}

	/** 给一个条目赋值 */
	public abstract void convert(CommonViewHolder holder, T t, int position, List<T> data, View itemView);

	/** 换成新数据 */
	public void setData(List<T> datas) {
		this.mDatas = datas;
		notifyDataSetChanged();
	}

	/** 换成新数据 */
	public void refreshData(List<T> datas) {
		// Same effect as setData: only the reference is replaced.
		this.mDatas = datas;
		notifyDataSetChanged();
	}

	/** 在末尾追加数据（加载更多） */
	public void addData(List<T> datas) {
		// Changes the list object the adapter holds, so the caller's list grows too.
		mDatas.addAll(datas);
		notifyDataSetChanged();
	}

	public void clearData() {
		mDatas.clear();
		notifyDataSetChanged();
	}

	public void removeData(int position) {
		// Removes by index, because position is an int.
		mDatas.remove(position);
		notifyDataSetChanged();
	}
}
