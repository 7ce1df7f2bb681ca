/*
 * Shows a fixed screen about the purchase process: onCreate drops the window title, inflates
 * user_buy_know, fills the title view from the yuuserknow string, and shows a back button whose
 * click closes the activity.
 */
package com.brarerel.traveltomyhome.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;

/**
 * 购买流程知晓
 * @PageName:com.brarerel.traveltomyhome.activity
 */
public class UserBuyKnowAty extends BaseAty{
	private Button back;
	private TextView tit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The window feature is requested before super.onCreate and setContentView, because
		// Android accepts it only before any content is added.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_buy_know);
		tit=(TextView) findViewById(R.id.title);
		tit.setText(getResources().getString(R.string.yuuserknow));
		back=(Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
