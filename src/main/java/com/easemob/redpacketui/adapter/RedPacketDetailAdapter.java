/*
 * Shows the details of a red packet in a RecyclerView, mixing a header, recipient rows and footers
 * in one list of RedPacketInfo. Each item's itemType is its view type (0 header, 1 recipient row,
 * 2 record footer, 3 details footer), so the caller sets the layout by what it inserts and where.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder passes the row to
 * bindHeader or bindItem. viewerRole, fixed at construction, picks sender or receiver wording for
 * the header status.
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

public class RedPacketDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<RedPacketInfo> items = new ArrayList<>();
    /**
     * Compared with SEND in bindHeader; any other value gets the receiver wording, and it must not
     * be null.
     */
    private String viewerRole;

    public RedPacketDetailAdapter(Context context, String viewerRole){
        super();
        this.context = context;
        this.viewerRole = viewerRole;
    }

    private void bindHeader(HeaderViewHolder holder, int position){
        RedPacketInfo header = items.get(position);

        String from = String.format(context.getString(R.string.money_username_format), header.fromNickName);
        holder.senderName.setText(from);
        holder.greeting.setText(header.redPacketGreeting);
        // An empty myAmount hides both the amount and its use label; otherwise the amount is shown
        // after a currency sign, so 8.88 becomes ￥8.88.
        if(TextUtils.isEmpty(header.myAmount)){
            holder.amount.setVisibility(View.GONE);
            holder.useLabel.setVisibility(View.GONE);
        } else {
            holder.amount.setVisibility(View.VISIBLE);
            holder.amount.setText(String.format("￥%s",header.myAmount));
            holder.useLabel.setVisibility(View.VISIBLE);
        }

        // groupMoneyType must be non-null; rand and member each get their own badge, and any other
        // type hides it.
        if(header.groupMoneyType.equals("rand")){
            holder.randomIcon.setVisibility(View.VISIBLE);
            holder.randomIcon.setBackgroundResource(R.drawable.rp_random_icon);
        } else if(header.groupMoneyType.equals("member")){
            holder.randomIcon.setVisibility(View.VISIBLE);
            holder.randomIcon.setBackgroundResource(R.drawable.rp_exclusive_icon);
        } else {
            holder.randomIcon.setVisibility(View.GONE);
        }

        // Status 0 shows the taken and total counts, plus the taken and total money for the
        // sender. Status 1 picks the rand or average wording, and -1 uses the expired string. Any
        // other status leaves the text empty.
        String status = "";
        if(header.status==0){
            if(viewerRole.equals("SEND")){
                status = String.format(context.getString(R.string.group_money_available_sender),header.takenCount,
                        header.totalCount,header.takenMoney, header.redPacketAmount);
            } else {
                status = String.format(context.getString(R.string.group_money_available_receiver),header.takenCount, header.totalCount);
            }
        } else if(header.status==1){
            // For status 1 the rand wording also includes timeLength, and every other
            // groupMoneyType uses the average wording.
            if(header.groupMoneyType.equals("rand")){//View as random
                if(viewerRole.equals("SEND")){
                    status = String.format(context.getString(R.string.group_money_unavailable_rand_sender),header.totalCount, header.redPacketAmount,header.timeLength);
                } else {
                    status = String.format(context.getString(R.string.group_money_unavailable_rand_receiver), header.totalCount, header.timeLength);

                }
            } else { //View as average
                if(viewerRole.equals("SEND")){
                    status = String.format(context.getString(R.string.group_money_unavailable_avg_sender),
                           header.totalCount, header.redPacketAmount);
                } else {
                    status = String.format(context.getString(R.string.group_money_unavailable_avg_receiver), header.totalCount);
                }
            }
        } else if(header.status==-1){
            status = String.format(context.getString(R.string.group_money_expired),header.takenCount, header.redPacketAmount);
        }
        holder.status.setText(status);

        // Without an avatar URL no load is started, and the image view keeps whatever it already
        // shows.
        if (!TextUtils.isEmpty(header.fromAvatarUrl)) {
            Glide.with(context)
                    .load(header.fromAvatarUrl)
                    .error(R.drawable.rp_avatar)
                    .placeholder(R.drawable.rp_avatar)
                    .transform(new AvatarTransformation(context))
                    .into(holder.avatar);
        }
    }

    /**
     * Fills one recipient row with the nickname, the amount through the money unit string, the
     * time from DateUtils and the avatar.
     */
    private void bindItem(ItemViewHolder holder, int position){

        RedPacketInfo item = items.get(position);

        holder.nickname.setText(item.toNickName);
        holder.amount.setText(String.format(context.getString(R.string.money_detail_money_unit),item.redPacketAmount));

        String time = DateUtils.formatRedpacketTime(item.date);
        holder.time.setText(time);

        int resId = R.drawable.rp_avatar;
        // An empty URL is replaced by the non-empty string none, which is written back into the
        // item, so a load is still started and the shared avatar drawable serves as placeholder
        // and error image.
        if(TextUtils.isEmpty(item.toAvatarUrl))
            item.toAvatarUrl = "none";
        Glide.with(context).load(item.toAvatarUrl)
                .error(resId)
                .placeholder(resId)
                .transform(new AvatarTransformation(context))
                .into(holder.avatar);

        // The best badge is only updated for rand packets, where it marks the item flagged isBest.
        if(item.groupMoneyType.equals("rand")){
            if(item.isBest){
                holder.bestIcon.setVisibility(View.VISIBLE);
            }else {
                holder.bestIcon.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Single-row notifications here and in addItem and prependItem let the list animate the
     * change, while addItems refreshes everything.
     */
    public void removeItem(int position){
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void addItem(RedPacketInfo item){
        items.add(item);
        // The new item's index is the size after the add minus one; for example, 3 items become 4
        // and index 3 is announced.
        notifyItemInserted(items.size()-1);

    }

    public void addItems(ArrayList<RedPacketInfo>items){
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void prependItem(RedPacketInfo item){
        items.add(0, item);
        notifyItemInserted(0);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returning itemType makes the RecyclerView create and reuse holders per type, which keeps the
     * casts in onBindViewHolder matching.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).itemType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if(type == 0)
            bindHeader((HeaderViewHolder)holder, position);
        else if(type == 1){
            bindItem((ItemViewHolder)holder,position);
        } else if(type == 2){
            RecordFooterViewHolder footerViewHolder = (RecordFooterViewHolder)holder;
        } else if(type == 3){
            DetailsFooterViewHolder footerViewHolder = (DetailsFooterViewHolder)holder;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder=null;

        // Each of the four types has its own layout and holder class.
        if(viewType==0){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rp_details_list_header, parent, false);
            holder = new HeaderViewHolder(view);
        }
        else if(viewType==1){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rp_details_list_item, parent, false);
            holder = new ItemViewHolder(view);
        }else if(viewType==2){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rp_record_list_footer, parent, false);
            holder = new RecordFooterViewHolder(view);
        } else if(viewType==3){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rp_details_list_footer, parent, false);
            holder = new DetailsFooterViewHolder(view);
        }
        return holder;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder{

        public ImageView avatar;
        public TextView nickname;
        public TextView time;
        public TextView amount;
        public TextView bestIcon;

        public ItemViewHolder(View view){
            super(view);
            bindViews(view);
        }

        private void bindViews(View view){
            avatar = (ImageView) view.findViewById(R.id.iv_item_avatar_icon);
            nickname = (TextView)view.findViewById(R.id.tv_money_to_user);
            time = (TextView)view.findViewById(R.id.tv_time);
            amount = (TextView)view.findViewById(R.id.tv_item_money_amount);
            bestIcon = (TextView)view.findViewById(R.id.tv_best_icon);


        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder{
        public TextView senderName;
        public TextView greeting;
        public TextView amount;
        public TextView status;
        public ImageView avatar;
        public TextView useLabel;
        /**
         * Shows the rand or member badge that bindHeader sets as its background.
         */
        public ImageView randomIcon;

        public HeaderViewHolder(View view){
            super(view);
            bindViews(view);
        }

        private void bindViews(View view){
            senderName = (TextView)view.findViewById(R.id.tv_money_sender);
            greeting = (TextView)view.findViewById(R.id.tv_greeting);
            status = (TextView)view.findViewById(R.id.tv_money_status);
            amount = (TextView)view.findViewById(R.id.tv_money_amount);
            avatar = (ImageView)view.findViewById(R.id.iv_avatar);
            useLabel = (TextView)view.findViewById(R.id.tv_money_use);
            randomIcon = (ImageView)view.findViewById(R.id.iv_group_random);

        }
    }

    /**
     * The footer holders keep no view references because their layouts need no data.
     */
    public static class RecordFooterViewHolder extends RecyclerView.ViewHolder{
        public RecordFooterViewHolder(View view){
            super(view);
            bindViews(view);
        }

        private void bindViews(View view){

        }
    }

    public static class DetailsFooterViewHolder extends RecyclerView.ViewHolder{
        public DetailsFooterViewHolder(View view){
            super(view);
            bindViews(view);
        }

        private void bindViews(View view){

        }
    }
}
