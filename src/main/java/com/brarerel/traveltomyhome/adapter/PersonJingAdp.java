/*
 * Binds DestinationBeans records to person_jing_adp_item rows, reusing each inflated row through a
 * PerJingHolder stored as its tag. Each row loads an image from the fixed base URL plus
 * getDestination_img() through Universal Image Loader, shows the title and the first ten
 * characters of the creation time, and opens JianJingXiangQingAty with the bean's id when tapped.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.JianJingXiangQingAty;
import com.brarerel.traveltomyhome.beans.DestinationBeans;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PersonJingAdp extends BaseAdapter {
	private List<DestinationBeans> list;
	private Context context;

	public PersonJingAdp(Context context, List<DestinationBeans> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getView never reads from it.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		PerJingHolder holder = null;
		// The holder is created and tagged once per inflated row; recycled rows reuse it from the
		// tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.person_jing_adp_item, null);
			holder = new PerJingHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (PerJingHolder) convertView.getTag();
		}

		final DestinationBeans beans = list.get(position);
		// Uses the ImageLoader singleton without configuring it here, so it must have been
		// initialised before the first bind.
		ImageLoader.getInstance().displayImage("http://traveltomyhome.example/" + beans.getDestination_img(), holder.img);
		holder.content.setText(beans.getTitle());
		// Keeps characters 0 to 9; a createTime shorter than ten characters makes substring throw
		// StringIndexOutOfBoundsException.
		holder.time.setText(beans.getCreateTime().substring(0, 10));
		// Set again on every bind so the click carries the id of the bean now shown, not the one
		// this recycled row held before.
		holder.all_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, JianJingXiangQingAty.class);
				intent.putExtra("id", beans.getId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class PerJingHolder {
		private ImageView img;
		private TextView content;
		private TextView time;
		private RelativeLayout all_rl;
		public PerJingHolder(View view) {
			img = (ImageView) view.findViewById(R.id.person_jing_adp_item_img);
			content = (TextView) view.findViewById(R.id.person_jing_adp_item_content);
			time = (TextView) view.findViewById(R.id.person_jing_adp_item_time);
			all_rl = (RelativeLayout) view.findViewById(R.id.person_jing_adp_item_rl);
		}
	}
}
