/*
 * Lists scenic spots from three parallel string-array resources read once in the constructor:
 * names, addresses and starting prices. The names array alone sets the row count; the address and
 * price arrays are read at the same position and may be shorter. Each row's ViewHolder finds its
 * child views once and is kept as the view tag.
 */
package com.brarerel.traveltomyhome.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;

/**
 * 景区门票列表的适配器：景区图片、名称、地址和起价。
 * 列表显示资源里的几个景区（R.array.scenic_ticket_names 等）
 */
public class ScenicTicketListAdp extends BaseAdapter {

    private Context context;
    private String[] names;       //景区名称
    private String[] addresses;   //景区地址
    private String[] prices;      //门票起价

    public ScenicTicketListAdp(Context context) {
        this.context = context;
        Resources res = context.getResources();
        names = res.getStringArray(R.array.scenic_ticket_names);
        addresses = res.getStringArray(R.array.scenic_ticket_addresses);
        prices = res.getStringArray(R.array.scenic_ticket_prices);
    }

    @Override
    public int getCount() {
        // Count comes from names only, so shorter address or price arrays don't shrink the list.
        return names != null ? names.length : 0;
    }

    @Override
    public Object getItem(int position) {
        // The item for a position is its name string.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.scenic_ticket_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(names[position]);
        // A position past the end of a shorter array shows an empty string instead of throwing;
        // e.g. 5 names and 4 addresses leave row 4's address blank.
        holder.address.setText(position < addresses.length ? addresses[position] : "");
        // The price gets a yuan sign in front, so "80" shows as "￥80".
        holder.price.setText(position < prices.length ? "￥" + prices[position] : "");
        return convertView;
    }

    class ViewHolder {
        ImageView img;     //景区图片
        TextView name;     //景区名称
        TextView address;  //地址
        TextView price;    //起价

        /**
         * Looks up the four child views once per inflated row.
         */
        ViewHolder(View view) {
            img = (ImageView) view.findViewById(R.id.scenic_ticket_list_item_img);
            name = (TextView) view.findViewById(R.id.scenic_ticket_list_item_name);
            address = (TextView) view.findViewById(R.id.scenic_ticket_list_item_address);
            price = (TextView) view.findViewById(R.id.scenic_ticket_list_item_price);
        }
    }
}
