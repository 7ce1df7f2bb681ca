/*
 * Lists tickets from three parallel string-array resources loaded once at construction: names,
 * tips and prices. The names array decides how many rows exist; tips and prices are matched by
 * position and fall back to blank when their array is shorter. Rows are recycled through a
 * ViewHolder kept as the view tag.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;

/**
 * 景区详情页热卖门票列表的适配器：门票名称、说明（今日可用、可退）和价格。
 * 显示资源里的几种门票（R.array.scenic_hotticket_names 等）
 */
public class ScenicTicket_HotticketAdp extends BaseAdapter {

    private Context context;
    private String[] names;    //门票名称
    private String[] tips;     //门票说明
    private String[] prices;   //价格

    public ScenicTicket_HotticketAdp(Context context) {
        this.context = context;
        Resources res = context.getResources();
        names = res.getStringArray(R.array.scenic_hotticket_names);
        tips = res.getStringArray(R.array.scenic_hotticket_tips);
        prices = res.getStringArray(R.array.scenic_hotticket_prices);
    }

    @Override
    public int getCount() {
        // Row count follows names only.
        return names != null ? names.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.scenic_ticket_hotticket_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(names[position]);
        // With 3 names and 2 tips, row 2 shows an empty tip rather than going out of bounds.
        holder.tip.setText(position < tips.length ? tips[position] : "");
        // Same bounds guard as the tip, with a yuan sign prefixed to the price string.
        holder.price.setText(position < prices.length ? "￥" + prices[position] : "");
        return convertView;
    }

    class ViewHolder {
        TextView name;   //门票名称
        TextView tip;    //说明
        TextView price;  //价格

        /**
         * Child views are looked up once per inflated row.
         */
        ViewHolder(View view) {
            name = (TextView) view.findViewById(R.id.scenic_ticket_hotticket_item_name);
            tip = (TextView) view.findViewById(R.id.scenic_ticket_hotticket_item_tip);
            price = (TextView) view.findViewById(R.id.scenic_ticket_hotticket_item_price);
        }
    }
}
