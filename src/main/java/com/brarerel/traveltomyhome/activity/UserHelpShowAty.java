/*
 * Shows the common-questions screen: onCreate inflates user_common_problem, then initView shows
 * the back button, hides the share icon and sets the title text. It also registers this activity
 * as the back button's click listener, so its onClick closes the screen.
 */
package com.brarerel.traveltomyhome.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;

/**
 * 常见问题
 */
public class UserHelpShowAty extends BaseAty implements View.OnClickListener{

	private Button btnBack;//返回按钮
	private TextView txt_title;
	private ImageView shareImage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This still comes before setContentView, which is the point after which Android rejects
		// window feature requests.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_common_problem);
		initView();
	}

	private void initView() {
		btnBack=(Button)findViewById(R.id.back);
		txt_title=(TextView)findViewById(R.id.title);
		shareImage=(ImageView)findViewById(R.id.share);
		btnBack.setVisibility(View.VISIBLE);
		shareImage.setVisibility(View.GONE);
		txt_title.setText("常见问题");
		btnBack.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		// Only the back id is handled; any other view id falls through to default and does
		// nothing.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
		
	}

}
