/*
 * Adapter listing image folders. It reads its data through buckets() on every call instead of
 * holding a list, so a subclass can change the source and changes to the static list show after
 * notifyDataSetChanged. Each row shows the folder name, its count and its first image as cover.
 */
package com.brarerel.traveltomyhome.photo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 相册文件夹列表的适配器：每个文件夹显示第一张图、名字和张数，数据取自ImageFile.contentList
 */
public class FolderAdapter extends BaseAdapter {
	private Context mContext;

	public FolderAdapter(Context c) {
		mContext = c;
	}

	/**
	 * Override point for the data source; a null result is treated as zero rows by getCount.
	 */
	protected List<ImageBucket> buckets() {
		return ImageFile.contentList;
	}

	public int getCount() {
		return buckets() == null ? 0 : buckets().size();
	}

	public Object getItem(int position) {
		return buckets().get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	private class ViewHolder {
		// 文件夹封面
		public ImageView imageView;
		// 文件夹名字
		public TextView folderName;
		// 文件夹里的图片数
		public TextView fileNum;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.plugin_camera_select_folder, parent, false);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.file_image);
			holder.folderName = (TextView) convertView.findViewById(R.id.file_name);
			holder.fileNum = (TextView) convertView.findViewById(R.id.file_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageBucket bucket = buckets().get(position);
		holder.folderName.setText(bucket.bucketName);
		// For buckets built by AlbumHelper, count rises once per added image, so it equals the
		// size of imageList.
		holder.fileNum.setText(String.valueOf(bucket.count));
		// The placeholder covers a missing or empty list and a first image with no path.
		if (bucket.imageList != null && bucket.imageList.size() > 0
				&& bucket.imageList.get(0).getImagePath() != null) {
			ImageLoader.getInstance().displayImage(
					"file://" + bucket.imageList.get(0).getImagePath(), holder.imageView);
		} else {
			holder.imageView.setImageResource(R.drawable.plugin_camera_no_pictures);
		}
		return convertView;
	}
}
