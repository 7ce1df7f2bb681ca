/*
 * Shows a user's sent red packet records in a RecyclerView as header, record and footer rows. All
 * rows are RedPacketInfo objects in one list, and each record's itemType (0, 1 or 2) chooses the
 * layout in onCreateViewHolder and the binder in onBindViewHolder. The header combines the title
 * formatted in the constructor with totals from its own record. Each record row shows the amount,
 * time, type text, message and how many of the packets have been taken. The list changes only
 * through the append, prepend, addItems and remove methods, and each of these notifies the
 * RecyclerView.
 */
package com.easemob.redpacketui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.recyclerview.widget.RecyclerView;
import com.easemob.redpacketui.utils.AvatarTransformation;
import com.easemob.redpacketui.utils.DateUtils;

import java.util.ArrayList;

/**
 * 发送红包记录的ListAdapter
 */
public class SendRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header, record and footer rows share this list, so indexes match adapter positions.
     */
    private ArrayList<RedPacketInfo> records;
    private String title;
    private String avatarUrl;
    private Context context;

    /**
     * A null or empty userName becomes "[unknown]" in the name_str_format_send string.
     */
    public SendRecordAdapter(Context context, String userName, String avatarUrl) {
        this.records = new ArrayList<>();
        this.context = context;
        this.avatarUrl = avatarUrl;
        if (TextUtils.isEmpty(userName)) {
            this.title = String.format(context.getResources().getString(R.string.name_str_format_send), "[unknown]");
        } else {
            this.title = String.format(context.getResources().getString(R.string.name_str_format_send), userName);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView userName;
        public TextView sendCount;
        public TextView totalAmount;
        public ImageView avatarView;

        public HeaderViewHolder(View view) {
            super(view);
            bindViews(view);
        }

        private void bindViews(View view) {
            userName = (TextView) view.findViewById(R.id.tv_username);
            sendCount = (TextView) view.findViewById(R.id.tv_send_money_count);
            totalAmount = (TextView) view.findViewById(R.id.tv_send_money_amount);
            avatarView = (ImageView) view.findViewById(R.id.iv_avatar);
        }
    }

    /**
     * Holds one sent-record row's views; unlike the received list there is no avatar.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView typeName;
        public TextView amountText;
        public TextView timeText;
        public TextView statusText;
        public TextView dealerName;

        public ItemViewHolder(View view) {
            super(view);
            bindViews(view);
        }

        private void bindViews(View view) {
            typeName = (TextView) view.findViewById(R.id.tv_money_type);
            amountText = (TextView) view.findViewById(R.id.tv_item_money_amount);
            timeText = (TextView) view.findViewById(R.id.tv_time);
            statusText = (TextView) view.findViewById(R.id.tv_item_status);
            dealerName = (TextView) view.findViewById(R.id.tv_dealer_name);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public TextView loadingText;

        public FooterViewHolder(View view) {
            super(view);
            bindViews(view);
        }

        private void bindViews(View view) {
            loadingText = (TextView) view.findViewById(R.id.tv_loading_msg);
        }
    }

    /**
     * Totals come from the header record at this position, not from the item rows.
     */
    private void bindHeader(HeaderViewHolder holder, int position) {
        RedPacketInfo info = records.get(position);
        holder.userName.setText(title);
        holder.totalAmount.setText(String.format("￥%s", info.totalMoney));
        holder.sendCount.setText(String.valueOf(info.totalCount));
        // An empty avatarUrl skips loading and leaves the view's current image in place.
        if (!TextUtils.isEmpty(avatarUrl)) {
            Glide.with(context)
                    .load(avatarUrl)
                    .error(R.drawable.rp_avatar)
                    .placeholder(R.drawable.rp_avatar)
                    .transform(new AvatarTransformation(context))
                    .into(holder.avatarView);
        }
    }

    private void bindItem(ItemViewHolder holder, int position) {
        RedPacketInfo info = records.get(position);
        holder.timeText.setText(DateUtils.formatRedpacketTime(info.date));
        holder.amountText.setText(String.format("%s元", info.redPacketAmount));
        // Shows groupMoneyType as plain text, unlike the received list, which maps it to an icon.
        holder.typeName.setText(info.groupMoneyType);
        holder.dealerName.setText(info.moneyMessage);
        // Both formats get takenCount and totalCount. For example, 5 of 5 uses
        // money_record_status_all, while 3 of 5 uses money_record_status.
        String format = info.takenCount == info.totalCount ? context.getString(R.string.money_record_status_all) : context.getString(R.string.money_record_status);
        holder.statusText.setText(String.format(format, info.takenCount, info.totalCount));
    }

    /**
     * Reports only the removed position; later rows shift up by one.
     */
    public void removeItem(int position) {
        records.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Reports the last index after the add: from 7 records to 8, position 7 is inserted.
     */
    public void appendItem(RedPacketInfo info) {
        records.add(info);
        notifyItemInserted(records.size() - 1);
    }

    /**
     * Redraws the whole list instead of notifying an inserted range.
     */
    public void addItems(ArrayList<RedPacketInfo> infos) {
        records.addAll(infos);
        notifyDataSetChanged();
    }

    /**
     * Places the record at position 0 and shifts every existing row down by one.
     */
    public void prependItem(RedPacketInfo info) {
        records.add(0, info);
        notifyItemInserted(0);
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The caller must set itemType on each record, because it alone decides the row's layout
        // and binder.
        return records.get(position).itemType;
    }

    // 类型: 0 头部, 1 记录项, 2 底部
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each type casts to the holder made for the same type in onCreateViewHolder. Footer rows
        // bind no data from their record.
        int type = getItemViewType(position);
        if (type == 0) {
            bindHeader((HeaderViewHolder) holder, position);
        } else if (type == 1) {
            bindItem((ItemViewHolder) holder, position);
        } else if (type == 2) {
            FooterViewHolder vh = (FooterViewHolder) holder;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching, because the RecyclerView adds the view itself.
        RecyclerView.ViewHolder vh = null;
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rp_send_record_list_header, parent, false);
            vh = new HeaderViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.rp_send_record_list_item, parent, false);
            vh = new ItemViewHolder(view);
        } else if (viewType == 2) {
            View footerView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rp_record_list_footer, parent, false);
            vh = new FooterViewHolder(footerView);
        }
        return vh;
    }
}
