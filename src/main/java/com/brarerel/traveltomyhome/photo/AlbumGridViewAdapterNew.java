/*
 * Grid adapter used when editing, in which the marker shows membership in selectedDataList, tested
 * only with contains and never by path. The toggle is always bound unchecked, so each click
 * reports a fresh tap rather than a stored selection. The selected list may be null, and then no
 * marker is shown.
 */
package com.brarerel.traveltomyhome.photo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.brarerel.traveltomyhome.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 编辑简境时的相册网格：点一张图就回调外面（确认后立即上传），已上传过的图片显示对勾
 */
public class AlbumGridViewAdapterNew extends BaseAdapter {
	private Context mContext;
	private ArrayList<ImageItem> dataList;
	// 已上传（选过）的图片
	private ArrayList<ImageItem> selectedDataList;
	private OnItemClickListener mOnItemClickListener;

	public AlbumGridViewAdapterNew(Context c, ArrayList<ImageItem> dataList,
			ArrayList<ImageItem> selectedDataList) {
		mContext = c;
		this.dataList = dataList == null ? new ArrayList<ImageItem>() : dataList;
		// Unlike AlbumGridViewAdapter, null is kept here, and getView checks for it.
		this.selectedDataList = selectedDataList;
	}

	public int getCount() {
		return dataList.size();
	}

	public Object getItem(int position) {
		return dataList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	private class ViewHolder {
		public ImageView imageView;
		public ToggleButton toggleButton;
		public Button choosetoggle;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.plugin_camera_select_imageview, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
			viewHolder.toggleButton = (ToggleButton) convertView.findViewById(R.id.toggle_button);
			viewHolder.choosetoggle = (Button) convertView.findViewById(R.id.choosedbt);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ImageItem item = dataList.get(position);
		if (item.getImagePath() == null) {
			viewHolder.imageView.setImageResource(R.drawable.plugin_camera_no_pictures);
		} else {
			ImageLoader.getInstance().displayImage("file://" + item.getImagePath(), viewHolder.imageView);
		}
		// Membership uses contains alone, so only an item equal to one in the list, not merely one
		// with the same path, shows the marker.
		boolean uploaded = selectedDataList != null && selectedDataList.contains(item);
		viewHolder.choosetoggle.setVisibility(uploaded ? View.VISIBLE : View.GONE);
		// The toggle is reset on every bind, so recycled cells never carry a checked state.
		viewHolder.toggleButton.setChecked(false);
		// The listener captures this bind's final position and holder. It is replaced on each
		// bind, so a recycled cell reports the position it now shows. It reads isChecked when the
		// click runs.
		viewHolder.toggleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(viewHolder.toggleButton, position,
							viewHolder.toggleButton.isChecked(), viewHolder.choosetoggle);
				}
			}
		});
		return convertView;
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	public interface OnItemClickListener {
		void onItemClick(ToggleButton view, int position, boolean isChecked, Button chooseBt);
	}
}
