/*
 * Shows a screen with a fixed title and a visible back button that closes it. The screen has no
 * window title bar.
 */
package com.brarerel.traveltomyhome.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;

public class DaoyouknowAty extends BaseAty {

	private TextView tit;
	private Button back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because Android rejects window feature requests once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daoyou_know);

		tit = (TextView) findViewById(R.id.title);
		tit.setText("旅游到我家导游承诺书");
		back = (Button) findViewById(R.id.back);
		// Made visible explicitly so the shared layout shows the button here.
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
}
