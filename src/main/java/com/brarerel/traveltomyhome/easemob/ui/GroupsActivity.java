/*
 * Hosts GroupsFrg in groups_frame, adding it only when the fragment manager doesn't already hold
 * one, as after recreation. A static field points at the latest instance.
 */
package com.brarerel.traveltomyhome.easemob.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;

/**
 * 我的群组页面
 */
public class GroupsActivity extends BaseActivity {
	public static GroupsActivity instance;
	private GroupsFrg groupsFrg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_groups);
		instance = this;
		Button back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.title)).setText(R.string.my_groups);
		groupsFrg = (GroupsFrg) getSupportFragmentManager().findFragmentById(R.id.groups_frame);
		if (groupsFrg == null) {
			groupsFrg = new GroupsFrg();
			getSupportFragmentManager().beginTransaction().add(R.id.groups_frame, groupsFrg).commit();
		}
	}

	/**
	 * 群组变化时（主页面收到群通知）刷新
	 */
	@Override
	public void onResume() {
		super.onResume();
		// The fragment's list view exists only after its onCreateView, so refresh is skipped until
		// then; the fragment's own onResume also refreshes.
		if (groupsFrg.getView() != null) {
			groupsFrg.refresh();
		}
	}
}
