/*
 * Shows PurchaseItemBean records as purchase_aty_itm rows: an image loaded by Universal Image
 * Loader from the fixed base URL plus the bean's image path, the title, and the creation time
 * formatted by Util.showTime. setData swaps in a new list and addData appends to the current one;
 * both call notifyDataSetChanged so the list view rebinds. Rows are reused through a
 * PurchaseHolder kept in the view tag.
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
import com.brarerel.traveltomyhome.beans.PurchaseItemBean;
import com.brarerel.traveltomyhome.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PurchaseItemAdp extends BaseAdapter {
	private List<PurchaseItemBean> list;
	private Context context;

	public PurchaseItemAdp(Context context, List<PurchaseItemBean> list) {
		super();
		this.context = context;
		this.list = list;
	}

	/**
	 * Keeps the caller's list object as the backing list, so later changes the caller makes to it
	 * show up after the next refresh.
	 */
	public void setData(List<PurchaseItemBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public void addData(List<PurchaseItemBean> list) {
		// Appends to the current list, which must be non-null and must support addAll, or this
		// throws.
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
		return list != null ? list.size() : 0;
	}

	@Override
	public PurchaseItemBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PurchaseHolder holder = null;
		// The holder is built once per inflated row and stored in its tag; a recycled row reuses
		// it.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.purchase_aty_itm, null);
			holder = new PurchaseHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (PurchaseHolder) convertView.getTag();
		}
		PurchaseItemBean bean = list.get(position);

		// The displayed URL is the fixed base followed by the bean's image path, loaded through
		// the ImageLoader singleton.
		ImageLoader.getInstance().displayImage("http://traveltomyhome.example/" + bean.getImage(), holder.img);

		holder.title.setText(bean.getTitle());
		// The raw createTime is passed to Util.showTime with the context, and its result is shown
		// as is.
		holder.time.setText(Util.showTime(context, bean.getCreateTime()));
		return convertView;
	}

	class PurchaseHolder {
		private ImageView img;
		private TextView title;
		private TextView time;
		public PurchaseHolder(View view) {
			img = (ImageView) view.findViewById(R.id.purchse_aty_item_img);
			title = (TextView) view.findViewById(R.id.purchse_aty_item_content);
			time = (TextView) view.findViewById(R.id.purchse_aty_item_time);
		}
	}
}
