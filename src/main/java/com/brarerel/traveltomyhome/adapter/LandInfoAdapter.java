/*
 * Binds traffic entries to land_item_layout rows, showing the traffic title and text and, when a
 * URL is present, a traffic image sized to the full screen width.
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

public class LandInfoAdapter extends CommonAdapter<LandTypeBean> {
	private LinearLayout.LayoutParams params;
	private String city;

	public LandInfoAdapter(Context context, List<LandTypeBean> datas, String city) {
		super(context, datas, R.layout.land_item_layout);
		this.city = city;
		// The full screen width is used with no dp subtracted, and the height is 60% of it; for
		// example, a 1080px width gives 648px.
		int width = SystemTools.screenWidth(context);
		int height = (int) (width * 0.6);
		params = new LinearLayout.LayoutParams(width, height);
	}

	@Override
	public void convert(CommonViewHolder holder, LandTypeBean t, int position,
			List<LandTypeBean> data, View itemView) {
		holder.setText(R.id.land_item_titletype, t.getTrafficTitle());
		holder.setText(R.id.land_item_content, t.getTraffic());

		// The size is applied before the visibility check, so the image view carries it even while
		// hidden.
		holder.setImageLayoutValue(R.id.land_item_image, params, 0);
		// A null or empty image string hides the view, and visibility is set in both branches so
		// reused views stay correct.
		if (!TextUtils.isEmpty(t.getTrafficImage())&& t.getTrafficImage().length() > 0) {
			holder.setVisiable(R.id.land_item_image);
			holder.setImageUrl(R.id.land_item_image, t.getTrafficImage());
		} else {
			holder.setGone(R.id.land_item_image);
		}

	}
}
