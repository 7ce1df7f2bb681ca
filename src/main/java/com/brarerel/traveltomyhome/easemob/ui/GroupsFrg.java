/*
 * Shows the user's groups split into those they own and the rest, with buttons to create a group
 * or browse public ones. refresh runs on every resume, reads all groups from the local group
 * manager, and sets a fresh GroupAdapter with both lists and their sizes.
 */
package com.brarerel.traveltomyhome.easemob.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.easemob.adapter.GroupAdapter;
import com.brarerel.traveltomyhome.easemob.ui.group.NewGroupFirstStep;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的群组：我创建的、我加入的，新建群聊、公开群组
 */
public class GroupsFrg extends Fragment implements View.OnClickListener {
	private ListView listView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.em_fragment_groups, container, false);
		// listView is set only here, so refresh needs the view to have been created first.
		listView = (ListView) view.findViewById(R.id.group_list);
		view.findViewById(R.id.new_group).setOnClickListener(this);
		view.findViewById(R.id.public_groups).setOnClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	/**
	 * 刷新群组列表
	 */
	public void refresh() {
		List<EMGroup> createGroups = new ArrayList<EMGroup>();
		List<EMGroup> joinGroups = new ArrayList<EMGroup>();
		for (EMGroup group : EMClient.getInstance().groupManager().getAllGroups()) {
			// A group whose owner equals the current user goes to the created list and any other
			// to the joined list, so each group lands in exactly one list.
			if (group.getOwner().equals(EMClient.getInstance().getCurrentUser())) {
				createGroups.add(group);
			} else {
				joinGroups.add(group);
			}
		}
		// A new adapter on each call, so the list always reflects the latest read.
		listView.setAdapter(new GroupAdapter(getActivity(), createGroups.size(), joinGroups.size(), createGroups, joinGroups));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.new_group:
			startActivity(new Intent(getActivity(), NewGroupFirstStep.class));
			break;
		case R.id.public_groups:
			startActivity(new Intent(getActivity(), PublicGroupsActivity.class));
			break;
		default:
			break;
		}
	}
}
