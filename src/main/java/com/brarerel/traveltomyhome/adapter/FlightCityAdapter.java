/*
 * Backs a city-picker list of airport entries, inflating or reusing a row view for each entry and
 * grouping rows under letter headers. getView shows the city alone while rbIn is checked, and
 * otherwise adds the code and county in brackets. Each row shows its header only when its pinyin
 * initial, worked out by getAlpha, differs from the previous row's. Rows sharing an initial stay
 * under one header only if the list is already ordered by pinyin. setData swaps the list and asks
 * the list view to redraw.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.AircodeBean;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class FlightCityAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<AircodeBean> datas;
    private HashMap<String, Integer> alphaIndexer;
    private String[] sections;
    private RadioButton rbIn;
    private RadioButton rbOut;

    /**
     * Keeps references to the two radio buttons, so each row's label reflects the button state at
     * the moment that row is drawn, not at construction.
     */
    public FlightCityAdapter(Context context, List<AircodeBean> list, RadioButton rbIn, RadioButton rbOut) {
        mInflater = LayoutInflater.from(context);
        this.datas = list;
        this.rbIn = rbIn;
        this.rbOut = rbOut;
    }

    public void setData(List<AircodeBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public AircodeBean getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // A recycled convertView already holds its CityViewHolder as a tag, so findViewById runs
        // only for newly inflated rows.
        CityViewHolder holder;
        AircodeBean aircodeBean = datas.get(position);
        if (convertView == null) {
            holder = new CityViewHolder();
            convertView = mInflater.inflate(R.layout.flight_city_item, null);
            holder.alpha = (TextView) convertView.findViewById(R.id.flight_city_item_alpha);
            holder.itemTv = (TextView) convertView.findViewById(R.id.flight_city_item_name);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }
        if(rbIn.isChecked()){
            holder.itemTv.setText(aircodeBean.getCity());
        }else {
            holder.itemTv.setText(aircodeBean.getCity()+"("+aircodeBean.getCode()+"/"+aircodeBean.getCounty()+")");
        }
        String currentStr = getAlpha(datas.get(position).getPinyin());
        String previewStr;
        // The first row compares against " ", which getAlpha never returns, so position 0 always
        // shows its header.
        if (position - 1 >= 0) {
            previewStr = getAlpha(datas.get(position - 1).getPinyin());
        } else {
            previewStr = " ";
        }
        if (!previewStr.equals(currentStr)) {
            holder.alpha.setVisibility(View.VISIBLE);
            holder.alpha.setText(currentStr);
        } else {
            holder.alpha.setVisibility(View.GONE);
        }
        return convertView;
    }

    class CityViewHolder {
        TextView alpha;
        TextView itemTv;
    }

    /**
     * Maps a pinyin string to its header key: null or blank gives "#", a leading ASCII letter
     * gives that letter in upper case ("beijing" gives "B"), and any other first character, such
     * as a digit, gives "#".
     */
    private String getAlpha(String str) {
        String sortStr;
        if (str == null)
            sortStr = "#";
        else if (str.trim().length() == 0) {
            sortStr = "#";
        } else {
            sortStr = str.trim().substring(0, 1);
            char c = sortStr.charAt(0);
            Pattern pattern = Pattern.compile("^[A-Za-z]+$");
            if (pattern.matcher(c + "").matches()) {
                sortStr = (c + "").toUpperCase();
            } else {
                sortStr = "#";
            }
        }
        return sortStr;
    }
}
