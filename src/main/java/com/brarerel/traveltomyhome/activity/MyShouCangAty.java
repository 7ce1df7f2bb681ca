/*
 * Shows a favorites menu screen titled "我的收藏" with two rows and a back button, all sharing this
 * activity as their click listener. Tapping a row starts MyJianJingAty or MyYouJiAty, and back
 * closes this screen.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;

public class MyShouCangAty extends Activity implements View.OnClickListener{

	private Button back;

	private TextView title;

	private RelativeLayout jianjing_rl;
	private RelativeLayout youji_rl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shoucang_new);
		initView();
	}

	/**
	 * Must run after setContentView, because findViewById searches the inflated layout and would
	 * return null before it exists.
	 */
	private void initView() {
		jianjing_rl = (RelativeLayout) findViewById(R.id.jianjing_rl);
		youji_rl = (RelativeLayout) findViewById(R.id.youji_rl);

		jianjing_rl.setOnClickListener(this);
		youji_rl.setOnClickListener(this);


		title = (TextView) findViewById(R.id.title);
		title.setText("我的收藏");
		back = (Button)findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// One handler serves all three views by switching on the clicked view's id; any other id
		// does nothing.
		switch (v.getId()) {
			case R.id.back:
				finish();

				break;
			case R.id.jianjing_rl://见境
				Intent intent = new Intent(MyShouCangAty.this,MyJianJingAty.class);
				startActivity(intent);
				break;
			case R.id.youji_rl://游记
				Intent intent1 = new Intent(MyShouCangAty.this,MyYouJiAty.class);
				startActivity(intent1);
				break;
			default:
				break;
		}
	}
}
