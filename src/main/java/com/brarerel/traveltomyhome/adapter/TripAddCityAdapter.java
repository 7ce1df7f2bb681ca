/*
 * Shows city beans as selectable rows. The row whose position equals the stored selection is
 * highlighted, and every other row gets the plain style.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.view.View;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.TripCityBean;
import com.brarerel.traveltomyhome.utils.CommonViewHolder;

import java.util.List;

public class TripAddCityAdapter extends CommonAdapter<TripCityBean> {

    /**
     * Starts at 0 by Java field default, so the first row shows as selected until this is changed.
     * Setting it does not redraw any rows, so the caller has to trigger a refresh.
     */
    public int selectedPosition;

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectPositon() {
        return selectedPosition;
    }

    public TripAddCityAdapter(Context context, List<TripCityBean> datas) {
        super(context, datas, R.layout.trip_addcity_item);
    }
    @Override
    public void convert(CommonViewHolder holder, TripCityBean cityBean, int position, List<TripCityBean> data, View itemView){
        holder.setText(R.id.item_city, cityBean.getCounty());
        // Both branches set the background and the text color, so a reused row never keeps the
        // highlight of the row it showed before.
        if(position == selectedPosition){
            holder.getSubView(R.id.trip_addcity_item_main).setBackgroundResource(R.drawable.shape_greyline_customtwo);
            holder.setTextSizeColor(R.id.item_city, R.color.white);
        }else{
            holder.getSubView(R.id.trip_addcity_item_main).setBackgroundResource(R.drawable.shape_greyline_custom);
            holder.setTextSizeColor(R.id.item_city, R.color.dabantv);
        }
    }
}
