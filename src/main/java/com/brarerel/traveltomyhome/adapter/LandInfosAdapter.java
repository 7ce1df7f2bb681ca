/*
 * Binds each LandTypeBean into a land_infos_item row through the CommonAdapter base. It writes
 * only the information title at size 24 and passes the content view to setGone on every row.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.LandTypeBean;
import com.brarerel.traveltomyhome.utils.CommonViewHolder;

import java.util.List;

public class LandInfosAdapter extends CommonAdapter<LandTypeBean> {
	

	public LandInfosAdapter(Context context, List<LandTypeBean> datas) {
		super(context, datas, R.layout.land_infos_item);

	}

	@Override
	public void convert(CommonViewHolder holder, LandTypeBean t, int position,
			List<LandTypeBean> data, View itemView) {
		// Logs each title under the "info" tag as its row is bound.
		Log.i("info", "t.getInformationTitle()"+t.getInformationTitle());
		holder.setText(R.id.land_infos_title, t.getInformationTitle());
		holder.setTextSize(R.id.land_infos_title, 24);
		holder.setGone(R.id.land_infos_content);
		

	}
}
