/*
 * Grid adapter for food entries that shows a title and an image sized for a two-column layout. The
 * image height is recomputed from the screen width on every bind, so recycled cells get it as
 * well.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.Food;
import com.brarerel.traveltomyhome.tools.SystemTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ZhuanFoodAdp extends BaseAdapter {
	private Context context;
	private List<Food> list;

	public ZhuanFoodAdp(Context context, List<Food> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolde holde = null;
		if (contentView == null) {
			contentView = LayoutInflater.from(context).inflate(
					R.layout.mudi_item_gvitem, null);
			holde = new ViewHolde(contentView);
			contentView.setTag(holde);
		} else {
			holde = (ViewHolde) contentView.getTag();
		}

		int width = SystemTools.screenWidth(context);
		int dipTopx = SystemTools.dipTopx(context, 40.0F);
		// 基本图片宽度
		int imgWidth = (width - dipTopx) / 2;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, imgWidth);
		holde.img.setLayoutParams(params);

		Food bean = list.get(position);
		holde.title.setText(bean.getFoodTitle());
		ImageLoader.getInstance().displayImage(
				"http://images.sample-host.example/" + bean.getFoodImage(), holde.img);

		return contentView;
	}

	/**
	 * Holds the cell's subviews, looked up once per inflated view and kept in its tag.
	 */
	class ViewHolde {
		private ImageView img;
		private TextView title;

		public ViewHolde(View view) {
			img = (ImageView) view.findViewById(R.id.mudi_item_gvitem_img);
			title = (TextView) view.findViewById(R.id.mudi_item_gvitem_other_tv);
		}
	}
}
