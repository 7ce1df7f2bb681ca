/*
 * Lists public groups fetched from the server; tapping one opens GroupSimpleDetailActivity with
 * that group's info. loadGroups calls the server on a worker thread, then on the UI thread
 * replaces groups and rebuilds names, the parallel list of display names the adapter shows. names
 * index i matches groups index i, which onItemClick depends on.
 */
package com.brarerel.traveltomyhome.easemob.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCursorResult;
import com.hyphenate.chat.EMGroupInfo;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

/**
 * 公开群组：点击查看群资料并申请加入
 */
public class PublicGroupsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	public static PublicGroupsActivity instance;
	private List<EMGroupInfo> groups = new ArrayList<EMGroupInfo>();
	private List<String> names = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_public_groups);
		instance = this;
		Button back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.title)).setText(R.string.public_groups);
		ListView listView = (ListView) findViewById(R.id.group_list);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
		listView.setAdapter(adapter);
		// The empty view shows while names is empty, including before the fetch returns and after
		// a failure.
		listView.setEmptyView(findViewById(R.id.empty));
		listView.setOnItemClickListener(this);
		loadGroups();
	}

	private void loadGroups() {
		new Thread(new Runnable() {
			public void run() {
				try {
					// Asks for one page of up to 20 groups; a null cursor means the first page.
					final EMCursorResult<EMGroupInfo> result = EMClient.getInstance().groupManager()
							.getPublicGroupsFromServer(20, null);
					runOnUiThread(new Runnable() {
						public void run() {
							// Both lists change only on the UI thread, so the adapter and the
							// click handler see them consistent.
							groups = result.getData();
							names.clear();
							for (EMGroupInfo info : groups) {
								names.add(ChatActivity.groupName(info.getGroupName()));
							}
							adapter.notifyDataSetChanged();
						}
					});
				} catch (final HyphenateException e) {
					runOnUiThread(new Runnable() {
						public void run() {
							// A failure leaves both lists unchanged and only shows a toast.
							ToastTools.showToast(PublicGroupsActivity.this, getString(R.string.failed_to_load_data));
						}
					});
				}
			}
		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, GroupSimpleDetailActivity.class);
		intent.putExtra("groupinfo", groups.get(position));
		startActivity(intent);
	}
}
