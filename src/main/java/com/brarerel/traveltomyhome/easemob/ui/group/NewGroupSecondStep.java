/*
 * Second screen of group creation: the user enters a description and may pick contacts, and
 * tapping create hands both back to the launching activity as its result. Tapping the members
 * label starts a contact screen for a result. onActivityResult stores the returned names and shows
 * how many there are. The members field carries that selection from the pick to the create tap.
 */
package com.brarerel.traveltomyhome.easemob.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.easemob.ui.BaseActivity;
import com.brarerel.traveltomyhome.easemob.ui.GroupPickContactsActivity;
import com.brarerel.traveltomyhome.tools.ToastTools;

/**
 * 新建群第二步：群简介、邀请朋友，创建后把成员和简介交回第一步
 */
public class NewGroupSecondStep extends BaseActivity implements View.OnClickListener {
	private static final int PICK_CONTACTS = 1;
	private EditText introduce;
	private TextView membersTv;
	/**
	 * Starts as an empty array, so creating without picking anyone still puts an array into the
	 * result.
	 */
	private String[] members = new String[0];

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.new_group_second_step_layout);
		Button back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText(R.string.The_new_group_chat);
		TextView create = (TextView) findViewById(R.id.sure);
		create.setText(R.string.button_create);
		create.setVisibility(View.VISIBLE);
		create.setOnClickListener(this);
		introduce = (EditText) findViewById(R.id.new_group_second_step_introduce);
		membersTv = (TextView) findViewById(R.id.new_group_second_step_members);
		membersTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.new_group_second_step_members:
			startActivityForResult(new Intent(this, GroupPickContactsActivity.class), PICK_CONTACTS);
			break;
		case R.id.sure:
			String desc = introduce.getText().toString();
			// An empty description blocks creation with a toast, but members may stay empty, so a
			// group can be returned with no invitees.
			if (TextUtils.isEmpty(desc)) {
				ToastTools.showToast(this, "请输入群简介");
				return;
			}
			// The caller reads the extras newmembers and newintroduce. RESULT_OK separates
			// creation from the back button, which finishes without setting a result.
			setResult(RESULT_OK, new Intent().putExtra("newmembers", members).putExtra("newintroduce", desc));
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each pick replaces the previous selection rather than adding to it: picking three names
		// and then two leaves two.
		if (requestCode == PICK_CONTACTS && resultCode == RESULT_OK && data != null) {
			members = data.getStringArrayExtra("newmembers");
			membersTv.setText(getString(R.string.invited_count, members.length));
		}
	}
}
