/*
 * Group details screen for the group id passed as "groupId": it shows the group name, a member
 * grid and a notice line. Tapping the notice or the last grid cell starts a child screen for a
 * result; onActivityResult either shows the returned notice text or adds the picked members on a
 * worker thread and rebuilds the grid. It finishes at once when the group isn't known to the local
 * group manager.
 */
package com.brarerel.traveltomyhome.easemob.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.easemob.chatuidemo.adapter.group.MemberAdapter;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;

/**
 * 群资料：群成员（最后一格邀请朋友）、群公告
 */
public class GroupDetailsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private static final int REQUEST_CODE_ADD_USER = 1;
	private static final int REQUEST_CODE_NOTICE = 2;
	private String groupId;
	private EMGroup group;
	private GridView memberGrid;
	private TextView notice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_group_details);
		groupId = getIntent().getStringExtra("groupId");
		group = EMClient.getInstance().groupManager().getGroup(groupId);
		if (group == null) {
			finish();
			// Returning after finish keeps the view setup below from running against a null group.
			return;
		}
		Button back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText(ChatActivity.groupName(group.getGroupName()));
		memberGrid = (GridView) findViewById(R.id.member_grid);
		memberGrid.setOnItemClickListener(this);
		notice = (TextView) findViewById(R.id.group_notice);
		notice.setOnClickListener(this);
		refreshMembers();
	}

	private void refreshMembers() {
		// A new adapter each time, built from the members of the group object fetched in onCreate.
		memberGrid.setAdapter(new MemberAdapter(this, R.layout.em_grid_member, group.getMembers()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.group_notice:
			startActivityForResult(new Intent(this, GroupNoticeActiviy.class).putExtra("groupId", groupId),
					REQUEST_CODE_NOTICE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 最后一格是邀请朋友
		if (position == parent.getAdapter().getCount() - 1) {
			startActivityForResult(new Intent(this, GroupPickContactsActivity.class).putExtra("groupId", groupId),
					REQUEST_CODE_ADD_USER);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results or results without data are ignored.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == REQUEST_CODE_NOTICE) {
			notice.setText(data.getStringExtra("content"));
		} else if (requestCode == REQUEST_CODE_ADD_USER) {
			// final so the worker thread can read it.
			final String[] newmembers = data.getStringArrayExtra("newmembers");
			new Thread(new Runnable() {
				public void run() {
					try {
						// A blocking server call that throws HyphenateException, so it runs off
						// the UI thread; both outcomes are posted back with runOnUiThread because
						// views may only be touched there.
						EMClient.getInstance().groupManager().addUsersToGroup(groupId, newmembers);
						runOnUiThread(new Runnable() {
							public void run() {
								refreshMembers();
							}
						});
					} catch (final HyphenateException e) {
						runOnUiThread(new Runnable() {
							public void run() {
								ToastTools.showToast(GroupDetailsActivity.this,
										getString(R.string.Add_group_members_fail) + e.getMessage());
							}
						});
					}
				}
			}).start();
		}
	}
}
