/*
 * Binds experience entries to experience_item_layout rows, setting the title, body text and image
 * for each row. The image URL is passed on without checking for an empty value, and the image
 * keeps one size computed in the constructor.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.LandTypeBean;
import com.brarerel.traveltomyhome.tools.SystemTools;
import com.brarerel.traveltomyhome.utils.CommonViewHolder;

import java.util.List;

public class LandExperienceAdapter extends CommonAdapter<LandTypeBean> {
	private LinearLayout.LayoutParams params;

	public LandExperienceAdapter(Context context, List<LandTypeBean> datas  ) {
		super(context, datas, R.layout.experience_item_layout);
		// The image is the screen width less 40dp wide and 60% of that tall, and it has no side
		// margins; the params object is shared by all rows.
		int width = SystemTools.screenWidth(context);
		int dipTopx = SystemTools.dipTopx(context, 40);
		width = width - dipTopx;
		int height = (int) (width * 0.6);
		params = new LinearLayout.LayoutParams(width, height);
	}

	@Override
	public void convert(CommonViewHolder holder, LandTypeBean t, int position,
			List<LandTypeBean> data, View itemView) {
		holder.setText(R.id.experience_title, t.getExperienceTitle());
		holder.setText(R.id.experience_content, t.getExperience());

		holder.setImageUrl(R.id.experience_image, t.getExperienceImage());
		holder.setImageLayoutValue(R.id.experience_image, params, 0);

	}


}
