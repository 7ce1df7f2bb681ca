/*
 * Binds PlaceBean items to grid tiles that show either a country with its city count or a city,
 * named in the language held in shared preferences. The constructor reads the "language"
 * preference once and maps it to lantype, so a later change of language only affects a new
 * adapter. getView sizes each tile, fills the name by type and lantype, and loads the image with
 * ImageLoader. setData replaces the list and addData appends to it, and both refresh the grid.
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
import com.brarerel.traveltomyhome.beans.PlaceBean;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.SystemTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class JianJing_gridviewAdp extends BaseAdapter {
	private Context context;
	private List<PlaceBean> list;
	private int type;// 0表示country ，1表示是city。
	private int lantype; // 1表示 简体，2 繁体，3 英文

	/**
	 * 
	 * @param context
	 * @param list
	 * @param type
	 *            0 表示country ，1表示是city。
	 */
	public JianJing_gridviewAdp(Context context, List<PlaceBean> list, int type) {
		this.context = context;
		this.list = list;
		this.type = type;
		
		// The stored value must be non-null because equals is called on it: "tw" gives 2, "en"
		// gives 3, and anything else, including an empty string, gives 1.
		String lan = SharedPreferenceTools.getStringSP(context, "language");
		if(lan.equals("tw")){
			lantype = 2;
		}else if(lan.equals("en")){
			lantype = 3;
		}else{
			lantype = 1;
		}
		
	}

	public void setData(List<PlaceBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public void addData(List<PlaceBean> list) {
		// A null list is replaced by the caller's list itself, so later appends go into that same
		// list object.
		if (this.list == null) {
			this.list = list;
		} else {
			this.list.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public PlaceBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.jianjing_item_gv, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PlaceBean bean = list.get(position);
		
		
		// Tile height is half of the screen width minus 30dp. If dipTopx returns 90 for 30dp on a
		// 1080px-wide screen, the height is (1080 - 90) / 2 = 495px; the width is MATCH_PARENT.
		int screeWidth = SystemTools.screenWidth(context);
		int dipTopx = SystemTools.dipTopx(context, 30);
		int valueY = (screeWidth - dipTopx) / 2;
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, valueY);
		holder.rl.setLayoutParams(layoutParams);
		
		// For both types, lantype 2 reads getTraditional and any value other than 1 or 2 falls to
		// the English name; only country tiles show the city count.
		if (type == 0) {
			holder.citycount.setText(bean.getCityNum() + "");
			if(lantype ==  1){
				holder.countryname.setText(bean.getCountry_chinese());
			}else if(lantype == 2){
				holder.countryname.setText(bean.getTraditional());
			}else{
				holder.countryname.setText(bean.getCountry_eng());
			}
		} else {
			// type is fixed for the adapter, so a reused view never needs city_rl shown again.
			holder.city_rl.setVisibility(View.GONE);
			if(lantype ==  1){
				holder.countryname.setText(bean.getCity_chinese());
			}else if(lantype == 2){
				holder.countryname.setText(bean.getTraditional());
			}else{
				holder.countryname.setText(bean.getCity_eng());
			}
		}
		// Country and city tiles both load getCountryImage.
		ImageLoader.getInstance().displayImage(
				"http://imgserver.example/" + bean.getCountryImage(),
				holder.img);
		return convertView;
	}

	class ViewHolder {
		RelativeLayout rl;
		TextView citycount, countryname;
		RelativeLayout city_rl;
		ImageView img;
		
		TextView county_eng;

		public ViewHolder(View view) {
			citycount = (TextView) view.findViewById(R.id.jianjing_item_number);
			countryname = (TextView) view
					.findViewById(R.id.jianjing_item_countryname);
			rl = (RelativeLayout) view.findViewById(R.id.jianjing_gv_rl);
			img = (ImageView) view.findViewById(R.id.mudi_item_gvitem_img);
			city_rl = (RelativeLayout) view
					.findViewById(R.id.mudi_item_gvitem_city_rl);
			
			county_eng=(TextView) view.findViewById(R.id.jianjing_item_countryname_eng);
		}
	}
}
