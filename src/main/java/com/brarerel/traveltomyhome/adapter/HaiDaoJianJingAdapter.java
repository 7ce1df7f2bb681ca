/*
 * Adapter for the featured scenic-spot grid on the island detail page. It is built on
 * CommonAdapter with one fixed item layout, and convert fills each cell from a ScenicLandBean.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.ScenicLandBean;
import com.brarerel.traveltomyhome.utils.CommonViewHolder;

import java.util.List;

/**
 * 海岛详情页底部的精选荐景网格：封面图（多张图时取第一张）、标题、发布人
 */
public class HaiDaoJianJingAdapter extends CommonAdapter<ScenicLandBean> {

	public HaiDaoJianJingAdapter(Context context, List<ScenicLandBean> datas) {
		super(context, datas, R.layout.haidao_jianjing_item);
	}

	@Override
	public void convert(CommonViewHolder holder, ScenicLandBean t, int position, List<ScenicLandBean> data, View itemView) {
		String image = t.getImage();
		if (!TextUtils.isEmpty(image)) {
			// The image field can hold several addresses joined by ';' and only the first is
			// shown, so "a.jpg;b.jpg" uses a.jpg.
			holder.setImageUrl(R.id.haidao_jianjing_item_img, image.split(";")[0]);
		}
		holder.setText(R.id.haidao_jianjing_item_title, t.getTitle());
		holder.setText(R.id.haidao_jianjing_item_name, t.getUserName());
	}
}
