/*
 * Shows chat groups in at most two section rows, one titled for created groups and one for joined
 * groups, each holding a nested list. The constructor turns the two group counts into the number
 * of sections. getView picks a row's section from those counts and its position, fills the nested
 * list through a new GroupToAdapter, and makes a tap on a group open ChatActivity in group mode
 * with that group's id.
 */
package com.brarerel.traveltomyhome.easemob.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.easemob.ui.ChatActivity;
import com.brarerel.traveltomyhome.view.MyListView;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.EaseConstant;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Number of section rows, 0 to 2, fixed once in the constructor.
	 */
	private int count = 0;
	private int myGroupNum = 0;
	private int otherGroupNum = 0;
	private String newGroup;
	private String addPublicGroup;
	private List<EMGroup> createGroups;
	private List<EMGroup> jionGroups;

	public GroupAdapter(Context ctx, int myGroupCount, int otherGroupCount,
			List<EMGroup> mcreateGroups, List<EMGroup> mjionGroups) {
		inflater = LayoutInflater.from(ctx);
		mContext = ctx;
		myGroupNum = myGroupCount;
		otherGroupNum = otherGroupCount;
		// One section per positive count: 3 created and 2 joined give 2, while 3 and 0 give 1.
		// With both counts negative no branch matches, so count keeps its initial 0.
		if (myGroupCount > 0 && otherGroupCount > 0) {
			count = 2;
		} else if (myGroupCount > 0 || otherGroupCount > 0) {
			count = 1;
		} else if (myGroupCount == 0 && otherGroupCount == 0) {
			count = 0;
		}
		this.createGroups = mcreateGroups;
		this.jionGroups = mjionGroups;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Sections have no backing object, so every position yields null.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.group_me_item, null);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.listView = (MyListView)convertView.findViewById(R.id.listView);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Position 0 is the created section only when created groups exist. Otherwise, or at
		// position 1, the joined section is shown. For example, with myGroupNum 0 and
		// otherGroupNum 4, position 0 goes to the joined branch.
		if (myGroupNum > 0 && position == 0) {


			viewHolder.tv_name.setText("我创建的");

			// A new nested adapter is set on every bind, so a recycled row never keeps the other
			// section's groups.
			final GroupToAdapter  groupToAdapter = new GroupToAdapter(mContext, 1, createGroups);
			viewHolder.listView.setAdapter(groupToAdapter);
			viewHolder.listView.setFooterDividersEnabled(false);

			// The position here is the nested list's row, looked up in the adapter captured above,
			// so the group id matches the tapped entry.
			viewHolder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(mContext, ChatActivity.class);
					intent.putExtra("chatType", EaseConstant.CHATTYPE_GROUP);
					intent.putExtra("userId", groupToAdapter.getItem(position).getGroupId());
					String titlename = groupToAdapter.getItem(position).getGroupName();

					// The group name is tried as JSON with a groupName field. A plain name throws
					// JSONException, which is only printed, and the chat still opens.
					try {
						JSONObject jsonObject = new JSONObject(titlename);
						String  name = jsonObject.getString("groupName");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					mContext.startActivity(intent);
				}
			});


		} else if (otherGroupNum > 0 && (myGroupNum == 0 || position > 0)) {
			viewHolder.tv_name.setText("我加入的");


			final GroupToAdapter groupJoinAdapter = new GroupToAdapter(mContext, 1,jionGroups);
			viewHolder.listView.setAdapter(groupJoinAdapter);

			viewHolder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(mContext, ChatActivity.class);
					intent.putExtra("chatType", EaseConstant.CHATTYPE_GROUP);
					intent.putExtra("userId", groupJoinAdapter.getItem(position).getGroupId());
					String titlename = groupJoinAdapter.getItem(position).getGroupName();

					try {
						JSONObject jsonObject = new JSONObject(titlename);
						String  name = jsonObject.getString("groupName");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					mContext.startActivity(intent);
				}
			});
		}

		return convertView;

	}

	/**
	 * Stored as the row's tag so a recycled row reuses its views without calling findViewById
	 * again.
	 */
	public class ViewHolder {



		TextView tv_name;
		MyListView listView;
	}
}
