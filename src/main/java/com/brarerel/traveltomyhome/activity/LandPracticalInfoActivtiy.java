/*
 * Displays one information section chosen in LandInfoActivity. It reads the title and content
 * strings from the intent and shows the title both in the title bar and above the content. The
 * back button finishes the activity.
 */
package com.brarerel.traveltomyhome.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;

/**
 * 简介的具体显示内容
 *
 */
public class LandPracticalInfoActivtiy extends BaseAty implements View.OnClickListener {
	private Button back;
	private TextView title;
	private TextView infoTitle;
	private TextView infoContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.land_practical_info_layout);
		initView();
	}

	private void initView() {
		// These keys are the ones LandInfoActivity puts. A missing extra yields null, which the
		// TextViews then display as no text.
		String titles = getIntent().getStringExtra("com.brarerel.traveltomyhometitle");
		String content = getIntent().getStringExtra("com.brarerel.traveltomyhomecontent");
		back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText(titles);
		infoTitle = (TextView) findViewById(R.id.land_practical_title);
		infoContent = (TextView) findViewById(R.id.land_practical_content);
		infoTitle.setText(titles);
		infoContent.setText(content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}
}
