/*
 * Grid of the photos chosen for a group trip, read directly from the shared Bimp.tempSelectBitmap
 * list. While fewer than PublicWay.num photos are chosen, one add-photo cell follows them. update
 * runs loading, which calls getBitmap on every chosen item on a worker thread and then messages
 * handler to refresh the grid.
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
import com.brarerel.traveltomyhome.photo.PublicWay;

import java.util.ArrayList;

/**
 * 结伴同行上传图片的网格：显示Bimp.tempSelectBitmap里已选的图片，没选满时末尾留一个添加位
 */
public class GridItemAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	public GridItemAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/** 已选图片变化后调用：后台解码图片，完成后刷新网格 */
	public void update() {
		loading();
	}

	public int getCount() {
		int count = Bimp.tempSelectBitmap.size();
		// Example: three chosen photos with a higher limit give four cells, position 3 being the
		// add cell; once the limit is reached there is no add cell.
		return count < PublicWay.num ? count + 1 : count;
	}

	public Object getItem(int position) {
		// The add cell has no item, so it returns null.
		return position < Bimp.tempSelectBitmap.size() ? Bimp.tempSelectBitmap.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The position equal to the list size is the add cell.
		if (position == Bimp.tempSelectBitmap.size()) {
			// 添加位
			holder.image.setImageResource(R.drawable.add_tupian);
		} else {
			holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
		}
		return convertView;
	}

	public class ViewHolder {
		public ImageView image;
	}

	/**
	 * Bound to the looper of the thread that constructs the adapter, which is also where
	 * notifyDataSetChanged then runs.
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

	private void loading() {
		// A copy of the list is iterated, so the shared list can change while the worker runs.
		final ArrayList<ImageItem> list = new ArrayList<ImageItem>(Bimp.tempSelectBitmap);
		new Thread(new Runnable() {
			public void run() {
				for (ImageItem item : list) {
					item.getBitmap();
				}
				handler.sendEmptyMessage(1);
			}
		}).start();
	}
}
