/*
 * List adapter for featured sights stored as Food beans, showing the title, a plain-text form of
 * the body, and an image from the fixed host prefix. Rows are inflated once, and their subviews
 * are cached in a holder kept in the view's tag.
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
import com.brarerel.traveltomyhome.beans.Food;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ZhuanTiJingAdp extends BaseAdapter {
	private Context context;
	private List<Food> list;

	public ZhuanTiJingAdp(Context context, List<Food> list) {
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
					R.layout.zhuanti_jingdian_item, null);
			holde = new ViewHolde(contentView);
			contentView.setTag(holde);
		} else {
			holde = (ViewHolde) contentView.getTag();
		}
		Food bean = list.get(position);
		// The non-greedy match removes every tag and newline, so "<p>Old town</p>\nwalk" becomes
		// "Old townwalk", with adjacent text joined and no space added.
		String contenStr = bean.getFood().replaceAll("\\<.*?>|\\n", "");
		holde.title.setText(bean.getFoodTitle());
		holde.conten.setText(contenStr);
		ImageLoader.getInstance().displayImage(
				"http://images.sample-host.example/" + bean.getFoodImage(), holde.img);
		return contentView;
	}

	/**
	 * The subview lookups happen once here and are reused through the view tag.
	 */
	class ViewHolde {
		private ImageView img;
		private TextView title;
		private TextView conten;

		public ViewHolde(View view) {
			img = (ImageView) view.findViewById(R.id.zhuanti_jingdian_item_img);
			title = (TextView) view
					.findViewById(R.id.zhuanti_jingdian_item_title_tv);
			conten = (TextView) view
					.findViewById(R.id.zhuanti_jingdian_item_conten_tv);
		}
	}
}
