/*
 * Shows up to two titled sections, groups the user created and groups the user joined, each as one
 * outer row holding a nested list of groups. The constructor turns the two group counts into a row
 * count. getView uses the row position and those counts to pick which list fills the row. Tapping
 * a group in a nested list opens ChatActivity with group-chat extras; the context must be a
 * GroupActivity, or the cast in the click handler fails.
 */
package com.easemob.chatuidemo.adapter.group;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.activity.Group.GroupActivity;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.view.MyListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupNestAdapter extends BaseAdapter {

    private Context mContext;
    private int count = 0;// int类型,表示有几个listview布局(0,1或2)
    private int myGroupNum = 0;// 我创建的
    private int otherGroupNum = 0;// 我加入的
    /**
     * Only these lists are handed to the nested adapters; their sizes are never checked, so the
     * row count comes solely from the two counts passed in.
     */
    private List<EMGroup> createGroups;
    private List<EMGroup> jionGroups;


    public GroupNestAdapter(Context mContext, int myGroupNum, int otherGroupNum, List<EMGroup> createGroups, List<EMGroup> jionGroups) {
        this.mContext = mContext;
        this.myGroupNum = myGroupNum;
        this.otherGroupNum = otherGroupNum;
        // Each count above zero adds one section, e.g. myGroupNum=2 and otherGroupNum=0 gives
        // count=1; two positive counts give 2.
        if (myGroupNum > 0 && otherGroupNum > 0) {
            count = 2;
        } else if (myGroupNum > 0 || otherGroupNum > 0) {
            count = 1;
        } else if (myGroupNum == 0 && otherGroupNum == 0) {
            count = 0;
        }
        this.createGroups = createGroups;
        this.jionGroups = jionGroups;

    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Rows are sections, not data items, so no item object is exposed.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row keeps its holder in the view tag, so lookups happen only when inflating.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.group_me_item, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.listView = (MyListView) convertView.findViewById(R.id.listView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        /**
         * 根据position（位置）,使得myGroupNum>0或者otherGroupNum>0来获取集合
         * 并填充数据
         */
        if (myGroupNum > 0 && position == 0) {
            viewHolder.tv_name.setText("我创建的");
            // A fresh nested adapter and click listener are attached on every bind, replacing
            // whatever a recycled row carried from its previous section.
            final GroupToAdapter groupToAdapter = new GroupToAdapter(mContext, 1, createGroups);
            viewHolder.listView.setAdapter(groupToAdapter);

            viewHolder.listView.setFooterDividersEnabled(false);

            viewHolder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // 进入群聊
                    Intent intent = new Intent(mContext, ChatActivity.class);
                    // it is group chat
                    intent.putExtra("chatType", 2);
                    // Here position is the index inside the nested list, not the outer section
                    // position.
                    intent.putExtra("groupId", ((EMGroup) groupToAdapter.getItem(position)).getGroupId());
                    /**
                     * 注意,groupname是json格式,
                     * 根据groupName 参数获取真正的群聊名称
                     */
                    String titlename = ((EMGroup) groupToAdapter.getItem(position)).getGroupName();
                    // If the name is not JSON with a groupName key, the exception is logged, no
                    // "groupname" extra is added, and the chat still opens.
                    try {
                        JSONObject obj = new JSONObject(titlename);
                        titlename = obj.getString("groupName");
                        intent.putExtra("groupname", titlename);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    ((GroupActivity) mContext).startActivity(intent);

                }
            });

        } else if (otherGroupNum > 0 && (myGroupNum == 0 || position > 0)) {
            // Reached for position 0 when there are no created groups, or for position 1
            // otherwise, e.g. myGroupNum=0, otherGroupNum=3 puts this section at position 0.
            viewHolder.tv_name.setText("我加入的");
            final GroupToAdapter groupJoinAdapter = new GroupToAdapter(mContext, 1, jionGroups);
            viewHolder.listView.setAdapter(groupJoinAdapter);

            viewHolder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // 进入群聊
                    Intent intent = new Intent(mContext, ChatActivity.class);
                    // it is group chat
                    intent.putExtra("chatType", 2);
                    intent.putExtra("groupId", ((EMGroup) groupJoinAdapter.getItem(position)).getGroupId());
                    /**
                     * 注意,groupname是json格式,
                     * 根据groupName 参数获取真正的群聊名称
                     */
                    String titlename = ((EMGroup) groupJoinAdapter.getItem(position)).getGroupName();
                    try {
                        JSONObject obj = new JSONObject(titlename);
                        titlename = obj.getString("groupName");
                        intent.putExtra("groupname", titlename);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    ((GroupActivity) mContext).startActivity(intent);

                }
            });

        }


        return convertView;
    }

    /**
     * Caches the section title and nested list of one row between binds.
     */
    public class ViewHolder {
        TextView tv_name;
        MyListView listView;
    }
}
