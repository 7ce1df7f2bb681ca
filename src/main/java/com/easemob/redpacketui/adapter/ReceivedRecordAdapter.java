/*
 * Shows a user's received red packet records in a RecyclerView as header, record and footer rows.
 * All rows are RedPacketInfo objects in one list, and each row's itemType (0, 1 or 2) picks both
 * the layout inflated in onCreateViewHolder and the binder called in onBindViewHolder. The header
 * shows the title built once in the constructor, plus totals read from its own record. Record rows
 * show one packet each, with the sender's avatar. Callers fill the list through the append,
 * prepend, addItems and remove methods, and each of these notifies the RecyclerView of its change.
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
 * 接收红包记录的ListAdapter
 */
public class ReceivedRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Header, record and footer rows share this list, so an index here is also the adapter
     * position.
     */
    private ArrayList<RedPacketInfo> records;
    /**
     * Formatted once in the constructor, so a later name change needs a new adapter.
     */
    private String title;
    private String avatarUrl;

    /**
     * A null or empty userName is shown as "[unknown]" inside the name_str_format_received string.
     */
    public ReceivedRecordAdapter(Context context, String userName, String avatarUrl) {
        this.records = new ArrayList<>();
        this.context = context;
        this.avatarUrl = avatarUrl;
        if (TextUtils.isEmpty(userName)) {
            this.title = String.format(context.getResources().getString(R.string.name_str_format_received), "[unknown]");
        } else {
            this.title = String.format(context.getResources().getString(R.string.name_str_format_received), userName);
        }
    }

    /**
     * Holds the header layout's views, looked up once when the holder is created so that rebinding
     * does no view lookups.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView userName;
        public TextView receivedCount;
        public TextView totalAmount;
        public ImageView avatarView;
        public TextView bestCount;


        public HeaderViewHolder(View view) {
            super(view);
            bindViews(view);
        }

        private void bindViews(View view) {
            userName = (TextView) view.findViewById(R.id.tv_username);
            receivedCount = (TextView) view.findViewById(R.id.tv_received_count);
            totalAmount = (TextView) view.findViewById(R.id.tv_received_money_amount);
            avatarView = (ImageView) view.findViewById(R.id.iv_avatar);
            bestCount = (TextView) view.findViewById(R.id.tv_best_count);
        }
    }

    /**
     * Holds one received-record row's views; randomIcon shows the packet kind.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView toUserName;
        public TextView amountText;
        public TextView timeText;
        public ImageView randomIcon;
        public TextView messageText;
        public ImageView avatarView;

        public ItemViewHolder(View view) {
            super(view);
            bindViews(view);
        }

        private void bindViews(View view) {
            toUserName = (TextView) view.findViewById(R.id.tv_money_to_user);
            amountText = (TextView) view.findViewById(R.id.tv_item_money_amount);
            timeText = (TextView) view.findViewById(R.id.tv_time);
            messageText = (TextView) view.findViewById(R.id.tv_item_money_msg);
            avatarView = (ImageView) view.findViewById(R.id.iv_record_avatar_icon);
            randomIcon = (ImageView) view.findViewById(R.id.iv_random_icon);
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
     * Reads the totals from the header's own record at this position, not by summing the item
     * rows.
     */
    private void bindHeader(HeaderViewHolder holder, int position) {
        RedPacketInfo info = records.get(position);
        holder.userName.setText(title);
        holder.totalAmount.setText(String.format("￥%s", info.totalMoney));
        holder.receivedCount.setText(String.valueOf(info.totalCount));
        holder.bestCount.setText(String.valueOf(info.bestCount));
        // With no URL the avatar view is left untouched, so it keeps whatever image the layout or
        // an earlier bind gave it.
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
        holder.toUserName.setText(info.toNickName);
        // "rand" shows the random icon, "member" shows the exclusive icon, and any other value
        // hides the icon so that a recycled holder does not keep a stale one.
        if (info.groupMoneyType.equals("rand")) {
            holder.randomIcon.setVisibility(View.VISIBLE);
            holder.randomIcon.setBackgroundResource(R.drawable.rp_random_icon);
        } else if (info.groupMoneyType.equals("member")) {
            holder.randomIcon.setVisibility(View.VISIBLE);
            holder.randomIcon.setBackgroundResource(R.drawable.rp_exclusive_icon);
        } else {
            holder.randomIcon.setVisibility(View.GONE);
        }
        holder.messageText.setText(info.moneyMessage);
        // Writes "none" back into the record itself, so the next bind of the same record sees
        // "none" instead of an empty URL.
        if (TextUtils.isEmpty(info.fromAvatarUrl)) {
            info.fromAvatarUrl = "none";
        }
        // rp_avatar is shown while loading and if the load fails, and AvatarTransformation is
        // applied to the image.
        Glide.with(context)
                .load(info.fromAvatarUrl)
                .error(R.drawable.rp_avatar)
                .placeholder(R.drawable.rp_avatar)
                .transform(new AvatarTransformation(context))
                .into(holder.avatarView);
    }

    /**
     * The RecyclerView is told about the single removed position; every later row shifts up by
     * one.
     */
    public void removeItem(int position) {
        records.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * The notified index is the new last one: a list of 4 becomes 5 and position 4 is reported.
     */
    public void appendItem(RedPacketInfo info) {
        records.add(info);
        notifyItemInserted(records.size() - 1);
    }

    /**
     * Refreshes the whole list rather than reporting an inserted range.
     */
    public void addItems(ArrayList<RedPacketInfo> infos) {
        records.addAll(infos);
        notifyDataSetChanged();
    }

    /**
     * The new record takes position 0, and every existing row moves down by one.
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
        // The view type comes from the record, so the caller sets itemType when building each
        // RedPacketInfo.
        return records.get(position).itemType;
    }

    // 类型: 0 头部, 1 记录项, 2 底部
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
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
        // Inflates with attachToRoot false, so the RecyclerView attaches the view itself.
        RecyclerView.ViewHolder vh = null;
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rp_received_record_list_header, parent, false);
            vh = new HeaderViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rp_received_record_list_item, parent, false);
            vh = new ItemViewHolder(view);
        } else if (viewType == 2) {
            View footerView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rp_record_list_footer, parent, false);
            vh = new FooterViewHolder(footerView);
        }
        return vh;
    }
}
