/*
 * Grid of the selected photos for one group, kept in the shared Bimp.tempSelectBitmaps map under
 * the key index. getCount creates the group's list if it is missing and adds an add-photo cell
 * while fewer than four photos are chosen. getView draws the photos, the add cell and the delete
 * buttons, plus a cover mark on the first photo when flag is 1. loading calls getBitmap on every
 * chosen item on a worker thread, then posts to handler, which refreshes the grid on the thread
 * that built the adapter.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.photo.Bimp;
import com.brarerel.traveltomyhome.photo.ImageItem;

import java.util.ArrayList;

/**
 * 发布界面选中图片的网格：显示Bimp里某个分组的图片，末尾留一个添加位，最多四张
 */
public class GridAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private int index;// 图片分组
	private int flag;// 1：第一张标为封面
	private onItemViewLis lis;

	public GridAdapter(Context context, int index, int flag) {
		this.index = index;
		this.flag = flag;
		inflater = LayoutInflater.from(context);
	}

	public void setViewPosi(onItemViewLis lis) {
		this.lis = lis;
	}

	public int getCount() {
		// Creating the empty list here lets getView read the group without a null check, since the
		// grid asks for the count before it asks for any view.
		if (Bimp.tempSelectBitmaps.get(index) == null) {
			Bimp.tempSelectBitmaps.put(index, new ArrayList<ImageItem>());
		}
		int count = Bimp.tempSelectBitmaps.get(index).size();
		// Example: two photos give three cells, with position 2 as the add cell; four photos give
		// four cells and no add cell.
		return ((count < 4) ? (count + 1) : count);
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			if (flag == 1) {
				convertView = inflater.inflate(R.layout.img_item_new, parent, false);
			} else {
				convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
			}
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
			holder.fengmian = (ImageView) convertView.findViewById(R.id.jianjing_fengmian);
			holder.delet_img = (ImageView) convertView.findViewById(R.id.jianjing_fengmian_delete_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ArrayList<ImageItem> list = Bimp.tempSelectBitmaps.get(index);
		// The cell just past the last photo is the add cell, and it has no delete button.
		if (position == list.size()) {
			// 添加位
			holder.image.setImageResource(R.drawable.add_tupian);
			holder.delet_img.setVisibility(View.GONE);
		} else {
			holder.image.setImageBitmap(list.get(position).getBitmap());
			holder.delet_img.setVisibility(View.VISIBLE);
			// The listener is set on every bind because recycled cells move between positions. It
			// reports the position and group to the listener from setViewPosi, if one is set.
			holder.delet_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (lis != null) {
						lis.getViewPos(position, index);
					}
				}
			});
		}

		// The cover mark needs flag 1, the first cell and at least one photo, so an empty group's
		// add cell is never marked.
		if (flag == 1 && position == 0 && list.size() > 0) {
			holder.fengmian.setVisibility(View.VISIBLE);
		} else {
			holder.fengmian.setVisibility(View.GONE);
		}
		return convertView;
	}

	public class ViewHolder {
		public ImageView image;
		public ImageView fengmian;
		public ImageView delet_img;
	}

	/**
	 * Created while the adapter is constructed, so it handles messages on that thread's looper;
	 * message 1 means the worker has finished.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				notifyDataSetChanged();
			}
			super.handleMessage(msg);
		}
	};

	/** 在后台解码已选图片，完成后刷新网格 */
	public void loading() {
		// Iterates a copy, so changes to the shared group list during the background pass don't
		// affect the loop.
		final ArrayList<ImageItem> list = new ArrayList<ImageItem>(Bimp.tempSelectBitmaps.get(index));
		new Thread(new Runnable() {
			public void run() {
				for (ImageItem item : list) {
					item.getBitmap();
				}
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	/** 点删除时回调：图片位置和分组 */
	public interface onItemViewLis {
		public void getViewPos(int position, int index);
	}
}
