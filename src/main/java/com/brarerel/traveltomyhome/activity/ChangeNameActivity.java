/*
 * Lets the user edit a name passed in through the "name" extra and returns it to the caller. A
 * non-empty value comes back in the same intent under the same key with result code 2. An empty
 * field only shows a toast and keeps the screen open. Back finishes without setting a result.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.tools.ToastTools;

public class ChangeNameActivity extends Activity implements View.OnClickListener {

	private Button back;
	private TextView title;
	private TextView sure;
	private Intent intent;
	private EditText change_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editor_lv_xing_add);
		initView();
		initData();
	}

	private void initData() {


	}

	private void initView() {
		back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);

		sure = (TextView) findViewById(R.id.sure);
		sure.setVisibility(View.VISIBLE);
		sure.setText(getResources().getString(R.string.nextbu));
		sure.setOnClickListener(this);

		title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.changeName));
		change_name = (EditText) findViewById(R.id.change_add);
		// The launching intent is kept in a field so onClick can reuse it as the result intent,
		// keeping its other extras and overwriting "name".
		intent = getIntent();
		String name = intent.getStringExtra("name");
		// A missing or empty extra leaves the field blank rather than filling it with "null".
		if (!TextUtils.isEmpty(name)){
			change_name.setText(name);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.sure:
			// Empty input breaks out before setResult, so nothing is returned and the activity
			// stays open.
			if (TextUtils.isEmpty(change_name.getText().toString())){
				ToastTools.showToast(this, "请输入旅行社的名称");
				break;
			}
			intent.putExtra("name", change_name.getText().toString());
			// The caller must check for result code 2, not RESULT_OK, to read the new name.
			setResult(2, intent);
			finish();
			break;
		}
	}
}
