/*
 * Lists group members in a RecyclerView with sticky letter headers keyed on the first character of
 * each member's sortLetters. getHeaderId and onBindHeaderViewHolder both read that character, so
 * adjacent members starting with the same character share one header id. getPositionForLetter
 * finds the first member for a letter, and a tap on a row is reported to the OnMemberClickListener
 * with the member and its position.
 */
package com.easemob.redpacketui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.redpacketsdk.bean.RPUserBean;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.recyclerview.widget.RecyclerView;
import com.easemob.redpacketui.stickyheader.StickyHeaderAdapter;
import com.easemob.redpacketui.utils.AvatarTransformation;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberAdapter extends RecyclerView.Adapter implements StickyHeaderAdapter<RecyclerView.ViewHolder> {

    OnMemberClickListener listener;
    private Context context;
    List<RPUserBean> members;

    public GroupMemberAdapter(Context context){
        this.context = context;
        members = new ArrayList<>();
    }

    /**
     * 根据首字母查找第一个位置
     * @param letter
     * 需要查找的字母
     * @return 返回该字母的第一个位置，未找到时返回 -1
     */
    public int getPositionForLetter(char letter) {       //首字母的位置
        // A linear scan that returns the first match. Only the member's letter is upper-cased, so
        // the caller passes an upper-case letter, and every sortLetters must be non-empty for
        // charAt(0).
        for (int i = 0; i < getItemCount(); i++) {
            if (members.get(i).sortLetters.toUpperCase().charAt(0) == letter) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public long getHeaderId(int position) {
        // The first character widened to long; for example, sortLetters B gives id 66, so all
        // members starting with B share one header.
        return members.get(position).sortLetters.charAt(0);
    }

    public MemberViewHolder createItemViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rp_group_member_item, parent, false);
        MemberViewHolder holder = new MemberViewHolder(view);
        return holder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rp_group_member_header, parent, false);
        // The header keeps no fields, so an anonymous ViewHolder just wraps the inflated view,
        // which onBindHeaderViewHolder casts to TextView.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    public ArrayList<RPUserBean> getMembers(){
        // Returns the live backing list; the cast holds because the constructor creates an
        // ArrayList and setMembers only clears and refills it.
        return (ArrayList<RPUserBean>) members;
    }

    public void bindItem(MemberViewHolder holder, final int position){
        holder.nameText.setText(members.get(position).userNickname);
        int resId = R.drawable.rp_avatar;
        // Row 0 uses a different default drawable from the other rows, both while loading and on
        // error.
        if(position == 0){
            resId = R.drawable.rp_group_everyone;
        }
        Glide.with(context).load(members.get(position).userAvatar)
                .error(resId)
                .placeholder(resId)
                .transform(new AvatarTransformation(context))
                .into(holder.avatar);
        // The divider is shown when the next member has the same sortLetters, that is, inside a
        // letter group; the size check stops the last row from reading past the end.
        if(members.size() > position+1 && members.get(position).sortLetters.equals(members.get(position+1).sortLetters)){
            holder.divider.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be unset; the position is the one captured at bind time.
                if(listener != null){
                    listener.onMemberClick(members.get(position),position);
                }
            }
        });
    }

    public void setOnMemberClickListener(OnMemberClickListener listener){
        this.listener = listener;
    }

    public class MemberViewHolder extends RecyclerView.ViewHolder{

        public TextView nameText;
        public ImageView avatar;
        public View divider;

        public MemberViewHolder(View convertView){
            super(convertView);
            nameText = (TextView)convertView.findViewById(R.id.item_name);
            avatar = (ImageView)convertView.findViewById(R.id.item_image);
            divider = convertView.findViewById(R.id.item_line);
        }
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView tv = (TextView) holder.itemView;
        String currentStr = String.valueOf(members.get(position).sortLetters.charAt(0));
        // Members whose sortLetters start with $ get a fixed label instead of the character
        // itself.
        if ("$".equals(currentStr)) {
            tv.setText("任何人");
        } else {
            tv.setText(currentStr);
        }
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list are
     * not seen.
     */
    public void setMembers(List<RPUserBean> members){
        if(this.members.size() > 0){
            this.members.clear();
        }
        this.members.addAll(members);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MemberViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public interface OnMemberClickListener{
        public void onMemberClick(RPUserBean member, int position);
    }


}
