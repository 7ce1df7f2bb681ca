/*
 * Binds scenic-area entries to grid cells through CommonAdapter, which supplies the item layout
 * and the holder. convert sets the cover image, the title and the poster's name for each item.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.RecommendBeans;
import com.brarerel.traveltomyhome.utils.CommonViewHolder;

import java.util.List;

/**
 * 精品景区二级列表的宫格：封面图（多张图时取第一张）、标题、发布人
 */
public class RecommendAdapter extends CommonAdapter<RecommendBeans> {

	public RecommendAdapter(Context context, List<RecommendBeans> datas) {
		super(context, datas, R.layout.recommend_place_item);
	}

	@Override
	public void convert(CommonViewHolder holder, RecommendBeans t, int position, List<RecommendBeans> data, View itemView) {
		String image = t.getImg();
		if (!TextUtils.isEmpty(image)) {
			// The image field may join several paths with semicolons, and only the first is shown:
			// "a.jpg;b.jpg" shows a.jpg. A null or empty field skips the image request.
			holder.setImageUrl(R.id.recommend_place_item_img, image.split(";")[0]);
		}
		holder.setText(R.id.recommend_place_item_title, t.getTitleName());
		holder.setText(R.id.recommend_place_item_name, t.getName());
	}
}
