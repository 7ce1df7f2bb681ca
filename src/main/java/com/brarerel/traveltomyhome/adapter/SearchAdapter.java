/*
 * Supplies area search results to a list through CommonAdapter, using the item_bean_list row
 * layout and filling each row in convert.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.view.View;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.AreaBean;
import com.brarerel.traveltomyhome.utils.CommonViewHolder;

import java.util.List;

public class SearchAdapter extends CommonAdapter<AreaBean> {

    public SearchAdapter(Context context, List<AreaBean> datas) {
        super(context, datas, R.layout.item_bean_list);
    }

    @Override
    public void convert(CommonViewHolder holder, AreaBean t, int position, List<AreaBean> data,View itemView) {
        // Country and city are joined with no separator, so country X and city Y give the title
        // XY.
        holder.setText(R.id.item_search_tv_title, t.getCountry()+t.getCity());
    }
}
