/*
 * Previews a travel-agency listing built from intent extras: title "biao", detail "xiang", price
 * "jia", "time" and a list of image paths. Exactly one path selects a one-image layout; any other
 * count selects a two-image layout. Each image is loaded with ImageLoader from a fixed base URL
 * plus the path. The "next" button passes the same extras on to EditorLvXingSheActivity, together
 * with a Bundle that holds a LookJianBean.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.LookJianBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;

public class CreateLookActivity extends Activity implements View.OnClickListener {

	private Button back;
	private TextView title;
	private TextView sure;
	private Intent intent;
	private ArrayList<String> list;
	private TextView travel_agency_one_price;
	private TextView travel_agency_one_content;
	private TextView travel_agency_one_title;
	private TextView travel_agency_one_time;
	private ImageView travel_agency_one_img;
	private String biao;
	private String content;
	private String price;
	private String time;
	private ImageView travel_agency_two_imgtwo;
	private TextView travel_agency_two_content;
	private TextView travel_agency_two_price;
	private TextView travel_agency_two_time;

	private TextView travel_agency_two_title;
	private ImageView travel_agency_two_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must be assigned before initData, which reads every extra from this field.
		intent = getIntent();
		initData();
		list = intent.getStringArrayListExtra("list");
		// The two-image layout reads indices 0 and 1, so this branch expects at least two paths.
		if (list.size() == 1) {
			setContentView(R.layout.one_activity_create_look);
			initViewOne();
		} else {
			setContentView(R.layout.two_activity_create_look_two);
			initViewTwo();
		}

		// Looked up after setContentView, so both layouts must contain the back, title and sure
		// ids.
		back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.preview));

		sure = (TextView) findViewById(R.id.sure);
		sure.setVisibility(View.VISIBLE);
		sure.setText(getResources().getString(R.string.nextbu));
		sure.setOnClickListener(this);
	}

	private void initViewTwo() {
		travel_agency_two_time = (TextView) findViewById(R.id.travel_agency_two_time);
		// The two-image layout prefixes a literal label, while the one-image layout uses
		// R.string.time.
		travel_agency_two_time.setText("时间：" + time);
		travel_agency_two_title = (TextView) findViewById(R.id.travel_agency_two_title);
		travel_agency_two_title.setText(biao);
		travel_agency_two_price = (TextView) findViewById(R.id.travel_agency_two_price);
		travel_agency_two_price.setText("￥:" + price);
		travel_agency_two_content = (TextView) findViewById(R.id.travel_agency_two_content);
		travel_agency_two_content.setText(content);

		travel_agency_two_img = (ImageView) findViewById(R.id.travel_agency_two_img);
		travel_agency_two_imgtwo = (ImageView) findViewById(R.id.travel_agency_two_imgtwo);

		// Paths are stored relative to the fixed image host and joined to it here.
		ImageLoader.getInstance().displayImage("http://images.example/" + list.get(0), travel_agency_two_img);
		ImageLoader.getInstance().displayImage("http://images.example/" + list.get(1), travel_agency_two_imgtwo);
	}

	private void initData() {
		biao = intent.getStringExtra("biao");
		content = intent.getStringExtra("xiang");
		price = intent.getStringExtra("jia");
		time = intent.getStringExtra("time");
		list = intent.getStringArrayListExtra("list");
	}

	private void initViewOne() {
		travel_agency_one_price = (TextView) findViewById(R.id.travel_agency_one_price);
		travel_agency_one_price.setText("￥:" + price);
		travel_agency_one_content = (TextView) findViewById(R.id.travel_agency_one_content);
		travel_agency_one_content.setText(content);
		travel_agency_one_title = (TextView) findViewById(R.id.travel_agency_one_title);
		travel_agency_one_title.setText(biao);
		travel_agency_one_time = (TextView) findViewById(R.id.travel_agency_one_time);
		travel_agency_one_time.setText(getResources().getString(R.string.time) + time);
		travel_agency_one_img = (ImageView) findViewById(R.id.travel_agency_one_img);
		// Only the first path is shown in the one-image layout.
		ImageLoader.getInstance().displayImage("http://images.example/" + list.get(0), travel_agency_one_img);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.sure:
			// This local intent shadows the field, so the incoming intent is left untouched.
			Intent intent = new Intent(this, EditorLvXingSheActivity.class);
			intent.putExtra("biao", biao);
			intent.putExtra("xiang", content);
			intent.putExtra("jia", price);
			intent.putExtra("time", time);
			intent.putStringArrayListExtra("list", list);
			Bundle bean = new Bundle();// 编辑旅行社页从 "bean" 里读 LookJianBean
			// The detail text is wrapped in a one-element list, and the image list travels both
			// inside the bean and as the "list" extra.
			bean.putSerializable("bean", new LookJianBean(biao, price, time, new ArrayList<String>(Collections.singletonList(content)), "", "", "", "", list));
			intent.putExtra("bean", bean);
			// The preview is not finished, so going back from the edit screen returns here.
			startActivity(intent);

			break;
		}
	}
}
