/*
 * Lets the user edit an address text and hand it back to the screen that opened this one. The
 * field is pre-filled from the "add" extra. Confirming with non-empty text returns it as the
 * "address" extra with result code 4. Back finishes without setting a result.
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

public class ChangeAddActivity extends Activity implements View.OnClickListener {

	private Button back;
	private TextView title;
	private TextView sure;
	private Intent intent;
	private EditText change_add;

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
		title.setText(getResources().getString(R.string.changeAdd));
		change_add = (EditText) findViewById(R.id.change_add);
		// Kept as a field so onClick can send the same intent back as the result; it still carries
		// the original "add" extra alongside "address".
		intent = getIntent();
		String add = intent.getStringExtra("add");
		if (!TextUtils.isEmpty(add)){
			change_add.setText(add);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.sure:
			// Empty input shows a toast, and break keeps the screen open with no result set.
			if (TextUtils.isEmpty(change_add.getText().toString())){
				ToastTools.showToast(this, "请输入地区");
				break;
			}
			intent.putExtra("address", change_add.getText().toString());
			// The result is returned with the custom code 4, not RESULT_OK.
			setResult(4, intent);
			finish();
			break;
		}
	}
}
