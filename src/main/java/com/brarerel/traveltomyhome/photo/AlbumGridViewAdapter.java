/*
 * Grid adapter over a list of ImageItem. Each cell's picture, toggle and check marker are rebound
 * from whether the item is in the selected list. Toggle clicks do not change the selection here;
 * they pass the position, the new checked state and the cell's marker button to the
 * OnItemClickListener, which decides (JianJingShowAllPhoto passes them to AlbumPicks.toggle).
 * Non-null lists are kept as the caller's own objects, so the caller's changes show after
 * notifyDataSetChanged.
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
 * 相册网格的适配器：显示一组本地图片，点图片切换选中，已选的图片右上角显示对勾
 */
public class AlbumGridViewAdapter extends BaseAdapter {
	private Context mContext;
	// 网格里的全部图片
	private ArrayList<ImageItem> dataList;
	// 已选中的图片
	private ArrayList<ImageItem> selectedDataList;
	private OnItemClickListener mOnItemClickListener;

	public AlbumGridViewAdapter(Context c, ArrayList<ImageItem> dataList,
			ArrayList<ImageItem> selectedDataList) {
		mContext = c;
		// Null lists become empty lists, so getCount and isSelected never meet null.
		this.dataList = dataList == null ? new ArrayList<ImageItem>() : dataList;
		this.selectedDataList = selectedDataList == null ? new ArrayList<ImageItem>() : selectedDataList;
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

	/** 图片是否已选（同一路径算同一张） */
	protected boolean isSelected(ImageItem item) {
		// The object match is tried first. The path loop then catches a different ImageItem for
		// the same file, such as one made by a fresh AlbumHelper query. An item with a null path
		// matches only by object.
		if (selectedDataList.contains(item)) {
			return true;
		}
		String path = item.getImagePath();
		if (path == null) {
			return false;
		}
		for (ImageItem it : selectedDataList) {
			if (path.equals(it.getImagePath())) {
				return true;
			}
		}
		return false;
	}

	private class ViewHolder {
		public ImageView imageView;
		public ToggleButton toggleButton;
		public Button choosetoggle;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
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
		String path = item.getImagePath();
		// A null path shows the placeholder instead of loading a file URI.
		if (path == null) {
			viewHolder.imageView.setImageResource(R.drawable.plugin_camera_no_pictures);
		} else {
			ImageLoader.getInstance().displayImage("file://" + path, viewHolder.imageView);
		}
		// The position is stored on the views because a recycled cell may now show another
		// position; the click handler reads the tag when it runs.
		viewHolder.toggleButton.setTag(position);
		viewHolder.choosetoggle.setTag(position);
		// A new listener on each bind ties the click to this cell's marker button.
		viewHolder.toggleButton.setOnClickListener(new ToggleClickListener(viewHolder.choosetoggle));
		// The toggle and marker are reset from the selection on every bind, so a recycled cell
		// never keeps another image's state.
		boolean selected = isSelected(item);
		viewHolder.toggleButton.setChecked(selected);
		viewHolder.choosetoggle.setVisibility(selected ? View.VISIBLE : View.GONE);
		return convertView;
	}

	/** 点击图片上的ToggleButton时回调外面的监听 */
	private class ToggleClickListener implements View.OnClickListener {
		private Button chooseBt;

		public ToggleClickListener(Button choosebt) {
			this.chooseBt = choosebt;
		}

		@Override
		public void onClick(View view) {
			if (view instanceof ToggleButton) {
				ToggleButton toggleButton = (ToggleButton) view;
				// The tag is an Integer set in getView. The size check guards against the list
				// shrinking after the cell was bound.
				int position = (Integer) toggleButton.getTag();
				if (dataList != null && mOnItemClickListener != null
						&& position < dataList.size()) {
					mOnItemClickListener.onItemClick(toggleButton, position,
							toggleButton.isChecked(), chooseBt);
				}
			}
		}
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	public interface OnItemClickListener {
		void onItemClick(ToggleButton view, int position, boolean isChecked, Button chooseBt);
	}
}
