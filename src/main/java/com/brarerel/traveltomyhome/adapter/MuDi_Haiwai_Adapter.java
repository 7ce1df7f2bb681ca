/*
 * Builds rows for the overseas destination list from the mudi_guonei_lvitem layout, each holding a
 * name, a more icon and a grid. getView recycles the row view through a ViewHolder stored in its
 * tag and gives the grid a new MuDi_Haiwai_gvAdapter on each bind. The count, item and id methods
 * return fixed values rather than values from any data.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;

/**
 * 目的地-----海外的listview的界面
 */
public class MuDi_Haiwai_Adapter extends BaseAdapter{

	private Context context;
	
	
	public MuDi_Haiwai_Adapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View contenView, ViewGroup parent) {
		ViewHolder holder=null;
		if(contenView==null){
			contenView=LayoutInflater.from(context).inflate(R.layout.mudi_guonei_lvitem, null);
			holder=new ViewHolder(contenView);
			contenView.setTag(holder);
		}else{
			holder=(ViewHolder) contenView.getTag();
		}
		
		// A new grid adapter is made on every bind, so a recycled row never keeps its old grid
		// contents.
		holder.gv.setAdapter(new MuDi_Haiwai_gvAdapter(context));
		
		return contenView;
	}

	class ViewHolder{
		TextView name;
		ImageView more;
		GridView gv;
		public ViewHolder(View view){
			name=(TextView) view.findViewById(R.id.mudi_guonei_item_tv);
			more=(ImageView) view.findViewById(R.id.mudi_guonei_item_more);
			gv=(GridView) view.findViewById(R.id.mudi_guonei_item_gv);
		}
	}
	
}
