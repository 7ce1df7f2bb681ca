/*
 * Binds each LandTypeBean route step into a land_line_item_layout row. The row shows a running
 * number, start and end times, start and end places and the route text. It also shows an image,
 * passing the bean's route image value to setImageUrl.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.view.View;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.LandTypeBean;
import com.brarerel.traveltomyhome.utils.CommonViewHolder;

import java.util.List;

public class LandLineAdapter extends CommonAdapter<LandTypeBean> {
	public LandLineAdapter(Context context, List<LandTypeBean> datas  ) {
		super(context, datas, R.layout.land_line_item_layout);
	}

	@Override
	public void convert(CommonViewHolder holder, LandTypeBean t, int position,
			List<LandTypeBean> data, View itemView) {
		// The number comes from the row position, not the bean: position 0 shows "1" and position
		// 2 shows "3". Appending "" turns the int into a String.
		holder.setText(R.id.land_line_item_dayid_id, (position+1)+"");
		holder.setText(R.id.land_line_item_starttime, t.getRouteBtime());
		holder.setText(R.id.land_line_item_endtime, t.getRouteEtime());
		holder.setText(R.id.land_line_item_startplace, t.getRouteBegin());
		holder.setText(R.id.land_line_item_endplace, t.getRouteEnd());
		holder.setText(R.id.land_line_item_content, t.getRoute());
		holder.setImageUrl(R.id.land_line_item_image, t.getRouteImage());
		
		

	}

}
