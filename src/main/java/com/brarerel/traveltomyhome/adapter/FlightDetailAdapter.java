/*
 * Binds one flight offer to a row of the layout passed to CommonAdapter, reading the offer's list
 * of outbound segments. Departure time, departure airport, flight number, duration and seats left
 * come from the first segment, while arrival time and airport come from the last. When there is
 * more than one segment, the transfer labels are shown with the first segment's arrival city, and
 * otherwise they are hidden. Every bind expects a non-empty segment list and time strings at least
 * four characters long.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.FlightInfoModel;
import com.brarerel.traveltomyhome.utils.CommonViewHolder;

import java.util.List;

public class FlightDetailAdapter extends CommonAdapter<FlightInfoModel> {


    public FlightDetailAdapter(Context context, List<FlightInfoModel> datas) {
        super(context, datas, R.layout.flight_item_layout);
    }

    @Override
    public void convert(CommonViewHolder holder, FlightInfoModel flightItemBean, int position, List<FlightInfoModel> data, View itemView) {
        Log.i("info",flightItemBean.toString());

        String startTime =flightItemBean.getGoFlightLists().get(0).getDepTime();
        String endTime =flightItemBean.getGoFlightLists().get(0).getArrTime();
        // Same as endTime when there is only one segment, and used only when a connection exists.
        String endTimeT =flightItemBean.getGoFlightLists().get(flightItemBean.getGoFlightLists().size()-1).getArrTime();
        if(flightItemBean.getGoFlightLists().size()>1){
            // Takes the last four characters as hours and minutes, so a time ending in "1430" is
            // shown as "14:30".
            holder.setText(R.id.flight_item_endtime_tv,endTimeT.substring(endTimeT.length()-4,endTimeT.length()-2)+":"+endTimeT.substring(endTimeT.length()-2,endTimeT.length()));
            holder.setVisiable(R.id.flight_item_transfer_tv);
            holder.setText(R.id.flight_item_endair_tv,flightItemBean.getGoFlightLists().get(flightItemBean.getGoFlightLists().size()-1).getArrAirport());
            holder.setVisiable(R.id.flight_item_transfer_airname);
            holder.setText(R.id.flight_item_transfer_airname,flightItemBean.getGoFlightLists().get(0).getEndCity());
        }else {
            holder.setText(R.id.flight_item_endtime_tv,endTime.substring(endTime.length()-4,endTime.length()-2)+":"+endTime.substring(endTime.length()-2,endTime.length()));
            holder.setGone(R.id.flight_item_transfer_tv);
            holder.setText(R.id.flight_item_endair_tv,flightItemBean.getGoFlightLists().get(0).getArrAirport());
            holder.setGone(R.id.flight_item_transfer_airname);
        }
        holder.setText(R.id.flight_item_starttime_tv,startTime.substring(startTime.length()-4,startTime.length()-2)+":"+startTime.substring(startTime.length()-2,startTime.length()));
        holder.setText(R.id.flight_item_startair_tv,flightItemBean.getGoFlightLists().get(0).getDepAirport());
        int totalTime=flightItemBean.getGoFlightLists().get(0).getDuration();
        // Duration is in minutes, so 135 is shown as 2 hours 15 minutes, and it is read from the
        // first segment only.
        holder.setText(R.id.flight_item_time,totalTime/60+"小时"+totalTime%60+"分钟");
        holder.setText(R.id.flight_item_type,flightItemBean.getGoFlightLists().get(0).getFlightNumber()+"("+flightItemBean.getGoFlightLists().get(0).getAircraftCode()+")");
        holder.setText(R.id.flight_item_price_tv,"¥"+flightItemBean.getAdultTotal());
        holder.setText(R.id.flight_item_resttiket_tv,"剩余"+flightItemBean.getGoFlightLists().get(0).getCabinCount()+"张");
        // Maps the cabin code to a label: E economy, F first, B business, P premium economy. Any
        // other code leaves the label text unchanged.
        if(flightItemBean.getCabinClass().equals("E")){
            holder.setText(R.id.flight_item_type_tv,"经济舱");
        }else if(flightItemBean.getCabinClass().equals("F")){
            holder.setText(R.id.flight_item_type_tv,"头等舱");
        }else if(flightItemBean.getCabinClass().equals("B")){
            holder.setText(R.id.flight_item_type_tv,"商务舱");
        }else if(flightItemBean.getCabinClass().equals("P")){
            holder.setText(R.id.flight_item_type_tv,"高端经济舱");
        }
    }
}
