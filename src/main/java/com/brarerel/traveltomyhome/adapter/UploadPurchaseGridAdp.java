/*
 * Shows a grid of picked images for one upload slot, followed by a trailing "add picture" cell.
 * The images live in the shared Bimp.tempSelectBitmaps map, keyed by this adapter's index, so each
 * instance reads its own list from that map. loading() runs a background loop that posts messages
 * to a Handler, and the Handler calls notifyDataSetChanged on the thread that created the adapter.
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
import java.util.HashMap;
import java.util.Map;

public class UploadPurchaseGridAdp extends BaseAdapter {
	private LayoutInflater inflater;
	private int selectedPosition = -1;// 选中的位置
	private boolean shape;
	private Context context;
	private int index;
	private onItemViewLis lis;
	public static Map<Integer, ArrayList<ImageItem>> tempSelectBitmaps = new HashMap<Integer, ArrayList<ImageItem>>();
	private int count = 0;// 添加进adapter的bitmap个数

	public UploadPurchaseGridAdp(Context context, int index) {
		this.index = index;
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	public boolean isShape() {
		return shape;
	}

	public void setShape(boolean shape) {
		this.shape = shape;
	}

	public void setViewPosi(onItemViewLis lis) {
		this.lis = lis;
	}

	/**
	 * On first use this creates an empty list for the index, so getView can read it without a null
	 * check. It then returns size + 1 to make room for the add cell, so 3 images give 4 cells.
	 */
	public int getCount() {
		if (Bimp.tempSelectBitmaps.get(index) == null) {
			Bimp.tempSelectBitmaps.put(index, new ArrayList<ImageItem>());
		}
		count = Bimp.tempSelectBitmaps.get(index).size();
		return (count + 1);
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setData() {
		notifyDataSetChanged();
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_published_grida,
					parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.item_grida_image);
			holder.fengmian = (ImageView) convertView
					.findViewById(R.id.jianjing_fengmian);
			holder.delet_img = (ImageView) convertView
					.findViewById(R.id.jianjing_fengmian_delete_img);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 最后一格不是已选图片，不设置图片
		if (position != Bimp.tempSelectBitmaps.get(index).size()) {
			holder.image.setImageBitmap(Bimp.tempSelectBitmaps.get(index)
					.get(position).getBitmap());
		} else {
			holder.image.setImageResource(R.drawable.add_tupian);
		}

		return convertView;
	}

	public class ViewHolder {
		public ImageView image;
		public ImageView fengmian;
		public ImageView delet_img;
	}

	/**
	 * A Handler built without a Looper binds to the creating thread's Looper, so a message with
	 * what == 1 refreshes the grid on that thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				notifyDataSetChanged();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Steps Bimp.max toward this slot's image count and posts a refresh at each step. It stops
	 * when max equals the count, or once max passes 3, when it resets max to 0. For example, with
	 * max 0 and 2 images, max goes to 1 (refresh), then 2 (refresh), then matches the count
	 * (refresh and stop).
	 */
	public void loading() {
		new Thread(new Runnable() {
			public void run() {
				while (true) {
					if (Bimp.max == Bimp.tempSelectBitmaps.get(index).size()) {
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
						break;
					} else {
						Bimp.max += 1;
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
						if (Bimp.max > 3) {
							Bimp.max = 0;
							break;
						}
					}
				}
			}
		}).start();
	}


	public interface onItemViewLis {
		public void getViewPos(int position);
	}
}
