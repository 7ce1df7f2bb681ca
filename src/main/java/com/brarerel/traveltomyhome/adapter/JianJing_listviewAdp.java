/*
 * Shows a list of PlaceBean entries as one text label per row. Two settings fixed at construction
 * choose which name appears: whether the list holds countries or cities, and the language read
 * from the "language" shared preference. Rows are inflated once and reused through a ViewHo holder
 * kept in the view's tag. setData swaps in a new list and asks the list to redraw, and getView
 * reads that list by position.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.PlaceBean;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;

import java.util.List;

public class JianJing_listviewAdp extends BaseAdapter {
	private Context context;
	private List<PlaceBean> list;
	/**
	 * Only 0 and 1 select a name in getView; for any other value getView sets no text on the row.
	 */
	private int type;// 0表示的是搜索国家 1 ； 表示的是搜索的是城市
	private int lantype; // 1表示  简体，2 繁体，3 英文
	public JianJing_listviewAdp(Context context,List<PlaceBean> list,int type){
		this.context=context;
		this.list=list;
		this.type=type;
		
		// "tw" maps to 2 and "en" to 3, and any other stored string falls back to 1, so simplified
		// Chinese is the default.
		String lan = SharedPreferenceTools.getStringSP(context, "language");
		if(lan.equals("tw")){
			lantype = 2;
		}else if(lan.equals("en")){
			lantype = 3;
		}else{
			lantype = 1;
		}
	}
	public void setData(List<PlaceBean> list){
		this.list=list;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// A null list is reported as zero rows instead of throwing.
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
		ViewHo hol;
		// A null convertView means no recycled row, so the layout is inflated and its holder is
		// attached as the tag; otherwise the holder is read back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.jianjing_list_item,null);
			hol = new ViewHo(convertView);
			convertView.setTag(hol);
		} else {
			hol = (ViewHo) convertView.getTag();
		}
		PlaceBean bean=list.get(position);
		// For example, type 1 with lantype 3 shows getCity_eng(). Traditional text comes from the
		// same getTraditional() for countries and cities.
		if(type == 0){
			if(lantype ==  1){
				hol.tv.setText(bean.getCountry_chinese());
				
			}else if(lantype == 2){ // 繁體
				hol.tv.setText(bean.getTraditional());
			}else{
				hol.tv.setText(bean.getCountry_eng());
			}
		}else if(type==1){
			if(lantype ==  1){
				hol.tv.setText(bean.getCity_chinese());
			}else if(lantype == 2){ // 繁體
				hol.tv.setText(bean.getTraditional());
			}else{
				hol.tv.setText(bean.getCity_eng());
			}
		}
		return convertView;
	}
	/**
	 * Caches the row's views so findViewById runs only when a row is first inflated; getView
	 * writes only tv.
	 */
	class ViewHo{
		TextView tv;
		LinearLayout ll;
		
		TextView tv_eng;
		
		public ViewHo(View view){
			tv=(TextView) view.findViewById(R.id.list_countryname);
			ll=(LinearLayout) view.findViewById(R.id.jian_list_item_ll);
			
			tv_eng=(TextView) view.findViewById(R.id.list_countryname_eng);
		}
	}
}
