/*
 * Shows the user's collected travel-notes list under a titled bar with a back button. The list
 * itself is MyYouJiShouFrg.
 */
package com.brarerel.traveltomyhome.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.fragment.MyYouJiShouFrg;

/**
 * 我收藏的游记（从“我的收藏”进入），列表由MyYouJiShouFrg显示
 */
public class MyYouJiAty extends BaseFrgAty implements View.OnClickListener {

	private Button back;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the window feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_you_ji_aty);

		title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.pps_youji_shoucang));
		back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);

		// The fragment is added only on first creation. After a recreation it is restored rather
		// than added twice.
		if (savedInstanceState == null) {
			// 收藏的游记列表，用户id由Fragment自己从登录信息里取
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.my_youji_fl, new MyYouJiShouFrg());
			transaction.commit();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
}
