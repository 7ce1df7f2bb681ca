/*
 * Shows each etiquette entry as one styled sentence: "##" markers are removed, a full-width full
 * stop is appended, and the text before the first full-width comma is coloured with the orange
 * resource.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.LandTypeBean;
import com.brarerel.traveltomyhome.utils.CommonViewHolder;

import java.util.List;

public class LandEtiquetteAdapter extends CommonAdapter<LandTypeBean> {
	/**
	 * Built once and shared by every span this adapter creates.
	 */
	private ColorStateList redColors;

	public LandEtiquetteAdapter(Context context, List<LandTypeBean> datas) {
		super(context, datas, R.layout.land_etiquetee_item);
		redColors = ColorStateList.valueOf(context.getResources().getColor(
				R.color.orange));
	}

	@Override
	public void convert(CommonViewHolder holder, LandTypeBean t, int position,
			List<LandTypeBean> data, View itemView) {
		
		
		// For "##Bow##，then shake hands", the text becomes "Bow，then shake hands" and split[0] is
		// "Bow", so characters 0 to 3 are coloured. With no comma, split[0] is the whole text, so
		// everything except the added full stop is coloured.
		String string = t.getEtiquette().replace("##", "");
		String[] split = string.split("，");
		SpannableStringBuilder spanBuilder = new SpannableStringBuilder(string+"。");
		
		// 第一个逗号前的部分着色
		spanBuilder.setSpan(new TextAppearanceSpan(null, 0, 0, redColors, null), 0, split[0].length(),
		   Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		
		Log.i("II", split[0]+"__"+(split.length > 1 ? split[1] : ""));
		
		holder.setSpanText(R.id.land_etiquette_content, spanBuilder);
		

	}
}
