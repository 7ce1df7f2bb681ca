/*
 * Binds each LandTypeBean's festival text into a land_festival_item_layout row through the
 * CommonAdapter base, and treats the divider line of the last row differently from all the others.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.view.View;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.LandTypeBean;
import com.brarerel.traveltomyhome.utils.CommonViewHolder;

import java.util.List;

public class LandFestivalAdapter extends CommonAdapter<LandTypeBean> {
	private Context context;

	public LandFestivalAdapter(Context context, List<LandTypeBean> datas) {
		super(context, datas, R.layout.land_festival_item_layout);
		this.context = context;
	}

	@Override
	public void convert(CommonViewHolder holder, LandTypeBean t, int position,
			List<LandTypeBean> data, View itemView) {
		
		
		holder.setText(R.id.land_festival_desc, t.getFestival());
		
		// With 4 items only position 3 passes the line to setGone. Other rows call setVisiable, so
		// a recycled row gets its line back.
		if(data.size()-1==position){
			holder.setGone(R.id.land_festival_line);
		}else{
			holder.setVisiable(R.id.land_festival_line);
		}

	}
}
