/*
 * Renders culture entries through the CommonAdapter base, using the land_item_layout row: a title,
 * body text and an optional picture. The picture size is computed once in the constructor and the
 * same params object is reused for every row.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.LandTypeBean;
import com.brarerel.traveltomyhome.tools.SystemTools;
import com.brarerel.traveltomyhome.utils.CommonViewHolder;

import java.util.List;

public class LandCultureAdapter extends CommonAdapter<LandTypeBean> {
	private LinearLayout.LayoutParams params;


	public LandCultureAdapter(Context context, List<LandTypeBean> datas ) {
		super(context, datas, R.layout.land_item_layout);
		
		// The image is the screen width less 40dp wide, with 20dp margins on each side, and its
		// height is 60% of that width; for example, 1000px left after the subtraction gives a
		// 600px height.
		int width = SystemTools.screenWidth(context);
		int dipTopx = SystemTools.dipTopx(context, 40);
		width = width - dipTopx;
		int height = (int) (width * 0.6);
		params = new LinearLayout.LayoutParams(width, height);
		params.setMargins(SystemTools.dipTopx(context, 20), 0,SystemTools.dipTopx(context, 20), 0);
	}

	@Override
	public void convert(CommonViewHolder holder, LandTypeBean t, int position,
			List<LandTypeBean> data, View itemView) {
		holder.getSubView(R.id.land_item_toplevel).setBackground(null);
		holder.setText(R.id.land_item_titletype, t.getCultureTitle());
		holder.setText(R.id.land_item_content, t.getCulture());

		// Visibility is set in both branches, so a reused view does not keep the state of an
		// earlier row.
		if (!TextUtils.isEmpty(t.getCultureImage())) {
			holder.setVisiable(R.id.land_item_image);
			holder.setImageUrl(R.id.land_item_image, t.getCultureImage());
			holder.setImageLayoutValue(R.id.land_item_image, params, 0);
		}else{
			holder.setGone(R.id.land_item_image);
		}

	}

}
