/*
 * Provides list rows built from trip_detail_itemlayout, with the row count taken from contentList.
 * Each new row gets a ViewHolder that finds its text, image and container views and paints the
 * container white; recycled rows get the holder back from their tag.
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

import java.util.List;

public class PurchaseDetailLvAdp extends BaseAdapter {
	private Context context;
	private List<String> nameList;
	private List<String> contentList;
	public PurchaseDetailLvAdp(Context context,List<String> nameList,List<String> contentList) {
		this.contentList = contentList;
		this.context = context;
		this.nameList = nameList;
	}

	@Override
	public int getCount() {
		// Row count follows contentList alone; a null contentList gives zero rows, and nameList
		// plays no part in the count.
		return contentList!=null?contentList.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the content string at that position and throws if contentList is null.
		return contentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a fresh inflation creates a holder and tags the row with it.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.trip_detail_itemlayout, null);
			ViewHolder holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			ViewHolder holder = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}
	
	class ViewHolder{
		TextView content;
		ImageView img;
		RelativeLayout rl;
		/**
		 * The white background is set once, when the row is inflated, so recycled rows keep it
		 * without further calls.
		 */
		public ViewHolder(View view){
			content = (TextView) view.findViewById(R.id.trip_detail_item_description);
			img = (ImageView) view.findViewById(R.id.trip_detail_item_image);
			rl = (RelativeLayout) view.findViewById(R.id.trip_detail_item_listbgrl);
			rl.setBackgroundColor(context.getResources().getColor(R.color.white));
		}
	}

}
