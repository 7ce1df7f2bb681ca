/*
 * Lists the stops of a shared trip, one row per HisMapBean, showing its 1-based position, its
 * introduction, cleaned place names, an optional dream line and a nested ListView. getView reuses
 * the tagged ViewHolder or inflates shar_trip_lv_item. On every call it then builds a new
 * SinglLvAdp for the inner list from the bean's ';' separated image paths and its content split
 * into pieces. The list is set once in the constructor and has no setter.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.HisMapBean;

import java.util.ArrayList;
import java.util.List;

public class ShareTripMapAdp extends BaseAdapter {
	
	private Context context;
	private List<HisMapBean> list;
	private Resources res;
	
	
	public ShareTripMapAdp(Context context, List<HisMapBean> list) {
		this.context=context;
		this.list=list;
		// Resources are kept so getView can look up the dream strings.
		res=context.getResources();
	}
	
	
	@Override
	public int getCount() {
		return list!=null?list.size():0;
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder=null;
		if(view==null){
			view=LayoutInflater.from(context).inflate(R.layout.shar_trip_lv_item, null);
			holder=new ViewHolder(view);
			view.setTag(holder);
		}else{
			holder=(ViewHolder) view.getTag();
		}
		
		HisMapBean beans = list.get(position);
		// Position is zero-based, so the first row shows "1".
		holder.pos.setText((position+1)+"");
		holder.miaosu.setText(beans.getIntroduction());
		String cityImage = beans.getCityImage();
		
		// Each listed word is removed wherever it occurs, not only at the end, so 广州市 becomes 广州.
		// The cleaned cities go into the view named country, and the cleaned country goes into
		// dream_diming.
		String ming = beans.getCountry().replace("市", "").replace("省", "").replace("自治区", "").replace("特別行政區", "").replace("藏族", "").replace("维吾尔", "").replace("回族", "").replace("壮族", "");
		String citys = beans.getCitys().replace("市", "").replace("省", "").replace("自治区", "").replace("特別行政區", "").replace("藏族", "").replace("维吾尔", "").replace("回族", "").replace("壮族", "");

		holder.country.setText(citys);
		holder.dream_diming.setText(ming);
		
		
		//梦想实现
		//0代表隐藏
		if(beans.getDreamway()!=0){
			// Dreamway 1, 2 and 3 each pick a string; any other nonzero value shows the row but
			// leaves the dream_pay text unchanged.
			holder.dream_rl.setVisibility(View.VISIBLE);
			if(beans.getDreamway()==1){
				holder.dream_pay.setText(res.getString(R.string.nowecanaa));
			}else if(beans.getDreamway()==2){
				holder.dream_pay.setText(res.getString(R.string.noibuy));
			}else if(beans.getDreamway()==3){
				holder.dream_pay.setText(res.getString(R.string.noyoucanbuy));
			}
			
		}else{
			holder.dream_rl.setVisibility(View.GONE);
		}
		
		// Paths are separated by ';', so "a;b" gives two entries; an empty string gives one empty
		// entry.
		String[] split = cityImage.split(";");
		List<String> iList=new ArrayList<String>();
		for (int i = 0; i < split.length; i++) {
			iList.add(split[i]);
		}
		
		// かきく is first turned into #& so that a single split handles both separators, e.g.
		// "p1かきくp2#&p3" gives three pieces.
		String[] desplit = beans.getContent().replace("かきく", "#&").split("#&");
		List<String> de=new ArrayList<String>();
		for (int i = 0; i < desplit.length; i++) {
			de.add(desplit[i]);
		}
		
		// A new inner adapter is built on each bind, so a recycled row's nested list always shows
		// the bean now at this position.
		SinglLvAdp lvAdp=new SinglLvAdp(context, iList, 88, 250,de);
		holder.lv.setAdapter(lvAdp);
		return view;
	}
	
	

	/**
	 * Caches the row's views, found once when the row is inflated.
	 */
	class ViewHolder{
		ListView lv;
		TextView pos,miaosu,dream,dream_diming,dream_pay,country;
		RelativeLayout dream_rl;
		public ViewHolder(View view) {
			lv=(ListView) view.findViewById(R.id.share_trip_item_lv);
			pos=(TextView) view.findViewById(R.id.share_trip_item_position);
			miaosu=(TextView) view.findViewById(R.id.share_trip_item_miaosu);
			dream=(TextView) view.findViewById(R.id.share_trip_item_dream);
			dream_diming=(TextView) view.findViewById(R.id.share_trip_item_dream_diming);
			dream_pay=(TextView) view.findViewById(R.id.share_trip_item_dream_pay);
			country=(TextView) view.findViewById(R.id.share_trip_item_county);
			dream_rl=(RelativeLayout) view.findViewById(R.id.share_trip_item_dream_rl);
		}
	}
}
