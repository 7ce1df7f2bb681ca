/*
 * Shows the current user's collected recommended-places list under a titled bar with a back
 * button. The list itself is MyJianJingShouFrg.
 */
package com.brarerel.traveltomyhome.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.fragment.MyJianJingShouFrg;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;

/**
 * 我收藏的荐景（从“我的收藏”进入），列表由MyJianJingShouFrg显示
 */
public class MyJianJingAty extends BaseFrgAty implements View.OnClickListener {

	private Button back;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called before setContentView, which the window feature requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_jian_jing_aty);

		title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.jingshoucang));
		back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);

		// Skipped when the activity is recreated, because the fragment manager restores the
		// fragment and its arguments.
		if (savedInstanceState == null) {
			// 收藏列表按当前登录用户查询
			Bundle bundle = new Bundle();
			bundle.putInt("userId", SharedPreferenceTools.getIntSP(this, "reg_userid"));
			MyJianJingShouFrg shouCangFrg = new MyJianJingShouFrg();
			shouCangFrg.setArguments(bundle);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.my_jianjing_fl, shouCangFrg);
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
