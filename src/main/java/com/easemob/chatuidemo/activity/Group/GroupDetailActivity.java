/*
 * Shows the details of a group passed in as an EMGroupInfo extra and lets the user join it. The
 * group's name field carries a JSON object whose fields fill the header, place, date and
 * introduction views. openThread then loads the full EMGroup from the server on a background
 * thread, and showGroupDetail, run on the UI thread, decides whether the join button stays
 * visible. The button is hidden for current members, for groups with 33 or more members, and,
 * after a second background call, for users on the group's blocked list. Tapping it calls
 * addToGroup, which depends on group having been loaded.
 */
package com.easemob.chatuidemo.activity.Group;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupInfo;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.activity.BaseActivity;
import com.easemob.chatuidemo.activity.PublicGroupsActivity;
import com.easemob.exceptions.EaseMobException;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupDetailActivity extends BaseActivity implements
		OnClickListener {
	public EMGroup group;
	public EMGroupInfo groupInfo;
	public String groupnametitile;
	public String headUrl;
	private Button back;
	private String groupid;
	/**
	 * Single toast reused by showToast, so each new message replaces the last instead of queueing
	 * behind it.
	 */
	private Toast mToast;
	private ProgressBar loading;
	private Button btn_add_to_group;
	private TextView createPlaceTv, createDateTv, tv_introduction, editstrTv,
			groupImg;
	public String createPlace, createTiem, desc;
	private RoundImageView uploadimg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_details_item);
		try {
			groupInfo = (EMGroupInfo) getIntent().getSerializableExtra(
					"groupinfo");
			initViews();
			if (groupInfo != null) {
				// The group name field holds a JSON string, not plain text; a missing key below
				// throws JSONException, which also skips openThread.
				String groupJson = groupInfo.getGroupName();
				groupid = groupInfo.getGroupId();
				JSONObject job = new JSONObject(groupJson);
				groupnametitile = job.getString("groupName");
				headUrl = job.getString("GroupHead");
				desc = job.getString("groupIntroduction");
				String newtime = job.getString("GroupTime");
				// Keeps the text up to and including the first "日"; if there is none, indexOf
				// gives -1 and the result is an empty string.
				createTiem = newtime.substring(0, newtime.indexOf("日") + 1);
				createPlace = job.getString("GroupCountry");

				ImageLoader.getInstance().displayImage(headUrl, uploadimg);
				createPlaceTv.setText(createPlace);
				tv_introduction.setText(desc);
				createDateTv.setText(createTiem);
				groupImg.setText(groupnametitile);
			}
			// Runs even when groupInfo is null; groupid is then null.
			openThread();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}

	private void initViews() {
		btn_add_to_group = (Button) findViewById(R.id.btn_add_to_group);
		btn_add_to_group.setOnClickListener(this);
		createPlaceTv = (TextView) findViewById(R.id.createPlaceTv);
		createDateTv = (TextView) findViewById(R.id.createDateTv);
		tv_introduction = (TextView) findViewById(R.id.tv_introduction);
		editstrTv = (TextView) findViewById(R.id.editstrTv);
		editstrTv.setText("群组资料");
		groupImg = (TextView) findViewById(R.id.groupImg);
		groupImg.setVisibility(View.VISIBLE);
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		uploadimg = (RoundImageView) findViewById(R.id.uploadimg);
		uploadimg.setOnClickListener(this);
		loading = (ProgressBar) findViewById(R.id.loading);
	}

	public void openThread() {
		new Thread(new Runnable() {
			public void run() {
				try {
					// Blocking network call, hence the background thread; UI updates are posted
					// back with runOnUiThread.
					group = EMGroupManager.getInstance().getGroupFromServer(
							groupid);
					runOnUiThread(new Runnable() {
						public void run() {
							showGroupDetail();
							// The loading spinner is hidden only on success; on failure it stays
							// and a toast shows the error.
							loading.setVisibility(View.GONE);
						}
					});
				} catch (final EaseMobException e) {
					e.printStackTrace();
					final String st1 = getResources().getString(
							R.string.Failed_to_get_group_chat_information);
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(GroupDetailActivity.this,
									st1 + e.getMessage(), Toast.LENGTH_LONG).show();
						}
					});

				}
			}
		}).start();
	}

	public void addToGroup(){
		final String st1 = getResources().getString(R.string.Is_sending_a_request);
	    final String st2 = getResources().getString(R.string.Request_to_join);
	    final String st3 = getResources().getString(R.string.send_the_request_is);
	    final String st4 = getResources().getString(R.string.Join_the_group_chat);
	    final String st5 = getResources().getString(R.string.Failed_to_join_the_group_chat);
		
		new Thread(new  Runnable() {
			@Override
			public void run() {
				try {
					// Members-only groups need an application carrying the st2 message; other
					// groups are joined directly.
					if (group.isMembersOnly()) {
					    EMGroupManager.getInstance().applyJoinToGroup(groupid, st2);
					} else {
					    EMGroupManager.getInstance().joinGroup(groupid);
					}  
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (group.isMembersOnly()) {
							    Toast.makeText(GroupDetailActivity.this, st3, Toast.LENGTH_SHORT).show();
							    PublicGroupsActivity.instance.finish();
							    finish();
							}
							else {
							    Toast.makeText(GroupDetailActivity.this, st4, Toast.LENGTH_SHORT).show();
							}
							// Closes the public group list through its static instance, as well as
							// this screen.
							PublicGroupsActivity.instance.finish();
							finish();
						}
						
					});
				} catch (final EaseMobException e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
					    public void run() {
					        Toast.makeText(GroupDetailActivity.this, st5 + e.getMessage(), Toast.LENGTH_SHORT).show();
					    }
					});
				}
			}
		}).start();
	}

	public void showGroupDetail() {

		// The button is shown only to non-members; the checks below can hide it again.
		if (!group.getMembers()
				.contains(EMChatManager.getInstance().getCurrentUser())) {
			btn_add_to_group.setEnabled(true);
			btn_add_to_group.setVisibility(View.VISIBLE);
		}
		if (group.getMembers()
				.contains(EMChatManager.getInstance().getCurrentUser())) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					btn_add_to_group.setVisibility(View.GONE); 
					 showToast("您已经在该群中了。");
				}
			});

		}

		// 群人数限制
		if (group.getAffiliationsCount() >= 33) {
			// Reached when the group has 33 or more affiliations; the group is then treated as
			// full.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					btn_add_to_group.setVisibility(View.GONE);
					showToast("该群组成员人数已达到上限，您无法加入。");
				}
			});
		}

		// 判断当前用户是否在群黑名单中
		new Thread(new Runnable() {
			public void run() {
		try {
			// The blocked-user lookup is another network call, so it runs on its own thread and
			// hides the button afterwards if the current user is listed; on failure the button is
			// left as it is.
			List<String> blockedList = EMGroupManager.getInstance()
					.getBlockedUsers(groupid);
			if (blockedList.contains(EMChatManager.getInstance()
					.getCurrentUser())) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						btn_add_to_group.setVisibility(View.GONE);
						showToast("该群组已将你拉入黑名单，你无法加入。");
					}
				});

			}
		} catch (EaseMobException e) {
			e.printStackTrace();
		}
			}
		}).start();

	}

	public void showToast(String text) {
		// Created once; later calls only change its text and duration.
		if (mToast == null) {
			mToast = Toast.makeText(this, text, Toast.LENGTH_LONG);
		} else {
			mToast.setText(text);
			mToast.setDuration(Toast.LENGTH_LONG);
		}
		mToast.show();
	}

	public void cancelToast() {
		if (mToast != null) {
			mToast.cancel();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any toast still showing when the screen closes.
		cancelToast();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.btn_add_to_group:
			addToGroup();
			break;
		default:
			break;
		}

	}
}
